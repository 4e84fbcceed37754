/*
 * Loads the getSfidatQePretPerKundershtarin.php list for a username off the UI thread and fills a
 * ListView with it. The work follows the AsyncTask order: onPreExecute shows the progress bar,
 * doInBackground sends a form-encoded POST body and collects the reply text, and onPostExecute
 * acts on that text on the UI thread. The fields serverResponse, serverConnectionError and
 * noInternetConnectionError carry the outcome from the background step to the UI step. On a reply
 * with error code 0, the list is written to SharedPreferences as JSON, the empty-state TextView is
 * toggled, and SfidaQePretPerKundershtarinAdapter is bound.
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
import com.pelmelin.AndroidRestClient.Models.SfidatQePretPerKundershtarinResponse;
import com.pelmelin.adapters.SfidaQePretPerKundershtarinAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Takes no execute arguments, since the username is fixed in the constructor, and each instance
 * may be executed only once.
 */
public class getSfidatQePretPerKundershtarin extends AsyncTask<Void, Void, Void>{
	String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
	/**
	 * Left as "" when the request fails, and only parsed when neither error flag is set.
	 */
	String serverResponse="";
	/**
	 * The two flags are mutually exclusive within a run; a failed URL encode sets neither, so
	 * onPostExecute goes on to parse the empty response.
	 */
	boolean serverConnectionError=false,noInternetConnectionError=false;
	Context context;
	String username;
	ListView sfidatQePretPerKundershtarinLV;
	TextView asnjeSfideQePretPerKundershtarinTV;
	AlertDialog noInternetDialog;
	ProgressBar sfidaNePritjeTeKundershtaritPB;
	SharedPreferences userLoggedInPreferences;
	SharedPreferences.Editor userLoggedInPreferencesEditor;
	Gson gson;
	SfidaQePretPerKundershtarinAdapter sfidaQePretPerKundershtarinAdapter;
	
	public getSfidatQePretPerKundershtarin(ProgressBar sfidaNePritjeTeKundershtaritPB,AlertDialog noInternetDialog, 
			String username,Context context,ListView sfidatQePretPerKundershtarinLV,
			TextView asnjeSfideQePretPerKundershtarinTV){
		this.context=context;
		this.username=username;  	
		this.sfidatQePretPerKundershtarinLV=sfidatQePretPerKundershtarinLV;
		this.asnjeSfideQePretPerKundershtarinTV=asnjeSfideQePretPerKundershtarinTV;
		this.noInternetDialog=noInternetDialog;
		this.sfidaNePritjeTeKundershtaritPB=sfidaNePritjeTeKundershtaritPB;
		// Uses the same preferences name and mode as the sibling tasks, so the shared no-internet
		// flag and the cached lists are stored in one place.
		userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
		userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
		gson= new Gson();
	}
	
	@Override
	protected void onPreExecute(){
    	sfidaNePritjeTeKundershtaritPB.setVisibility(View.VISIBLE);
		super.onPreExecute();
	   }
	  
	@Override
	protected Void doInBackground(Void... params) {
        // Construct data to be used in the request
        
        String data="";
        try {
			// Form encoding turns reserved characters into escapes, so the server receives a
			// single username=value pair, for example username=a%26b for "a&b".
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
            	url = new URL(ApiBaseURL+"getSfidatQePretPerKundershtarin.php");
                URLConnection conn = url.openConnection();
                // Needed before getOutputStream can be used to write the request body.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                
                wr.write(data);
                wr.flush();
                // Closing the writer finishes the body before the reply stream is requested.
                wr.close();
    			// Reading starts the exchange; for an HTTP URL, a 4xx or 5xx status throws here
    			// and sets serverConnectionError below.
    			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    	        StringBuilder sb = new StringBuilder();
    	        String line = null;
    	        while ((line = reader.readLine()) != null){
    	            // readLine drops the line breaks, so one "\n" is put back after every line,
    	            // including the last.
    	            sb.append(line + "\n");
    	        }
    	    
    	        serverResponse= sb.toString();
        
            }catch (Exception e) {
            	// Any exception, including a connect or read timeout, only sets the flag, and the
            	// task then still returns normally.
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
			
			// The dialog is shown only while the shared preference flag is false, so several
			// failing tasks produce at most one dialog until other code resets the flag.
			if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false )){
				userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
				// The flag is saved synchronously before the dialog is shown, so it is recorded
				// even when show fails, for example with a closed window.
				userLoggedInPreferencesEditor.commit();
				try{
					noInternetDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if(!serverConnectionError){
			SfidatQePretPerKundershtarinResponse sfidatQePretPerKundershtarinResponse = 
					new SfidatQePretPerKundershtarinResponse(serverResponse);
			// Only error code 0 updates the cache and the list; any other code leaves both as they
			// were.
			if(sfidatQePretPerKundershtarinResponse.getErrorCode()==0){
				
				userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.sfidatQePretPerKundershtarinConst, 
						gson.toJson(sfidatQePretPerKundershtarinResponse.getSfidatQePretPerKundershtarin()));
				userLoggedInPreferencesEditor.commit();
				
				// An empty list shows the "none" TextView, and a non-empty one hides it.
				if(sfidatQePretPerKundershtarinResponse.getSfidatQePretPerKundershtarin().size()==0){
					asnjeSfideQePretPerKundershtarinTV.setVisibility(View.VISIBLE);
				}else{
					asnjeSfideQePretPerKundershtarinTV.setVisibility(View.GONE);
				}
				
				// The adapter receives the username saved under UsernameConst, defaulting to "",
				// instead of the username field.
				sfidaQePretPerKundershtarinAdapter = new SfidaQePretPerKundershtarinAdapter(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, ""), 
						sfidatQePretPerKundershtarinResponse.getSfidatQePretPerKundershtarin(), context);
				sfidatQePretPerKundershtarinLV.setAdapter(sfidaQePretPerKundershtarinAdapter);
				// Recomputes the ListView height from the adapter's rows, which is why it runs
				// after setAdapter.
				UiUtilities.setListViewHeightBasedOnChildren(sfidatQePretPerKundershtarinLV);
			}
		}
		// The progress bar is hidden whatever branch ran above.
		sfidaNePritjeTeKundershtaritPB.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	


}
