/*
 * Broadcast receiver that starts uploads for a list stored in the logged-in user's shared
 * preferences. It runs them only when a wifi or mobile network is available and a helper check for
 * internet access passes. The stored JSON list of SfideEPerfunduarPorEPaDerguar is parsed with
 * Gson, and one dergoSfideTePerfunduarPorTePaDerguar task is started per item. Each broadcast
 * re-reads the list, so any item still stored gets a new task.
 */
package com.melterio.AppReceivers;

import IOTools.UserLoggedInPrefsConstants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.SfideEPerfunduarPorEPaDerguar;
import com.pelmelin.AndroidRestClientApi.RestCommunicationHelperMethods;
import com.pelmelin.AndroidRestClientApi.dergoSfideTePerfunduarPorTePaDerguar;

import java.util.ArrayList;
import java.util.List;

public class ConectivityChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // a device may lack a wifi or a mobile network entirely
        if ((wifiNetwork != null && wifiNetwork.isAvailable()) || (mobileNetwork != null && mobileNetwork.isAvailable())) {
            // Network availability alone is not taken as enough; this helper is consulted before
            // any work is done.
            if (RestCommunicationHelperMethods.hasInternetAccess(context)) {
                Gson gson= new Gson();
                SharedPreferences userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
                // One Editor is created here and shared by every task started below, together with
                // the preferences and Gson instance.
                SharedPreferences.Editor userLoggedInPreferencesEditor = userLoggedInPreferences.edit();

                List<SfideEPerfunduarPorEPaDerguar> sfidatEPerfunduaraPorTePaDerguara = new ArrayList<>();
                // An empty or missing entry leaves the list empty, so no task starts. Malformed
                // JSON makes fromJson throw inside onReceive.
                if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, "").equals(""))
                    sfidatEPerfunduaraPorTePaDerguara = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, ""), new TypeToken<List<SfideEPerfunduarPorEPaDerguar>>(){}.getType());

                // For three stored items, three tasks start, each given that item's id, duration,
                // answers JSON, challenger flag and opponent username.
                for (SfideEPerfunduarPorEPaDerguar sfideEPerfunduarPorEPaDerguar: sfidatEPerfunduaraPorTePaDerguara)
                        new dergoSfideTePerfunduarPorTePaDerguar(context, sfideEPerfunduarPorEPaDerguar.getSfideID(),
                                        sfideEPerfunduarPorEPaDerguar.getKohezgjatjeTesti(), sfideEPerfunduarPorEPaDerguar.getPergjigjePytjeshNeJSON(),
                                        sfideEPerfunduarPorEPaDerguar.aEshteUseriSfidues(), sfideEPerfunduarPorEPaDerguar.getUsernameKundershtari(),
                                        userLoggedInPreferences, userLoggedInPreferencesEditor, gson).execute();
            }
        }
    }
}
