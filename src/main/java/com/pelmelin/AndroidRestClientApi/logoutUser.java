/*
 * Logs the current user out through the server on a background thread, then clears the stored
 * session data and restores the login UI. The constructor reads the GCM registration id from the
 * preferences the caller passes in, which loginUserWithFacebook writes on login. doInBackground
 * POSTs that id to logoutUser.php and then logs out of the Facebook SDK. onPostExecute uses two
 * flags to pick an error toast, or parses the reply and, on code 0 or 2, removes the user's keys
 * and resets the label, icon and username container.
 */
package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.pelmelin.AndroidRestClient.Models.LogoutUserResponse;
import com.pelmelin.autoshkollashqiptare.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class logoutUser extends AsyncTask<Void, Void, Void> {

    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;

    Context context;

    String serverResponse = "";

    /**
     * Read in onPostExecute, which checks no-internet first and then the server error.
     */
    boolean noInternetConnectionError = false, serverConnectionError = false;

    TextView CregjistrohuLoginTV;
    ImageView login_register_icon;
    ProgressBar cregjistrohuPB;

    RelativeLayout loggedInUsernameContainer;
    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;

    String gcm_reg_id;
    Gson gson;

    public logoutUser(Context context, TextView CrregjistrohuLoginTV, ImageView login_register_icon,
                                  ProgressBar cregjistrohuPB, RelativeLayout loggedInUsernameContainer,
                                  SharedPreferences userLoggedInPreferences, SharedPreferences.Editor userLoggedInPreferencesEditor) {

        this.context = context;
        this.CregjistrohuLoginTV = CrregjistrohuLoginTV;
        this.login_register_icon = login_register_icon;
        this.cregjistrohuPB = cregjistrohuPB;
        this.loggedInUsernameContainer = loggedInUsernameContainer;
        this.userLoggedInPreferences = userLoggedInPreferences;
        this.userLoggedInPreferencesEditor = userLoggedInPreferencesEditor;

        // Read once at construction; if no login stored an id, the empty default is still sent as
        // gcm_reg_id.
        gcm_reg_id = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.gcmRegIdConst, "");
        gson = new Gson();

    }

    @Override
    protected void onPreExecute() {
        cregjistrohuPB.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        BufferedReader reader=null;

        // Without connectivity neither the server request nor the Facebook logout runs.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){
        // Construct data
        String data = "";
        try {
            // The body is a single field, for example gcm_reg_id=abc123; letters and digits pass
            // through URLEncoder unchanged.
            data += URLEncoder.encode("gcm_reg_id", "UTF-8") + "=" + URLEncoder.encode(gcm_reg_id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        //Send data
        try {
            // Defined URL  where to send data
            URL url = new URL(ApiBaseURL+"logoutUser.php");
            // Send POST data request
            URLConnection conn = url.openConnection();
            // Same POST setup as the login task: 2000 ms limits on connecting and on each read,
            // and the body is closed before the reply is read.
            conn.setDoOutput(true);
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write( data );
            wr.flush();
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
            serverResponse = sb.toString();
        } catch (Exception e) {
            // Timeouts and any other I/O failure land here and lead to the error toast, with no
            // preferences changed.
            serverConnectionError = true;
            e.printStackTrace();

        }finally
        {
            try{
                reader.close();}catch (Exception e){e.printStackTrace();}
        }

        // log out of facebook as well
        LoginManager.getInstance().logOut();
        }else
        {
            // Only this flag is set, so onPostExecute shows the connectivity toast and changes
            // nothing else.
            noInternetConnectionError = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if(noInternetConnectionError)
        {
            Toast.makeText(context,"Lidhuni me internetin për të vazhduar",Toast.LENGTH_SHORT).show();
        }else if(serverConnectionError)
        {
            Toast.makeText(context,"Upss diça shkoi keq, provoni përsëri më vonë.",Toast.LENGTH_SHORT).show();
        }
        else
        {
            LogoutUserResponse logoutUserResponse = new LogoutUserResponse(serverResponse);

            // Codes 0 and 2 are both treated as logged out, so local data is cleared in either
            // case; any other code keeps everything.
            if (logoutUserResponse.getErrorCode() == 0 || logoutUserResponse.getErrorCode() == 2) {
                // logged out user successfully
                // remove username,password etc from prefs
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.UsernameConst);
                // Removes the login keys and the stored registration id, so a later logoutUser
                // would send an empty id.
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.passwordConst);
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.gcmRegIdConst);

                // clear all of current sfidat,list me data,ftesa etj etj from preferences

                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.SfidatQeTePresinConst);
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst);

                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst);
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.sfidatEKryeraConst);
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.ftesatQePretConst);
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.FtesatQeTePresinConst);
                userLoggedInPreferencesEditor.remove(UserLoggedInPrefsConstants.miqteNgaAutoshkollaShqiptareConst);

                // Committed synchronously before the views change, through the editor the caller
                // supplied.
                userLoggedInPreferencesEditor.commit();

                Toast.makeText(context, "Çrregjistrimi u krye me sukses", Toast.LENGTH_LONG).show();

                // Reverses the label, icon and container changes loginUserWithFacebook makes on
                // success.
                CregjistrohuLoginTV.setText("Kyçu/Regjistrohu");
                login_register_icon.setImageResource(R.drawable.login_register);

                loggedInUsernameContainer.setVisibility(View.GONE);

            } else {
                // some other error , notify user to try later
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
            }

        }
        // Hidden after every branch, success or failure.
        cregjistrohuPB.setVisibility(View.GONE);
        super.onPostExecute(unused);
    }
}
