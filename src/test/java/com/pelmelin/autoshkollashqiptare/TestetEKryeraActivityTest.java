/*
 * Robolectric tests for the finished-tests screen. Each test seeds the app database with ruajTest,
 * opens screens by clicking and then building the next activity from the Intent the shadow
 * recorded, and reads list rows back through faqja and rreshti. ruajTest stores answers in a fixed
 * cycle of right, wrong and unanswered, so every expected count, percentage and icon below follows
 * from that cycle. The rotation cases call ActivityController.recreate and then idle the main
 * looper, so restored fragments and list layouts are in place before any view is read.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TestetEKryeraActivityTest {

    @Test
    public void testetEKryeraListohenRenditenDheHapenNgaMenuja() {
        // The menu is built first and serves as the Context for the DBConector, so the seeded rows
        // exist before the finished-tests screen queries them.
        MenuHyreseActivity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        DBConector db = new DBConector(menu);
        // dy teste zyrtare dhe dy sipas kategorive; pergjigjet me radhe: e sakte, e gabuar, pa pergjigje
        ruajTest(db, "testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?,?,?,'')", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 40, "2024-05-01 10:15", "1500", "3");
        ruajTest(db, "testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?,?,?,'')", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 40, "2024-05-02 09:05", "900", "9");
        // Category tests store 600 available seconds, so using 180 s leaves 420 s, shown later as
        // 07:00/10:00. With 30 answers the i % 3 cycle in ruajTest gives 10 right, 10 wrong and 10
        // unanswered.
        ruajTest(db, "testet_sipas_kategorive_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,koheNeDispozicion,emerAccounti) values (?,?,?,600,'')", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 30, "2024-05-03 18:30", "180", "20");
        ruajTest(db, "testet_sipas_kategorive_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,koheNeDispozicion,emerAccounti) values (?,?,?,600,'')", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 30, "2024-05-04 07:45", "425", "5");

        // The click only records an Intent on the shadow. The next line fetches it, and the target
        // activity is built by hand from it.
        menu.findViewById(R.id.testetEKryeraBtn).performClick();
        Intent hapTestet = shadowOf(menu).getNextStartedActivity();
        TestetEKryeraActivity testet = Robolectric.buildActivity(TestetEKryeraActivity.class, hapTestet).setup().get();
        ViewPager pager = (ViewPager) testet.findViewById(R.id.testetEKryeraViewPager);

        // tabi 0: testet sipas kategorive, me te rejat para
        assertRreshti(rreshti(pager, 0, 0), "2024-05-04", "07:45", "Gabime: 5", "Kohëzgjatja: 7:05");
        assertRreshti(rreshti(pager, 0, 1), "2024-05-03", "18:30", "Gabime: 20", "Kohëzgjatja: 3:00");
        // Row 1 is the 2024-05-03 test (180 s, 20 errors), the source of the 07:00 remaining time
        // checked below.
        rreshti(pager, 0, 1).performClick();
        TestSipasKategoriveABIKryerActivity kategoria = Robolectric.buildActivity(TestSipasKategoriveABIKryerActivity.class,
                shadowOf(testet).getNextStartedActivity()).setup().get();
        // 10 of 30 correct gives a percentage printed with float precision, 33.333332 rather than
        // a double's longer digits.
        assertEquals("Pergjigjur saktë: 10/30 (33.333332%)", teksti(kategoria, R.id.pergjigjeTeSaktaTv));
        assertEquals("Pyetje të përgjigjura: 20/30", teksti(kategoria, R.id.ecuriaEUserit));
        assertEquals("Koha e mbetur: 07:00/10:00", teksti(kategoria, R.id.timerCntr));
        // The 30 stored answers appear as 10 list rows.
        assertEquals(10, ((ListView) kategoria.findViewById(R.id.testSipasKategoriveABLV)).getAdapter().getCount());

        // tabi 1: testet zyrtare, renditur sipas gabimeve, me te paktat para
        ((ViewGroup) ((ViewGroup) testet.findViewById(R.id.testet_e_kryera_tabs)).getChildAt(0)).getChildAt(1).performClick();
        // Before any sort the official tab also lists newest first, so the 2024-05-02 test (900 s
        // = 15:00) leads.
        assertRreshti(rreshti(pager, 1, 0), "2024-05-02", "09:05", "Gabime: 9", "Kohëzgjatja: 15:00");
        // Sorting by fewest errors puts the 3-error test ahead of the 9-error one.
        shadowOf(testet).clickMenuItem(R.id.renditGabimetMeTePaktatPara);
        assertRreshti(rreshti(pager, 1, 0), "2024-05-01", "10:15", "Gabime: 3", "Kohëzgjatja: 25:00");
        // The category tab keeps its date order, so the sort item changes only the page currently
        // shown.
        assertRreshti(rreshti(pager, 0, 0), "2024-05-04", "07:45", "Gabime: 5", "Kohëzgjatja: 7:05");
        rreshti(pager, 1, 0).performClick();
        Activity zyrtari = Robolectric.buildActivity(TestZyrtarIKryerActivity.class, shadowOf(testet).getNextStartedActivity()).setup().get();
        assertEquals("Kohëzgjatja: 25:00", teksti(zyrtari, R.id.testIKryerKohezgjatja));
        assertEquals("№ gabimeve: 3", teksti(zyrtari, R.id.testIKryerNrGanimesh));
        // A test stored with 3 errors shows the qualified image.
        assertEquals(R.drawable.kualifikuar, imazhi(zyrtari.findViewById(R.id.imazhKalushmerie)));
        ListView pyetjet = (ListView) zyrtari.findViewById(R.id.listPytjeshTestiTeKryer);
        View pyetja = pyetjet.getChildAt(0);
        // The query takes the first three questions by pytjeID, the same rows ruajTest answered as
        // i = 0, 1 and 2. These are the statements of the first review row.
        Cursor p = db.MerVlereNgaDB("select parapytje, paspytje, vertetesi from pytjet order by pytjeID limit 3", null);
        p.moveToFirst();
        assertEquals(p.getString(0), teksti(pyetja, R.id.testIKryerParaPytje));
        assertEquals("1 - " + p.getString(1), teksti(pyetja, R.id.testIKryerPaspytje1));
        // i = 0 stored the true value, so the first statement is marked right. i = 1 stored the
        // inverted value, so the second is marked wrong.
        assertEquals(R.drawable.sakte, imazhi(pyetja.findViewById(R.id.testIKryerPaspytje1Imazh)));
        assertEquals(R.drawable.gabim, imazhi(pyetja.findViewById(R.id.testIKryerPaspytje2Imazh)));
        // i = 2 stored 2 (no answer), so the third line gives the statement's truth, taken from
        // the last cursor row, followed by the not-answered text.
        p.moveToLast();
        assertEquals((p.getInt(2) == 1 ? "E SAKTË" : "E GABUAR") + ", ju nuk jeni përgjigjur", teksti(pyetja, R.id.testIKryerPergjigjePaspytje3));
        p.close();
        // The 40 stored answers appear as 13 review rows.
        assertEquals(13, pyetjet.getAdapter().getCount());
    }

    @Test
    public void paTesteTeKryeraShfaqetImazhiPaTeDhena() {
        // No ruajTest call is made, so both test tables start empty in this test's database.
        TestetEKryeraActivity testet = Robolectric.buildActivity(TestetEKryeraActivity.class).setup().get();
        ViewPager pager = (ViewPager) testet.findViewById(R.id.testetEKryeraViewPager);
        for (int tabi = 0; tabi < 2; tabi++) {
            View faqja = faqja(pager, tabi);
            assertEquals(View.VISIBLE, faqja.findViewById(R.id.no_data_img).getVisibility());
            assertEquals(0, ((ListView) faqja.findViewById(R.id.listaTesteve)).getCount());
        }
    }

    /**
     * Checks that the review list of an official test keeps its scroll position when the activity
     * is recreated.
     */
    @Test
    public void pyetjetETestitZyrtarKthehenAtjeKuIshinPasRrotullimit() {
        MenuHyreseActivity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        ruajTest(new DBConector(menu), "testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?,?,?,'')", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 40, "2024-05-01 10:15", "1500", "3");
        menu.findViewById(R.id.testetEKryeraBtn).performClick();
        TestetEKryeraActivity testet = Robolectric.buildActivity(TestetEKryeraActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) testet.findViewById(R.id.testet_e_kryera_tabs)).getChildAt(0)).getChildAt(1).performClick();
        rreshti((ViewPager) testet.findViewById(R.id.testetEKryeraViewPager), 1, 0).performClick();
        ActivityController<TestZyrtarIKryerActivity> zyrtari = Robolectric.buildActivity(TestZyrtarIKryerActivity.class, shadowOf(testet).getNextStartedActivity()).setup();

        // lista zbritet te pyetja e 9-te, pastaj telefoni rrotullohet
        ListView pyetjet = (ListView) zyrtari.get().findViewById(R.id.listPytjeshTestiTeKryer);
        // setSelection(8) asks the list to put position 8 at the top. Idling runs the layout so
        // that getFirstVisiblePosition reflects it.
        pyetjet.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        int ePara = pyetjet.getFirstVisiblePosition();
        // This guards that the scroll took effect. Without it, a position of 0 both before and
        // after the recreate would pass trivially.
        assertTrue(ePara > 0);
        // recreate rebuilds the activity from its saved state. The list is then looked up again
        // because the old view belongs to the destroyed instance.
        zyrtari.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        pyetjet = (ListView) zyrtari.get().findViewById(R.id.listPytjeshTestiTeKryer);
        assertEquals(ePara, pyetjet.getFirstVisiblePosition());
        // The question-number label is 1-based, so the first visible position p shows p + 1.
        assertEquals(String.valueOf(ePara + 1), teksti(pyetjet.getChildAt(0), R.id.testIKryerPytjeId));
    }

    @Test
    public void testetEKryeraShfaqenDheRenditenPasRrotullimit() {
        ActivityController<TestetEKryeraActivity> kontrolluesi = Robolectric.buildActivity(TestetEKryeraActivity.class).setup();
        // Rows are seeded after setup but before recreate, so the tabs that show them are the ones
        // rebuilt by recreate.
        DBConector db = new DBConector(kontrolluesi.get());
        ruajTest(db, "testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?,?,?,'')", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 40, "2024-05-01 10:15", "1500", "3");
        ruajTest(db, "testet_zyrtare_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?,?,?,'')", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 40, "2024-05-02 09:05", "900", "9");
        ruajTest(db, "testet_sipas_kategorive_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,koheNeDispozicion,emerAccounti) values (?,?,?,600,'')", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 30, "2024-05-03 18:30", "180", "20");
        ruajTest(db, "testet_sipas_kategorive_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,koheNeDispozicion,emerAccounti) values (?,?,?,600,'')", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 30, "2024-05-04 07:45", "425", "5");

        // ekrani rrotullohet: sistemi e rindert aktivitetin dhe fragmentet e tabeve nga gjendja e ruajtur
        kontrolluesi.recreate();
        TestetEKryeraActivity testet = kontrolluesi.get();
        ViewPager pager = (ViewPager) testet.findViewById(R.id.testetEKryeraViewPager);
        // Idling after recreate lets the restored tab fragments attach and lay out their lists
        // before any menu item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Shortest duration first puts the 180 s test (3:00) ahead of the 425 s one on the
        // category tab.
        shadowOf(testet).clickMenuItem(R.id.renditKohezgjatjenMeTeShkurtratPara);
        assertRreshti(rreshti(pager, 0, 0), "2024-05-03", "18:30", "Gabime: 20", "Kohëzgjatja: 3:00");
        // Switching to page 1 makes the next sort apply to the official tab, where 3 errors come
        // before 9.
        pager.setCurrentItem(1);
        shadowOf(testet).clickMenuItem(R.id.renditGabimetMeTePaktatPara);
        assertRreshti(rreshti(pager, 1, 0), "2024-05-01", "10:15", "Gabime: 3", "Kohëzgjatja: 25:00");
    }

    @Test
    public void rishikimiITestitSipasKategoriveMbanVendinPasRrotullimit() {
        // pjesa e telefonit: perdoruesi qe prek ekranin e ka ate ne touch mode
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        MenuHyreseActivity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        ruajTest(new DBConector(menu), "testet_sipas_kategorive_ab_shqiperi(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,koheNeDispozicion,emerAccounti) values (?,?,?,600,'')", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 30, "2024-05-03 18:30", "180", "20");
        TestetEKryeraActivity testet = Robolectric.buildActivity(TestetEKryeraActivity.class).setup().get();
        // Row 0 of the category tab is the only category test seeded here.
        rreshti((ViewPager) testet.findViewById(R.id.testetEKryeraViewPager), 0, 0).performClick();
        ActivityController<TestSipasKategoriveABIKryerActivity> kontrolluesi = Robolectric.buildActivity(TestSipasKategoriveABIKryerActivity.class,
                shadowOf(testet).getNextStartedActivity()).setup();
        // perdoruesi rreshqet deri te pyetja e fundit, pastaj rrotullon ekranin
        TestSipasKategoriveABActivityTest.rreshqitDheRrotullo(kontrolluesi, R.id.testSipasKategoriveABLV, R.id.rezultatTestiSipasKategoriveABPytjeId);
    }

    /** Ruan nje test me pytjet e para te bankes: pergjigja i eshte e sakte, e gabuar ose mungon (2) sipas i % 3. */
    private static void ruajTest(DBConector db, String testi, String pergjigjet, int nrPergjigjesh, String... vlerat) {
        // testi carries the table, its columns and the values clause. vlerat binds to the ?
        // placeholders in order: date, seconds, errors. The stored error count is the one passed
        // in, not a count of the answers (the 40-answer cycle has 13 wrong).
        db.db.execSQL("insert into " + testi, vlerat);
        // last_insert_rowid is read right after the test insert, before any answer insert changes
        // it, so it is the new test's ID.
        Cursor id = db.MerVlereNgaDB("select last_insert_rowid()", null);
        id.moveToFirst();
        // Ordering by pytjeID makes this helper and the later assertions see the same first
        // questions.
        Cursor pytjet = db.MerVlereNgaDB("select pytjeID, vertetesi from pytjet order by pytjeID limit " + nrPergjigjesh, null);
        for (int i = 0; pytjet.moveToNext(); i++) {
            // With 40 answers, i % 3 == 0 for i = 0, 3, …, 39 gives 14 right answers. The other
            // two cases give 13 wrong and 13 unanswered.
            int pergjigja = i % 3 == 0 ? pytjet.getInt(1) : i % 3 == 1 ? 1 - pytjet.getInt(1) : 2;
            db.db.execSQL("insert into " + pergjigjet + "(testID,pytjeID,vertetesiSipasUseri) values(?,?,?)",
                    new Object[]{id.getInt(0), pytjet.getInt(0), pergjigja});
        }
        id.close();
        pytjet.close();
    }

    private static View faqja(ViewPager pager, int tabi) {
        shadowOf(Looper.getMainLooper()).idle();
        // The pager's adapter must be a FragmentStatePagerAdapter, and the returned fragment must
        // already have a view. The looper is idled first so pending fragment work has run.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(tabi).getView();
    }

    private static View rreshti(ViewPager pager, int tabi, int pozicioni) {
        ListView lista = (ListView) faqja(pager, tabi).findViewById(R.id.listaTesteve);
        // getChildAt indexes only the laid-out rows, so pozicioni counts from the first visible
        // row. These lists are still at the top.
        return lista.getChildAt(pozicioni);
    }

    private static void assertRreshti(View rreshti, String data, String ora, String gabime, String kohezgjatja) {
        assertEquals(data, teksti(rreshti, R.id.dateTesti));
        assertEquals(ora, teksti(rreshti, R.id.oreTesti));
        assertEquals(gabime, teksti(rreshti, R.id.gabimeTesti));
        assertEquals(kohezgjatja, teksti(rreshti, R.id.kohezgjatjeTesti));
    }

    private static String teksti(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String teksti(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int imazhi(View v) {
        // Returns the resource ID that the drawable was created from, for comparison with
        // R.drawable values. This works only for drawables set from a resource.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }
}
