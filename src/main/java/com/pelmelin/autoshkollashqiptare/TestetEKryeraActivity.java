/*
 * Builds the completed-tests screen: a ViewPager fed by a TestetEKryeraFragmentStatePagerAdapter,
 * which gets this activity, a new DBConector and the support fragment manager, with a
 * SlidingTabLayout on top. Both fields are set in onCreate and read again in
 * onOptionsItemSelected, where each sort item of the menu is sent to the adapter method for
 * whichever page is current.
 */
package com.pelmelin.autoshkollashqiptare;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelmelin.adapters.TestetEKryeraFragmentStatePagerAdapter;

import tabs.SlidingTabLayout;

/**
 * Testet e kryera: dy tabat e TestetEKryeraFragmentStatePagerAdapter (testet sipas kategorive dhe
 * testet zyrtare) nen SlidingTabLayout. Opsionet e menuse rendisin tabin qe shfaqet.
 */
public class TestetEKryeraActivity extends AppCompatActivity {

    /**
     * Kept as a field so onOptionsItemSelected can ask which page is showing.
     */
    ViewPager testetEKryeraViewPager;
    /**
     * The same adapter instance the pager shows, so its sort methods act on the lists on screen.
     */
    TestetEKryeraFragmentStatePagerAdapter testetEKryeraPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testet_e_kryera);

        // The DBConector is created here and handed to the adapter; this activity keeps no
        // reference of its own.
        testetEKryeraPagerAdapter = new TestetEKryeraFragmentStatePagerAdapter(this, new DBConector(this), getSupportFragmentManager());
        testetEKryeraViewPager = (ViewPager) findViewById(R.id.testetEKryeraViewPager);
        // The adapter must be set before setViewPager below, since SlidingTabLayout reads
        // getAdapter() to build one tab per page.
        testetEKryeraViewPager.setAdapter(testetEKryeraPagerAdapter);
        ((SlidingTabLayout) findViewById(R.id.testet_e_kryera_tabs)).setViewPager(testetEKryeraViewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.testet_e_kryera, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    // renditim vetem tabin qe shfaqet: 0 testet sipas kategorive, 1 testet zyrtare
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        TestetEKryeraFragmentStatePagerAdapter p = testetEKryeraPagerAdapter;
        // Page 0 takes the category-test sort methods; any other page, not only page 1, takes the
        // official-test ones. An id that matches no sort item falls through to super and returns
        // its result.
        if (testetEKryeraViewPager.getCurrentItem() == 0) {
            if (id == R.id.renditDatenMeTeRejatPara) p.sortTestetEKryeraSipasKategoriveABByDateNewestFirst();
            else if (id == R.id.renditDatenMeTeVjetratPara) p.sortTestetEKryeraSipasKategoriveABByDateOldestFirst();
            else if (id == R.id.renditKohezgjatjenMeTeGjatatPara) p.sortTestetEKryeraSipasKategoriveABByKohezgjatjaLongestFirst();
            else if (id == R.id.renditKohezgjatjenMeTeShkurtratPara) p.sortTestetEKryeraSipasKategoriveABByKohezgjatjaShortestFirst();
            else if (id == R.id.renditGabimetMeTePaktatPara) p.sortTestetEKryeraSipasKategoriveABByNrGabimeveLessFirst();
            else if (id == R.id.renditGabimetMeTeShumtatPara) p.sortTestetEKryeraSipasKategoriveABByNrGabimeveMoreFirst();
            else return super.onOptionsItemSelected(item);
        } else {
            if (id == R.id.renditDatenMeTeRejatPara) p.sortTestetEKryeraZyrtareABByDateNewestFirst();
            else if (id == R.id.renditDatenMeTeVjetratPara) p.sortTestetEKryeraZyrtareABByDateOldestFirst();
            else if (id == R.id.renditKohezgjatjenMeTeGjatatPara) p.sortTestetEKryeraZyrtareABByKohezgjatjaLongestFirst();
            else if (id == R.id.renditKohezgjatjenMeTeShkurtratPara) p.sortTestetEKryeraZyrtareABByKohezgjatjaShortestFirst();
            else if (id == R.id.renditGabimetMeTePaktatPara) p.sortTestetEKryeraZyrtareABByNrGabimeveLessFirst();
            else if (id == R.id.renditGabimetMeTeShumtatPara) p.sortTestetEKryeraZyrtareABByNrGabimeveMoreFirst();
            else return super.onOptionsItemSelected(item);
        }
        // Reached only when one of the sort items matched, marking the selection as handled.
        return true;
    }
}
