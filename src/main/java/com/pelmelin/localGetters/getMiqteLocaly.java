/*
 * Reads the friends list stored as JSON under miqteNgaAutoshkollaShqiptareConst in the logged-in
 * user's preferences on a background thread, then on the main thread writes its size into the
 * counter and binds a MiqteAktualNgaAutoshkollaShqiptareAdapter to the list view. The progress bar
 * shows from onPreExecute until onPostExecute finishes.
 */
package com.pelmelin.localGetters;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.MikNgaAutoshkollaShqiptare;
import com.pelmelin.adapters.MiqteAktualNgaAutoshkollaShqiptareAdapter;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cached friends list from the user's shared preferences and binds it, with its counter,
 * as getMiqteNgaAutoshkollaShqiptare does with the server's answer.
 */
public class getMiqteLocaly extends AsyncTask<Void, Void, Void> {
    /**
     * Empty by default, so a missing key yields a count of 0 and an empty list.
     */
    List<MikNgaAutoshkollaShqiptare> miqte = new ArrayList<>();
    /**
     * Handed on to the adapter together with username and context.
     */
    SfidaZoneActivity sfidaZoneActivity;
    ProgressBar miqteAktualPB;
    String username;
    Context context;
    ListView listMiqshAktual;
    TextView counterMiqshAktualTV;

    public getMiqteLocaly(SfidaZoneActivity sfidaZoneActivity, ProgressBar miqteAktualPB, String username, Context context, ListView listMiqshAktual, TextView counterMiqshAktualTV) {
        this.sfidaZoneActivity = sfidaZoneActivity;
        this.miqteAktualPB = miqteAktualPB;
        this.username = username;
        this.context = context;
        this.listMiqshAktual = listMiqshAktual;
        this.counterMiqshAktualTV = counterMiqshAktualTV;
    }

    @Override
    protected void onPreExecute() {
        miqteAktualPB.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String ruajtur = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE)
                .getString(UserLoggedInPrefsConstants.miqteNgaAutoshkollaShqiptareConst, "");
        // The token asks Gson for an ArrayList; the empty-string default means nothing was stored
        // and skips parsing.
        if (!ruajtur.equals("")) miqte = new Gson().fromJson(ruajtur, new TypeToken<ArrayList<MikNgaAutoshkollaShqiptare>>(){}.getType());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Concatenating with "" sends text, since setText(int) would look the count up as a
        // resource id.
        counterMiqshAktualTV.setText("" + miqte.size());
        // The adapter gets the username given to the constructor, not one read again from
        // preferences.
        listMiqshAktual.setAdapter(new MiqteAktualNgaAutoshkollaShqiptareAdapter(sfidaZoneActivity, miqte, context, username));
        miqteAktualPB.setVisibility(View.GONE);
    }
}
