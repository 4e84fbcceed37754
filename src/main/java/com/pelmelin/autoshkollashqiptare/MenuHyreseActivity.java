package com.pelmelin.autoshkollashqiptare;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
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
