/*
 * Drives a three-tab pager for the challenge area: challenges, invitations and friends. Each tab
 * is a fragment that receives the username in its arguments under the key "username". The
 * fragments are kept in fields, set by getItem on first creation or by instantiateItem when the
 * pager restores them, so the refresh methods can reach whichever fragment is live. The refresh
 * methods come in two families, one over the network and one from local data. Each family has a
 * per-tab method and one that calls all three in tab order, and a tab with no fragment yet is
 * skipped.
 */
package com.pelmelin.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.google.gson.Gson;

import SfidaZoneActivityFragments.FtesaZoneFragment;
import SfidaZoneActivityFragments.MiqteZoneFragment;
import SfidaZoneActivityFragments.SfidaZoneFragment;

public class SfidaFragmentStatePagerAdapter extends FragmentStatePagerAdapter{

    SfidaZoneFragment sfidaZoneFragment;
    FtesaZoneFragment ftesaZoneFragment;
    MiqteZoneFragment miqteZoneFragment;
    
    Context context;
    String username;
    Gson gson;
    /**
     * Count of tabs; tab_titles below lists one title per tab in the same order getItem uses.
     */
    public static int NUM_FRAMES = 3;
    String[] tab_titles = { "SFIDAT","FTESAT","MIQTË"};
    
    public SfidaFragmentStatePagerAdapter(Context context, 
                                         FragmentManager fm,String username) {
        super(fm);
        this.context = context;
        this.username = username;
        gson = new Gson();
        
    }
    
    @Override
	public int getItemPosition(Object object) {
	    // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged is
	    // called, so it removes the pages and asks the adapter for them again.
	    return POSITION_NONE;
	}

    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0 :
            	// The Bundle is attached only when the fragment is first made; later calls return
            	// the same instance with its original username.
            	if(sfidaZoneFragment == null){
            		Bundle data = new Bundle();
            		data.putString("username",username);
            		sfidaZoneFragment = new SfidaZoneFragment();
            		sfidaZoneFragment.setArguments(data);
            	}
	            return sfidaZoneFragment;
            case 1:
            	if(ftesaZoneFragment == null){
            		Bundle data = new Bundle();
            		data.putString("username",username);
            		ftesaZoneFragment = new FtesaZoneFragment();
            		ftesaZoneFragment.setArguments(data);
            	}
            	return ftesaZoneFragment;
            case 2:
            	if(miqteZoneFragment == null){
            		Bundle data = new Bundle();
            		data.putString("username",username);
            		miqteZoneFragment = new MiqteZoneFragment();
            		miqteZoneFragment.setArguments(data);
            	}
            	return miqteZoneFragment;
    	}
    	// Positions outside 0 to 2 yield null.
    	return null;
     
    }
    
    /**
     * After the activity is recreated the pager hands out the tabs it restored from saved state
     * without calling getItem, so the fields that the refreshes reach are taken from what it
     * returns.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The casts follow getItem's order, and any position other than 0 or 1 is treated as the
        // friends tab.
        if (position == 0) sfidaZoneFragment = (SfidaZoneFragment) fragment;
        else if (position == 1) ftesaZoneFragment = (FtesaZoneFragment) fragment;
        else miqteZoneFragment = (MiqteZoneFragment) fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_FRAMES;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return tab_titles[position];
    }
   
    /**
     * Calls the three network refreshes in tab order: challenges, then invitations, then friends.
     */
    public void rifreskoTeGjithaTeDhenatEFragmenteveMeInternet() {
    	rifreskoTeGjithaTeDhenatESfidaFragmentMeInternet();
    	rifreskoTeGjithaTeDhenatEFtesaFragmentMeInternet();
    	rifreskoTeGjithaTeDhenatEMiqteFragmentMeInternet();
	}
    
    public void rifreskoTeGjithaTeDhenatESfidaFragmentMeInternet() {
    	// The field is null until the tab has been created or restored, and in that case nothing
    	// is refreshed.
    	if(sfidaZoneFragment != null)
    		sfidaZoneFragment.rifreskoTeDhenatEFragmentitMeInternet();
	}
    
    public void rifreskoTeGjithaTeDhenatEFtesaFragmentMeInternet() {
    	if(ftesaZoneFragment != null)
    		ftesaZoneFragment.rifreskoTeDhenatEFragmentitMeInternet();
	}
    
    public void rifreskoTeGjithaTeDhenatEMiqteFragmentMeInternet() {
    	if(miqteZoneFragment != null)
    		miqteZoneFragment.rifreskoTeDhenatEFragmentitMeInternet();
	}
    
    /**
     * Uses the same order as the network variant, but each fragment reloads from its local data.
     */
    public void rifreskoTeGjithaTeDhenatEFragmenteveLocaly() {
    	rifreskoTeGjithaTeDhenatESfidaFragmentLocaly();
    	rifreskoTeGjithaTeDhenatEFtesaFragmentLocaly();
    	rifreskoTeGjithaTeDhenatEMiqteFragmentLocaly();
	}
    
    public void rifreskoTeGjithaTeDhenatESfidaFragmentLocaly() {
    	if(sfidaZoneFragment != null)
    		sfidaZoneFragment.rifreskoTeDhenatEFragmentitLocaly();
	}
    
    public void rifreskoTeGjithaTeDhenatEFtesaFragmentLocaly() {
    	if(ftesaZoneFragment != null)
    		ftesaZoneFragment.rifreskoTeDhenatEFragmentitLocaly();
	}
    
    public void rifreskoTeGjithaTeDhenatEMiqteFragmentLocaly() {
    	if(miqteZoneFragment != null)
    		miqteZoneFragment.rifreskoTeDhenatEFragmentitLocaly();
	}
    
}
