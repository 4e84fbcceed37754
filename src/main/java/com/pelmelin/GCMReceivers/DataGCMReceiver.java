/*
 * Turns a push message about a challenge ("sfidë") event into a status-bar notification. onReceive
 * goes on only when the "from" extra equals the configured sender id and the user preferences hold
 * a username. It then also needs the stored opt-in flag for challenge notifications outside the
 * activity to be true. The "message" extra is parsed as JSON, and its "event" field picks one of
 * four branches. Each branch builds text from the payload, points an intent at SfidaZoneActivity
 * or RezultateSfideActivity, shows the notification and plays a tone; any other event string
 * produces nothing.
 */
package com.pelmelin.GCMReceivers;

import CustomUI.UiUtilities;

import Tools.NotificationIntentsForSfidaZone;
import Tools.SoundTools;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.pelmelin.autoshkollashqiptare.RezultateSfideActivity;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DataGCMReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.e("act first gcm receiver", "yess");

        // Holding the username key here is what counts as being logged in.
        SharedPreferences UserLoggedInPreference = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);

        // Only handle messages from the expected sender while a user is logged in
        if (intent.getExtras().get("from").equals("YOUR_GCM_SENDER_ID") && UserLoggedInPreference.contains(UserLoggedInPrefsConstants.UsernameConst)) {

            // The flag defaults to false, so a logged-in user who never stored a choice gets no
            // notification from this receiver.
            boolean pranoNotifikimetSfidash = UserLoggedInPreference.getBoolean(
                    UserLoggedInPrefsConstants.pranonNotifikimeSfidashJashtActivityConst, false);

            // A payload that is not valid JSON, or that lacks a key a branch reads, raises
            // JSONException; it is printed and the message is dropped, but whatever the branch did
            // before the failing read has already happened.
            try {

                if(pranoNotifikimetSfidash) {

                    // "message" must hold a JSON object as a string; each else-if calls
                    // getString("event") again, so a missing "event" key throws at the first
                    // comparison.
                    final JSONObject object = new JSONObject(intent.getExtras().getString("message"));


                    if (object.getString("event").equals("i_ftuar_per_sfide")) {

                        String username_ftuesi = object.getString("username_ftuesi");
                        String emer_ftuesi = object.getString("emer_ftuesi");
                        String mbiemer_ftuesi = object.getString("mbiemer_ftuesi");
                        // Only the integer 1 marks a Facebook user; 0 or any other number selects
                        // the username text. For example, emer "A", mbiemer "B" and flag 1 give
                        // "'A B' ju ka ftuar për sfidë.", while flag 0 with username "ab" gives
                        // "'ab' ju ka ftuar për sfidë."
                        boolean eshte_ftuesi_fb_user = (object.getInt("eshte_ftuesi_fb_user") == 1);

                        String notificattionMessage = "";
                        if(eshte_ftuesi_fb_user){
                            notificattionMessage = "'"+emer_ftuesi+ " "+mbiemer_ftuesi+"' ju ka ftuar për sfidë.";
                        }
                        else{
                            notificattionMessage = "'"+username_ftuesi+"' ju ka ftuar për sfidë.";
                        }

                        Intent notificationIntent = new Intent(context, SfidaZoneActivity.class);
                        // This boolean extra, keyed by a NotificationIntentsForSfidaZone constant,
                        // marks which event opened SfidaZoneActivity; the accepted and refused
                        // branches set their own keys instead.
                        notificationIntent.putExtra(NotificationIntentsForSfidaZone.i_ftuar_per_sfide, true);
                        // If SfidaZoneActivity is already in the task, CLEAR_TOP closes the
                        // activities above it and SINGLE_TOP hands this intent to that instance
                        // rather than creating a new one.
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // The fourth argument is the notification id: this branch passes 1, the
                        // accepted branch 2, the refused branch 3, and the finished-challenge
                        // branch 1 again.
                        UiUtilities.showAndroidToolbarNotification(context, "Autoshkolla Shqiptare", notificattionMessage, 1, notificationIntent);

                        SoundTools.playSfidaZoneSound(context, SoundTools.infoTone);
                    }
                    else if (object.getString("event").equals("ftesa_u_pranua")) {

                        String username_te_ftuari = object.getString("username_te_ftuari");
                        String emer_te_ftuari = object.getString("emer_te_ftuari");
                        String mbiemer_te_ftuari = object.getString("mbiemer_te_ftuari");
                        // Same Facebook rule as the invitation branch, but the names come from the
                        // "te_ftuari" keys, which describe the invited user who answered.
                        boolean eshte_i_ftuari_fb_user = (object.getInt("eshte_i_ftuari_fb_user") == 1);

                        String notificattionMessage = "";
                        if(eshte_i_ftuari_fb_user){
                            notificattionMessage = "'"+emer_te_ftuari+ " "+mbiemer_te_ftuari+"' pranoi ftesën tuaj për sfidë.";
                        }
                        else{
                            notificattionMessage = "'"+username_te_ftuari+"' pranoi ftesën tuaj për sfidë.";
                        }

                        Intent notificationIntent = new Intent(context, SfidaZoneActivity.class);
                        notificationIntent.putExtra(NotificationIntentsForSfidaZone.ftesa_u_pranua, true);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        UiUtilities.showAndroidToolbarNotification(context, "Autoshkolla Shqiptare", notificattionMessage, 2, notificationIntent);

                        SoundTools.playSfidaZoneSound(context, SoundTools.accept_tone);
                    }
                    else if (object.getString("event").equals("ftesa_u_refuzua")) {

                        String username_te_ftuari = object.getString("username_te_ftuari");
                        String emer_te_ftuari = object.getString("emer_te_ftuari");
                        String mbiemer_te_ftuari = object.getString("mbiemer_te_ftuari");
                        boolean eshte_i_ftuari_fb_user = (object.getInt("eshte_i_ftuari_fb_user") == 1);

                        String notificattionMessage = "";
                        if(eshte_i_ftuari_fb_user){
                            notificattionMessage = "'"+emer_te_ftuari+ " "+mbiemer_te_ftuari+"' refuzoi ftesën tuaj për sfidë.";
                        }
                        else{
                            notificattionMessage = "'"+username_te_ftuari+"' refuzoi ftesën tuaj për sfidë.";
                        }

                        Intent notificationIntent = new Intent(context, SfidaZoneActivity.class);
                        notificationIntent.putExtra(NotificationIntentsForSfidaZone.ftesa_u_refuzua, true);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        UiUtilities.showAndroidToolbarNotification(context, "Autoshkolla Shqiptare", notificattionMessage, 3, notificationIntent);

                        SoundTools.playSfidaZoneSound(context, SoundTools.refuse_tone);
                    }
                    else if (object.getString("event").equals("kundershtari_iu_pergjigj_sfides")) {

                        //Branësi ka përfunduar sfidën
                        String emer_te_pergjigjuri = object.getString("emer_te_pergjigjuri");
                        String mbiemer_te_pegjigjuri = object.getString("mbiemer_te_pegjigjuri");
                        String username_te_pergjigjuri = object.getString("username_te_pergjigjuri");
                        boolean eshte_i_pergjigjuri_fb_user = (object.getInt("eshte_i_pergjigjuri_fb_user") == 1);

                        String notificattionMessage = "";
                        if(eshte_i_pergjigjuri_fb_user){
                            // Unlike the other three branches, this text does not put the name in
                            // quotes.
                            notificattionMessage = ""+emer_te_pergjigjuri+ " "+mbiemer_te_pegjigjuri+" përfundoi sfidën ndaj jush.";
                        }
                        else{
                            notificattionMessage = ""+username_te_pergjigjuri+" përfundoi sfidën ndaj jush.";
                        }

                        // The tone plays before sfide_id is read, so a payload missing that key
                        // still sounds, then throws at getInt and shows no notification.
                        SoundTools.playSfidaZoneSound(context, SoundTools.infoTone);

                        Intent notificationIntent = new Intent(context, RezultateSfideActivity.class);

                        // sfide_id is copied as an int extra under the same key for
                        // RezultateSfideActivity.
                        notificationIntent.putExtra("sfide_id", object.getInt("sfide_id"));

                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        UiUtilities.showAndroidToolbarNotification(context, "Autoshkolla Shqiptare", notificattionMessage, 1, notificationIntent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }
}
