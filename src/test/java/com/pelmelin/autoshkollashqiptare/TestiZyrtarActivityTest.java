/*
 * Plays whole official tests through TestiZyrtarActivity under Robolectric. nisNgaMenuja opens the
 * activity from the menu. pergjigjuDhePerfundo answers all 40 statements with a chosen number
 * wrong and confirms the finish dialog. pritRuajtjen then polls until the answers reach the
 * database. The checks cover the score screen, the stored rows, a timer that runs out, and a
 * restart while a save is still held up.
 */
package com.pelmelin.autoshkollashqiptare;

import static com.pelmelin.autoshkollashqiptare.DBConectorTest.numer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TestiZyrtarActivityTest {

    private static TestiZyrtarActivity nisNgaMenuja() {
        MenuHyreseActivity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        menu.findViewById(R.id.testiZyrtarBtn).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Confirms that the menu button starts this activity before it is built from the recorded
        // Intent.
        assertEquals(TestiZyrtarActivity.class.getName(), intent.getComponent().getClassName());
        TestiZyrtarActivity testi = Robolectric.buildActivity(TestiZyrtarActivity.class, intent).setup().get();
        // Advances the paused main looper by 600 ms, so work posted with delays up to that length
        // runs before any view is touched.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return testi;
    }

    private static View pamja(TestiZyrtarActivity testi, String id) {
        // Resolves view IDs by name, so the loops can build names such as parapytjeBTN3 or
        // rb1ofGroup2forClick.
        return testi.findViewById(testi.getResources().getIdentifier(id, "id", testi.getPackageName()));
    }

    private static String teksti(TestiZyrtarActivity testi, int id) {
        return ((TextView) testi.findViewById(id)).getText().toString();
    }

    /** Pergjigjet te 40 paspytjet, te gabuara te parat `gabime`, dhe e perfundon testin me "Po". */
    private static void pergjigjuDhePerfundo(TestiZyrtarActivity testi, int gabime) {
        int pergjigjur = 0;
        // Twelve questions with 3 statements each, plus a 13th with 4, make 40 answers.
        for (int q = 1; q <= 13; q++) {
            pamja(testi, "parapytjeBTN" + q).performClick();
            for (int n = 1; n <= (q == 13 ? 4 : 3); n++) {
                // The first two characters of the label are dropped. The remaining text is matched
                // against pytjet.paspytje to look up the statement's truth.
                String paspytja = ((TextView) pamja(testi, "paspytje" + n + "TV")).getText().toString().substring(2);
                boolean vertete = numer(testi.dbNdermjetes, "select vertetesi from pytjet where paspytje = ?", paspytja) == 1;
                // rb1 is clicked when the truth equals (pergjigjur >= gabime), so the first gabime
                // answers are inverted. For example, gabime = 7 makes answers 0–6 wrong and
                // answers 7–39 right, for 33 right.
                pamja(testi, "rb" + (vertete == (pergjigjur++ >= gabime) ? 1 : 2) + "ofGroup" + n + "forClick").performClick();
            }
        }
        testi.findViewById(R.id.PerfundoTestin).performClick();
        // The Po button of the latest dialog confirms finishing the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.PoBtn).performClick();
    }

    private static void pritRuajtjen(DBConector db, int teste) throws InterruptedException {
        // Waits at most 200 × 50 ms = 10 s for 40 stored answers per finished test. On timeout it
        // returns quietly and the later assertions fail.
        for (int i = 0; i < 200 && numer(db, "select count(*) from pergjigje_pytjesh_testi_zyrtar_ab_shqiperi") < 40 * teste; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void testiNgaMenujaPerfundohetVleresohetDheRuhet() throws Exception {
        TestiZyrtarActivity testi = nisNgaMenuja();
        pergjigjuDhePerfundo(testi, 7);

        // 33 of 40 right gives 33 points gained, 7 lost and 33/40 = 82.5% accuracy.
        assertEquals("Fituat : 33 Pikë", teksti(testi, R.id.PiketEfituaraTV));
        assertEquals("Humbët : 7 Pikë", teksti(testi, R.id.PiketEhumburaTV));
        assertEquals("Saktësia : 82.5%", teksti(testi, R.id.SaktesiaTV));
        assertEquals("Ju Kualifikoheni!", teksti(testi, R.id.KalueshmeriaTV));
        assertEquals(View.VISIBLE, testi.findViewById(R.id.KalueshmeriaTV).getVisibility());
        assertEquals("Rifillo Testin", teksti(testi, R.id.PerfundoTestin));
        // The first answer was one of the inverted ones, so the first accuracy figure shows the
        // wrong-answer image.
        assertEquals(R.drawable.gabim, shadowOf(((ImageView) testi.findViewById(R.id.saktesia1figure)).getDrawable()).getCreatedFromResId());

        DBConector db = testi.dbNdermjetes;
        pritRuajtjen(db, 1);
        assertEquals(7, numer(db, "select nrGabimeve from testet_zyrtare_ab_shqiperi"));
        String pergjigjet = "from pergjigje_pytjesh_testi_zyrtar_ab_shqiperi a join pytjet p on a.pytjeID = p.pytjeID where a.testID = (select max(testID) from testet_zyrtare_ab_shqiperi)";
        // 40 paspytje te ndryshme nga 13 parapytje; e 13-ta, me kater paspytje, nga kategoria 20
        assertEquals(40, numer(db, "select count(distinct p.paspytje) " + pergjigjet));
        assertEquals(13, numer(db, "select count(distinct p.parapytje) " + pergjigjet));
        assertEquals(33, numer(db, "select sum(a.vertetesiSipasUseri = p.vertetesi) " + pergjigjet));
        // Answers 37 to 40 in insertion order, the 13th question's four statements, must all be
        // from category 20.
        assertEquals(4, numer(db, "select count(*) from (select p.kategoriID " + pergjigjet + " order by a.ID limit 4 offset 36) where kategoriID = 20"));

        // "Rifillo Testin" nis nje test te ri; me 32 pike nuk kualifikohet
        testi.findViewById(R.id.PerfundoTestin).performClick();
        pergjigjuDhePerfundo(testi, 8);
        assertEquals("Fituat : 32 Pikë", teksti(testi, R.id.PiketEfituaraTV));
        assertEquals("Ju Nuk Kualifikoheni!", teksti(testi, R.id.KalueshmeriaTV));
        pritRuajtjen(db, 2);
        assertEquals(2, numer(db, "select count(*) from testet_zyrtare_ab_shqiperi"));
    }

    @Test
    public void kohaQeMbaronPerfundonDheRuanTestin() throws Exception {
        TestiZyrtarActivity testi = nisNgaMenuja();
        // 40 minutes is the full 2400 s timer, so advancing the clock runs it out with nothing
        // answered.
        ShadowLooper.idleMainLooper(40, TimeUnit.MINUTES);

        assertEquals("Koha e mbetur :\n0:00", teksti(testi, R.id.timeTv));
        assertEquals("Ju Nuk Kualifikoheni!", teksti(testi, R.id.KalueshmeriaTV));
        assertEquals("Rifillo Testin", teksti(testi, R.id.PerfundoTestin));
        pritRuajtjen(testi.dbNdermjetes, 1);
        // A test that times out is stored with 40 errors and the full 2400 s, and all 40 of its
        // answers as 2.
        assertEquals(2400, numer(testi.dbNdermjetes, "select kohezgjatjaNeSec from testet_zyrtare_ab_shqiperi where nrGabimeve = 40"));
        assertEquals(40, numer(testi.dbNdermjetes, "select count(*) from pergjigje_pytjesh_testi_zyrtar_ab_shqiperi where vertetesiSipasUseri = 2"));
    }

    @Test
    public void rifillimiMenjehereNukNderronTestinQeRuhet() throws Exception {
        TestiZyrtarActivity testi = nisNgaMenuja();
        DBConector db = testi.dbNdermjetes;
        // disku i ngadalte: ruajtja pret bazen e te dhenave nderkohe qe perdoruesi rifillon menjehere
        db.db.beginTransaction();
        pergjigjuDhePerfundo(testi, 7);
        // The duration is taken from the seconds left at finishing, before the restart resets the
        // timer.
        int kohezgjatja = 2400 - testi.timeNeSec;
        testi.findViewById(R.id.PerfundoTestin).performClick();
        db.db.endTransaction();

        pritRuajtjen(db, 1);
        String pergjigjet = "from pergjigje_pytjesh_testi_zyrtar_ab_shqiperi a join pytjet p on a.pytjeID = p.pytjeID";
        assertEquals(33, numer(db, "select sum(a.vertetesiSipasUseri = p.vertetesi) " + pergjigjet));
        // The stored rows must carry the finished test's 33 right answers and duration, not values
        // from the restarted test.
        assertEquals(kohezgjatja, numer(db, "select kohezgjatjaNeSec from testet_zyrtare_ab_shqiperi"));
    }
}
