/*
 * Robolectric tests for the category-based AB test screen: picking a category in the menu dialog,
 * answering all 30 questions with radio buttons, the 600-second countdown, exit confirmation,
 * saving on a background thread, and recreation on rotation. Dialog buttons and timer ticks only
 * run when the main looper is idled, so kliko and ShadowLooper.idleMainLooper drive them. Saving
 * is checked through pritPergjigjetERuajtura, which polls the answers table until 30 rows exist.
 * zgjidhKategorineNeMenu and rreshqitDheRrotullo are package-visible so other screen tests can
 * reuse them.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestSipasKategoriveABActivityTest {

    /**
     * Each list row holds three sub-statements; these arrays give the "correct" and "wrong" radio
     * ids for the first, second and third of them, picked with i % 3.
     */
    private static final int[] PASPYTJE_SAKTE = {R.id.testSipasKategoriveABRBSaktePaspytje1,
            R.id.testSipasKategoriveABRBSaktePaspytje2, R.id.testSipasKategoriveABRBSaktePaspytje3};
    private static final int[] PASPYTJE_GABIM = {R.id.testSipasKategoriveABRBGabimPaspytje1,
            R.id.testSipasKategoriveABRBGabimPaspytje2, R.id.testSipasKategoriveABRBGabimPaspytje3};

    @Test
    public void kategoriaZgjidhetNeMenuTestiPergjigjetPerfundohetDheRuhet() throws Exception {
        Intent intent = zgjidhKategorineNeMenu(R.id.testSipasKategoriveBtn, 1);
        // Dialog row 1 must carry the id of the second category by ID order, read here with LIMIT
        // 1 OFFSET 1.
        Cursor c = new DBConector(RuntimeEnvironment.getApplication()).MerVlereNgaDB("SELECT ID FROM kategorite ORDER BY ID LIMIT 1 OFFSET 1", null);
        c.moveToFirst();
        assertEquals(c.getInt(0), intent.getIntExtra("id_kategorie", -1));
        TestSipasKategoriveABActivity testi = Robolectric.buildActivity(TestSipasKategoriveABActivity.class, intent).setup().get();

        TextView ecuria = (TextView) testi.findViewById(R.id.ecuriaEUserit);
        assertEquals("Pyetje të përgjigjura: 0/30", ecuria.getText().toString());
        ListView testiLV = (ListView) testi.findViewById(R.id.testSipasKategoriveABLV);
        int sakte = 0;
        for (int i = 0; i < 30; i++) {
            // Question i sits in row i / 3 as sub-statement i % 3; for example i = 7 is row 2,
            // second sub-statement, and being odd it is marked "Gabim". A fresh row view is built
            // for each click, bound to the same activity buffers.
            View rreshti = testiLV.getAdapter().getView(i / 3, null, testiLV);
            // pohimet cift shenohen "Saktë", tek "Gabim"
            rreshti.findViewById((i % 2 == 0 ? PASPYTJE_SAKTE : PASPYTJE_GABIM)[i % 3]).performClick();
            // sakte counts the questions whose vertetesiBuffer entry equals the value picked, and
            // the result text and saved error count below are checked against it as the number of
            // correct answers.
            if (testi.vertetesiBuffer.get(i) == (i % 2 == 0 ? 1 : 0)) sakte++;
            if (i == 0) assertEquals("Pyetje të përgjigjura: 1/30", ecuria.getText().toString());
        }
        assertEquals("Pyetje të përgjigjura: 30/30", ecuria.getText().toString());

        // Back asks for confirmation first; the negative button must leave the test running.
        testi.onBackPressed();
        AlertDialog dalja = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dalja.isShowing());
        kliko(dalja, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(testi.isFinishing());

        testi.findViewById(R.id.perfundoTestinBtn).performClick();
        kliko((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        TextView rezultati = (TextView) testi.findViewById(R.id.pergjigjeTeSaktaTv);
        assertEquals(View.VISIBLE, rezultati.getVisibility());
        // The percentage is float arithmetic turned to text by concatenation; for example 15
        // correct gives 15 * 100f / 30 = 50.0, shown as "15/30 (50.0%)".
        assertEquals("Pergjigjur saktë: " + sakte + "/30 (" + sakte * 100f / 30 + "%)", rezultati.getText().toString());

        Cursor pergjigjet = pritPergjigjetERuajtura(testi);
        // Answers are saved in question order with the ids from pytjeIDNeDBBuffer and the user's
        // pick: 1 for even questions, 0 for odd ones.
        for (int i = 0; i < 30; i++, pergjigjet.moveToNext()) {
            assertEquals((int) testi.pytjeIDNeDBBuffer.get(i), pergjigjet.getInt(0));
            assertEquals(i % 2 == 0 ? 1 : 0, pergjigjet.getInt(1));
        }
        Cursor ruajtur = testi.dbNdermjetes.MerVlereNgaDB("SELECT nrGabimeve, koheNeDispozicion FROM testet_sipas_kategorive_ab_shqiperi", null);
        assertTrue(ruajtur.moveToFirst());
        // nrGabimeve is 30 - sakte, and the available time is stored as 600 seconds.
        assertEquals(30 - sakte, ruajtur.getInt(0));
        assertEquals(600, ruajtur.getInt(1));
    }

    @Test
    public void kohaMbaronTestiPerfundonVetDheButoniNisTestTeRi() throws Exception {
        Intent intent = new Intent().putExtra("id_kategorie", 1);
        TestSipasKategoriveABActivity testi = Robolectric.buildActivity(TestSipasKategoriveABActivity.class, intent).setup().get();
        TextView rezultati = (TextView) testi.findViewById(R.id.pergjigjeTeSaktaTv);
        TextView koha = (TextView) testi.findViewById(R.id.timerCntr);

        // nje tik ne sekonde; cdo tik rinis te ardhshmin pas 1000 ms
        for (int sekonda = 0; sekonda < 599; sekonda++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Koha e mbetur : 00:01", koha.getText().toString());
        assertEquals(View.GONE, rezultati.getVisibility());
        // The 600th tick reaches 00:00 and ends the test by itself; with nothing answered the
        // result is 0/30 (0.0%).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Koha e mbetur : 00:00", koha.getText().toString());
        assertEquals("Pergjigjur saktë: 0/30 (0.0%)", rezultati.getText().toString());

        Cursor pergjigjet = pritPergjigjetERuajtura(testi);
        // Every unanswered question is saved as 2, so all 30 count as errors and the duration is
        // the full 600 seconds.
        for (int i = 0; i < 30; i++, pergjigjet.moveToNext()) assertEquals(2, pergjigjet.getInt(1));
        Cursor ruajtur = testi.dbNdermjetes.MerVlereNgaDB("SELECT kohezgjatjaNeSec, nrGabimeve FROM testet_sipas_kategorive_ab_shqiperi", null);
        assertTrue(ruajtur.moveToFirst());
        assertEquals(600, ruajtur.getInt(0));
        assertEquals(30, ruajtur.getInt(1));

        // After a time-out the same button starts a new test: the result hides, the label returns
        // to "Përfundo testin", and one tick later the clock reads 09:59.
        testi.findViewById(R.id.perfundoTestinBtn).performClick();
        assertEquals(View.GONE, rezultati.getVisibility());
        assertEquals("Përfundo testin", ((TextView) testi.findViewById(R.id.perfundoTestinBtn)).getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Koha e mbetur : 09:59", koha.getText().toString());
    }

    @Test
    public void daljaMeDilNdalKohenDheNukRuanAsgje() {
        ActivityController<TestSipasKategoriveABActivity> kontrolluesi = Robolectric.buildActivity(TestSipasKategoriveABActivity.class,
                new Intent().putExtra("id_kategorie", 1)).setup();
        // Confirming exit finishes the activity; after destroy, idling 11 minutes, past the
        // 600-second limit, must show no "Koha Mbaroj" toast and store no test row, so the
        // countdown has to end with the activity.
        kontrolluesi.get().onBackPressed();
        kliko((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(kontrolluesi.get().isFinishing());
        kontrolluesi.pause().stop().destroy();

        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        assertFalse(ShadowToast.showedToast("Koha Mbaroj"));
        Cursor ruajtur = new DBConector(RuntimeEnvironment.getApplication()).MerVlereNgaDB("SELECT * FROM testet_sipas_kategorive_ab_shqiperi", null);
        assertEquals(0, ruajtur.getCount());
    }

    @Test
    public void testiIRikrijuarRuhetVetemNjeHereKurMbaronKoha() throws Exception {
        ActivityController<TestSipasKategoriveABActivity> kontrolluesi = Robolectric.buildActivity(TestSipasKategoriveABActivity.class,
                new Intent().putExtra("id_kategorie", 1)).setup();
        // telefoni rrotullohet: ekrani krijohet perseri me nje test te ri
        kontrolluesi.recreate();
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
        pritPergjigjetERuajtura(kontrolluesi.get());
        Cursor ruajtur = kontrolluesi.get().dbNdermjetes.MerVlereNgaDB("SELECT * FROM testet_sipas_kategorive_ab_shqiperi", null);
        assertEquals(1, ruajtur.getCount());
    }

    @Test
    public void testiRrotullohetPasRreshqitjesDheMbanVendin() {
        // pjesa e telefonit: perdoruesi qe prek ekranin e ka ate ne touch mode
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<TestSipasKategoriveABActivity> kontrolluesi = Robolectric.buildActivity(TestSipasKategoriveABActivity.class,
                new Intent().putExtra("id_kategorie", 1)).setup();
        rreshqitDheRrotullo(kontrolluesi, R.id.testSipasKategoriveABLV, R.id.testSipasKategoriveABPytjeId);
    }

    /**
     * Perdoruesi rreshqet listen deri te rreshti i fundit dhe rrotullon telefonin: lista e ekranit te ri
     * mban vendin dhe tregon pyetjen qe ishte e para.
     */
    static void rreshqitDheRrotullo(ActivityController<? extends android.app.Activity> kontrolluesi, int listaId, int pytjeIdTV) {
        ListView lista = (ListView) kontrolluesi.get().findViewById(listaId);
        while (lista.getLastVisiblePosition() < lista.getCount() - 1) {
            lista.scrollListBy(lista.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int ePara = lista.getFirstVisiblePosition();
        kontrolluesi.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        lista = (ListView) kontrolluesi.get().findViewById(listaId);
        assertEquals(ePara, lista.getFirstVisiblePosition());
        assertEquals("" + (ePara + 1), ((TextView) lista.getChildAt(0).findViewById(pytjeIdTV)).getText().toString());
    }

    /** Butonat e dialogut punojne permes nje mesazhi ne looper-in kryesor. */
    /** Hap dialogun e kategorive me butonin e menuse, zgjedh rreshtin e dhene, shtyp "Fillo" dhe jep intentin qe nis. */
    static Intent zgjidhKategorineNeMenu(int butoniMenuse, int rreshti) {
        // Builds a fresh menu, opens its category dialog and clicks the radio button in a row view
        // built for index rreshti, before pressing the positive button. The returned intent is
        // whatever the menu started next, or null if nothing was started.
        MenuHyreseActivity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        menu.findViewById(butoniMenuse).performClick();
        AlertDialog kategorite = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView kategoriteLV = kategorite.getListView();
        kategoriteLV.getAdapter().getView(rreshti, null, kategoriteLV).findViewById(R.id.radioButtonKategorie).performClick();
        kliko(kategorite, DialogInterface.BUTTON_POSITIVE);
        return shadowOf(menu).getNextStartedActivity();
    }

    private static void kliko(AlertDialog dialog, int butoni) {
        // The click alone does not run the button's listener; idling the looper does.
        dialog.getButton(butoni).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ruajtja shkon ne nje thread te vetin: pret sa te shkruhen 30 pergjigjet e testit. */
    private static Cursor pritPergjigjetERuajtura(TestSipasKategoriveABActivity testi) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps (about 5 s), closing each cursor that is not
        // ready; rowid order keeps the rows in insertion order. The returned cursor is already on
        // its first row and the caller owns it.
        for (int i = 0; i < 100; i++) {
            Cursor c = testi.dbNdermjetes.MerVlereNgaDB("SELECT pytjeID, vertetesiSipasUseri FROM pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi ORDER BY rowid", null);
            if (c.getCount() == 30 && c.moveToFirst()) return c;
            c.close();
            Thread.sleep(50);
        }
        throw new AssertionError("testi nuk u ruajt me 30 pergjigje");
    }
}
