package com.pelmelin.autoshkollashqiptare;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.ViewPager;

import com.pelmelin.adapters.StatistikaTesteshFragmentStatePagerAdapter;

import tabs.SlidingTabLayout;

/**
 * Statistikat e testeve te kryera: dy tabe, testet sipas kategorive dhe testet zyrtare, secili me
 * fragmentin e vet nga StatistikaTesteshFragmentStatePagerAdapter.
 */
public class StatistikaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistika);
        ViewPager statistikaViewPager = (ViewPager) findViewById(R.id.statistikaViewPager);
        // The limit equals the page count, so both statistics pages stay built while the user
        // swipes.
        statistikaViewPager.setOffscreenPageLimit(StatistikaTesteshFragmentStatePagerAdapter.NUM_FRAMES);
        // The adapter is set before the tab strip, because setViewPager reads its titles at once.
        statistikaViewPager.setAdapter(new StatistikaTesteshFragmentStatePagerAdapter(getSupportFragmentManager()));
        ((SlidingTabLayout) findViewById(R.id.statistika_tabs)).setViewPager(statistikaViewPager);
    }
}
