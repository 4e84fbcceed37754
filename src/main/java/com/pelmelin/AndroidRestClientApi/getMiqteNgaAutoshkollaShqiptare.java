/*
 * Fetches a list from getMiqteNgaAutoshkollaShqiptare.php for a username the caller passes in,
 * then shows its size in a counter and its entries in a ListView. onPreExecute shows the progress
 * bar. doInBackground posts the form-encoded username and records the raw reply in serverResponse
 * or sets one of two error flags. onPostExecute reads them on the UI thread: no connectivity may
 * show the no-internet dialog, a server failure shows a long toast, and success caches the list as
 * JSON in the shared preferences before filling the views.
 */
package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelmelin.AndroidRestClient.Models.MiqteNgaAutoshkollaShqiptareResponse;
import com.pelmelin.adapters.MiqteAktualNgaAutoshkollaShqiptareAdapter;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class getMiqteNgaAutoshkollaShqiptare extends AsyncTask<Void, Void, Void> {

    Context context;
    TextView counterMiqshTeShfaqur;
    /**
     * Comes from the caller rather than from preferences; it is both posted to the server and
     * handed to the adapter.
     */
    String usernameQeKaMiqte;

    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    /**
     * Replaced only after the complete reply is read, so any failed request leaves it empty.
     */
    String serverResponse = "";
    /**
     * Both flags are set only in doInBackground and read in onPostExecute; a task instance
     * executes once, so they are never cleared.
     */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;

    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;

    SfidaZoneActivity sfidaZoneActivity;
    Gson gson;

    ListView listMiqshAktual;
    AlertDialog noInternetDialog;
    ProgressBar miqteAktualPB;

    public getMiqteNgaAutoshkollaShqiptare(SfidaZoneActivity sfidaZoneActivity, ProgressBar miqteAktualPB ,AlertDialog noInternetDialog, String usernameQeKaMiqte, Context context, ListView listMiqshAktual, TextView counterMiqshTeShfaqur){
        this.usernameQeKaMiqte=usernameQeKaMiqte;
        this.context=context;
        this.listMiqshAktual=listMiqshAktual;
        this.counterMiqshTeShfaqur=counterMiqshTeShfaqur;
        this.noInternetDialog=noInternetDialog;
        this.miqteAktualPB=miqteAktualPB;
        // Preferences are opened here only for caching the result and for the shared no-internet
        // dialog flag; no username is read from them.
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst,Context.MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        this.sfidaZoneActivity=sfidaZoneActivity;
        gson = new Gson();
    }

    @Override
    protected void onPreExecute() {
        miqteAktualPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String data = "";

        try {
            // For usernameQeKaMiqte "a b" the body is "username=a+b". If encoding threw, the task
            // returns with both flags false, and onPostExecute parses the empty serverResponse.
            data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(usernameQeKaMiqte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        BufferedReader reader = null;
        URLConnection conn = null;

        // Without connectivity no request is made and only the flag is set.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){
            try
            {
                // Defined URL  where to send data
                URL url = new URL(ApiBaseURL + "getMiqteNgaAutoshkollaShqiptare.php");

                // Send POST data request

                conn = url.openConnection();
                // Enabling output turns the HttpURLConnection request into a POST that carries the
                // body below.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2 * 1000);
                conn.setReadTimeout(2 * 1000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // The body is written and closed before getInputStream waits for the response.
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

                // readLine removes terminators and "\n" is re-added per line, so lines "p" and "q"
                // give "p\nq\n".
                serverResponse = sb.toString();


            }
            catch(Exception ex)
            {
                // Any failure, such as a timeout or an HTTP error status thrown from
                // getInputStream, leads to the toast branch in onPostExecute.
                serverConnectionError=true;
                ex.printStackTrace();
            }
            finally
            {
                try
                {

                    if (reader != null) reader.close();
                    // Cleanup errors are only logged, so they cannot turn a completed read into a
                    // failure.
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
            // Setting and committing the shared flag before show means any task finishing while it
            // stays true skips its own dialog.
            if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst,false)){
                userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
                userLoggedInPreferencesEditor.commit();
                noInternetDialog.show();
            }
        }else if(serverConnectionError){
            // Only this branch tells the user about a server failure; the list and the counter
            // keep their previous contents.
            Toast.makeText(context, "Upss di\u00e7a shkoi keq, provoni p\u00ebrs\u00ebri m\u00eb von\u00eb.", Toast.LENGTH_LONG).show();
        }else{
            MiqteNgaAutoshkollaShqiptareResponse miqteNgaAutoshkollaShqiptareResponse = new MiqteNgaAutoshkollaShqiptareResponse(serverResponse);
            // A non-zero error code changes nothing visible apart from hiding the progress bar.
            if(miqteNgaAutoshkollaShqiptareResponse.getErrorCode()==0){

                // commit is synchronous, so the cached JSON is stored before the views are
                // updated.
                userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.miqteNgaAutoshkollaShqiptareConst, gson.toJson(miqteNgaAutoshkollaShqiptareResponse.getMiqteNgaAutoshkollaShqiptare()));
                userLoggedInPreferencesEditor.commit();

                // The "" prefix passes a String; an int given to setText would be treated as a
                // resource id.
                counterMiqshTeShfaqur.setText(""+miqteNgaAutoshkollaShqiptareResponse.getMiqteNgaAutoshkollaShqiptare().size());

                MiqteAktualNgaAutoshkollaShqiptareAdapter miqteAktualAdapter = new MiqteAktualNgaAutoshkollaShqiptareAdapter(sfidaZoneActivity,miqteNgaAutoshkollaShqiptareResponse.getMiqteNgaAutoshkollaShqiptare(),context,usernameQeKaMiqte);
                // Replaces any earlier adapter, so the list shows exactly the entries from this
                // response.
                listMiqshAktual.setAdapter(miqteAktualAdapter);

            }
        }
        // Runs after every branch, so the spinner is hidden whether the request succeeded, failed
        // or was never sent.
        miqteAktualPB.setVisibility(View.GONE);
        super.onPostExecute(aVoid);
    }
}
