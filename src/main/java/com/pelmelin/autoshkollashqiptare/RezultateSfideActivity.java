/*
 * Shows the result of one challenge. onCreate and onNewIntent both pass their intent to
 * shfaqRezultatin, which hands the challenge id, the logged-in preferences, a no-internet dialog
 * and every result view, the tab strip, the fragment manager and the pager to a single
 * getRezultateSfide task. The activity keeps no state of its own.
 */
package com.pelmelin.autoshkollashqiptare;

import CustomUI.UiUtilities;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelin.AndroidRestClientApi.getRezultateSfide;

import tabs.SlidingTabLayout;

/**
 * Rezultati i nje sfide ("sfide_id"): emrat, kohezgjatja dhe gabimet e te dy paleve, fituesi, dhe
 * dy tabet me pergjigjet e secilit. "sfide_e_sapo_perfunduar" thote se testi sapo u krye.
 */
public class RezultateSfideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rezultate_sfide);
        // This uses the starting intent; a later intent arrives through onNewIntent.
        shfaqRezultatin(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // started the activity.
        setIntent(intent);
        shfaqRezultatin(intent);
    }

    private void shfaqRezultatin(Intent intent) {
        // The intent must carry extras: a null bundle throws when it is read below, and a missing
        // "sfide_id" reads as 0.
        Bundle bundle = intent.getExtras();
        // A fresh no-internet dialog is built on every call, and the just-finished flag defaults
        // to false when it is absent.
        new getRezultateSfide(this, getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE),
                bundle.getBoolean("sfide_e_sapo_perfunduar", false), UiUtilities.getSfidaZoneNoInternetDialog(this), bundle.getInt("sfide_id"),
                (TextView) findViewById(R.id.usernameUseriTV), (TextView) findViewById(R.id.usernameKundershtariTV),
                (TextView) findViewById(R.id.kohezgjatjeSfideUseriTV), (TextView) findViewById(R.id.kohezgjatjeSfideKundershtariTV),
                (TextView) findViewById(R.id.nrGabimeveUseriTV), (TextView) findViewById(R.id.nrGabimeveKundershtariTV),
                (ImageView) findViewById(R.id.shenjeFitimiUseriIV), (ImageView) findViewById(R.id.shenjeFitimiKundershtariIV),
                (TextView) findViewById(R.id.txtFitoreje), (RelativeLayout) findViewById(R.id.containerTxtFitoreje),
                (ProgressBar) findViewById(R.id.kohezgjatjeSfideKundershtariPB), (ProgressBar) findViewById(R.id.nrGabimeveKundershtariPB),
                (ProgressBar) findViewById(R.id.kohezgjatjeSfideUseriPB), (ProgressBar) findViewById(R.id.nrGabimeveUseriPB),
                null, (SlidingTabLayout) findViewById(R.id.rezultate_sfide_tabs), getSupportFragmentManager(),
                (ViewPager) findViewById(R.id.rezultateSfideViewPager)).execute();
    }
}
