package com.pelmelin.autoshkollashqiptare;

import Tools.NotificationIntentsForSfidaZone;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelmelin.AndroidRestClientApi.dergoFteseKundershtariTeRastesishem;
import com.pelmelin.adapters.SfidaFragmentStatePagerAdapter;

import SfidaZoneActivityFragments.FtesaZoneFragment;
import SfidaZoneActivityFragments.MiqteZoneFragment;
import SfidaZoneActivityFragments.SfidaZoneFragment;
import tabs.SlidingTabLayout;

/**
 * Zona e sfidave: tabet SFIDAT, FTESAT dhe MIQTË te perdoruesit te kyçur, dhe butoni qe fton nje
 * kundershtar te rastesishem. Njoftimet e sfidave e hapin ne tabin qe emerton ekstra e tyre.
 */
public class SfidaZoneActivity extends FragmentActivity implements SfidaZoneFragment.TopSectionListener,
        FtesaZoneFragment.TopSectionListener, MiqteZoneFragment.TopSectionListener {

    /** Lloji i ftesës për një kundërshtar të rastësishëm (0 është ftesa e një miku). */
    static final int llojiFteseKundershtarTeRastesishem = 1;

    SfidaFragmentStatePagerAdapter sfidaPagerAdapter;
    ViewPager sfidaZoneViewPager;
    String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sfida_zone);
        // The username is read once here. A login change made after onCreate is not seen by this
        // activity or by its adapter.
        username = getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE)
                .getString(UserLoggedInPrefsConstants.UsernameConst, "");

        sfidaPagerAdapter = new SfidaFragmentStatePagerAdapter(this, getSupportFragmentManager(), username);
        sfidaZoneViewPager = (ViewPager) findViewById(R.id.sfidaZoneViewPager);
        // The limit equals the page count, so every fragment stays alive. A refresh through the
        // adapter then reaches all tabs, not only the visible one.
        sfidaZoneViewPager.setOffscreenPageLimit(SfidaFragmentStatePagerAdapter.NUM_FRAMES);
        // The adapter must be set before setViewPager, because SlidingTabLayout reads the
        // adapter's count and titles right away.
        sfidaZoneViewPager.setAdapter(sfidaPagerAdapter);
        ((SlidingTabLayout) findViewById(R.id.sfida_tabs)).setViewPager(sfidaZoneViewPager);

        findViewById(R.id.sfidoKundershtarTeRastesishemBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new task of type 1. Repeated clicks send repeated
                // invitations.
                new dergoFteseKundershtariTeRastesishem(sfidaPagerAdapter, username, SfidaZoneActivity.this,
                        llojiFteseKundershtarTeRastesishem).execute();
            }
        });
        // This runs after setViewPager, so the page change also moves the tab highlight.
        zgjidhTabinENjoftimit(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The zone is already open: the event behind the notification changed the server's data.
        if (zgjidhTabinENjoftimit(intent)) sfidaPagerAdapter.rifreskoTeGjithaTeDhenatEFragmenteveMeInternet();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from a challenge test or its results: the stored lists have changed.
        sfidaPagerAdapter.rifreskoTeGjithaTeDhenatEFragmenteveLocaly();
    }

    /** Invitations (received or refused) open FTESAT; an accepted one made a challenge, on SFIDAT. */
    private boolean zgjidhTabinENjoftimit(Intent intent) {
        // Flags are checked in this order, so an accepted invitation wins when several are set.
        // Page 0 is SFIDAT and page 1 is FTESAT.
        if (intent.getBooleanExtra(NotificationIntentsForSfidaZone.ftesa_u_pranua, false)) {
            sfidaZoneViewPager.setCurrentItem(0);
        } else if (intent.getBooleanExtra(NotificationIntentsForSfidaZone.i_ftuar_per_sfide, false)
                || intent.getBooleanExtra("select_iftuar_per_sfide_tab", false)
                || intent.getBooleanExtra(NotificationIntentsForSfidaZone.ftesa_u_refuzua, false)) {
            sfidaZoneViewPager.setCurrentItem(1);
        } else {
            // A false result means no known flag was set. onNewIntent then skips the network
            // refresh.
            return false;
        }
        return true;
    }

    /**
     * These three callbacks let each fragment ask the adapter to reload its own page from the
     * server.
     */
    @Override
    public void rifreskoTeDhenatESfidaFragmentitMeInternet() {
        sfidaPagerAdapter.rifreskoTeGjithaTeDhenatESfidaFragmentMeInternet();
    }

    @Override
    public void rifreskoTeDhenatEFtesaFragmentitMeInternet() {
        sfidaPagerAdapter.rifreskoTeGjithaTeDhenatEFtesaFragmentMeInternet();
    }

    @Override
    public void rifreskoTeDhenatEMiqteFragmentitMeInternet() {
        sfidaPagerAdapter.rifreskoTeGjithaTeDhenatEMiqteFragmentMeInternet();
    }
}
