/*
 * Handles the same push messages as DataGCMReceiver but reacts on screen, with dialogs and toasts
 * instead of status-bar notifications, and ends by aborting the broadcast. It logs every extra,
 * then checks the sender id, the login and the opt-in flag the same way the other receiver does,
 * and parses the "message" JSON. An invitation or a finished challenge opens an AlertDialog whose
 * positive button starts the matching activity. An accepted or refused invitation shows a toast
 * instead. Each handled event also plays a tone, and unknown events show nothing.
 */
package com.pelmelin.GCMReceivers;

import Tools.SoundTools;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.Toast;

import com.pelmelin.autoshkollashqiptare.RezultateSfideActivity;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DataGCMReceiverForNonSfidaActivities extends WakefulBroadcastReceiver {


    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        final String senderUserName, content;
        // A broadcast of this action without extras is no server message; it is aborted like the
        // others.
        if (bundle == null) {
            abortBroadcast();
            return;
        }

        senderUserName = bundle.getString("senderUserName");
        content = bundle.getString("content");


        // Logs each extra with its key. Bundle.getString returns null for a value that is not a
        // String, and appending "" turns that null into the text "null" before it reaches Log.e.
        Set<String> keys = intent.getExtras().keySet();
        for (String key:keys){
            Log.e("gcm response key: "+key,intent.getExtras().getString(key)+"");
            Object value = intent.getExtras().get(key);
        }

        // The stored username marks a logged-in user.
        SharedPreferences UserLoggedInPreference = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);


        // Only handle messages from the expected sender while a user is logged in
        if ("YOUR_GCM_SENDER_ID".equals(intent.getExtras().get("from")) && UserLoggedInPreference.contains(UserLoggedInPrefsConstants.UsernameConst)) {

            // Defaults to false, so with no stored choice nothing is shown, yet the broadcast is
            // still aborted at the end of onReceive.
            boolean pranoNotifikimetSfidash = UserLoggedInPreference.getBoolean(
                    UserLoggedInPrefsConstants.pranonNotifikimeSfidashJashtActivityConst, false);

            try {

                if(pranoNotifikimetSfidash) {

                    // Declared final so the "Shiko rezultatin" listener can read sfide_id from it
                    // later, when the user taps the button.
                    final JSONObject object = new JSONObject(intent.getExtras().getString("message"));

                // The event chain runs only when the opt-in flag is true; a missing "event" key
                // throws at this first comparison, and the outer catch prints it.
                if (object.getString("event").equals("i_ftuar_per_sfide")) {

                    String username_ftuesi = object.getString("username_ftuesi");
                    String emer_ftuesi = object.getString("emer_ftuesi");
                    String mbiemer_ftuesi = object.getString("mbiemer_ftuesi");
                    boolean eshte_ftuesi_fb_user = (object.getInt("eshte_ftuesi_fb_user") == 1);

                    String alertdialogMessage = "";
                    if(eshte_ftuesi_fb_user){
                        alertdialogMessage = "'"+emer_ftuesi+ " "+mbiemer_ftuesi+"' ju ka ftuar për sfidë";
                    }
                    else{
                        alertdialogMessage = "'"+username_ftuesi+"' ju ka ftuar për sfidë";
                    }

                    // The dialog is built on the receiver's context and shown straight from
                    // onReceive. The positive button opens the challenge screen on the invitation
                    // tab, and the negative button only dismisses the dialog.
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("Mesazh nga Sfidat")
                            .setMessage(alertdialogMessage)
                            .setPositiveButton("Hap Sfidat", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This intent shadows the received one;
                                    // "select_iftuar_per_sfide_tab" is a literal key, not the
                                    // NotificationIntentsForSfidaZone constant that
                                    // DataGCMReceiver puts on its intent.
                                    Intent intent = new Intent(context, SfidaZoneActivity.class);
                                    intent.putExtra("select_iftuar_per_sfide_tab", true);
                                    // FLAG_ACTIVITY_NEW_TASK is what startActivity requires when
                                    // the given context is not an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            })
                            .setNegativeButton("E shoh më vonë", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    dialog.show();

                    SoundTools.playSfidaZoneSound(context, SoundTools.infoTone);
                }
                else if (object.getString("event").equals("ftesa_u_pranua")) {

                    String username_te_ftuari = object.getString("username_te_ftuari");
                    String emer_te_ftuari = object.getString("emer_te_ftuari");
                    String mbiemer_te_ftuari = object.getString("mbiemer_te_ftuari");
                    boolean eshte_i_ftuari_fb_user = (object.getInt("eshte_i_ftuari_fb_user") == 1);

                    String notificattionMessage = "";
                    if(eshte_i_ftuari_fb_user){
                        notificattionMessage = "'"+emer_te_ftuari+ " "+mbiemer_te_ftuari+"'e pranoi ftesën tuaj për sfidë.";
                    }
                    else{
                        notificattionMessage = "'"+username_te_ftuari+"'e pranoi ftesën tuaj për sfidë.";
                    }

                    // Accepted invitations get a short toast and refused ones a long toast;
                    // neither has a button, so these two events open no activity.
                    Toast.makeText(context, notificattionMessage, Toast.LENGTH_SHORT).show();

                    SoundTools.playSfidaZoneSound(context, SoundTools.accept_tone);
                }
                else if (object.getString("event").equals("ftesa_u_refuzua")) {

                    String username_te_ftuari = object.getString("username_te_ftuari");
                    String emer_te_ftuari = object.getString("emer_te_ftuari");
                    String mbiemer_te_ftuari = object.getString("mbiemer_te_ftuari");
                    boolean eshte_i_ftuari_fb_user = (object.getInt("eshte_i_ftuari_fb_user") == 1);

                    String notificattionMessage = "";
                    if(eshte_i_ftuari_fb_user){
                        notificattionMessage = "'"+emer_te_ftuari+ " "+mbiemer_te_ftuari+"'e refuzoi ftesën tuaj për sfidë.";
                    }
                    else{
                        notificattionMessage = "'"+username_te_ftuari+"'e refuzoi ftesën tuaj për sfidë.";
                    }

                    Toast.makeText(context, notificattionMessage, Toast.LENGTH_LONG).show();

                    SoundTools.playSfidaZoneSound(context, SoundTools.refuse_tone);
                }
                else if (object.getString("event").equals("kundershtari_iu_pergjigj_sfides")) {

                    //Branësi ka përfunduar sfidën
                    String emer_te_pergjigjuri = object.getString("emer_te_pergjigjuri");
                    String mbiemer_te_pegjigjuri = object.getString("mbiemer_te_pegjigjuri");
                    String username_te_pergjigjuri = object.getString("username_te_pergjigjuri");
                    boolean eshte_i_pergjigjuri_fb_user = (object.getInt("eshte_i_pergjigjuri_fb_user") == 1);

                    String alertdialogMessage = "";
                    if(eshte_i_pergjigjuri_fb_user){
                        // As in DataGCMReceiver, this text leaves the name unquoted, unlike the
                        // other branches.
                        alertdialogMessage = ""+emer_te_pergjigjuri+ " "+mbiemer_te_pegjigjuri+" përfundoi sfidën ndaj jush.";
                    }
                    else{
                        alertdialogMessage = ""+username_te_pergjigjuri+" përfundoi sfidën ndaj jush.";
                    }

                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("Mesazh nga Sfidat")
                            .setMessage(alertdialogMessage)
                            .setPositiveButton("Shiko rezultatin", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The click runs after onReceive has returned and outside the
                                    // outer try, so getInt needs its own catch here; if sfide_id
                                    // is missing, the exception is printed and no activity starts.
                                    try {
                                        Intent intent = new Intent(context, RezultateSfideActivity.class);
                                        intent.putExtra("sfide_id", object.getInt("sfide_id"));

                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }



                                }
                            })
                            .setNegativeButton("E shoh më vonë", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create();

                    dialog.show();

                    SoundTools.playSfidaZoneSound(context, SoundTools.infoTone);
                }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // abortBroadcast keeps an ordered broadcast from reaching lower-priority receivers. It
        // runs after every message that gets past the bundle check, including when the sender,
        // login or opt-in check fails and after a caught JSONException.
        abortBroadcast();
    }



}
