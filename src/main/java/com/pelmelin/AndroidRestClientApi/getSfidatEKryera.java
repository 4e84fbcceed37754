/*
 * Fetches the getSfidatEKryera.php list for one username in the background and shows it in a
 * ListView. The constructor captures the views and opens the logged-in SharedPreferences.
 * onPreExecute shows the progress bar, and doInBackground posts the username and buffers the reply
 * into serverResponse. onPostExecute then runs on the UI thread and reads the two error flags set
 * by doInBackground to choose between the no-internet dialog and parsing the reply. A reply with
 * error code 0 is cached in the preferences as JSON and bound to the list through
 * SfidaTeKryeraAdapter, and the progress bar is hidden on every path.
 */
package com.pelmelin.AndroidRestClientApi;

import CustomUI.UiUtilities;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelmelin.AndroidRestClient.Models.SfidatEKryeraResponse;
import com.pelmelin.adapters.SfidaTeKryeraAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * The String arguments given to execute are ignored, because the username comes from the
 * constructor, and an AsyncTask instance can be executed only once.
 */
public class getSfidatEKryera extends AsyncTask<String, Void, Void>{
	String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
	/**
	 * Stays empty unless the whole reply was read, and onPostExecute parses it only when neither
	 * error flag is set.
	 */
	String serverResponse="";
	/**
	 * Written on the background thread and read in onPostExecute; at most one is set per run, and
	 * if URL encoding fails neither is, so the empty serverResponse is what gets parsed.
	 */
	boolean serverConnectionError=false,noInternetConnectionError=false;
	Context context;
	String username; 
	ListView sfidatEKryeraLV;
	TextView asnjeSfideEKryerTV;
	AlertDialog noInternetDialog;
	ProgressBar sfidatEKryeraPB;
	SharedPreferences userLoggedInPreferences;
	SharedPreferences.Editor userLoggedInPreferencesEditor;
	Gson gson;
	SfidaTeKryeraAdapter sfidaTeKryeraAdapter;
	
	public getSfidatEKryera(ProgressBar sfidatEKryeraPB,AlertDialog noInternetDialog, String username,Context context,ListView sfidatEKryeraLV,TextView asnjeSfideEKryerTV){
		this.context=context;
		this.username=username;  	
		this.sfidatEKryeraLV=sfidatEKryeraLV;
		this.asnjeSfideEKryerTV=asnjeSfideEKryerTV;
		this.noInternetDialog=noInternetDialog;
		this.sfidatEKryeraPB=sfidatEKryeraPB;
		// Opened by a shared name in private mode, so the no-internet flag written in
		// onPostExecute is shared with every other task that opens the same file.
		userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
		userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
		gson= new Gson();
	}
	
	@Override
	protected void onPreExecute(){
    	sfidatEKryeraPB.setVisibility(View.VISIBLE);
		super.onPreExecute();
	   }
	  
	@Override
	protected Void doInBackground(String... params) {
        // Construct data to be used in the request
        
        String data="";
        try {
			// Builds a form body; for example, username "a b" becomes username=a+b.
			data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");

        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} 
        
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){
            // Send data
            URL url;
            BufferedReader reader = null;
            try{
            	url = new URL(ApiBaseURL+"getSfidatEKryera.php");
                URLConnection conn = url.openConnection();
                // Allows a request body to be written, and the body has to be written and closed
                // before getInputStream is called.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
    			// Opening the input stream sends the request and waits for the reply; for an HTTP
    			// URL, an error status throws here and ends in the catch below.
    			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    	        StringBuilder sb = new StringBuilder();
    	        String line = null;
    	        while ((line = reader.readLine()) != null){
    	            // Each line gets a trailing newline, so reply lines "a" and "b" give "a\nb\n".
    	            sb.append(line + "\n");
    	        }
    	    
    	        serverResponse= sb.toString();
        
            }catch (Exception e){
        	// Any failure, including a timeout, makes onPostExecute skip parsing and leave the
        	// list as it was.
        	serverConnectionError=true;
			e.printStackTrace();
	
            }finally{
            	try{
              	  reader.close();	
            	}catch(Exception e) {
    	        	e.printStackTrace();
    	        }
            }	
            
		}else{
			noInternetConnectionError=true;
		}
        
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
    	if(noInternetConnectionError){
			
			// Because the flag lives in preferences, once any task has set it, later tasks skip
			// the dialog, and nothing here clears it.
			if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false )){
				userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
				// Committed before show, so the flag stays set even if show throws.
				userLoggedInPreferencesEditor.commit();
				try{
					noInternetDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if(!serverConnectionError){
			SfidatEKryeraResponse sfidatEKryeraResponse = new SfidatEKryeraResponse(serverResponse);
			// A non-zero code leaves the list, the cache and the empty-state text untouched.
			if(sfidatEKryeraResponse.getErrorCode()==0){
				
				// Overwrites the previous cached copy under sfidatEKryeraConst with the freshly
				// parsed list.
				userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.sfidatEKryeraConst, gson.toJson(sfidatEKryeraResponse.getSfidatEKryera()));
				userLoggedInPreferencesEditor.commit();
				
				if(sfidatEKryeraResponse.getSfidatEKryera().size()==0){
					asnjeSfideEKryerTV.setVisibility(View.VISIBLE);
				}else{
					asnjeSfideEKryerTV.setVisibility(View.GONE);
				}
				
				// The adapter gets the username stored in preferences, or "" when none is stored,
				// rather than the username this task posted.
				sfidaTeKryeraAdapter = new SfidaTeKryeraAdapter(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, ""),
						sfidatEKryeraResponse.getSfidatEKryera(), context );
				sfidatEKryeraLV.setAdapter(sfidaTeKryeraAdapter);
				// Sizes the ListView to fit its rows, so it has to follow setAdapter.
				UiUtilities.setListViewHeightBasedOnChildren(sfidatEKryeraLV);
			}
		}
		// Reached after every branch, including both errors and a non-zero code.
		sfidatEKryeraPB.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	


}
