/*
 * Reads the JSON list stored under ftesatQePretConst in the logged-in user's preferences on a
 * background thread and writes its size into the counter TextView. The progress bar is shown in
 * onPreExecute and hidden only in onPostExecute, after the counter is set.
 */
package com.pelmelin.localGetters;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.FteseQePret;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the cached invitations the user sent that still wait for an answer, as getFtesatQePret
 * does with the server's answer.
 */
public class getFtesatQePretLocaly extends AsyncTask<Void, Void, Void> {
    /**
     * Starts as an empty list so a missing key leaves the counter at 0.
     */
    List<FteseQePret> ftesatQePret = new ArrayList<>();
    ProgressBar ftesatQePretPB;
    Context context;
    TextView ftesatQePretCntrTV;

    public getFtesatQePretLocaly(ProgressBar ftesatQePretPB, Context context, TextView ftesatQePretCntrTV) {
        this.ftesatQePretPB = ftesatQePretPB;
        this.context = context;
        this.ftesatQePretCntrTV = ftesatQePretCntrTV;
    }

    @Override
    protected void onPreExecute() {
        ftesatQePretPB.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        String ruajtur = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE)
                .getString(UserLoggedInPrefsConstants.ftesatQePretConst, "");
        // The empty-string default marks an absent key; only then is parsing skipped.
        if (!ruajtur.equals("")) ftesatQePret = new Gson().fromJson(ruajtur, new TypeToken<List<FteseQePret>>(){}.getType());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Concatenating with "" passes text; setText(int) would read the count as a resource id.
        ftesatQePretCntrTV.setText("" + ftesatQePret.size());
        ftesatQePretPB.setVisibility(View.GONE);
    }
}
