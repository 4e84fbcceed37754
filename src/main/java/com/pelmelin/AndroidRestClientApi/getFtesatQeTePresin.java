/*
 * Fetches a list from getFtesatQeTePresin.php for the user stored in the logged-in preferences. It
 * then fills a ListView, toggles an empty-state TextView and updates an animated counter badge in
 * a tab. onPreExecute shows the progress bar. doInBackground posts the form-encoded username and
 * leaves either the raw reply in serverResponse or one of two error flags. onPostExecute branches
 * on those fields on the UI thread and, on success, also caches the list as JSON in the shared
 * preferences. Every branch of onPostExecute ends by hiding the progress bar.
 */
package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmelin.AndroidRestClient.Models.FtesatQeTePresinResponse;
import com.pelmelin.adapters.FtesatQeTePresinAdapter;
import com.pelmelin.autoshkollashqiptare.R;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class getFtesatQeTePresin extends AsyncTask<Void, Void, Void> {

    Context context;
    ListView ftesatQeTePresinLV;

    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    /**
     * Assigned only after the full reply has been read, so it stays empty whenever the request
     * fails.
     */
    String serverResponse = "";
    /**
     * Set only by doInBackground and read only by onPostExecute. A task instance executes once, so
     * neither flag is ever reset.
     */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;

    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;

    Gson gson;
    String username;
    ProgressBar ftesatQeTePresinPB;
    AlertDialog noInternetDialog;
    SfidaZoneActivity sfidaZoneActivity;
    /**
     * Created anew in onPostExecute on each successful run, not in the constructor.
     */
    FtesatQeTePresinAdapter ftesatQeTePresinAdapter;
    TextView asnjeFteseQeTePretTV;
    /**
     * Wraps the tab badge; its child R.id.tabTextCounter holds the count text.
     */
    RelativeLayout ftesaTabCounterContainer;

    public getFtesatQeTePresin(SfidaZoneActivity sfidaZoneActivity, ProgressBar ftesatQeTePresinPB, AlertDialog noInternetDialog, String username, Context context, ListView ftesatQeTePresinLV, TextView asnjeFteseQeTePretTV , RelativeLayout ftesaTabCounterContainer){
        this.context=context;
        this.ftesatQeTePresinLV=ftesatQeTePresinLV;
        this.asnjeFteseQeTePretTV=asnjeFteseQeTePretTV;
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst,Context.MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        gson = new Gson();
        // The posted username is the one stored in preferences when the task is constructed, with
        // "" as the default when none is stored.
        this.username = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst,"");
        this.ftesatQeTePresinPB=ftesatQeTePresinPB;
        this.noInternetDialog = noInternetDialog;
        this.sfidaZoneActivity=sfidaZoneActivity;
        this.ftesaTabCounterContainer=ftesaTabCounterContainer;
    }

    @Override
    protected void onPreExecute() {
        ftesatQeTePresinPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String data = "";

        try {
            // A stored username "a b" gives the body "username=a+b". If encoding threw, the task
            // would return with both flags false, and onPostExecute would parse the empty
            // serverResponse.
            data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        BufferedReader reader = null;
        URLConnection conn = null;

        // With no connectivity, no request is attempted; the flag alone tells onPostExecute to
        // consider the dialog.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){
            try
            {
                // Defined URL  where to send data
                URL url = new URL(ApiBaseURL + "getFtesatQeTePresin.php");

                // Send POST data request

                conn = url.openConnection();
                // With output enabled, the HttpURLConnection sends a POST carrying the body
                // written below, rather than a GET.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2 * 1000);
                conn.setReadTimeout(2 * 1000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // The request body is finished and closed before getInputStream reads the
                // response.
                wr.close();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line + "\n");
                }

                // readLine strips terminators and each line gets "\n" back, so lines "x" and "y"
                // give "x\ny\n".
                serverResponse = sb.toString();


            }
            catch(Exception ex)
            {
                // Timeouts, HTTP error statuses thrown by getInputStream and other failures all
                // end here. The list, the badge and the empty-state text then keep whatever they
                // showed before.
                serverConnectionError=true;
                ex.printStackTrace();
            }
            finally
            {
                try
                {

                    if (reader != null) reader.close();
                    // Only logged, so a failure while releasing resources cannot alter the outcome
                    // already recorded.
                    if (conn != null) ((HttpURLConnection) conn).disconnect();
                }

                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }else{
            noInternetConnectionError = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

        if(noInternetConnectionError){
            // The flag is committed before show, so any other task finishing while the flag stays
            // true skips its dialog rather than opening a duplicate.
            if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst,false)){
                userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
                userLoggedInPreferencesEditor.commit();
                noInternetDialog.show();
            }
        }else if(!serverConnectionError){
            FtesatQeTePresinResponse ftesatQeTePresinResponse = new FtesatQeTePresinResponse(serverResponse);
            // With a non-zero error code nothing is cached and no view changes.
            if(ftesatQeTePresinResponse.getErrorCode()==0){
                // The cache is written and committed synchronously before any view is touched.
                userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.FtesatQeTePresinConst, gson.toJson(ftesatQeTePresinResponse.getFtesatQeTePresin()));
                userLoggedInPreferencesEditor.commit();

                // With 0 items the empty-state TextView becomes visible and the badge is hidden.
                // With 3 items the TextView is hidden and the badge shows "3" with the zoom-in
                // animation.
                if(ftesatQeTePresinResponse.getFtesatQeTePresin().size()==0){
                    asnjeFteseQeTePretTV.setVisibility(View.VISIBLE);
                }else{
                    asnjeFteseQeTePretTV.setVisibility(View.GONE);
                }

                // The badge is shown and animated when there is at least one item, and hidden
                // when there are none.
                if(ftesatQeTePresinResponse.getFtesatQeTePresin().size()>0){
                    ftesaTabCounterContainer.setVisibility(View.VISIBLE);
                    ((TextView)ftesaTabCounterContainer.findViewById(R.id.tabTextCounter)).setText(""+ftesatQeTePresinResponse.getFtesatQeTePresin().size());
                    // Loaded and started on each run that has items, so the zoom-in replays every
                    // time the list refreshes non-empty.
                    Animation show_in = AnimationUtils.loadAnimation(context,R.anim.sfida_tab_counter_zoom_in);
                    ftesaTabCounterContainer.startAnimation(show_in);
                }else{
                    ftesaTabCounterContainer.setVisibility(View.GONE);
                }

                // Receives the activity, the context, the parsed list and the empty-state
                // TextView. Setting it replaces all rows from any earlier adapter.
                ftesatQeTePresinAdapter = new FtesatQeTePresinAdapter(sfidaZoneActivity,context, ftesatQeTePresinResponse.getFtesatQeTePresin(), asnjeFteseQeTePretTV);
                ftesatQeTePresinLV.setAdapter(ftesatQeTePresinAdapter);
            }
        }

        // Reached in each branch, including no internet and server failure, so the spinner never
        // stays visible.
        ftesatQeTePresinPB.setVisibility(View.GONE);

        super.onPostExecute(aVoid);

    }
}
