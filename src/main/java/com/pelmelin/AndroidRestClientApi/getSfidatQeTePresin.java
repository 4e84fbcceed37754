/*
 * Requests the getSfidatQeTePresin.php list for a username in the background and displays it in a
 * ListView. onPreExecute shows the progress bar, doInBackground writes a username form body and
 * reads the whole reply into serverResponse, and onPostExecute on the UI thread decides what to
 * show from the error flags. A reply with error code 0 is cached in SharedPreferences as JSON and
 * bound through SfidaQeTePresinAdapter. That adapter is also handed the preferences object and the
 * no-internet dialog.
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
import com.pelmelin.AndroidRestClient.Models.SfidatQeTePresinResponse;
import com.pelmelin.adapters.SfidaQeTePresinAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * The String arguments of execute are not read, because all input comes through the constructor.
 */
public class getSfidatQeTePresin extends AsyncTask<String, Void, Void>{
	String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
	/**
	 * Holds the full reply text once reading succeeds; otherwise it stays "".
	 */
	String serverResponse="";
	/**
	 * Set in doInBackground and read in onPostExecute; a failed encode sets neither flag, which
	 * sends the empty response to the parser.
	 */
	boolean serverConnectionError=false,noInternetConnectionError=false;
	Context context;
	String username; 
	ListView sfidatQeTePresinLV;
	TextView asnjeSfideQeTePretTV;
	AlertDialog noInternetDialog ;
	ProgressBar sfidaQeTePresinPB;
	SharedPreferences userLoggedInPreferences;
	SharedPreferences.Editor userLoggedInPreferencesEditor;
	Gson gson;
	SfidaQeTePresinAdapter sfidaQeTePresiAdapter;
	
	public getSfidatQeTePresin(ProgressBar sfidaQeTePresinPB,AlertDialog noInternetDialog, String username,Context context,ListView sfidatQeTePresinLV,
			TextView asnjeSfideQeTePretTV){
		this.context=context;
		this.username=username;  	
		this.sfidatQeTePresinLV=sfidatQeTePresinLV;
		this.asnjeSfideQeTePretTV=asnjeSfideQeTePretTV;
		this.noInternetDialog=noInternetDialog;
		this.sfidaQeTePresinPB=sfidaQeTePresinPB;
		// Opened under the same name as in the sibling tasks, so the no-internet flag and the
		// cached lists are shared with them.
		userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, Context.MODE_PRIVATE);
		userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
		gson= new Gson();
	}
	
	@Override
	protected void onPreExecute(){
    	sfidaQeTePresinPB.setVisibility(View.VISIBLE);
		super.onPreExecute();
	   }
	  
	@Override
	protected Void doInBackground(String... params) {
        // Construct data to be used in the request
        
        String data="";
        try {
			// Produces the form body username=<encoded value>, with spaces becoming "+".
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
            	url = new URL(ApiBaseURL+"getSfidatQeTePresin.php");
                URLConnection conn = url.openConnection();
                // Without this, getOutputStream cannot be used to write the body.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                
                wr.write(data);
                wr.flush();
                // The body must be complete before getInputStream, which sends the request and
                // blocks for the reply.
                wr.close();
    			// For an HTTP URL, a 4xx or 5xx reply throws here and is handled as a connection
    			// error.
    			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    	        StringBuilder sb = new StringBuilder();
    	        String line = null;
    	        while ((line = reader.readLine()) != null)
    	        {
    	            // Re-adds the newline that readLine strips, so lines "x" and "y" become
    	            // "x\ny\n".
    	            sb.append(line + "\n");
    	        }
    	    
    	        serverResponse= sb.toString();
        
            }catch (Exception e) {
            	// Covers malformed URLs, I/O errors and timeouts alike, so onPostExecute will not
            	// parse a partial reply.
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
			
			// The check and the set use the shared preference flag, so only the first task to find
			// it false shows the dialog.
			if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false )){
				userLoggedInPreferencesEditor.putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
				// commit writes synchronously, so the flag is stored before show is attempted.
				userLoggedInPreferencesEditor.commit();
				try{
					noInternetDialog.show();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else if(!serverConnectionError){
			SfidatQeTePresinResponse sfidatQeTePresinResponse = new SfidatQeTePresinResponse(serverResponse);
			// Any non-zero error code skips the cache, the empty-state text and the adapter.
			if(sfidatQeTePresinResponse.getErrorCode()==0){
				
				// Replaces the previously cached list under SfidatQeTePresinConst with this
				// reply's list.
				userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.SfidatQeTePresinConst, 
						gson.toJson(sfidatQeTePresinResponse.getSfidatQeTePresin()));
				userLoggedInPreferencesEditor.commit();
				
				if(sfidatQeTePresinResponse.getSfidatQeTePresin().size()==0){
					asnjeSfideQeTePretTV.setVisibility(View.VISIBLE);
				}else{
					asnjeSfideQeTePretTV.setVisibility(View.GONE);
				}
				
				// Unlike the other lists, this adapter gets the preferences object itself along
				// with the no-internet dialog.
				sfidaQeTePresiAdapter = new SfidaQeTePresinAdapter(userLoggedInPreferences, 
						sfidatQeTePresinResponse.getSfidatQeTePresin(), context,noInternetDialog );
				sfidatQeTePresinLV.setAdapter(sfidaQeTePresiAdapter);
				// Resizes the ListView to its rows, so it has to run after setAdapter.
				UiUtilities.setListViewHeightBasedOnChildren(sfidatQeTePresinLV);
			}
		}
		// The progress bar is hidden on every path, including both error cases.
		sfidaQeTePresinPB.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
	


}
