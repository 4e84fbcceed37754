/*
 * Robolectric tests for the statistics screen opened from the entry menu, whose pager holds
 * category-test statistics on page 0 and official-test statistics on page 1. Tests write finished
 * tests straight into the database with ruajTest, open the screen with hapStatistikatNgaMenuja,
 * and wait in prit until both fragments have filled their totals from a background read.
 * Assertions then read the text views and the MPAndroidChart data through faqja, teksti and
 * vlerat, and zgjidh changes a period spinner and idles the looper so the charts are rebuilt. One
 * test covers totals, charts, period choice and tab/pager sync; the other covers an empty
 * database.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import tabs.SlidingTabLayout;

@RunWith(RobolectricTestRunner.class)
public class StatistikaActivityTest {

    /**
     * Returns the moment diteMePare days before now in the given pattern and default locale; for
     * example 1 with "dd-MM-yyyy" gives yesterday as the charts label it, and 0 gives today.
     */
    private static String dita(int diteMePare, String formati) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -diteMePare);
        return new SimpleDateFormat(formati).format(cal.getTime());
    }

    /** Ruan nje test te kryer ashtu si e ruajne TestiZyrtarActivity dhe TestSipasKategoriveABActivity. */
    private static void ruajTest(DBConector db, String tabela, String tabelaPergjigjeve, int diteMePare, int nrGabimeve, int paPergjigje) {
        // Every stored test gets a fixed 600-second duration and the account name "nxenesi"; the
        // date is diteMePare days ago.
        db.db.execSQL("insert into " + tabela + "(dataEKryerjes,kohezgjatjaNeSec,nrGabimeve,emerAccounti) values (?, ?, ?, ?)",
                new Object[]{dita(diteMePare, "yyyy-MM-dd HH:mm"), 600, nrGabimeve, "nxenesi"});
        // Writes paPergjigje + 1 answer rows tied to the newest test id: the first paPergjigje
        // rows get vertetesiSipasUseri 2, which the totals below count as unanswered, and the last
        // gets 1. Using max(testID) needs the test row above to be the latest one inserted.
        for (int i = 0; i < paPergjigje + 1; i++) {
            db.db.execSQL("insert into " + tabelaPergjigjeve + "(testID,pytjeID,vertetesiSipasUseri) values ((select max(testID) from " + tabela + "), ?, ?)",
                    new Object[]{i + 1, i < paPergjigje ? 2 : 1});
        }
    }

    private static Activity hapStatistikatNgaMenuja() throws InterruptedException {
        // Opens the screen the way a user does, so the assertion on the started intent also checks
        // that the menu button targets StatistikaActivity.
        Activity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        menu.findViewById(R.id.menuStatistikaBtn).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(StatistikaActivity.class.getName(), intent.getComponent().getClassName());
        Activity statistika = Robolectric.buildActivity(StatistikaActivity.class, intent).setup().get();
        prit(statistika);
        return statistika;
    }

    /** Pret qe te dy fragmentet te lexojne bazen e te dhenave ne sfond dhe te mbushin grafiket. */
    private static void prit(Activity statistika) throws InterruptedException {
        // Up to 500 rounds of idle plus 20 ms sleep (about 10 s); fragment views are null until
        // the pager has created them, so those checks come before reading the text.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (faqja(statistika, 0) != null && faqja(statistika, 1) != null
                    && teksti(faqja(statistika, 0), R.id.testet_e_kryera_tv).length() > 0
                    && teksti(faqja(statistika, 1), R.id.testet_e_kryera_tv).length() > 0) return;
            Thread.sleep(20);
        }
        throw new AssertionError("statistikat nuk u lexuan");
    }

    /** Pamja e fragmentit ne faqen e dhene te pager-it (0 sipas kategorive, 1 zyrtare). */
    private static View faqja(Activity statistika, int pozicioni) {
        ViewPager pager = (ViewPager) statistika.findViewById(R.id.statistikaViewPager);
        // getView stays null until the fragment's view exists, which callers outside prit rely on
        // prit having waited for.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pozicioni).getView();
    }

    private static String teksti(View faqja, int id) {
        return ((TextView) faqja.findViewById(id)).getText().toString();
    }

    @Test
    public void statistikatNgaMenujaTregojneTotaletDheGrafiketPerPeriudhen() throws Exception {
        DBConector db = new DBConector(RuntimeEnvironment.getApplication());
        // testet ruhen sipas radhes kohore, si ne aplikacion
        ruajTest(db, "testet_zyrtare_ab_shqiperi", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 40, 0, 0);
        ruajTest(db, "testet_zyrtare_ab_shqiperi", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 1, 10, 2);
        ruajTest(db, "testet_zyrtare_ab_shqiperi", "pergjigje_pytjesh_testi_zyrtar_ab_shqiperi", 0, 3, 0);
        ruajTest(db, "testet_sipas_kategorive_ab_shqiperi", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 1, 4, 1);
        ruajTest(db, "testet_sipas_kategorive_ab_shqiperi", "pergjigje_pytjesh_testi_sipas_kategorive_ab_shqiperi", 0, 0, 0);

        Activity statistika = hapStatistikatNgaMenuja();
        View zyrtare = faqja(statistika, 1);
        // Three official tests give 120 questions (40 each); errors 0 + 10 + 3 = 13, of which 2
        // are unanswered, so 11 wrong and 120 - 13 = 107 correct; the 10-error test is the one
        // counted as failed.
        assertEquals("Teste totale të kryera : 3", teksti(zyrtare, R.id.testet_e_kryera_tv));
        assertEquals("Teste të zgjidhura saktë : 2", teksti(zyrtare, R.id.testet_e_sakta_tv));
        assertEquals("Teste të zgjidhura gabim : 1", teksti(zyrtare, R.id.testet_e_gabuara_tv));
        assertEquals("Pyetje totale të përgjigjura : 120", teksti(zyrtare, R.id.pyetjet_e_pergjigjura_tv));
        assertEquals("Përgjigjur saktë : 107 pyetje", teksti(zyrtare, R.id.pytjet_pergjigjur_sakte_tv));
        assertEquals("Përgjigjur gabim : 11 pyetje", teksti(zyrtare, R.id.pyetjet_pergjigjur_gabim_tv));
        assertEquals("Pa përgjigje : 2 pyetje", teksti(zyrtare, R.id.pyetjet_pa_pergjigje_tv));
        PieChart pyetjet = (PieChart) zyrtare.findViewById(R.id.pyetjetEPergjigjuraChart);
        assertEquals(Arrays.asList(107f, 11f, 2f), vlerat(pyetjet.getData(), 0));
        assertEquals(120f, pyetjet.getData().getYValueSum(), 0f);

        // sipas parazgjedhjes, 7 ditet e fundit, sot e para
        BarChart testet = (BarChart) zyrtare.findViewById(R.id.chart_me_intervale);
        // Series 0 counts passed tests and series 1 failed ones per day: today holds the passed
        // 3-error test, yesterday the failed 10-error one.
        assertEquals(7, testet.getData().getXVals().size());
        assertEquals(dita(0, "dd-MM-yyyy"), testet.getData().getXVals().get(0));
        assertEquals(Arrays.asList(1f, 0f, 0f, 0f, 0f, 0f, 0f), vlerat(testet.getData(), 0));
        assertEquals(Arrays.asList(0f, 1f, 0f, 0f, 0f, 0f, 0f), vlerat(testet.getData(), 1));
        // Spinner position 5 widens the period to reach the test from 40 days ago, and the x axis
        // then lists only the three days that have tests, newest first, with the 40-day-old passed
        // test in series 0.
        zgjidh(zyrtare, R.id.statistikaTesteshSipasIntervaleSpinner, 5);
        assertEquals(Arrays.asList(dita(0, "dd-MM-yyyy"), dita(1, "dd-MM-yyyy"), dita(40, "dd-MM-yyyy")), testet.getData().getXVals());
        assertEquals(Arrays.asList(1f, 0f, 1f), vlerat(testet.getData(), 0));

        // tabi i zgjedhur ndjek pager-in, nje klik mbi tab hap faqen e tij
        ViewPager pager = (ViewPager) statistika.findViewById(R.id.statistikaViewPager);
        // The SlidingTabLayout's first child is the strip holding one view per tab, in pager
        // order.
        LinearLayout shiriti = (LinearLayout) ((SlidingTabLayout) statistika.findViewById(R.id.statistika_tabs)).getChildAt(0);
        assertEquals("Testet Zyrtare", teksti(shiriti.getChildAt(1), R.id.tabTitullTV));
        assertTrue(shiriti.getChildAt(0).isSelected());
        // A click on the second tab moves the pager to page 1, and the selected state moves with
        // it.
        shiriti.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(shiriti.getChildAt(1).isSelected() && !shiriti.getChildAt(0).isSelected());

        View sipasKategorive = faqja(statistika, 0);
        // Two category tests give 60 questions (30 each); only the one without errors is counted
        // as passed, the 4-error test fails.
        assertEquals("Teste totale të kryera : 2", teksti(sipasKategorive, R.id.testet_e_kryera_tv));
        assertEquals("Teste të zgjidhura saktë : 1", teksti(sipasKategorive, R.id.testet_e_sakta_tv));
        assertEquals("Pyetje totale të përgjigjura : 60", teksti(sipasKategorive, R.id.pyetjet_e_pergjigjura_tv));
        // Spinner position 1 leaves a single bar for yesterday, labelled "Dje" plus the date.
        zgjidh(sipasKategorive, R.id.statistikaPyetjeshSipasIntervaliSpinner, 1);
        BarData dje = ((BarChart) sipasKategorive.findViewById(R.id.chart_me_intervale_per_pyetjet)).getData();
        assertEquals(Arrays.asList("Dje " + dita(1, "dd-MM-yyyy")), dje.getXVals());
        // te sakta, te gabuara, pa pergjigje
        assertEquals(Arrays.asList(26f), vlerat(dje, 0));
        assertEquals(Arrays.asList(3f), vlerat(dje, 1));
        assertEquals(Arrays.asList(1f), vlerat(dje, 2));
    }

    @Test
    public void paTesteTeRuajturaTotaletJaneZeroDheGrafiketMbetenPaTeDhena() throws Exception {
        // No tests are stored here, so both pages must still finish loading with zero totals for
        // prit to return.
        Activity statistika = hapStatistikatNgaMenuja();
        for (int faqe = 0; faqe < 2; faqe++) {
            View v = faqja(statistika, faqe);
            assertEquals("Teste totale të kryera : 0", teksti(v, R.id.testet_e_kryera_tv));
            assertEquals("Pa përgjigje : 0 pyetje", teksti(v, R.id.pyetjet_pa_pergjigje_tv));
            // With nothing to draw, the charts' data stays null rather than an empty data object.
            assertNull(((PieChart) v.findViewById(R.id.testetEKryeraChart)).getData());
            assertNull(((BarChart) v.findViewById(R.id.chart_me_intervale_per_pyetjet)).getData());
        }
    }

    private static void zgjidh(View faqja, int spinnerId, int pozicioni) {
        ((Spinner) faqja.findViewById(spinnerId)).setSelection(pozicioni);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the Y values of one data set in entry order; the cast to DataSet is needed because
     * getDataSets is wildcard-typed.
     */
    private static List<Float> vlerat(ChartData<?> data, int seria) {
        List<Float> vlerat = new ArrayList<>();
        for (Entry e : ((DataSet<?>) data.getDataSets().get(seria)).getYVals()) vlerat.add(e.getVal());
        return vlerat;
    }
}
