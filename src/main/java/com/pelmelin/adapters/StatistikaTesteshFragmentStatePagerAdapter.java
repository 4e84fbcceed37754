/*
 * Serves two pager pages, category-based test statistics at position 0 and official test
 * statistics at position 1, with titles from a parallel array. getItem creates each page's
 * fragment on first request and keeps it in a field, so later calls for that position return the
 * same instance.
 */
package com.pelmelin.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import StatistikaActivityFragments.StatistikaTestZyrtarABFragment;
import StatistikaActivityFragments.StatistikaTesteshSipasKategoriveABFragment;

public class StatistikaTesteshFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    Context context;
    /**
     * Public and non-final, so any change here alters getCount; it must not exceed tab_titles'
     * length.
     */
    public static int NUM_FRAMES = 2;
    StatistikaTesteshSipasKategoriveABFragment StatistikaTesteshSipasKategoriveABFragment;
    StatistikaTestZyrtarABFragment statistikaTestZyrtarABFragment ;

    String[] tab_titles = {"Testet Sipas Kategorive", "Testet Zyrtare"};

    public StatistikaTesteshFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Positions other than 0 and 1 match no case and return null.
        switch(position) {
            case 0:
                if (StatistikaTesteshSipasKategoriveABFragment==null) StatistikaTesteshSipasKategoriveABFragment = new StatistikaTesteshSipasKategoriveABFragment();
                fragment = StatistikaTesteshSipasKategoriveABFragment;
                break;

            case 1:
                if ( statistikaTestZyrtarABFragment==null) statistikaTestZyrtarABFragment = new StatistikaTestZyrtarABFragment();
                fragment = statistikaTestZyrtarABFragment;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tab_titles[position];
    }

    @Override
    public int getCount() {
        return NUM_FRAMES;
    }
}
