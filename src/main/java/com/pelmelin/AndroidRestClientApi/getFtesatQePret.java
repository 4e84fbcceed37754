/*
 * Fetches a list from the server's getFtesatQePret.php endpoint for the user stored in the
 * logged-in preferences, and shows the list's size in a counter TextView. onPreExecute shows the
 * progress bar. doInBackground posts the form-encoded username and leaves either the raw reply in
 * serverResponse or one of two error flags. onPostExecute then reads those fields on the UI thread
 * to choose between the no-internet dialog, doing nothing, or caching the parsed list as JSON in
 * the shared preferences. Every branch of onPostExecute ends by hiding the progress bar.
 */
package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmelin.AndroidRestClient.Models.FtesatQePretResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class getFtesatQePret extends AsyncTask<Void, Void, Void> {

    Context context;
    TextView ftesaQePretCntrTV;

    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    /**
     * Assigned only after the whole reply has been read, so a failure partway through leaves it
     * empty with serverConnectionError set.
     */
    String serverResponse = "";
    /**
     * Both flags are written only in doInBackground and read in onPostExecute. An AsyncTask
     * instance can execute only once, so they never need resetting.
     */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;

    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;
    Gson gson;
    String username;
    ProgressBar ftesatQePretPB;
    AlertDialog noInternetDialog;

    public getFtesatQePret(ProgressBar ftesatQePretPB, AlertDialog noInternetDialog ,Context context, TextView ftesaQePretCntrTV){
        this.context=context;
        this.ftesaQePretCntrTV=ftesaQePretCntrTV;
        // The same preferences file the rest of the app uses for the logged-in user is read and
        // written here.
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst,Context.MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        gson = new Gson();
        // A missing stored username falls back to the empty string, which is still posted as
        // "username=".
        username = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst,"");
        this.ftesatQePretPB=ftesatQePretPB;
        this.noInternetDialog = noInternetDialog;
    }

    @Override
    protected void onPreExecute() {
        ftesatQePretPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String data = "";

        try {
            // Builds a form-encoded body: a username "a b" becomes "username=a+b". If encoding
            // threw, the task would return with both flags false, and onPostExecute would go on to
            // parse the empty serverResponse.
            data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        BufferedReader reader = null;
        URLConnection conn = null;

        // Without connectivity no request is made; only the flag is set, so onPostExecute can
        // decide about the dialog.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){
            try
            {
                // Defined URL  where to send data
                URL url = new URL(ApiBaseURL + "getFtesatQePret.php");

                // Send POST data request

                conn = url.openConnection();
                // Enabling output makes the HttpURLConnection send a POST carrying the body
                // written below, instead of the default GET.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2 * 1000);
                conn.setReadTimeout(2 * 1000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // The body is completely written and closed before getInputStream is called to
                // read the response.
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

                // readLine drops line terminators, so each line gets "\n" back: a reply of lines
                // "a" and "b" becomes "a\nb\n".
                serverResponse = sb.toString();


            }
            catch(Exception ex)
            {
                // Any failure, including a timeout or an HTTP error status thrown from
                // getInputStream, lands here; onPostExecute then only hides the progress bar.
                serverConnectionError=true;
                ex.printStackTrace();
            }
            finally
            {
                try
                {

                    if (reader != null) reader.close();
                    // Errors while releasing the stream or connection are only logged, so they
                    // cannot change the flags or the stored reply.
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
            // The shared flag is set and committed before the dialog is shown, so any task
            // finishing while it stays true skips its own dialog instead of stacking another.
            if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst,false)){
                userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
                userLoggedInPreferencesEditor.commit();
                noInternetDialog.show();
            }
        }else if(!serverConnectionError){
            FtesatQePretResponse ftesatQePretResponse = new FtesatQePretResponse(serverResponse);
            // A non-zero error code leaves both the cached list and the counter as they were.
            if(ftesatQePretResponse.getErrorCode()==0){
                // commit writes synchronously, so the JSON is in the preferences by the time the
                // counter is updated.
                userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.ftesatQePretConst,gson.toJson(ftesatQePretResponse.getFtesatQePret()));
                userLoggedInPreferencesEditor.commit();
                // Concatenating with "" passes a String; a bare int would be taken by setText as a
                // resource id.
                ftesaQePretCntrTV.setText(""+ftesatQePretResponse.getFtesatQePret().size());
            }
        }

        ftesatQePretPB.setVisibility(View.GONE);

        super.onPostExecute(aVoid);
    }
}
