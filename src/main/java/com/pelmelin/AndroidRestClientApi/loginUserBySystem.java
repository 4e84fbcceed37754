/*
 * Logs a user in with username and password off the UI thread and, on success, saves the session
 * to shared preferences and switches the passed-in views to the logged-in state. doInBackground
 * first obtains a GCM registration id, then POSTs username, password, that id and the device id to
 * loginUserBySystem.php. If GCM registration fails, the request is skipped entirely. onPostExecute
 * checks the flags in a fixed order (no internet, GCM, server) and only then parses the response.
 * The response's error code picks success, unknown username (2), wrong password (3) or a generic
 * failure.
 */
package com.pelmelin.AndroidRestClientApi;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import Tools.Tools;

import IOTools.UserLoggedInPrefsConstants;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.pelmelin.AndroidRestClient.Models.LoginUserBySystemResponse;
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
 * The String params given to execute are never read. All input comes through the constructor.
 */
public class loginUserBySystem extends AsyncTask<String, Void, Void>{
	Context context;
	String username,password;
	String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
	/**
	 * gcm_regid is filled in doInBackground and later saved to preferences. device_id is read
	 * once, when the task is built.
	 */
	String serverResponse = "",gcm_regid,device_id;
	
	/**
	 * At most one of these ends up true, because a GCM failure skips the request and the
	 * no-internet branch skips both.
	 */
	boolean errorInGcmResponse = false, serverConnectionError = false, noInternetConnectionError = false;
	TextView CrregjistrohuLoginTV;
	ImageView login_register_icon,profilePicture,profilePictureBadge;
	Dialog loginRegisterDialog;
	ProgressBar loginPB;
	RelativeLayout loggedInUsernameContainer;
	TextView loggedInUsername;
	
	public loginUserBySystem(String nUsername, String nPassword,Context ncontext,
			TextView nCrregjistrohuLoginTV,	ImageView nLogin_register_icon,
			Dialog nLoginRegisterDialog,ProgressBar nLoginPB,
			RelativeLayout nLoggedInUsernameContainer,
			TextView nLoggedInUsername,ImageView nProfilePicture,
			ImageView nProfilePictureBadge) {
		this.context = ncontext;
		this.username = nUsername;
		this.password = nPassword;
		this.CrregjistrohuLoginTV = nCrregjistrohuLoginTV;
		this.login_register_icon = nLogin_register_icon;
		this.loginRegisterDialog = nLoginRegisterDialog;
		this.loginPB = nLoginPB;
		this.loggedInUsernameContainer = nLoggedInUsernameContainer;
		this.loggedInUsername = nLoggedInUsername;
		this.profilePicture = nProfilePicture;
		this.profilePictureBadge = nProfilePictureBadge;
		this.device_id = Tools.getDeviceID(context);
	}
	@Override
	protected void onPreExecute() {
		// Shown before work starts and hidden at the end of onPostExecute on every outcome.
		loginPB.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
	
    @Override
    protected Void doInBackground(String... params) 
    {
        BufferedReader reader=null;
        URLConnection conn = null;

        if (RestCommunicationHelperMethods.hasInternetAccess(context)) {
	        /*Get Gcm ID*/
	        try {
	        	// register is a blocking network call, so it belongs in doInBackground. Any
	        	// exception it throws only sets errorInGcmResponse.
	        	GoogleCloudMessaging gcmObj =  GoogleCloudMessaging.getInstance(context);
				String projectId = "YOUR_GCM_SENDER_ID";
				gcm_regid = gcmObj.register(projectId);
			} catch (Exception e) {
				e.printStackTrace();
				errorInGcmResponse = true;
			}
			// The login request goes out only after a registration id was obtained. Otherwise
			// serverResponse stays empty and onPostExecute reports the GCM error.
			if (errorInGcmResponse == false) {
				
		        String data ="";
		        try{ 
		        	data += URLEncoder.encode("username", "UTF-8") 
		        			+ "=" + URLEncoder.encode(username, "UTF-8");
		        			
		        	// Encoding keeps special characters from splitting the form, so a password
		        	// "a&b" is sent as a%26b.
		        	data += "&" + URLEncoder.encode("password", "UTF-8") 
		        			+ "=" + URLEncoder.encode(password, "UTF-8");
	    			
	    			data += "&" + URLEncoder.encode("gcm_regid", "UTF-8") 
	        			+ "=" + URLEncoder.encode(gcm_regid, "UTF-8");
	        	
	    			data += "&" + URLEncoder.encode("device_id", "UTF-8") 
	        			+ "=" + URLEncoder.encode(device_id, "UTF-8");
	    			
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					// If this return is taken, no flag is set and onPostExecute parses the empty
					// serverResponse.
					return null;
				}
		
		        // Send data 
		        try
		        { 
		
		            // Defined URL  to send the data
		            URL url = new URL(ApiBaseURL+"loginUserBySystem.php");
		            conn = url.openConnection();
		            conn.setDoOutput(true);
		            conn.setConnectTimeout(2000);
		            // Connect and read each time out after 2000 ms, and the timeout is caught
		            // below as a server error.
		            conn.setReadTimeout(2000);
		            // Define Output Stream for sending Data            
		            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
		            // this method responsible for send data
		            wr.write( data );
		            wr.flush();
		            wr.close();
		
		            // Get The Response From Sever
		            // this use for get response from server
		            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		
		            StringBuilder sb = new StringBuilder();
		            String line = null;
		
		            // Read lines that response from server
		            while ((line = reader.readLine()) != null)
		            {
		                 // A trailing newline is added after every line, including the last.
		                 sb.append(line + "\n");
		            }
		
		            // geet total line string Data that Response from server
		            serverResponse = sb.toString();
		        }
		        catch(Exception ex)
		        {
		        	// Any failure from opening, writing or reading ends here, and the response is
		        	// then not parsed.
		        	serverConnectionError = true;
		        	ex.printStackTrace();
		        }
		        finally
		        {
		            try
		            { 
		                 if (reader != null) reader.close();
		                 // Runs whether or not the exchange succeeded. Errors while closing are
		                 // only logged.
		                 if (conn != null) ((HttpURLConnection) conn).disconnect();
		            }
		
		            catch(Exception ex) 
		            {
		            	ex.printStackTrace();
		            }
		        }
			}
        }
        else{
        	noInternetConnectionError = true;
        }
        return null;

    }
    @Override
    protected void onPostExecute(Void result) {
		if (noInternetConnectionError) {
			Toast.makeText(context, "Siguroni një lidhje me internetin për të vazhduar", Toast.LENGTH_SHORT).show();
		}
		else if (errorInGcmResponse) {
			Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
		}
		else if (serverConnectionError) {
			Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
		}
		else{
			LoginUserBySystemResponse loginUserResponse = new LoginUserBySystemResponse(serverResponse);
			// Code 0 is the only success path that writes preferences and changes the views.
			if (loginUserResponse.getErrorCode() == 0) {
				Toast.makeText(context, "Identifikimi u krye me sukses", Toast.LENGTH_LONG).show();
				/*Write user info to shared pref*/
				SharedPreferences pref = context
						.getSharedPreferences(
								UserLoggedInPrefsConstants.UserLoggedInPrefConst, 
								Context.MODE_PRIVATE);
				// All edits below take effect together at commit.
				SharedPreferences.Editor editor = pref.edit();
				editor.putString(UserLoggedInPrefsConstants.firstNameConst, 
						loginUserResponse.getFirstName());
				editor.putString(UserLoggedInPrefsConstants.lastNameConst, 
						loginUserResponse.getLastName());
				// The stored username comes from the server response, while the label further down
				// shows the typed username.
				editor.putString(UserLoggedInPrefsConstants.UsernameConst, 
						loginUserResponse.getUsername());
				// Marks this session as a non-Facebook login.
				editor.putBoolean(UserLoggedInPrefsConstants.isFbUserConst, false);
				// Drops any stored password so none is kept after this login.
				editor.remove(UserLoggedInPrefsConstants.passwordConst);
				editor.putString(UserLoggedInPrefsConstants.gcmRegIdConst,gcm_regid);
				// Both flags are reset to true on every successful login, overwriting any earlier
				// stored values.
				editor.putBoolean(UserLoggedInPrefsConstants.pranonNotifikimeSfidashJashtActivityConst, true);
				editor.putBoolean(UserLoggedInPrefsConstants.pranonZeratNgaNotifikimeSfidashConst, true);
				// commit writes synchronously on the UI thread, and its boolean result is ignored.
				editor.commit();
				
				loggedInUsername.setText(username);
				RoundImage roundedImage;
			 	// The default system_user drawable is wrapped in RoundImage before being set as
			 	// the profile picture.
			 	Bitmap bm = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.system_user);
			 	roundedImage = new RoundImage(bm);
			 	profilePicture.setImageDrawable(roundedImage);
			 	UiUtilities.setASHBadgeToImageView(profilePictureBadge, context);
				
				// The dialog is dismissed only on success, so after any error it stays open for
				// another attempt.
				loginRegisterDialog.dismiss();
				loggedInUsernameContainer.setVisibility(View.VISIBLE);
				// The same control now shows ic_power and the text below instead of the login
				// state.
				login_register_icon.setImageResource(R.drawable.ic_power);
				CrregjistrohuLoginTV.setText("Ç'kyçu");
			}else if (loginUserResponse.getErrorCode() == 2) {
				Toast.makeText(context, "Username-i i vendosur nuk ekziston", Toast.LENGTH_LONG).show();
			}
			else if (loginUserResponse.getErrorCode() == 3) {
				Toast.makeText(context, "Password-i nuk është i saktë", Toast.LENGTH_LONG).show();
			}	
		
			else{
				Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
			}	
		}
		// Hidden on every outcome, including the toast-only error paths.
		loginPB.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
}
