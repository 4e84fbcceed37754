/*
 * Reads the JSON list stored under FtesatQeTePresinConst in the logged-in user's preferences on a
 * background thread, then on the main thread toggles the empty-state text and binds a
 * FtesatQeTePresinAdapter to the list view. The progress bar is visible from onPreExecute until
 * the end of onPostExecute.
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
import com.pelmelin.AndroidRestClient.Models.FteseQeTePret;
import com.pelmelin.adapters.FtesatQeTePresinAdapter;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the cached invitations sent to the user from the shared preferences and binds them, as
 * getFtesatQeTePresin does with the server's answer.
 */
public class getFtesatQeTePresinLocaly extends AsyncTask<Void, Void, Void> {
    /**
     * Empty by default, so an absent key shows the empty-state text and an empty list.
     */
    List<FteseQeTePret> ftesatQeTePresin = new ArrayList<>();
    /**
     * Handed on to the adapter built in onPostExecute.
     */
    SfidaZoneActivity sfidaZoneActivity;
    ProgressBar ftesatQeTePresinPB;
    String username;
    Context context;
    ListView ftesaQeTePresinLV;
    TextView asnjeFteseQeTePretTV;

    public getFtesatQeTePresinLocaly(SfidaZoneActivity sfidaZoneActivity, ProgressBar ftesatQeTePresinPB, String username, Context context, ListView ftesaQeTePresinLV, TextView asnjeFteseQeTePretTV) {
        this.sfidaZoneActivity = sfidaZoneActivity;
        this.ftesatQeTePresinPB = ftesatQeTePresinPB;
        this.username = username;
        this.context = context;
        this.ftesaQeTePresinLV = ftesaQeTePresinLV;
        this.asnjeFteseQeTePretTV = asnjeFteseQeTePretTV;
    }

    @Override
    protected void onPreExecute() {
        ftesatQeTePresinPB.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String ruajtur = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE)
                .getString(UserLoggedInPrefsConstants.FtesatQeTePresinConst, "");
        // The empty-string default stands for a missing key; parsing runs only when something was
        // stored.
        if (!ruajtur.equals("")) ftesatQeTePresin = new Gson().fromJson(ruajtur, new TypeToken<List<FteseQeTePret>>(){}.getType());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Set before binding: the empty-state text shows exactly when the parsed list has no
        // entries.
        asnjeFteseQeTePretTV.setVisibility(ftesatQeTePresin.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter gets the same empty-state TextView along with the list.
        ftesaQeTePresinLV.setAdapter(new FtesatQeTePresinAdapter(sfidaZoneActivity, context, ftesatQeTePresin, asnjeFteseQeTePretTV));
        ftesatQeTePresinPB.setVisibility(View.GONE);
    }
}
