package com.pelmelin.autoshkollashqiptare;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import com.pelmelin.adapters.TesteSipasKategoriveABDialogAdapter;
import com.pelmelin.adapters.adapterStructures.KategoriABPerLVDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
        findViewById(R.id.testiZyrtarBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuHyreseActivity.this, TestiZyrtarActivity.class));
            }
        });
        findViewById(R.id.rikujtimTestiButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar tani = Calendar.getInstance();
                new TimePickerDialog(MenuHyreseActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int ora, int minuta) {
                        vendosRikujtiminETestit(ora, minuta);
                    }
                }, tani.get(Calendar.HOUR_OF_DAY), tani.get(Calendar.MINUTE), true).show();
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
                .setPositiveButton(R.string.zgjidh_kategorine_fillo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MenuHyreseActivity.this, aktiviteti)
                                .putExtra(emerExtra, kategorite.get(kategoriteAdapter.checkedRBIndex).getIdKategorie()));
                    }
                })
                .setNegativeButton(R.string.zgjidh_kategorine_anullo, null)
                .show();
    }

    // ruan oren e testit dhe vendos alarmin qe nis NotificateUserService ne oren e ardhshme te zgjedhur
    private void vendosRikujtiminETestit(int ora, int minuta) {
        getSharedPreferences("AlarmInfo", MODE_PRIVATE).edit()
                .putString("oreAlarmiActiv", String.format(Locale.US, "%02d:%02d", ora, minuta)).apply();
        Calendar kohaAlarmit = Calendar.getInstance();
        kohaAlarmit.set(Calendar.HOUR_OF_DAY, ora);
        kohaAlarmit.set(Calendar.MINUTE, minuta);
        kohaAlarmit.set(Calendar.SECOND, 0);
        kohaAlarmit.set(Calendar.MILLISECOND, 0);
        if (!kohaAlarmit.after(Calendar.getInstance())) {
            kohaAlarmit.add(Calendar.DAY_OF_YEAR, 1);
        }
        PendingIntent nisSherbimin = PendingIntent.getService(this, 0,
                new Intent(this, NotificateUserService.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, kohaAlarmit.getTimeInMillis(), nisSherbimin);
    }
}
