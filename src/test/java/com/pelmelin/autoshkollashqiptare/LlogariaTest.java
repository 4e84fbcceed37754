/*
 * Robolectric tests of the login and registration dialog opened from MenuHyreseActivity. The
 * requests go to a ServeriSfidave started on a free port, or in one test to a local HttpServer
 * that answers with HTML. Each test clicks kycuRegjistrohuBtn to open the dialog, fills fields,
 * clicks a button, then waits with prit until the background task has posted its result to the
 * main looper. It then checks the toast text, the stored preferences and the menu views. nis
 * starts the server before the activity is built, and ndalo clears the Facebook profile and stops
 * the server.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import CustomUI.RoundImage;
import IOTools.UserLoggedInPrefsConstants;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Profile;
import com.pelmelin.AndroidRestClientApi.RestCommunicationHelperMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import serveri.ServeriSfidave;

/** Punet e llogarise nga menuja, kundrejt zevendesuesit te serverit te nisur ne nje port te lire. */
@RunWith(RobolectricTestRunner.class)
public class LlogariaTest {

    ServeriSfidave serveri;
    MenuHyreseActivity menu;
    SharedPreferences prefs;

    @Before
    public void nis() throws Exception {
        // Port 0 lets the system pick a free port; url() gives the base address to use.
        serveri = ServeriSfidave.nis(0);
        // Set before the activity is built, so every request made in the test goes to this server.
        RestCommunicationHelperMethods.ApiBaseURL = serveri.url();
        // setup() takes the activity through create, start and resume.
        menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        // the phone's part: a device has its ANDROID_ID, which the logins send
        Settings.Secure.putString(menu.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Mode 0 is MODE_PRIVATE; this is the same preferences file the app writes the login into.
        prefs = menu.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, 0);
    }

    @After
    public void ndalo() {
        // Reset so a Facebook profile set in one test cannot affect the next.
        Profile.setCurrentProfile(null);
        serveri.ndalo();
    }

    @Test
    public void regjistrimiMbushKycjenDheRefuzonUsernameTeZene() throws Exception {
        Dialog dialogu = hapDialogun();
        regjistro(dialogu, "arben", "fjalekalim");
        final ImageView ikona = (ImageView) dialogu.findViewById(R.id.registerUsernameValidIV);
        // The sakte icon after the check means the username was accepted as free.
        assertEquals(R.drawable.sakte, shadowOf(ikona.getDrawable()).getCreatedFromResId());

        ((View) dialogu.findViewById(R.id.registerBtn)).performClick();
        // A successful registration is expected to ask the user to log in.
        assertEquals("Kyçuni për të vazhduar.", pritToast());
        // Advances the main looper by 500 ms so delayed steps run before the login fields are
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("arben", teksti(dialogu, R.id.loginUserNameET));
        assertEquals("fjalekalim", teksti(dialogu, R.id.loginPasswordET));
        ExpandableListView elv = (ExpandableListView) dialogu.findViewById(R.id.loginRegisterELV);
        assertTrue(elv.isGroupExpanded(0));
        assertFalse(elv.isGroupExpanded(1));

        // Registering the same username a second time must show the gabim icon and the
        // taken-username toast.
        regjistro(dialogu, "arben", "tjeter");
        assertEquals(R.drawable.gabim, shadowOf(((ImageView) dialogu.findViewById(R.id.registerUsernameValidIV)).getDrawable()).getCreatedFromResId());
        ((View) dialogu.findViewById(R.id.registerBtn)).performClick();
        assertEquals("Zgjidhni një username tjeter, pasi ky username është i zënë!", pritToast());
    }

    @Test
    public void kycjaMeFjalekalimTeGabuarDheMeTeSakte() throws Exception {
        Dialog dialogu = hapDialogun();
        regjistro(dialogu, "arben", "fjalekalim");
        ((View) dialogu.findViewById(R.id.registerBtn)).performClick();
        pritToast();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        ((EditText) dialogu.findViewById(R.id.loginPasswordET)).setText("gabim");
        ((View) dialogu.findViewById(R.id.loginBtn)).performClick();
        // A wrong password shows this toast and stores no username.
        assertEquals("Password-i nuk është i saktë", pritToast());
        assertFalse(prefs.contains(UserLoggedInPrefsConstants.UsernameConst));

        ((EditText) dialogu.findViewById(R.id.loginPasswordET)).setText("fjalekalim");
        ((View) dialogu.findViewById(R.id.loginBtn)).performClick();
        assertEquals("Identifikimi u krye me sukses", pritToast());
        assertEquals("arben", prefs.getString(UserLoggedInPrefsConstants.UsernameConst, null));
        // After a successful login the username is stored but the password is not.
        assertFalse(prefs.contains(UserLoggedInPrefsConstants.passwordConst));
        assertFalse(dialogu.isShowing());
        assertEquals("Ç'kyçu", ((TextView) menu.findViewById(R.id.kycuRegjistrohuBtn)).getText().toString());
        assertEquals("arben", ((TextView) menu.findViewById(R.id.loggedInUsernameTV)).getText().toString());
        assertTrue(((ImageView) menu.findViewById(R.id.profilePictureIV)).getDrawable() instanceof RoundImage);
        assertEquals(R.drawable.ash_badge, shadowOf(((ImageView) menu.findViewById(R.id.profilePictureBadgeIV)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void kycjaMeFacebookPaFotoTeRuajtur() throws Exception {
        // A current Facebook profile with id 1001 makes fbLoginBtn log in with that id as the
        // username.
        Profile.setCurrentProfile(new Profile("1001", "Ela", "Dervishi"));
        ((View) hapDialogun().findViewById(R.id.fbLoginBtn)).performClick();
        assertEquals("Identifikimi u krye me sukses", pritToast());
        assertEquals("1001", prefs.getString(UserLoggedInPrefsConstants.UsernameConst, null));
        assertTrue(prefs.getBoolean(UserLoggedInPrefsConstants.isFbUserConst, false));
        assertEquals("Ela Dervishi", ((TextView) menu.findViewById(R.id.loggedInUsernameTV)).getText().toString());
        // With no stored photo, the menu shows the default system_user image with the Facebook
        // badge.
        assertEquals(R.drawable.system_user, shadowOf(((ImageView) menu.findViewById(R.id.profilePictureIV)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.fb_badge, shadowOf(((ImageView) menu.findViewById(R.id.profilePictureBadgeIV)).getDrawable()).getCreatedFromResId());

        // the menu started again with this login
        menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        assertEquals("Ela Dervishi", ((TextView) menu.findViewById(R.id.loggedInUsernameTV)).getText().toString());
        assertEquals(R.drawable.fb_badge, shadowOf(((ImageView) menu.findViewById(R.id.profilePictureBadgeIV)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void menujaRihapurShfaqPerdoruesinDheCkycjaEPastron() throws Exception {
        // commit() writes synchronously, so the activity built next sees a logged-in user and a
        // cached friends list.
        prefs.edit().putString(UserLoggedInPrefsConstants.UsernameConst, "arben").putString(UserLoggedInPrefsConstants.gcmRegIdConst, "gcm-1")
                .putString(UserLoggedInPrefsConstants.miqteNgaAutoshkollaShqiptareConst, "[]").commit();
        menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        TextView kontrolli = (TextView) menu.findViewById(R.id.kycuRegjistrohuBtn);
        assertEquals("Ç'kyçu", kontrolli.getText().toString());
        assertEquals("arben", ((TextView) menu.findViewById(R.id.loggedInUsernameTV)).getText().toString());

        // When a user is logged in, the same button logs out. It removes the username and the
        // cached friends, restores the button text and hides the username container.
        kontrolli.performClick();
        assertEquals("Çrregjistrimi u krye me sukses", pritToast());
        assertFalse(prefs.contains(UserLoggedInPrefsConstants.UsernameConst));
        assertFalse(prefs.contains(UserLoggedInPrefsConstants.miqteNgaAutoshkollaShqiptareConst));
        assertEquals("Kyçu/Regjistrohu", kontrolli.getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.loggedInUsernameContainer).getVisibility());
    }

    @Test
    public void pergjigjeQeNukEshteJsonNukLexohetSiSukses() throws Exception {
        // nje server qe pergjigjet me nje faqe gabimi ne vend te JSON-it
        HttpServer faqeGabimi = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers every path with status 200 and an HTML body, so only the body shows
        // that the reply is not JSON.
        faqeGabimi.createContext("/", shkembim -> {
            byte[] trupi = "<html>Internal Server Error</html>".getBytes("UTF-8");
            shkembim.sendResponseHeaders(200, trupi.length);
            try (OutputStream out = shkembim.getResponseBody()) {
                out.write(trupi);
            }
        });
        faqeGabimi.start();
        // The port comes from getAddress() because the server was created with port 0.
        RestCommunicationHelperMethods.ApiBaseURL = "http://127.0.0.1:" + faqeGabimi.getAddress().getPort() + "/";
        try {
            Dialog dialogu = hapDialogun();
            ((ExpandableListView) dialogu.findViewById(R.id.loginRegisterELV)).expandGroup(1);
            // Gives the expanded registration group a pass of the main looper before its fields
            // are filled.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ((EditText) dialogu.findViewById(R.id.registerPasswordET)).setText("fjalekalim");
            ((View) dialogu.findViewById(R.id.registerBtn)).performClick();
            // Registering against the HTML reply must report a technical error, not success.
            assertEquals("Error, ka ndodhur një defekt teknik, provoni përsëri më vonë", pritToast());

            prefs.edit().putString(UserLoggedInPrefsConstants.UsernameConst, "arben").commit();
            menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
            menu.findViewById(R.id.kycuRegjistrohuBtn).performClick();
            // A logout that gets the HTML reply shows this toast and keeps the stored username, as
            // the next line checks.
            assertEquals("Upss, diçka shkoi keq, provoni përsëri më vonë", pritToast());
            assertEquals("arben", prefs.getString(UserLoggedInPrefsConstants.UsernameConst, null));
        } finally {
            // Stops the HTML server with no delay, even when an assertion above failed.
            faqeGabimi.stop(0);
        }
    }

    Dialog hapDialogun() {
        menu.findViewById(R.id.kycuRegjistrohuBtn).performClick();
        // Lets the click's posted work run before the newest dialog is fetched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    /** Hap grupin e regjistrimit, e mbush dhe pret kontrollin e username-it. */
    void regjistro(final Dialog dialogu, String username, String password) throws Exception {
        ((ExpandableListView) dialogu.findViewById(R.id.loginRegisterELV)).expandGroup(1);
        // Lets the registration group expand before its fields are filled.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((EditText) dialogu.findViewById(R.id.registerEmerET)).setText("Arben");
        ((EditText) dialogu.findViewById(R.id.registerMbiemerET)).setText("Hoxha");
        ((EditText) dialogu.findViewById(R.id.registerPasswordET)).setText(password);
        ((EditText) dialogu.findViewById(R.id.registerEmailET)).setText("arben@example.com");
        ((EditText) dialogu.findViewById(R.id.registerUsernameET)).setText(username);
        // The validity icon becomes visible only once the username check has returned, so the
        // caller can read its drawable.
        prit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogu.findViewById(R.id.registerUsernameValidIV).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Pret qe detyra ne sfond te mbaroje dhe onPostExecute te shfaqe nje toast; jep tekstin e tij. */
    String pritToast() throws Exception {
        // Cleared first so only a toast that arrives afterwards counts; a toast shown
        // synchronously by the click itself would be lost here.
        ShadowToast.reset();
        prit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    static void prit(Callable<Boolean> kushti) throws Exception {
        // Up to 500 rounds. Each sleep gives the background thread time to run, and each idle
        // delivers whatever it posted to the main looper, for example an onPostExecute. That is at
        // least 5 seconds before giving up.
        for (int i = 0; i < 500 && !kushti.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a condition still false fails with this message.
        assertTrue("u pri me kot", kushti.call());
    }

    static String teksti(Dialog dialogu, int id) {
        // Reads the current text of an EditText inside the dialog.
        return ((EditText) dialogu.findViewById(id)).getText().toString();
    }
}
