/*
 * Runs a user search off the UI thread and shows the found users in a list. onPreExecute shows the
 * progress bar. doInBackground form-encodes the searched text and the requesting username and
 * POSTs them to kerkoUser.php. onPostExecute then shows a toast or fills the result list. The
 * steps share state only through fields: the two error flags and serverResponse are written in the
 * background and read back on the UI thread once AsyncTask hands over.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.KerkoUsersResponse;
import com.pelmelin.adapters.UsernameTeGjeturAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Like any AsyncTask, an instance can be executed only once, so each search needs a new one. The
 * views passed in are touched directly in onPostExecute.
 */
public class kerkoUsers extends AsyncTask<Void, Void, Void>{
	Context context;
	ProgressBar useratEGjeturPB;
	String usernameIPerafertIKerkuar,usernameQeBenKerkesen;
	ListView useratEGjeturLV,miqteActualLV;
	String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
	/**
	 * Starts empty, so it is never null when parsed, even when encoding fails and nothing is
	 * fetched.
	 */
	String serverResponse = "";
	/**
	 * At most one of these is set per run, since the no-internet branch and the request branch
	 * exclude each other.
	 */
	boolean serverConnectionError = false, noInternetConnectionError = false;
	TextView counterUserashTeShfaqurTV,counterMiqshAktualTV;
	
	public kerkoUsers(ProgressBar nUseratEGjeturPB,Context ncontext,String nUsernameIPerafertIKerkuar
			,String nUsernameQeBenKerkesen,ListView nUseratEGjeturLV,ListView nMiqteActualLV,
			TextView nCounterUserash,TextView nCounterMiqshAktual) {
		this.context = ncontext;
		this.usernameIPerafertIKerkuar = nUsernameIPerafertIKerkuar;
		this.usernameQeBenKerkesen = nUsernameQeBenKerkesen;
		this.useratEGjeturLV = nUseratEGjeturLV;
		this.miqteActualLV = nMiqteActualLV;
		this.counterUserashTeShfaqurTV = nCounterUserash;
		this.useratEGjeturPB = nUseratEGjeturPB;
		this.counterMiqshAktualTV = nCounterMiqshAktual;
	}
	@Override
	protected void onPreExecute() {
		// Shown before the request starts and hidden again at the end of onPostExecute, whatever
		// the outcome.
		useratEGjeturPB.setVisibility(View.VISIBLE);
		super.onPreExecute();
	}
		 
    @Override
    protected Void doInBackground(Void... params) 
    {
        BufferedReader reader=null;
        URLConnection conn = null;

        // With no connectivity no request is made and only noInternetConnectionError is set.
        if (RestCommunicationHelperMethods.hasInternetAccess(context)) {
	        String data ="";
	        try
			{ 
	        	// String.valueOf turns a null search text into the literal text "null". For search
	        	// "an a" by user "bo" the body is
	        	// username_i_perafert_i_kerkuar=an+a&username_qe_ben_kerkesen=bo.
	        	data += URLEncoder.encode("username_i_perafert_i_kerkuar", "UTF-8") 
	        			+ "=" + URLEncoder.encode(String.valueOf(usernameIPerafertIKerkuar), "UTF-8");
	        	data += "&" +
	        			URLEncoder.encode("username_qe_ben_kerkesen", "UTF-8")
	        			+ "=" + URLEncoder.encode(usernameQeBenKerkesen, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				// If this return is taken, neither flag is set and onPostExecute goes on to parse
				// the still-empty serverResponse.
				return null;
			}
	
	        // Send data 
	        try
	        { 
	
	            // Defined URL  to send the data
	            URL url = new URL(ApiBaseURL+"kerkoUser.php");
	            conn = url.openConnection();
	            // Here i set the request method by set dooutput to true
	            conn.setDoOutput(true);
	            // Connecting and reading each give up after 2000 ms, and the timeout exception
	            // lands in the catch below as a server error.
	            conn.setConnectTimeout(2000);
	            conn.setReadTimeout(2000);
	            // Define Output Stream for sending Data            
	            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	            // this method responsible for send data
	            wr.write( data );
	            // Closing the writer ends the request body before the response stream is opened.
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
	                 // Every line gets a trailing newline, so server lines "a" and "b" become
	                 // "a\nb\n".
	                 sb.append(line + "\n");
	            }
	
	            // geet total line string Data that Response from server
	            serverResponse = sb.toString();
	        }
	        catch(Exception ex)
	        {
	        	// Any failure from opening, writing or reading ends here, and onPostExecute then
	        	// shows the error toast without parsing.
	        	serverConnectionError = true;
	        	ex.printStackTrace();
	        }
	        finally
	        {
	            try
	            { 
	                 if (reader != null) reader.close();
	                 // Runs on both success and failure. A failing close is only logged.
	                 if (conn != null) ((HttpURLConnection) conn).disconnect();
	            }
	
	            catch(Exception ex) 
	            {
	            	ex.printStackTrace();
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
		else if (serverConnectionError) {
			Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
		}
		else{
			// Reached only when neither flag is set. Error code 0 means success, and any other
			// code gets the generic long toast.
			KerkoUsersResponse kerkoUsersResponse = new KerkoUsersResponse(serverResponse);
			if (kerkoUsersResponse.getErrorCode() == 0) {
				// The counter shows the number of users found, for example "3" for three matches.
				counterUserashTeShfaqurTV.setText(""+kerkoUsersResponse.getUseratEGjetur().size());
				UsernameTeGjeturAdapter usernameTeGjeturAdapter = new UsernameTeGjeturAdapter(context
						, kerkoUsersResponse.getUseratEGjetur(),miqteActualLV,counterMiqshAktualTV);
				// A new adapter replaces the previous results on each successful search. The list
				// is made visible only on this path.
				useratEGjeturLV.setAdapter(usernameTeGjeturAdapter);
				useratEGjeturLV.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
			}
		}
		useratEGjeturPB.setVisibility(View.GONE);
		super.onPostExecute(result);
	}
}
