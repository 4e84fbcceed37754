/*
 * AsyncTask that loads the SfideQeTePret list cached as JSON under SfidatQeTePresinConst in the
 * logged-in user's shared preferences and shows it in a ListView. It shows progress, parses in the
 * background, then binds the list on the UI thread. The adapter receives the preferences object
 * and the no-internet dialog, which this task only forwards.
 */
package com.pelmelin.localGetters;

import CustomUI.UiUtilities;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.SfideQeTePret;
import com.pelmelin.adapters.SfidaQeTePresinAdapter;

import java.util.ArrayList;
import java.util.List;

public class getSfidatQeTePresinLocaly extends AsyncTask<Void, Void, Void> {

    List<SfideQeTePret> sfidatQeTePresin;
    Gson gson;

    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;

    Context context;
    String username;

    ListView sfidatQeTePresinLV;
    TextView asnjeSfideQeTePretTV;
    SfidaQeTePresinAdapter sfidaQeTePresiAdapter;
    ProgressBar sfidaQeTePresinPB;
    AlertDialog noInternetDialog;


    public getSfidatQeTePresinLocaly(ProgressBar sfidaQeTePresinPB, String username, Context context, ListView sfidatQeTePresinLV, TextView asnjeSfideQeTePretTV, AlertDialog noInternetDialog) {
        this.context = context;
        this.username = username;
        this.sfidatQeTePresinLV = sfidatQeTePresinLV;
        this.asnjeSfideQeTePretTV = asnjeSfideQeTePretTV;
        this.sfidaQeTePresinPB = sfidaQeTePresinPB;
        // Stored only to pass on to the adapter in onPostExecute.
        this.noInternetDialog = noInternetDialog;
        gson = new Gson();
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        // Empty default, so the adapter gets a list when nothing is cached.
        sfidatQeTePresin = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        sfidaQeTePresinPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.SfidatQeTePresinConst, "").equals("")) {
            // Parsed on the background thread. A stored JSON null gives null, and malformed JSON
            // throws.
            sfidatQeTePresin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.SfidatQeTePresinConst, ""), new TypeToken<List<SfideQeTePret>>(){}.getType());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Null or empty shows the empty-state text; for example, a stored "[]" parses to an empty
        // list and shows it.
        if(sfidatQeTePresin!=null && !sfidatQeTePresin.isEmpty()) asnjeSfideQeTePretTV.setVisibility(View.GONE);
        else asnjeSfideQeTePretTV.setVisibility(View.VISIBLE);

        // The adapter receives the whole preferences object rather than a username string.
        SfidaQeTePresinAdapter sfidaQeTePresinAdapter = new SfidaQeTePresinAdapter(userLoggedInPreferences, sfidatQeTePresin, context, noInternetDialog);
        sfidatQeTePresinLV.setAdapter(sfidaQeTePresinAdapter);
        // Resized after the adapter is set, then the progress bar is hidden.
        UiUtilities.setListViewHeightBasedOnChildren(sfidatQeTePresinLV);
        sfidaQeTePresinPB.setVisibility(View.GONE);
        super.onPostExecute(result);
    }
}
