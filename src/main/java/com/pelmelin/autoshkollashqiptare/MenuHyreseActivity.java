package com.pelmelin.autoshkollashqiptare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menuja hyrese e aplikacionit: prej saj hapen testet, statistikat, shpjegimet e sinjaleve,
 * zona e sfidave dhe rikujtimi i testit.
 */
public class MenuHyreseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_hyrese);
        findViewById(R.id.menuStatistikaBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuHyreseActivity.this, StatistikaActivity.class));
            }
        });
    }
}
