/*
 * Tests the test-reminder flow of MenuHyreseActivity. zgjidhOren clicks the reminder button, sets
 * a time in the TimePickerDialog it opens, confirms it and returns the alarm recorded by the
 * shadow AlarmManager. The first test checks the stored "HH:mm" text, the alarm's trigger time and
 * its service PendingIntent, then starts NotificateUserService from that intent and checks the
 * notification and the sound it plays. The second test checks that a minute already reached today
 * is scheduled for the same minute tomorrow.
 */
package com.pelmelin.autoshkollashqiptare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import IOTools.UserLoggedInPrefsConstants;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RikujtimTestiTest {

    /** Zgjedh oren ne dialogun e menuse dhe kthen alarmin e vendosur. */
    private static ShadowAlarmManager.ScheduledAlarm zgjidhOren(Calendar ora) {
        // A new menu activity is built on each call, so each test clicks its own instance.
        Activity menu = Robolectric.buildActivity(MenuHyreseActivity.class).setup().get();
        menu.findViewById(R.id.rikujtimTestiButton).performClick();
        // The cast relies on the click having shown a TimePickerDialog as the most recent dialog.
        TimePickerDialog dialogu = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hour of day (0–23) and the minute reach the dialog, so the seconds and
        // milliseconds of ora are dropped; neMinute drops them too when the expected time is
        // computed.
        dialogu.updateTime(ora.get(Calendar.HOUR_OF_DAY), ora.get(Calendar.MINUTE));
        dialogu.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued main-thread tasks lets the positive-button handler finish before the
        // alarm is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((AlarmManager) menu.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    private static long neMinute(Calendar koha) {
        // Works on a clone so the caller's Calendar keeps its seconds; for example 14:37:52.318
        // becomes 14:37:00.000, and its epoch milliseconds are returned.
        Calendar c = (Calendar) koha.clone();
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void rikujtimiVendosetNgaMenujaDheShfaqetNeOrenEZgjedhur() {
        Context app = RuntimeEnvironment.getApplication();
        // pas dy oresh: alarmi bie ne ate minute, sot ose neser pas mesnates
        Calendar ora = Calendar.getInstance();
        // Adding two hours may cross midnight, e.g. 23:10 becomes 01:10 of the next day; since ora
        // carries that date, the trigger-time assertion expects the alarm on the correct day
        // either way.
        ora.add(Calendar.HOUR_OF_DAY, 2);
        ShadowAlarmManager.ScheduledAlarm alarmi = zgjidhOren(ora);

        // Locale.US keeps ASCII digits and %02d pads each part, so 9:05 gives "09:05", the form
        // expected under the key oreAlarmiActiv.
        String oraETestit = String.format(Locale.US, "%02d:%02d", ora.get(Calendar.HOUR_OF_DAY), ora.get(Calendar.MINUTE));
        assertEquals(oraETestit, app.getSharedPreferences("AlarmInfo", Context.MODE_PRIVATE).getString("oreAlarmiActiv", null));
        assertEquals(neMinute(ora), alarmi.triggerAtTime);
        Intent nisja = shadowOf(alarmi.operation).getSavedIntent();
        // The alarm must start a service rather than an activity or a broadcast; the next line
        // checks which service.
        assertTrue(shadowOf(alarmi.operation).isServiceIntent());
        assertEquals(NotificateUserService.class.getName(), nisja.getComponent().getClassName());

        // alarmi nis sherbimin; zerat jane te lejuar, dhe Robolectric-ut i tregohet media si telefonit
        app.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE).edit()
                .putBoolean(UserLoggedInPrefsConstants.pranonZeratNgaNotifikimeSfidashConst, true).commit();
        List<DataSource> tingujt = new ArrayList<>();
        // Every DataSource handed to a shadow player is recorded, and each is reported as 100 ms
        // long with no preparation delay, so playback can proceed under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> { tingujt.add(ds); return new ShadowMediaPlayer.MediaInfo(100, 0); });
        // Creates the service and calls onStartCommand with flags 0 and start id 1, passing the
        // alarm's own saved intent.
        Robolectric.buildService(NotificateUserService.class, nisja).create().startCommand(0, 1);

        // The reminder notification is looked up under id 1.
        Notification njoftimi = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Rikujtim për testin e orës " + oraETestit, shadowOf(njoftimi).getContentText().toString());
        Intent hapja = shadowOf(njoftimi.contentIntent).getSavedIntent();
        assertTrue(shadowOf(njoftimi.contentIntent).isActivityIntent());
        assertEquals(MenuHyreseActivity.class.getName(), hapja.getComponent().getClassName());
        // tingulli car_start_up u nis
        assertEquals(List.of(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.car_start_up))), tingujt);
    }

    @Test
    public void oraQeKaKaluarSotVendosetPerNeser() {
        // The chosen minute is the current one, which has already begun, so once seconds are
        // dropped it lies at or before now and the alarm must go to the next day.
        Calendar tani = Calendar.getInstance();
        ShadowAlarmManager.ScheduledAlarm alarmi = zgjidhOren(tani);
        Calendar neser = (Calendar) tani.clone();
        // DAY_OF_YEAR rolls over month and year ends, so 31 December becomes 1 January.
        neser.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals(neMinute(neser), alarmi.triggerAtTime);
    }
}
