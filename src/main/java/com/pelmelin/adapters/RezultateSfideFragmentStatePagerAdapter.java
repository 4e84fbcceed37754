/*
 * Feeds a two-tab pager with the results of a challenge: tab 0 shows the user's result and tab 1
 * the opponent's. Both tabs are RezultateTestiSfideFragment instances built from the same result
 * and challenge data, created on first request and then kept in fields for reuse.
 */
package com.pelmelin.adapters;

import TestSfideActivityFragments.RezultateTestiSfideFragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.RezultateSfide;
import com.pelmelin.autoshkollashqiptare.R;

public class RezultateSfideFragmentStatePagerAdapter extends FragmentStatePagerAdapter{

    RezultateTestiSfideFragment rezultatKundershatriFragment;
    RezultateTestiSfideFragment rezultatUseriFragment;
    private Context context;
    private RezultateSfide rezultatSfide;
    public static int NUM_FRAMES = 2;
    /**
     * Array length is tied to NUM_FRAMES, which getCount also returns.
     */
    String[] tab_titles = new String[NUM_FRAMES];
    DataSfideQeTePret dataSfide;
    boolean eshteUseriSfiduesi;
    
    public RezultateSfideFragmentStatePagerAdapter(Context context, 
                                         FragmentManager fm,RezultateSfide rezultatSfide,DataSfideQeTePret dataSfide,boolean eshteUseriSfiduesi) {
        super(fm);
        this.context = context;
        this.rezultatSfide = rezultatSfide;
        this.dataSfide = dataSfide;
        this.eshteUseriSfiduesi  = eshteUseriSfiduesi;
        // Titles are read from string resources once, in the constructor; index 0 is the user's
        // tab and index 1 the opponent's.
        tab_titles[0] = context.getResources().getString(R.string.rezultate_sfide_tabs_rezultati_juaj);
        tab_titles[1] = context.getResources().getString(R.string.rezultate_sfide_tabs_rezultati_i_kundershtarit);
        
    }
    
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
            	// The third argument is the challenger flag as given for the user's tab and
            	// inverted for the opponent's, while the fourth is true only on tab 0.
            	if(rezultatUseriFragment == null)
            		rezultatUseriFragment = new RezultateTestiSfideFragment(rezultatSfide,dataSfide,eshteUseriSfiduesi,true);
                return rezultatUseriFragment;
            case 1 :
            	if(rezultatKundershatriFragment == null)
            		rezultatKundershatriFragment = new RezultateTestiSfideFragment(rezultatSfide,dataSfide,!eshteUseriSfiduesi,false);
                return rezultatKundershatriFragment;
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }
    
    @Override
    public int getCount() {
        return NUM_FRAMES;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return tab_titles[position];
    }
   
    
}
