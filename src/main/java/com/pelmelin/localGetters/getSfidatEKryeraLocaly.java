/*
 * Reads the finished-challenges list stored as JSON under sfidatEKryeraConst in the logged-in
 * user's preferences on a background thread, then on the main thread toggles the empty-state text,
 * binds a SfidaTeKryeraAdapter and resizes the list view. One SharedPreferences handle, taken in
 * the constructor, serves both the background read and the username lookup in onPostExecute.
 */
package com.pelmelin.localGetters;

import CustomUI.UiUtilities;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.SfideEKryer;
import com.pelmelin.adapters.SfidaTeKryeraAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cached list of finished challenges from the user's shared preferences and binds it to
 * the list view, as getSfidatEKryera does with the server's answer.
 */
public class getSfidatEKryeraLocaly extends AsyncTask<Void, Void, Void> {
    /**
     * Empty by default, so an absent key shows the empty-state text.
     */
    List<SfideEKryer> sfidatEKryera = new ArrayList<>();
    SharedPreferences userLoggedInPreferences;
    Context context;
    String username;
    ListView sfidatEKryeraLV;
    TextView asnjeSfideEKryerTV;
    ProgressBar sfidatEKryeraPB;

    public getSfidatEKryeraLocaly(ProgressBar sfidatEKryeraPB, String username, Context context, ListView sfidatEKryeraLV, TextView asnjeSfideEKryerTV) {
        this.sfidatEKryeraPB = sfidatEKryeraPB;
        this.username = username;
        this.context = context;
        this.sfidatEKryeraLV = sfidatEKryeraLV;
        this.asnjeSfideEKryerTV = asnjeSfideEKryerTV;
        // Fetched once here so both doInBackground and onPostExecute share it.
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        sfidatEKryeraPB.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String ruajtur = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatEKryeraConst, "");
        // The empty-string default stands for a missing key; only a stored value is parsed.
        if (!ruajtur.equals("")) sfidatEKryera = new Gson().fromJson(ruajtur, new TypeToken<List<SfideEKryer>>(){}.getType());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        asnjeSfideEKryerTV.setVisibility(sfidatEKryera.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter's username is read again from preferences, with "" when none is stored,
        // rather than taken from the username field.
        sfidatEKryeraLV.setAdapter(new SfidaTeKryeraAdapter(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, ""), sfidatEKryera, context));
        // Runs after setAdapter so it works on the rows just bound.
        UiUtilities.setListViewHeightBasedOnChildren(sfidatEKryeraLV);
        sfidatEKryeraPB.setVisibility(View.GONE);
    }
}
