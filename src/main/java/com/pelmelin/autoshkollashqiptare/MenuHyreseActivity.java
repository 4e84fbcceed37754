package com.pelmelin.autoshkollashqiptare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.pelmelin.adapters.TesteSipasKategoriveABDialogAdapter;
import com.pelmelin.adapters.adapterStructures.KategoriABPerLVDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Menuja hyrese e aplikacionit: prej saj hapen testet, statistikat, shpjegimet e sinjaleve,
 * zona e sfidave dhe rikujtimi i testit.
 */
public class MenuHyreseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_hyrese);

        findViewById(R.id.testSipasKategoriveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zgjidhKategorineDheHap(TestSipasKategoriveABActivity.class, "id_kategorie");
            }
        });
    }

    /**
     * Shfaq kategorite e bankes se pyetjeve ne nje dialog dhe, me "Fillo", hap aktivitetin e dhene
     * me ID-ne e kategorise se zgjedhur si extra int me emrin emerExtra.
     */
    void zgjidhKategorineDheHap(final Class<? extends Activity> aktiviteti, final String emerExtra) {
        final List<KategoriABPerLVDialog> kategorite = new ArrayList<>();
        Cursor c = new DBConector(this).MerVlereNgaDB("SELECT ID, emer, (SELECT MIN(figureID) FROM figurat WHERE kategoriID = kategorite.ID) FROM kategorite ORDER BY ID", null);
        while (c.moveToNext())
            kategorite.add(new KategoriABPerLVDialog(c.getInt(0), c.getString(1), c.getInt(2)));
        c.close();

        final TesteSipasKategoriveABDialogAdapter kategoriteAdapter = new TesteSipasKategoriveABDialogAdapter(kategorite, this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.zgjidh_kategorine)
                .setAdapter(kategoriteAdapter, null)
                .setPositiveButton(R.string.fillo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MenuHyreseActivity.this, aktiviteti)
                                .putExtra(emerExtra, kategorite.get(kategoriteAdapter.checkedRBIndex).getIdKategorie()));
                    }
                })
                .setNegativeButton(R.string.anullo, null)
                .show();
    }
}
