package com.pelmelin.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.pelmelin.autoshkollashqiptare.DBConector;

import TestetEKryeraActivityFragments.TestetEKryeraSipasKategoriveABFragment;
import TestetEKryeraActivityFragments.TestetEKryeraZyrtareABFragment;

/**
 * Pager with two tabs: category tests at position 0 and official tests at position 1.
 */
public class TestetEKryeraFragmentStatePagerAdapter extends
		FragmentStatePagerAdapter {

	/**
	 * This must match the length of tab_titles, or getPageTitle would index past the array.
	 */
	public static int NUM_FRAMES = 2;
	String tab_titles[] = new String[] { "Testet Sipas Kategorive",
			"Testet Zyrtare" };

	TestetEKryeraSipasKategoriveABFragment testetEKryeraSipasKategoriveABFragment;
	TestetEKryeraZyrtareABFragment testetEKryeraZyrtareABFragment;

	Context context;
	DBConector dbNdermjetes;

	public TestetEKryeraFragmentStatePagerAdapter(Context context,
			DBConector dbNdermjetes, FragmentManager fm) {
		super(fm);
		this.context = context;
		this.dbNdermjetes = dbNdermjetes;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;

		switch (position) {
		case 0:

			// Each fragment is created lazily and kept, so getItem always returns the same
			// instance for a position. The sort methods use the instance kept by instantiateItem.
			if (testetEKryeraSipasKategoriveABFragment == null) {
				testetEKryeraSipasKategoriveABFragment = new TestetEKryeraSipasKategoriveABFragment(
						context, dbNdermjetes);
			}

			fragment = testetEKryeraSipasKategoriveABFragment;
			break;

		case 1:

			if (testetEKryeraZyrtareABFragment == null) {
				testetEKryeraZyrtareABFragment = new TestetEKryeraZyrtareABFragment(
						context, dbNdermjetes);
			}

			fragment = testetEKryeraZyrtareABFragment;
			break;
		}
		// Any position other than 0 or 1 returns null.
		return fragment;
	}

	/**
	 * After the activity is recreated the pager hands out the fragments it restored from saved
	 * state without calling getItem, so the fields are taken from what it returns.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object fragment = super.instantiateItem(container, position);
		if (position == 0)
			testetEKryeraSipasKategoriveABFragment = (TestetEKryeraSipasKategoriveABFragment) fragment;
		else
			testetEKryeraZyrtareABFragment = (TestetEKryeraZyrtareABFragment) fragment;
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
	
	/**
	 * Requires page 1 to have been instantiated first, because the field is set only then.
	 */
	public void sortTestetEKryeraZyrtareABByDateNewestFirst(){
		//Testetet Zyrtare:
		testetEKryeraZyrtareABFragment.sortByDateNewestFirst();
	}
	
	public void sortTestetEKryeraZyrtareABByDateOldestFirst(){
		//Testetet Zyrtare:
		testetEKryeraZyrtareABFragment.sortByDateOldestFirst();
	}
	
	public void sortTestetEKryeraZyrtareABByKohezgjatjaLongestFirst(){
		//Testetet Zyrtare:
		testetEKryeraZyrtareABFragment.sortByKohezgjatjaLongestFirst();
	}
	
	public void sortTestetEKryeraZyrtareABByKohezgjatjaShortestFirst(){
		//Testetet Zyrtare:
		testetEKryeraZyrtareABFragment.sortByKohezgjatjaShortestFirst();
	}
	
	public void sortTestetEKryeraZyrtareABByNrGabimeveLessFirst(){
		//Testetet Zyrtare:
		testetEKryeraZyrtareABFragment.sortByNrGabimeveLessFirst();
	}
	
	public void sortTestetEKryeraZyrtareABByNrGabimeveMoreFirst(){
		//Testetet Zyrtare:
		testetEKryeraZyrtareABFragment.sortByNrGabimeveMoreFirst();
	}
	
	//--------------------------------------------------------------
	//Testet Sipas Kategorive:
	public void sortTestetEKryeraSipasKategoriveABByDateNewestFirst(){
		// Requires page 0 to have been instantiated first, because the field is set only then.
		testetEKryeraSipasKategoriveABFragment.sortByDateNewestFirst();
	}
	
	public void sortTestetEKryeraSipasKategoriveABByDateOldestFirst(){
		testetEKryeraSipasKategoriveABFragment.sortByDateOldestFirst();
	}
	
	public void sortTestetEKryeraSipasKategoriveABByKohezgjatjaLongestFirst(){
		testetEKryeraSipasKategoriveABFragment.sortByKohezgjatjaLongestFirst();
	}
	
	public void sortTestetEKryeraSipasKategoriveABByKohezgjatjaShortestFirst(){
		testetEKryeraSipasKategoriveABFragment.sortByKohezgjatjaShortestFirst();
	}
	
	public void sortTestetEKryeraSipasKategoriveABByNrGabimeveLessFirst(){
		testetEKryeraSipasKategoriveABFragment.sortByNrGabimeveLessFirst();
	}
	
	public void sortTestetEKryeraSipasKategoriveABByNrGabimeveMoreFirst(){
		testetEKryeraSipasKategoriveABFragment.sortByNrGabimeveMoreFirst();
	}

}
