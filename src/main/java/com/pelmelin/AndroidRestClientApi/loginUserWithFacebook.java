/*
 * Logs a user in to the app's server with Facebook identity data on a background thread, then
 * stores the result and switches the login UI to a logged-in state. The constructor captures the
 * views to update and opens the logged-in user's preferences. doInBackground checks connectivity,
 * gets a GCM registration id, then POSTs form-encoded fields to loginUserWithFB.php and keeps the
 * raw reply. Three error flags and serverResponse are the only data passed from the background
 * step to onPostExecute, which picks a toast from the flags or parses the reply and, on code 0,
 * saves user data, updates the views and loads the profile picture. The progress bar is hidden at
 * the end of every branch of onPostExecute.
 */
package com.pelmelin.AndroidRestClientApi;

import CustomUI.UiUtilities;

import Tools.Tools;

import IOTools.InternalStorageTools;
import IOTools.UserLoggedInPrefsConstants;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelmelin.AndroidRestClient.Models.LoginUserWithFBResponse;
import com.pelmelin.autoshkollashqiptare.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class loginUserWithFacebook extends AsyncTask<String, Void, Void> {

    /**
     * Field initializer copies the shared base URL once per task; endpoint file names are appended
     * to it.
     */
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;

    Context context;

    /**
     * Raw reply with a "\n" after each line; it stays empty unless the POST completes, and it is
     * parsed only when none of the three flags is set.
     */
    String serverResponse = "";

    String gcm_regid;
    String fbFirstName,fbLastName,facebook_uid,device_id;

    /**
     * Written on the background thread and read in onPostExecute, which checks them in the order
     * no-internet, GCM, server, so the first one set decides the toast.
     */
    boolean errorInGcmResponse = false,serverConnectionError = false,noInternetConnectionError = false;

    TextView CrregjistrohuLoginTV;
    ImageView login_register_icon;
    Dialog loginRegisterDialog;
    ProgressBar loginPB;

    RelativeLayout loggedInUsernameContainer;
    TextView loggedInUsername;

    ImageView profilePicture,profilePictureBadge;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public loginUserWithFacebook(String facebook_uid,String firstName,String lastName, Context context,
                                 TextView CrregjistrohuLoginTV, ImageView login_register_icon, Dialog loginRegisterDialog,
                                 ProgressBar loginPB,RelativeLayout loggedInUsernameContainer,TextView loggedInUsername,
                                 ImageView profilePicture,ImageView profilePictureBadge){

        this.context = context;

        this.facebook_uid = facebook_uid;
        this.fbFirstName = firstName;
        this.fbLastName = lastName;

        this.CrregjistrohuLoginTV = CrregjistrohuLoginTV;
        this.login_register_icon = login_register_icon;
        this.loginRegisterDialog = loginRegisterDialog;
        this.loginPB = loginPB;

        this.loggedInUsernameContainer = loggedInUsernameContainer;
        this.loggedInUsername = loggedInUsername;

        this.profilePicture = profilePicture;
        this.profilePictureBadge = profilePictureBadge;

        // Read on the constructing thread and later sent as the device_id field.
        device_id = Tools.getDeviceID(context);

        // shared prefs of the logged in user

        preferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
        // Nothing is written through this editor until the commit in onPostExecute after a
        // successful login.
        editor = preferences.edit();

    }

    @Override
    protected void onPreExecute() {
        loginPB.setVisibility(View.VISIBLE);

        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... params) {

        BufferedReader reader=null;

        // Without connectivity nothing is sent; only noInternetConnectionError is set.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)) {

            // At first get the registration id from google api and then login the user

            try {
                GoogleCloudMessaging gcmObj = GoogleCloudMessaging.getInstance(context);
                // GCM registration blocks on the network, so it runs here. The id is sent to the
                // server and, on success, saved to preferences so that logoutUser can send it
                // back.
                gcm_regid = gcmObj.register("YOUR_GCM_SENDER_ID");
            } catch (Exception e) {
                e.printStackTrace();
                errorInGcmResponse = true;
            }

            // The login request is skipped when registration failed, so the server never receives
            // a login without a registration id.
            if (!errorInGcmResponse) {

                // attempt to login user

                // Construct data
                String data = "";
                // Builds a body such as facebook_uid=123&fb_first_name=Anne+Marie&..., since
                // URLEncoder turns a space into '+' and escapes '&' and '=' inside values.
                try {
                    data += URLEncoder.encode("facebook_uid", "UTF-8") + "=" + URLEncoder.encode(facebook_uid, "UTF-8");
                    data += "&" + URLEncoder.encode("fb_first_name", "UTF-8") + "=" + URLEncoder.encode(fbFirstName, "UTF-8");
                    data += "&" + URLEncoder.encode("fb_last_name", "UTF-8") + "=" + URLEncoder.encode(fbLastName, "UTF-8");
                    data += "&" + URLEncoder.encode("gcm_regid", "UTF-8") + "=" + URLEncoder.encode(gcm_regid, "UTF-8");
                    data += "&" + URLEncoder.encode("device_id", "UTF-8") + "=" + URLEncoder.encode(device_id, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // UTF-8 is supported on every Java platform, so this return is not expected;
                    // if it ran, no flag would be set before onPostExecute.
                    return null;
                }

                //Send data
                try {
                    // Defined URL  where to send data
                    URL url = new URL(ApiBaseURL + "loginUserWithFB.php");
                    // Send POST data request
                    URLConnection conn = url.openConnection();
                    // setDoOutput makes the connection send the body as a POST; each timeout is
                    // 2000 ms, so connecting or any single read waits at most 2 s before throwing
                    // into the catch below.
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(2000);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    // The body must be written and closed before getInputStream, which sends the
                    // request and waits for the reply.
                    wr.close();
                    // Get the server response
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // Read Server Response
                    while ((line = reader.readLine()) != null) {
                        // Append server response in string
                        sb.append(line + "\n");
                    }
                    serverResponse = sb.toString();
                } catch (Exception e) {
                        // Timeouts and any other I/O failure land here and turn into the generic
                        // retry toast.
                        serverConnectionError = true;
                        e.printStackTrace();
                }finally
                {
                    // The close has its own catch, so a failure here cannot escape doInBackground
                    // or change the flags already set.
                    try{reader.close();}catch (Exception e){e.printStackTrace();}
                }
            }
        }else
        {
            noInternetConnectionError = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
            // Runs on the UI thread once doInBackground returns.
            if(noInternetConnectionError)
            {
                Toast.makeText(context,"Siguroni një lidhje me internetin për të vazhduar",Toast.LENGTH_SHORT).show();
            }else if(errorInGcmResponse)
            {
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
            }else if(serverConnectionError)
            {
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
            }
            else{
                // parse the server response

                LoginUserWithFBResponse loginUserResponse = new LoginUserWithFBResponse(serverResponse);

                // Only code 0 changes stored state or views; codes 2 and 3 each get their own
                // toast and any other code gets the generic retry message.
                if (loginUserResponse.getErrorCode() == 0) {

                    // save the user data to preferences

                    Toast.makeText(context, "Identifikimi u krye me sukses", Toast.LENGTH_LONG).show();

                    editor.putString(UserLoggedInPrefsConstants.firstNameConst,loginUserResponse.getFirstName());
                    editor.putString(UserLoggedInPrefsConstants.lastNameConst,loginUserResponse.getLastName());

                    // The Facebook uid returned by the server is stored under the username key,
                    // and the flag below marks the login as a Facebook one.
                    editor.putString(UserLoggedInPrefsConstants.UsernameConst,loginUserResponse.getFbUId());

                    editor.putBoolean(UserLoggedInPrefsConstants.isFbUserConst,true);

                    // Saved so that logoutUser can read it in its constructor and send it to
                    // logoutUser.php.
                    editor.putString(UserLoggedInPrefsConstants.gcmRegIdConst, gcm_regid);

                    // set notifications settings for the current logged in user
                    editor.putBoolean(UserLoggedInPrefsConstants.pranonNotifikimeSfidashJashtActivityConst, true);
                    editor.putBoolean(UserLoggedInPrefsConstants.pranonZeratNgaNotifikimeSfidashConst, true);

                    // commit writes synchronously, so the values are on disk before the views
                    // change.
                    editor.commit();

                    loggedInUsername.setText(loginUserResponse.getFirstName()+" "+loginUserResponse.getLastName());

                    // close the dialog and show the loggedInUsername container

                    loginRegisterDialog.dismiss();

                    loggedInUsernameContainer.setVisibility(View.VISIBLE);

                    // Switches the login control to its logout icon and label, which logoutUser
                    // sets back on success.
                    login_register_icon.setImageResource(R.drawable.ic_power);
                    CrregjistrohuLoginTV.setText("Çkyçu");

                    // set the round fb profile picture to its image view
                    InternalStorageTools.setRoundFbImageToImageView(context,profilePicture,loginUserResponse.getFbUId());

                    // set icon based on fb
                    UiUtilities.setFbBadgeToImageView(profilePictureBadge,context);

                } else if (loginUserResponse.getErrorCode() == 2) {
                    Toast.makeText(context, "Username-i i vendosur nuk ekziston", Toast.LENGTH_LONG).show();
                } else if (loginUserResponse.getErrorCode() == 3) {
                    Toast.makeText(context, "Password-i nuk është i saktë", Toast.LENGTH_LONG).show();
                } else {
                    // some other error , notify user to try later
                    Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
                }

            }
            // Hidden after every branch, success or failure.
            loginPB.setVisibility(View.GONE);
        super.onPostExecute(unused);
    }
}
