/*
 * Shows a reminder notification each time the service is started, then stops itself. onStart reads
 * the alarm time saved under "oreAlarmiActiv" in the private "AlarmInfo" preferences, builds a
 * high-priority, auto-cancelling notification whose tap opens MenuHyreseActivity, posts it, plays
 * a sound through SoundTools and calls stopSelf.
 */
package com.pelmelin.autoshkollashqiptare;

import Tools.SoundTools;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificateUserService extends Service {
     private static final String TAG = "Notification Service Status";  
@Override
     public IBinder onBind(Intent intent) {
         return null;
     }
     @Override
     public void onStart(Intent intent, int startid) {
         Log.d(TAG, "Service started");
         // marrim ne kohen per te cilen eshte vendosur alarmi
         SharedPreferences alarmInfoSharedPreferences = getApplicationContext().getSharedPreferences("AlarmInfo", Context.MODE_PRIVATE);
         // If no alarm time was saved, the text falls back to "00:00", so the notification is
         // still shown.
         String oreFillestareTestiPerPergjigje = alarmInfoSharedPreferences.getString("oreAlarmiActiv", "00:00"); 
         // pergatisim nje njoftim
         
         NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext()).setSmallIcon(R.drawable.ic_launcher).setContentTitle("Autoshkolla Shqiptare").setContentText("Rikujtim për testin e orës " + oreFillestareTestiPerPergjigje).setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true);
         Intent notificationIntent = new Intent(getApplicationContext(), MenuHyreseActivity.class);
         // CLEAR_TOP removes activities above an existing MenuHyreseActivity, and SINGLE_TOP hands
         // that instance the intent instead of creating another copy.
         notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
         mBuilder.setContentIntent(pendingIntent);
             // pasi behet gati perdorim
         int mNotificationId = 1;
	 NotificationManager mNotifyMgr = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	 mNotifyMgr.notify(mNotificationId, mBuilder.build());
              // play a sound with the notification
	 SoundTools.playSfidaZoneSound(this,SoundTools.car_start_up_tone);
         // stop the service
	 stopSelf();
         }
     @Override
     public void onDestroy() { 
         // indetyfikojme qe nuk e perdorim me 
         Log.d(TAG, "Service destroyed");
         
         super.onDestroy();
     }
     
 }
