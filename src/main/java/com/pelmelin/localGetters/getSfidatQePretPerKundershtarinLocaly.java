/*
 * AsyncTask that loads a list of SfideQePretPerKundershtarin cached as JSON in the logged-in
 * user's shared preferences and shows it in a ListView. onPreExecute shows the progress bar, and
 * doInBackground parses the stored string off the UI thread. onPostExecute then toggles the
 * empty-state text, sets a new adapter, resizes the list and hides the progress bar. No network
 * call is made.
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
import com.pelmelin.AndroidRestClient.Models.SfideQePretPerKundershtarin;
import com.pelmelin.adapters.SfidaQePretPerKundershtarinAdapter;

import java.util.ArrayList;
import java.util.List;

public class getSfidatQePretPerKundershtarinLocaly extends AsyncTask<Void, Void, Void> {
    List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin;
    Gson gson;

    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;

    Context context;
    String username;

    ListView sfidatQePretPerKundershtarinLV;
    TextView asnjeSfideQePretPerKundershtarinTV;
    SfidaQePretPerKundershtarinAdapter sfidaQePretPerKundershtarinAdapter;
    ProgressBar sfidaNePritjeTeKundershtaritPB;

    public getSfidatQePretPerKundershtarinLocaly(ProgressBar sfidaNePritjeTeKundershtaritPB, String username, Context context, ListView sfidatQePretPerKundershtarinLV, TextView asnjeSfideQePretPerKundershtarinTV) {
        this.context = context;
        this.username = username;
        this.sfidatQePretPerKundershtarinLV = sfidatQePretPerKundershtarinLV;
        this.asnjeSfideQePretPerKundershtarinTV = asnjeSfideQePretPerKundershtarinTV;
        this.sfidaNePritjeTeKundershtaritPB = sfidaNePritjeTeKundershtaritPB;
        gson = new Gson();
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        // Starts as an empty list, so when nothing is cached the adapter still receives a
        // non-null, empty list.
        sfidatQePretPerKundershtarin = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        sfidaNePritjeTeKundershtaritPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // An empty or absent value is the "nothing cached" case and keeps the empty list from the
        // constructor.
        if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, "").equals("")) {
            // The TypeToken keeps the element type, so Gson builds SfideQePretPerKundershtarin
            // objects rather than maps. A stored JSON null yields null, and malformed JSON throws
            // here on the background thread.
            sfidatQePretPerKundershtarin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, ""), new TypeToken<List<SfideQePretPerKundershtarin>>(){}.getType());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The null check covers the null parse result above. For null or an empty list the
        // empty-state text is shown.
        if(sfidatQePretPerKundershtarin!=null && !sfidatQePretPerKundershtarin.isEmpty()) asnjeSfideQePretPerKundershtarinTV.setVisibility(View.GONE);
        else asnjeSfideQePretPerKundershtarinTV.setVisibility(View.VISIBLE);

        // The adapter gets the username stored under UsernameConst (an empty string if absent),
        // not the username passed to the constructor.
        SfidaQePretPerKundershtarinAdapter sfidaQePretPerKundershtarinAdapter = new SfidaQePretPerKundershtarinAdapter(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, ""), sfidatQePretPerKundershtarin, context);
        sfidatQePretPerKundershtarinLV.setAdapter(sfidaQePretPerKundershtarinAdapter);
        // Called after setAdapter so the helper works from the new adapter's rows.
        UiUtilities.setListViewHeightBasedOnChildren(sfidatQePretPerKundershtarinLV);
        // The progress bar is hidden only once the list is bound and sized.
        sfidaNePritjeTeKundershtaritPB.setVisibility(View.GONE);
        super.onPostExecute(result);
    }
}
