/*
 * Checks whether the username typed into the registration field is already taken. It posts the
 * name to existUser.php and shows one of two icons next to the field. Several checks can overlap
 * while the user types. Static counters shared by every instance decide when the progress bar may
 * be hidden. A reply is applied only if the field still holds the username the server echoes back.
 * Connection problems are reported with a toast, and a server error code is only logged.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.ExistUserResponse;
import com.pelmelin.autoshkollashqiptare.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class existUser extends AsyncTask<String,Void,Void> {
    String username;
    ImageView validUserIcon;
    EditText registerUsernameET;
    Context context;
    String serverResponse;
    boolean serverConnectionError=false, noInternetConnectionError=false;
    String ApiBaseURL=RestCommunicationHelperMethods.ApiBaseURL;
    ProgressBar checkUserPB;

    /**
     * Both counters change only in onPreExecute and onPostExecute, which run on the UI thread.
     * Their equality therefore means every started check has finished.
     */
    private static int checksInitiated = 0,// counts started and finished checks so the progress bar is hidden only after the last one
            checksTerminated = 0;

    public existUser(String username, ImageView validUserIcon, ProgressBar checkUserPB, EditText registerUsernameET, Context context) {
        this.username=username;
        this.validUserIcon = validUserIcon;
        this.checkUserPB = checkUserPB;
        this.registerUsernameET=registerUsernameET;
        this.context=context;
    }

    @Override
    protected void onPreExecute() {
        checksInitiated++;
        // The previous result is hidden while a new check runs, so an outdated icon is not shown
        // beside a changed name.
        validUserIcon.setVisibility(View.INVISIBLE);
        checkUserPB.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... values) {
        String data = "";

        try {
            // The body begins with a separator, for example "&username=ana+b" for "ana b", because
            // URLEncoder turns spaces into "+".
            data +="&" + URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }


        BufferedReader reader = null;
        HttpURLConnection conn = null;
        if (RestCommunicationHelperMethods.hasInternetAccess(context)){
            // Send data
            try
            {
                // Defined URL  where to send data
                URL url = new URL(ApiBaseURL+"existUser.php");


                // Send POST data request
                conn = (HttpURLConnection) url.openConnection();
                // setFollowRedirects is static, so it turns off redirect following for every
                // HttpURLConnection created afterwards in the process, not just this one.
                HttpURLConnection.setFollowRedirects(false);
                // Connecting and each read may take up to 2.5 seconds before the request counts as
                // failed.
                conn.setConnectTimeout(2500);
                conn.setReadTimeout(2500);
                conn.setDoOutput(true);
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
            }
            catch(Exception ex)
            {
                // Any exception, such as a timeout or an HTTP error status thrown by
                // getInputStream, is reported in onPostExecute as a server problem.
                serverConnectionError = true;
                ex.printStackTrace();
            }
            finally
            {
                try
                {

                    if (reader != null) reader.close();
                    if (conn != null) conn.disconnect();
                }
                catch(Exception ex) {ex.printStackTrace();}
            }
        }else {//doesn't have internet access
            noInternetConnectionError=true;
        }
        return null;
    }



    @Override
    protected void onPostExecute(Void result) {


        // For example, two checks start (2,0). The first reply gives (2,1) and keeps the bar
        // visible, and the second gives (2,2) and hides it. The icon hidden here may be shown
        // again just below.
        checksTerminated++;
        if (checksInitiated==checksTerminated){
            //it's the last check so remove progress bar and validUserIconImageView
            checkUserPB.setVisibility(View.INVISIBLE);
            validUserIcon.setVisibility(View.INVISIBLE);
        }

        if (noInternetConnectionError){
            Toast.makeText(context, "Siguroni një lidhje me internetin për të vazhduar", Toast.LENGTH_SHORT).show();
        }
        else if (serverConnectionError){
            Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
        }
        else {

            final ExistUserResponse existUserResponse = new ExistUserResponse(serverResponse);

            // Suppose the field now reads "anab" and a late reply for "ana" arrives. That reply is
            // ignored, so only the answer matching the current text sets the icon.
            if (registerUsernameET.getText().toString().equals(existUserResponse.getUsername())){// sepse is me anon task dhe mund te ndodhe qe nje request e perfundon ma val se nje request tjeter pra nuk mund te ngaterrohen

                if (existUserResponse.getErrorCode() == 0){// no errors

                    if (existUserResponse.existingUser()){//exist an user with this username

                        // R.drawable.gabim marks a name that is already taken.
                        validUserIcon.setImageResource(R.drawable.gabim);
                        validUserIcon.setVisibility(View.VISIBLE);

                    }else {//nuk ekziston ky user
                        // R.drawable.sakte marks a name that is still free.
                        validUserIcon.setImageResource(R.drawable.sakte);
                        validUserIcon.setVisibility(View.VISIBLE);

                    }
                } else {
                    // On a server error code the icon stays hidden and the user sees nothing.
                    Log.e("Error getting ", existUserResponse.getErrorCodeDesc());
                }
            }
        }


        super.onPostExecute(result);
    }
}
