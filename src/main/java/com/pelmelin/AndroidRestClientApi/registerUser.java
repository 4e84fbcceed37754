/*
 * Registers a new account by POSTing form-encoded emer, mbiemer, username, password and email
 * fields to registerUser.php and reacting to the reply on the UI thread. onPreExecute shows the
 * progress bar; doInBackground builds the body, checks connectivity, sends the request and stores
 * either the raw reply or one of two error flags; onPostExecute reads those flags to pick a toast.
 * On error code zero it waits 500 ms, copies the credentials into the login form in
 * contentViews[0] and switches the ExpandableListView from the register group to the login group.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.RegisterUserResponse;
import com.pelmelin.autoshkollashqiptare.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Krijon username tek serveri
 */
public class registerUser extends AsyncTask<Void, Void, Void>{

    /**
     * Copied from the helper when the task is constructed, so the endpoint is fixed per task
     * instance.
     */
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    String serverResponse;
    /**
     * Both flags are written in doInBackground and read in onPostExecute; AsyncTask runs the
     * latter only after the former returns, so the values are complete when read.
     */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;
    Context context;
    ProgressBar registerPB;
    /**
     * The constructor replaces this array with the caller's, so writes such as clearing slot 1 are
     * seen by the caller; slot 0 must hold the views loginUserNameET and loginPasswordET.
     */
    View[] contentViews = new View[2];
    String email, password, emer, mbiemer, username;
    ExpandableListView loginRegisterELV;

    public registerUser(String emer, String mbiemer, String username, String password,
                        String email, Context context, ProgressBar registerPB,
                        View contentViews[], ExpandableListView loginRegisterELV)
    {
        this.emer = emer;
        this.mbiemer = mbiemer;
        this.username = username;
        this.email = email;
        this.password = password;
        this.context = context;
        this.registerPB = registerPB;
        this.contentViews = contentViews;
        this.loginRegisterELV = loginRegisterELV;
    }

    @Override
    protected void onPreExecute() {
        // Shown before the background work starts and hidden at the end of onPostExecute, whatever
        // branch runs.
        registerPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        String data = "";
        try {
            data += URLEncoder.encode("emer", "UTF-8") + "=" + URLEncoder.encode(emer, "UTF-8");
            data += "&" + URLEncoder.encode("mbiemer", "UTF-8") + "=" + URLEncoder.encode(mbiemer, "UTF-8");
            data += "&" + URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
            data += "&" + URLEncoder.encode("password", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8");
            data += "&" + URLEncoder.encode("email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns before any flag is set, so onPostExecute takes the server-response branch
            // with serverResponse still unset.
            return null;
        }

        BufferedReader reader = null;
        URLConnection conn = null;

        // Offline devices send no request and only set noInternetConnectionError.
        if (RestCommunicationHelperMethods.hasInternetAccess(context))
        {
            // Send data
            try {
                // Defined String "Data" is the postdata sent to the server
                URL url = new URL(ApiBaseURL+"registerUser.php");
                conn = url.openConnection();
                HttpURLConnection.setFollowRedirects(false);
                // Connect and read each give up after 2500 ms, so a silent server ends in
                // serverConnectionError after at most about 2.5 s per phase.
                conn.setConnectTimeout(2500);
                conn.setReadTimeout(2500);

                // Must be set before getOutputStream; for HTTP this also makes the request a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null) {
                    // A newline is appended after every line, so a one-line reply "X" is stored as
                    // "X\n".
                    sb.append(line + "\n");
                }
                serverResponse = sb.toString();
            } catch(Exception ex) {
                // Any failure here, including timeouts, malformed URLs and non-success HTTP
                // replies surfacing as IOException, is reported as a server error.
                serverConnectionError = true;
                // error ka pas response, ka dicka problem ne server
                ex.printStackTrace();
            }
            finally {
                // Cleanup failures are only logged and do not change the error flags.
                try{if (reader != null) reader.close();
                    if (conn != null) ((HttpURLConnection) conn).disconnect();}
                catch(Exception ex) {ex.printStackTrace();}
            }

        } else {
            // error no internet access
            noInternetConnectionError = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (noInternetConnectionError) {
            Toast.makeText(context, "Siguroni një lidhje me internetin për të vazhduar", Toast.LENGTH_SHORT).show();
        }
        else if (serverConnectionError) {
            Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
        }
        else { // From this point server responded

            RegisterUserResponse registerUserResponse = new RegisterUserResponse(serverResponse);
            // Zero is the only success code; 2, 4, 5 and 6 each get their own toast, and any other
            // code gets the generic toast plus two log lines.
            if (registerUserResponse.getErrorCode() == 0) { // success krijimi i llogarise

                Toast.makeText(context, "Krijimi i llogarisë u krye me sukses.", Toast.LENGTH_LONG).show();
                Toast.makeText(context, "Kyçuni për të vazhduar.", Toast.LENGTH_LONG).show();

                // Created on the UI thread in onPostExecute, so the runnable also runs on the UI
                // thread, 500 ms after the success toasts appear.
                Handler myHandler = new Handler();
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((EditText)contentViews[0].findViewById(R.id.loginUserNameET)).setText(username);
                        ((EditText)contentViews[0].findViewById(R.id.loginPasswordET)).setText(password);

                        // Clears the slot in the caller's shared array.
                        contentViews[1] = null;

                        // Opening group 0 and closing group 1 brings the pre-filled login form
                        // into view.
                        loginRegisterELV.expandGroup(0);
                        loginRegisterELV.collapseGroup(1);
                    }
                }, 500);
            }
            else if (registerUserResponse.getErrorCode() == 2) {
                Toast.makeText(context, "Zgjidhni një username tjeter, pasi ky username është i zënë!", Toast.LENGTH_LONG).show();
            }
            else if (registerUserResponse.getErrorCode() == 4) {
                Toast.makeText(context, "Username shum i shkurtër duhet minimalisht te jetë me 4 karaktere!", Toast.LENGTH_LONG).show();
            }
            else if (registerUserResponse.getErrorCode() == 5) {
                Toast.makeText(context, "Username duhet te filloje me karakter!", Toast.LENGTH_LONG).show();
            }
            else if (registerUserResponse.getErrorCode() == 6) {
                Toast.makeText(context, "Username mund të përmbajë vetëm karaktere dhe numra!", Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(context, "Error, ka ndodhur një defekt teknik, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
                Log.e("Error", "getting server response, when checking existing user" + registerUserResponse.getErrorCodeDesc());
                Log.e("Error code", registerUserResponse.getErrorCode() + "");
            }
        }

        // Runs after every branch, so the progress bar is hidden even on errors.
        registerPB.setVisibility(View.GONE);
        super.onPostExecute(result);
    }

}
