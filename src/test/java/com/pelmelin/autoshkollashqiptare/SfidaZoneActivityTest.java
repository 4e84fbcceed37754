/*
 * Runs SfidaZoneActivity, TestSfideActivity and RezultateSfideActivity under Robolectric against a
 * ServeriSfidave started before each test and stopped after it, with the users arta, bernard and
 * cana registered on it over HTTP. kycu writes the logged-in user into the shared preferences; the
 * activities read that user and call the server through the static
 * RestCommunicationHelperMethods.ApiBaseURL, while the test taps views and dialogs and then polls
 * with pritDerisa as background requests finish. The test delivers push messages itself: push
 * rebuilds the last message the server recorded for a user as a RECEIVE broadcast, and njoftimi
 * returns the intent of the notification it produced. meServerQeNukPergjigjet points ApiBaseURL
 * for a while at a socket that never replies, to reach the error paths.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Tools.NotificationIntentsForSfidaZone;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pelmelin.AndroidRestClient.Models.PyetjeSfide;
import com.pelmelin.AndroidRestClientApi.RestCommunicationHelperMethods;
import com.pelmelin.GCMReceivers.DataGCMReceiverForNonSfidaActivities;
import com.pelmelin.adapters.TestSfideAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import serveri.ServeriSfidave;

/**
 * Zona e sfidave kundrejt zevendesuesit te serverit: miqte, ftesat, sfidat me testin e tyre,
 * rezultatet dhe mesazhet push (qe testi i con si sherbimi push, nga ato qe serveri ruan).
 */
@RunWith(RobolectricTestRunner.class)
public class SfidaZoneActivityTest {

    /**
     * Replaced in nisServerin before each test, so no test sees another test's users, friends or
     * challenges on the server side.
     */
    ServeriSfidave serveri;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses for the logged-in user; kycu rewrites it, and the
     * tests read cached friends, challenges and flags from it.
     */
    SharedPreferences prefs = app.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);

    @Before
    public void nisServerin() throws Exception {
        serveri = ServeriSfidave.nis(0);
        // A static field, so it must be set before any activity is built; every REST call the app
        // makes during the test goes to this address until meServerQeNukPergjigjet swaps it.
        RestCommunicationHelperMethods.ApiBaseURL = serveri.url();
        // Every sound the app plays is reported as 100 ms long, so the shadow players can prepare
        // and complete.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // the test plays the push service, which holds the permission that the app's receivers ask of their sender
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // Each test starts with exactly these three users; the random-opponent steps in the
        // invitations test count on there being no others.
        for (String u : new String[]{"arta", "bernard", "cana"}) {
            post("registerUser", "emer", u, "mbiemer", "M", "username", u, "password", "fjalekalim", "email", u + "@mail.al");
        }
    }

    @After
    public void ndalServerin() {
        // Stops the server created for this test; sfidaQeNukShkarkohetTregohetDheMbyllet also
        // stops it earlier, inside the test.
        serveri.ndalo();
    }

    @Test
    public void menuSfidaHapKycjenPaPerdoruesDheZonenMePerdorues() {
        // With no username in the preferences the challenge button shows a login dialog and starts
        // nothing; after kycu the same button starts SfidaZoneActivity.
        MenuHyreseActivity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        menu.findViewById(R.id.sfidaBtn).performClick();
        // The login dialog is recognised by containing the loginRegisterELV view.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.loginRegisterELV) != null);
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        kycu("arta");
        menu.findViewById(R.id.sfidaBtn).performClick();
        assertEquals(SfidaZoneActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void miqteKerkohenShtohenDheRuhen() throws Exception {
        kycu("arta");
        SfidaZoneActivity zona = hapZonen(new Intent());
        ListView gjetur = zona.findViewById(R.id.listUserashTeGjetur);
        ListView miqte = zona.findViewById(R.id.listMiqshAktual);
        // The friends list gets its adapter once the zone's first load returns, so the steps below
        // act on a loaded screen.
        pritDerisa(() -> miqte.getAdapter() != null);

        // Typing "be" starts a search against a socket that never answers; it must give up with
        // the error toast and leave its progress bar hidden.
        meServerQeNukPergjigjet(() -> ((TextView) zona.findViewById(R.id.kerkoUseraTeAutoshkollaShqiptareET)).setText("be"));
        assertEquals(View.GONE, zona.findViewById(R.id.ListeUserashTeGjeturPB).getVisibility());
        ((TextView) zona.findViewById(R.id.kerkoUseraTeAutoshkollaShqiptareET)).setText("bern");
        pritDerisa(() -> gjetur.getAdapter() != null);
        // Of the three registered users only bernard matches "bern", hence exactly one row.
        assertEquals(1, gjetur.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row, whose buttons are then clicked
        // directly.
        View rreshti = gjetur.getAdapter().getView(0, null, gjetur);
        assertEquals("bernard", tekst(rreshti, R.id.username_useri_gjetur));
        rreshti.findViewById(R.id.shtoMikBtn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("Përdoruesi 'bernard' u shtua në listën e miqve tuaj"));
        assertEquals("Shtuar", tekst(rreshti, R.id.shtoMikTxt));
        // The friend counter turns to 1 once the add succeeds.
        assertEquals("1", tekst(zona.getWindow().getDecorView(), R.id.counterMiqshAktual));
        assertEquals("bernard", tekst(miqte.getAdapter().getView(0, null, miqte), R.id.usernameTV));

        // A second zone reloads the friends and caches them in the preferences; the wait ends when
        // the cached string mentions bernard.
        hapZonen(new Intent());
        pritDerisa(() -> prefs.getString(UserLoggedInPrefsConstants.miqteNgaAutoshkollaShqiptareConst, "").contains("bernard"));
        // offline the zone shows the cached friends and its "no internet" dialog, which can show again once closed
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network set, this zone treats the phone as offline.
        SfidaZoneActivity paInternet = hapZonen(new Intent());
        ListView miqteRuajtur = paInternet.findViewById(R.id.listMiqshAktual);
        // The flag is set while the no-internet dialog is showing, so it marks that the dialog has
        // appeared.
        pritDerisa(() -> prefs.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false));
        // The single cached friend fills the list without the server.
        assertEquals(1, miqteRuajtur.getAdapter().getCount());
        AlertDialog dialogu = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialogu.isShowing());
        kliko(dialogu, DialogInterface.BUTTON_POSITIVE);
        // The default here is true, so passing shows that the button stored false, not that the
        // key is missing.
        assertEquals(false, prefs.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true));
    }

    @Test
    public void miqteShfaqenPerseriPasKerkimitTePastruar() throws Exception {
        kycu("arta");
        // the phone's part: a user who taps the screen has it in touch mode
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        // Touch mode set just above lets the search field take focus when asked, so the focus
        // checks below are meaningful.
        SfidaZoneActivity zona = hapZonen(new Intent());
        ((ViewPager) zona.findViewById(R.id.sfidaZoneViewPager)).setCurrentItem(2);
        // After the switch to the pager's third page, idling lets the change and any posted layout
        // work finish.
        shadowOf(Looper.getMainLooper()).idle();
        TextView kerko = zona.findViewById(R.id.kerkoUseraTeAutoshkollaShqiptareET);
        View miqte = zona.findViewById(R.id.containerMiqshAktual);
        assertEquals(View.VISIBLE, miqte.getVisibility());
        // Focus is requested first so the test can later check that clearing the search drops it.
        kerko.requestFocus();
        kerko.setText("ela");
        // Any non-empty search text hides the current-friends container.
        assertEquals(View.GONE, miqte.getVisibility());
        // The clear icon must empty the field, drop its focus, show the friends again and hide the
        // found-users container.
        zona.findViewById(R.id.xIcon).performClick();
        assertEquals("", kerko.getText().toString());
        assertEquals(false, kerko.hasFocus());
        assertEquals(View.VISIBLE, miqte.getVisibility());
        assertEquals(View.GONE, zona.findViewById(R.id.containerUserashTeGjetur).getVisibility());
    }

    @Test
    public void ftesatDergohenPranohenRefuzohenMeNjoftimet() throws Exception {
        List<ShadowMediaPlayer> tingujt = new ArrayList<>();
        // Each MediaPlayer the app creates is collected with its shadow, so the number of sounds
        // and their final state can be checked.
        ShadowMediaPlayer.setCreateListener((mp, hija) -> tingujt.add(hija));
        // Makes arta and bernard friends directly on the server, so arta's zone starts with one
        // friend.
        post("shtoMik", "username_qe_ben_kerkesen", "arta", "username_qe_kerkon_te_shtoj", "bernard");
        kycu("arta");
        SfidaZoneActivity zona = hapZonen(new Intent());
        ListView miqte = zona.findViewById(R.id.listMiqshAktual);
        pritDerisa(() -> miqte.getAdapter() != null && miqte.getAdapter().getCount() == 1);
        View mikBernard = miqte.getAdapter().getView(0, null, miqte);
        // The first invitation succeeds and the counter of invitations waiting for an answer turns
        // to "1".
        mikBernard.findViewById(R.id.dergoFteseBtn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("'bernard' u ftua për sfidë."));
        pritDerisa(() -> "1".equals(tekst(zona.getWindow().getDecorView(), R.id.ftesatQePretCntrTV)));
        // A second invitation to bernard is refused while the first is still pending.
        mikBernard.findViewById(R.id.dergoFteseBtn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("Ekziston një ftesë në pritje ndërmjet jush."));
        // the random opponent can only be cana now (codes 2 and 3 tell the rest)
        zona.findViewById(R.id.sfidoKundershtarTeRastesishemBtn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("'cana' u ftua për sfidë."));
        // With bernard and cana both invited, a further random challenge finds nobody left.
        zona.findViewById(R.id.sfidoKundershtarTeRastesishemBtn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("Keni dërguar ftesa ndaj çdo përdoruesi të mundshëm."));

        // bernard: over a screen outside the zone the push gives a dialog, whose "Hap Sfidat" opens the zone
        kycu("bernard");
        // A plain Activity gives a screen outside the zone to register the receiver on; ordered
        // broadcasts reach receivers in descending priority, so priority 3 lets it run before any
        // registered lower.
        ActivityController<android.app.Activity> ekraniTjeter = Robolectric.buildActivity(android.app.Activity.class).setup();
        DataGCMReceiverForNonSfidaActivities marresi = new DataGCMReceiverForNonSfidaActivities();
        IntentFilter filtri = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        filtri.setPriority(3);
        ekraniTjeter.get().registerReceiver(marresi, filtri);
        // Carries the last message the server recorded for bernard, which the assertion below
        // expects to be arta's invitation.
        app.sendOrderedBroadcast(push("bernard"), null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog mesazhi = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("'arta' ju ka ftuar për sfidë", shadowOf(mesazhi).getMessage().toString());
        // the push's sound plays to its end, and its player is then released
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time the 100 ms sound has completed; exactly one player was
        // created, and END shows it was released.
        assertEquals(1, tingujt.size());
        assertEquals(ShadowMediaPlayer.State.END, tingujt.get(0).getState());
        kliko(mesazhi, DialogInterface.BUTTON_POSITIVE);
        // The dialog's button starts the zone through the application, so the started intent is
        // read from the application's shadow.
        Intent hapSfidat = shadowOf(app).getNextStartedActivity();
        // Built from that intent, the zone opens on page 1.
        assertEquals(1, ((ViewPager) Robolectric.buildActivity(SfidaZoneActivity.class, hapSfidat).setup().get().findViewById(R.id.sfidaZoneViewPager)).getCurrentItem());
        // Once the receiver is gone, the next push must take the notification path.
        ekraniTjeter.get().unregisterReceiver(marresi);
        // with no screen of the app open, the push gives a notification that opens the zone on FTESAT
        Intent ngaNjoftimi = njoftimi("bernard", 1, "'arta' ju ka ftuar për sfidë.");
        // The notification's intent carries the i_ftuar_per_sfide flag set to true.
        assertTrue(ngaNjoftimi.getBooleanExtra(NotificationIntentsForSfidaZone.i_ftuar_per_sfide, false));
        SfidaZoneActivity zonaBernard = hapZonen(ngaNjoftimi);
        assertEquals(1, ((ViewPager) zonaBernard.findViewById(R.id.sfidaZoneViewPager)).getCurrentItem());
        ListView ftesat = zonaBernard.findViewById(R.id.listFtesatQeTePresin);
        ListView sfidat = zonaBernard.findViewById(R.id.sfidateQeTePresinLV);
        // The first child of sfida_tabs holds the tabs, and its child at index 1 is the FTESAT
        // tab, whose badge is read below.
        View tabiFtesat = ((ViewGroup) ((ViewGroup) zonaBernard.findViewById(R.id.sfida_tabs)).getChildAt(0)).getChildAt(1);
        // Waits until the badge counts arta's single invitation.
        pritDerisa(() -> "1".equals(tekst(tabiFtesat, R.id.tabTextCounter)));
        assertEquals(View.VISIBLE, tabiFtesat.findViewById(R.id.tabTextCounterContainer).getVisibility());
        View ftesa = ftesat.getAdapter().getView(0, null, ftesat);
        assertEquals("arta", tekst(ftesa, R.id.username_ftuesi));
        // Accepting must both toast and move a new challenge with arta into the waiting-challenges
        // list.
        ftesa.findViewById(R.id.prano_ftesen_btn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("Ju e pranuat ftesën e 'arta'. Ndërmjet jush është gjeneruar një sfidë e re!"));
        pritDerisa(() -> sfidat.getAdapter().getCount() == 1);
        assertEquals("arta", tekst(sfidat.getAdapter().getView(0, null, sfidat), R.id.username_kundershtari_sfida_qe_te_presin));

        // arta, with the zone open on FTESAT, taps the "accepted" notification: the zone turns to SFIDAT
        kycu("arta");
        // The acceptance notification uses id 2, while the invitation used id 1.
        Intent uPranua = njoftimi("arta", 2, "'bernard' pranoi ftesën tuaj për sfidë.");
        // Reusing the intent from the dialog opens arta's zone on page 1, so the move to page 0
        // below can only come from the new intent.
        ActivityController<SfidaZoneActivity> zonaArta = Robolectric.buildActivity(SfidaZoneActivity.class, hapSfidat).setup();
        ViewPager tabetArta = zonaArta.get().findViewById(R.id.sfidaZoneViewPager);
        assertEquals(1, tabetArta.getCurrentItem());
        // newIntent delivers uPranua to the running activity through onNewIntent, which must
        // switch the pager to page 0.
        zonaArta.newIntent(uPranua);
        assertEquals(0, tabetArta.getCurrentItem());

        kycu("cana");
        SfidaZoneActivity zonaCana = hapZonen(new Intent());
        ListView ftesatCana = zonaCana.findViewById(R.id.listFtesatQeTePresin);
        // cana has exactly one invitation, the random one sent by arta.
        pritDerisa(() -> ftesatCana.getAdapter() != null && ftesatCana.getAdapter().getCount() == 1);
        View refuzo = ftesatCana.getAdapter().getView(0, null, ftesatCana).findViewById(R.id.refuzo_ftesen_btn);
        // The first refusal goes to a socket that never answers and must end in the error toast;
        // the next click, against the real server, must succeed, so the button has to stay usable
        // after a failure.
        meServerQeNukPergjigjet(refuzo::performClick);
        refuzo.performClick();
        pritDerisa(() -> ShadowToast.showedToast("Ftesa u refuzua me sukses."));
        kycu("arta");
        // The refusal notification uses id 3 and opens the zone on page 1.
        Intent uRefuzua = njoftimi("arta", 3, "'cana' refuzoi ftesën tuaj për sfidë.");
        assertEquals(1, ((ViewPager) hapZonen(uRefuzua).findViewById(R.id.sfidaZoneViewPager)).getCurrentItem());

        // cana's badge still counts the refused invitation until FTESAT is refreshed, here after she invites
        kycu("cana");
        // zonaCana is the activity opened earlier for cana; its FTESAT badge is reached through
        // the same child path as bernard's.
        View numeruesiCana = ((ViewGroup) ((ViewGroup) zonaCana.findViewById(R.id.sfida_tabs)).getChildAt(0)).getChildAt(1).findViewById(R.id.tabTextCounterContainer);
        assertEquals(View.VISIBLE, numeruesiCana.getVisibility());
        zonaCana.findViewById(R.id.sfidoKundershtarTeRastesishemBtn).performClick();
        // Sending an invitation refreshes FTESAT, and with the refused invitation gone the badge
        // container becomes GONE.
        pritDerisa(() -> numeruesiCana.getVisibility() == View.GONE);
    }

    @Test
    public void ftesaEPranuarPasRrotullimitShfaqetTekSfidat() throws Exception {
        // The invitation is placed on the server directly, so bernard's first zone already has it
        // to show.
        post("dergoFtese", "username_ftues", "arta", "username_i_ftuar", "bernard", "lloji_ftese_id", "0");
        kycu("bernard");
        ActivityController<SfidaZoneActivity> zona = nisZonen(new Intent());
        // ekrani rrotullohet: sistemi e rindert zonen dhe tabet e saj nga gjendja e ruajtur
        zona.recreate();
        // The lists are looked up after recreate, so they belong to the new activity instance, not
        // the discarded one.
        ListView ftesat = zona.get().findViewById(R.id.listFtesatQeTePresin);
        ListView sfidat = zona.get().findViewById(R.id.sfidateQeTePresinLV);
        // Both lists of the rebuilt zone must be loaded before the challenge count is checked.
        pritDerisa(() -> ftesat.getAdapter() != null && ftesat.getAdapter().getCount() == 1 && sfidat.getAdapter() != null);
        assertEquals(0, sfidat.getAdapter().getCount());
        ftesat.getAdapter().getView(0, null, ftesat).findViewById(R.id.prano_ftesen_btn).performClick();
        pritDerisa(() -> ShadowToast.showedToast("Ju e pranuat ftesën e 'arta'. Ndërmjet jush është gjeneruar një sfidë e re!"));
        // The challenge created by accepting must reach the waiting-challenges list of the rebuilt
        // zone.
        pritDerisa(() -> sfidat.getAdapter().getCount() == 1);
    }

    @Test
    public void sfidaLuhetDheRezultatiShfaqet() throws Exception {
        // The server already holds a challenge between arta and bernard when bernard logs in.
        krijoSfide("arta", "bernard");
        kycu("bernard");
        ActivityController<SfidaZoneActivity> zonaBernard = nisZonen(new Intent());
        ActivityController<TestSfideActivity> kontrolluesi = hapTestin(zonaBernard.get());
        // The zone is paused and stopped as it would be behind the test screen; it is restarted
        // later.
        zonaBernard.pause().stop();
        TestSfideActivity testi = kontrolluesi.get();
        // bernard answers every statement right and finishes after 65 seconds
        TestSfideAdapter pyetjet = (TestSfideAdapter) ((ListView) testi.findViewById(R.id.testSfideLV)).getAdapter();
        // The questions come from the preferences cache written when the challenge was downloaded.
        List<PyetjeSfide> teDhenat = sfidaERuajtur();
        // Indexed by a statement's position in its row: the first array holds the four buttons
        // that mark a statement correct, the second the four that mark it wrong.
        int[] rb = {R.id.testSfideRBSaktePaspytje1, R.id.testSfideRBSaktePaspytje2, R.id.testSfideRBSaktePaspytje3, R.id.testSfideRBSaktePaspytje4};
        int[] rbGabim = {R.id.testSfideRBGabimPaspytje1, R.id.testSfideRBGabimPaspytje2, R.id.testSfideRBGabimPaspytje3, R.id.testSfideRBGabimPaspytje4};
        // Thirteen rows, twelve of three statements and a last one of four: 12 × 3 + 4 = 40,
        // matching the "40/40" progress checked after the loop.
        for (int r = 0; r < 13; r++) {
            View rreshti = pyetjet.getView(r, null, null);
            // every question with a figure shows it
            if (teDhenat.get(r * 3).getFigureID() != 0) assertNotNull(((ImageView) rreshti.findViewById(R.id.testSfideParapytjeImazh)).getDrawable());
            // Statement k of row r is element r × 3 + k of the cached list, so row 12's fourth
            // statement is element 39, the last; the button comes from the first array when
            // getVertetesi() is 1 and from the second otherwise.
            for (int k = 0; k < (r == 12 ? 4 : 3); k++) {
                rreshti.findViewById(teDhenat.get(r * 3 + k).getVertetesi() == 1 ? rb[k] : rbGabim[k]).performClick();
            }
        }
        assertEquals("Pyetje të përgjigjura: 40/40", tekst(testi.getWindow().getDecorView(), R.id.ecuriaEUserit));
        // Advances the main looper's clock by 65 seconds, so the duration reads 01:05 when the
        // test is submitted.
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        testi.findViewById(R.id.perfundoTestinBtn).performClick();
        // Finishing asks for confirmation; its positive button submits the test.
        kliko((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        pritDerisa(() -> ShadowToast.showedToast("Testi u dërgua në sistem me sukses."));
        Intent rezultati = shadowOf(app).getNextStartedActivity();
        assertEquals(RezultateSfideActivity.class.getName(), rezultati.getComponent().getClassName());

        // The test activity's lifecycle is ended before the results screen is built.
        kontrolluesi.pause().stop().destroy();
        RezultateSfideActivity ekrani = Robolectric.buildActivity(RezultateSfideActivity.class, rezultati).setup().get();
        View r = ekrani.getWindow().getDecorView();
        // arta has not played yet, so the screen says so and shows no win or loss text.
        pritDerisa(() -> ShadowToast.showedToast("arta nuk e ka përfunduar sfidën akoma..."));
        assertEquals("bernard", tekst(r, R.id.usernameUseriTV));
        // The duration is shown as elapsed time over the 40-minute limit.
        assertEquals("01:05/40:00", tekst(r, R.id.kohezgjatjeSfideUseriTV));
        assertEquals("0/40", tekst(r, R.id.nrGabimeveUseriTV));
        assertEquals(View.GONE, r.findViewById(R.id.containerTxtFitoreje).getVisibility());
        // back in the zone, the played challenge waits for the opponent and no longer for bernard
        zonaBernard.restart().resume();
        ListView qeTePresin = zonaBernard.get().findViewById(R.id.sfidateQeTePresinLV);
        ListView qePretKundershtarin = zonaBernard.get().findViewById(R.id.listSfidashQePretPerKundershtarin);
        // After restart and resume the zone reloads, and the played challenge moves from
        // waiting-for-bernard to waiting-for-the-opponent.
        pritDerisa(() -> qeTePresin.getAdapter().getCount() == 0 && qePretKundershtarin.getAdapter().getCount() == 1);

        // arta gets the push; its notification opens the results of this challenge
        kycu("arta");
        // arta's notification for bernard's finish uses id 1, and its intent targets
        // RezultateSfideActivity directly.
        Intent ngaNjoftimi = njoftimi("arta", 1, "bernard përfundoi sfidën ndaj jush.");
        assertEquals(RezultateSfideActivity.class.getName(), ngaNjoftimi.getComponent().getClassName());
        // -1 is only a default; the same id must come back with arta's own results.
        int sfideId = ngaNjoftimi.getIntExtra("sfide_id", -1);

        // arta opens the challenge waiting for her (its flag shows bernard finished) and lets the 40 minutes run out
        hapTestin(hapZonen(new Intent()));
        // with her test open, the same push only tells her in a toast
        app.sendOrderedBroadcast(push("arta"), null);
        // With the test screen in front, the push gives only a toast.
        pritDerisa(() -> ShadowToast.showedToast("'bernard' e përfundoj testin."));
        // 2400 seconds are the full 40 minutes, so the timer runs out, shows the time-up toast and
        // submits the test without a tap.
        ShadowLooper.idleMainLooper(2400, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("Koha Mbaroj"));
        pritDerisa(() -> ShadowToast.showedToast("Testi u dërgua në sistem me sukses."));
        Intent rezultatiAna = shadowOf(app).getNextStartedActivity();
        assertEquals(sfideId, rezultatiAna.getIntExtra("sfide_id", -1));
        RezultateSfideActivity ekraniAna = Robolectric.buildActivity(RezultateSfideActivity.class, rezultatiAna).setup().get();
        View ra = ekraniAna.getWindow().getDecorView();
        // Once both players have finished the outcome is shown; arta answered nothing and loses.
        pritDerisa(() -> "Ju humbët".equals(tekst(ra, R.id.txtFitoreje)));
        assertEquals("arta", tekst(ra, R.id.usernameUseriTV));
        assertEquals("bernard", tekst(ra, R.id.usernameKundershtariTV));
        assertEquals("40:00/40:00", tekst(ra, R.id.kohezgjatjeSfideUseriTV));
        // Giving no answers counts as 40 mistakes out of 40.
        assertEquals("40/40", tekst(ra, R.id.nrGabimeveUseriTV));
        assertEquals("0/40", tekst(ra, R.id.nrGabimeveKundershtariTV));
        ViewPager tabet = ekraniAna.findViewById(R.id.rezultateSfideViewPager);
        assertEquals("Rezultati juaj", tabet.getAdapter().getPageTitle(0));
        assertEquals("Rezultati i kundërshtarit", tabet.getAdapter().getPageTitle(1));
        // Idling lets the pager create its pages before their lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        String pergjigjet = "";
        // Joins, with "|", the first statement's answer text from the first row of each page the
        // pager has created, so one string covers the user's and the opponent's page.
        for (int i = 0; i < tabet.getChildCount(); i++) {
            ListView lista = tabet.getChildAt(i).findViewById(R.id.rezultateTestiSfideLV);
            pergjigjet += tekst(lista.getAdapter().getView(0, null, lista), R.id.testIKryerPergjigjePaspytje1) + "|";
        }
        // The joined text is the assertion message, so a failure shows what each page said.
        assertTrue(pergjigjet, pergjigjet.contains(", ju nuk jeni përgjigjur |") && pergjigjet.contains(", përgjigja e kundërshtarit \""));

        // in the zone the challenge is now among the finished ones, and its row opens these results
        ListView teKryera = hapZonen(new Intent()).findViewById(R.id.sfidatEPerfunduaraLV);
        // The played challenge now appears once among the finished ones.
        pritDerisa(() -> teKryera.getAdapter().getCount() == 1);
        View rreshti = teKryera.getAdapter().getView(0, null, teKryera);
        assertEquals("Humbje kundrejt : ", tekst(rreshti, R.id.txt_fitoreje_sfida_te_kryera));
        // Tapping the row must start the results screen for the same challenge id.
        rreshti.performClick();
        assertEquals(sfideId, shadowOf(app).getNextStartedActivity().getExtras().getInt("sfide_id"));
    }

    @Test
    public void testiISfidesRrotullohetPasRreshqitjes() throws Exception {
        krijoSfide("arta", "cana");
        kycu("cana");
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<TestSfideActivity> testi = hapTestin(hapZonen(new Intent()));
        // Hands the test screen's controller, its list id and testSfidePytjeId to
        // rreshqitDheRrotullo from TestSipasKategoriveABActivityTest.
        TestSipasKategoriveABActivityTest.rreshqitDheRrotullo(testi, R.id.testSfideLV, R.id.testSfidePytjeId);
    }

    @Test
    public void sfidaEPaDerguarDergohetKurKthehetInterneti() throws Exception {
        krijoSfide("arta", "cana");
        kycu("cana");
        TestSfideActivity testi = hapTestin(hapZonen(new Intent())).get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline submission.
        android.net.NetworkInfo rrjeti = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        testi.findViewById(R.id.perfundoTestinBtn).performClick();
        kliko((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        pritDerisa(() -> ShadowToast.showedToast("Testi nuk u dërgua në sistem, lidhuni me internetin për t'u lidhur me kundërshtarin."));
        // The unsent result is queued in the preferences as JSON that includes cana's username.
        assertTrue(prefs.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, "").contains("\"usernameUseri\":\"cana\""));
        // Nothing has reached the server yet.
        assertEquals(0, pergjigje("getSfidatQePretPerKundershtarin", "username", "cana").size());

        shadowOf(cm).setActiveNetworkInfo(rrjeti);
        // Restoring the network info is not enough on its own; the connectivity broadcast is what
        // tells the app to send its queue.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The queue must end as the empty JSON array "[]", not as a missing key.
        pritDerisa(() -> prefs.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, "").equals("[]"));
        assertEquals(1, pergjigje("getSfidatQePretPerKundershtarin", "username", "cana").size());
    }

    @Test
    public void sfidaQeNukShkarkohetTregohetDheMbyllet() throws Exception {
        krijoSfide("arta", "bernard");
        kycu("bernard");
        ListView sfidat = hapZonen(new Intent()).findViewById(R.id.sfidateQeTePresinLV);
        pritDerisa(() -> sfidat.getAdapter().getCount() == 1);
        // Stopping the server after the list has loaded makes the download started by the row
        // fail.
        serveri.ndalo();
        View rreshti = sfidat.getAdapter().getView(0, null, sfidat);
        rreshti.performClick();
        pritDerisa(() -> ShadowToast.showedToast("Upss, diçka shkoi keq, provoni përsëri më vonë"));
        // After the failure the download dialog is closed and the row can be tapped again.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rreshti.isEnabled());
    }

    @Test
    public void testiISfidesVazhdonPasNjeTransmetimiPaTeDhenaTePushit() throws Exception {
        krijoSfide("arta", "cana");
        kycu("cana");
        TestSfideActivity testi = hapTestin(hapZonen(new Intent())).get();
        // a broadcast with the push action: with no extras, and with no sender
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE"), null);
        // Idling delivers the first broadcast before the second is sent.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendOrderedBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "{}"), null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second after both broadcasts the timer reads 39:59, so the countdown from 40:00 kept
        // running through them.
        assertEquals("Koha e mbetur : 39:59", tekst(testi.getWindow().getDecorView(), R.id.timerCntr));
    }

    @Test
    public void testiISfidesQeLihetMeDilNukDergohetKurMbaronKoha() throws Exception {
        krijoSfide("arta", "cana");
        kycu("cana");
        ActivityController<TestSfideActivity> kontrolluesi = hapTestin(hapZonen(new Intent()));
        // the phone turns, so the test screen is made anew; cana then leaves it through "Dil"
        kontrolluesi.recreate();
        // Back opens the exit confirmation, and its positive button finishes the activity.
        kontrolluesi.get().onBackPressed();
        kliko((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(kontrolluesi.get().isFinishing());
        // The full lifecycle is ended before time is advanced.
        kontrolluesi.pause().stop().destroy();

        // 41 minutes is past the 40-minute limit; no time-up toast and no started activity show
        // that the test left this way was not submitted.
        ShadowLooper.idleMainLooper(41, TimeUnit.MINUTES);
        assertFalse(ShadowToast.showedToast("Koha Mbaroj"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The user as loginUserBySystem leaves them, with nothing cached from another user. */
    private void kycu(String username) {
        // Editor.clear() is applied before the puts at commit whatever their order, so every value
        // cached for the previous user goes and only these keys remain; both flags are true so
        // push steps get notifications and sound.
        prefs.edit().clear().putString(UserLoggedInPrefsConstants.UsernameConst, username)
                .putString(UserLoggedInPrefsConstants.firstNameConst, username).putString(UserLoggedInPrefsConstants.lastNameConst, "M")
                .putBoolean(UserLoggedInPrefsConstants.pranonNotifikimeSfidashJashtActivityConst, true)
                .putBoolean(UserLoggedInPrefsConstants.pranonZeratNgaNotifikimeSfidashConst, true).commit();
    }

    private SfidaZoneActivity hapZonen(Intent intent) throws Exception {
        return nisZonen(intent).get();
    }

    private ActivityController<SfidaZoneActivity> nisZonen(Intent intent) throws Exception {
        // setup() runs the whole start sequence; the finished-challenges list getting its adapter
        // is taken as the sign that the zone's loading has returned.
        ActivityController<SfidaZoneActivity> zona = Robolectric.buildActivity(SfidaZoneActivity.class, intent).setup();
        ListView sfidat = zona.get().findViewById(R.id.sfidatEPerfunduaraLV);
        pritDerisa(() -> sfidat.getAdapter() != null);
        return zona;
    }

    /** From the zone, the only challenge waiting for the user is downloaded and its test opened. */
    private ActivityController<TestSfideActivity> hapTestin(SfidaZoneActivity zona) throws Exception {
        // The zone must show exactly one challenge waiting for the user; tapping its row starts
        // the download in a dialog.
        ListView sfidat = zona.findViewById(R.id.sfidateQeTePresinLV);
        pritDerisa(() -> sfidat.getAdapter().getCount() == 1);
        sfidat.getAdapter().getView(0, null, sfidat).performClick();
        AlertDialog shkarkimi = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The wait ends when the positive button becomes enabled, and only then is it clicked.
        pritDerisa(() -> shkarkimi.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        kliko(shkarkimi, DialogInterface.BUTTON_POSITIVE);
        // The click starts TestSfideActivity through the application; that intent is then built
        // into a running activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TestSfideActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TestSfideActivity.class, intent).setup();
    }

    private List<PyetjeSfide> sfidaERuajtur() {
        // Reads the cached list of waiting challenges with Gson and returns the questions of its
        // first entry, the one challenge the calling tests create for the user.
        List<com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret> lista = new com.google.gson.Gson().fromJson(
                prefs.getString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst, ""),
                new com.google.gson.reflect.TypeToken<List<com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret>>(){}.getType());
        return lista.get(0).getListPytjeshSfide();
    }

    /** sfiduesi invites, i sfiduari accepts: the server creates their challenge. */
    private void krijoSfide(String sfiduesi, String iSfiduari) throws Exception {
        // Invitation type "0"; the id is then read from the first invitation waiting for the
        // invited user and accepted.
        post("dergoFtese", "username_ftues", sfiduesi, "username_i_ftuar", iSfiduari, "lloji_ftese_id", "0");
        int fteseId = pergjigje("getFtesatQeTePresin", "username", iSfiduari).get(0).getAsJsonObject().get("ftese_id").getAsInt();
        post("pranoFtese", "ftese_id", "" + fteseId);
    }

    /** Sends the user's push and returns the intent of the notification it gave (checked by id and text). */
    private Intent njoftimi(String marresi, int id, String teksti) {
        // Idling lets the receivers handle the broadcast and post the notification before it is
        // looked up by id.
        app.sendOrderedBroadcast(push(marresi), null);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertEquals(teksti, shadowOf(n).getContentText().toString());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** The server's last push message for this user, as the push service delivers it. */
    private Intent push(String marresi) {
        String mesazhi = null;
        // The loop keeps overwriting, so the last recorded push for the user wins; with none, the
        // message is null.
        for (ServeriSfidave.Push push : serveri.pushet()) if (push.marresi.equals(marresi)) mesazhi = push.mesazhi;
        // The intent carries the RECEIVE action and the "from" and "message" extras.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "YOUR_GCM_SENDER_ID").putExtra("message", mesazhi);
    }

    private static void kliko(AlertDialog dialogu, int butoni) {
        dialogu.getButton(butoni).performClick();
        // Idling runs what the click posted to the main thread before the caller checks its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tekst(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The action runs against a server that takes the request and never answers: the task gives up and says so. */
    private void meServerQeNukPergjigjet(Runnable veprimi) throws Exception {
        // Bound on loopback with backlog 50: the OS queues the app's connection, but the test
        // never accepts it, so the request waits until the app itself gives up.
        try (ServerSocket ngecur = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // ApiBaseURL is static, so the swap affects every request the action makes.
            RestCommunicationHelperMethods.ApiBaseURL = "http://127.0.0.1:" + ngecur.getLocalPort() + "/";
            veprimi.run();
            pritDerisa(() -> ShadowToast.showedToast("Upss, diçka shkoi keq, provoni përsëri më vonë"));
        } finally {
            // Restored in finally, so later steps of the same test reach the real server even if
            // the wait fails.
            RestCommunicationHelperMethods.ApiBaseURL = serveri.url();
        }
    }

    private static void pritDerisa(BooleanSupplier kushti) throws InterruptedException {
        // Up to 500 rounds of running main-thread tasks and sleeping 10 ms, at least 5 seconds in
        // all; the sleep lets network threads progress between idles.
        for (int i = 0; i < 500 && !kushti.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check turns a timeout into an ordinary assertion failure.
        assertTrue(kushti.getAsBoolean());
    }

    private String post(String endpoint, String... celesVlere) throws Exception {
        StringBuilder trupi = new StringBuilder();
        // Arguments are read as key, value pairs, e.g. ("k", "x y") gives "k=x+y" because
        // URLEncoder turns spaces into plus; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < celesVlere.length; i += 2) {
            trupi.append(i == 0 ? "" : "&").append(celesVlere[i]).append('=').append(URLEncoder.encode(celesVlere[i + 1], "UTF-8"));
        }
        // The endpoint gets ".php" and is appended to url(), so "registerUser" becomes url() +
        // "registerUser.php".
        HttpURLConnection conn = (HttpURLConnection) new URL(serveri.url() + endpoint + ".php").openConnection();
        // Writing to the output stream makes HttpURLConnection send a POST.
        conn.setDoOutput(true);
        try (OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream())) {
            out.write(trupi.toString());
        }
        // The "\\A" delimiter makes the whole response body a single token; an empty body throws
        // NoSuchElementException.
        try (Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** Element 2 of the server's answer, a list. */
    private JsonArray pergjigje(String endpoint, String... celesVlere) throws Exception {
        // The answer is parsed as a JSON array, and its element at index 2, itself an array, is
        // returned.
        return JsonParser.parseString(post(endpoint, celesVlere)).getAsJsonArray().get(2).getAsJsonArray();
    }
}
