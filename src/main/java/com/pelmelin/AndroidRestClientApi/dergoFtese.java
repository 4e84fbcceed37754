/*
 * Sends a challenge invitation from one username to another as a URL-encoded POST to the server's
 * dergoFtese.php and reports the outcome with a toast. AsyncTask runs onPreExecute on the UI
 * thread to swap the invite icon for a spinner, doInBackground on a worker thread to send the form
 * and collect the reply, and onPostExecute back on the UI thread to read the flags and the parsed
 * reply. The fields are the only state carried between these steps, and an AsyncTask instance runs
 * once, so each instance serves one invitation.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.DergoFteseResponse;
import com.pelmelin.autoshkollashqiptare.SfidaZoneActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class dergoFtese extends AsyncTask<Void, Void, Void>
{
	String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL, 
			serverResponse = "";
	/**
	 * doInBackground sets at most one of these; onPostExecute checks the missing connection first,
	 * then the failed request, and parses serverResponse only when both are false.
	 */
	boolean serverConnectionError = false, 
			noInternetConnectionError = false; 
	String usernameFtues, usernameIFtuar;
	Context context;
	ProgressBar ftoMikPB;
	ImageView ftomikIV;
	int llojiFteseId;
	SfidaZoneActivity sfidaZoneActivity;
	
	/**
	 * The image view and progress bar are swapped while the request runs, and sfidaZoneActivity is
	 * refreshed after a successful invitation.
	 */
	public dergoFtese(SfidaZoneActivity sfidaZoneActivity, ImageView ftomikIV, ProgressBar ftoMikPB, String usernameFtues, String usernameIFtuar, Context context, int llojiFteseId)
	{
		this.usernameFtues = usernameFtues;
		this.usernameIFtuar = usernameIFtuar;
		this.llojiFteseId = llojiFteseId;
		this.context = context;
		this.ftoMikPB = ftoMikPB;
		this.ftomikIV = ftomikIV;
		this.sfidaZoneActivity = sfidaZoneActivity;
	}
	
	@Override
	protected void onPreExecute()
	{
		ftoMikPB.setVisibility(View.VISIBLE);
		ftomikIV.setVisibility(View.INVISIBLE);
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		URL url;
        URLConnection conn = null;
        BufferedReader reader = null;
        String data, line;
        OutputStreamWriter wr;
        
        try 
        {
        	//vendos te dhenat qe do te derghohen
        	data = URLEncoder.encode("username_ftues", "UTF-8") + "=" + URLEncoder.encode(usernameFtues, "UTF-8");
        	data += "&" + URLEncoder.encode("username_i_ftuar", "UTF-8") + "=" + URLEncoder.encode(usernameIFtuar, "UTF-8");
        	// The id is an int, so its digits go in unencoded; users "a b" and "c" with id 2 give
        	// username_ftues=a+b&username_i_ftuar=c&lloji_ftese_id=2.
        	data += "&" + URLEncoder.encode("lloji_ftese_id", "UTF-8") + "=" + llojiFteseId;
		} 
        catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
			// Returning here sets neither flag, so onPostExecute goes on to parse the still-empty
			// serverResponse.
			return null; //dil nga koha...
		}
		
        //kontrollo qe a ka pasë internet user-i?
        if(RestCommunicationHelperMethods.hasInternetAccess(context))
        {
			try 
			{
	            // Defineko URL (php qe ka operacionin)
				url = new URL(ApiBaseURL + "dergoFtese.php");
	            // Prano conn si objekt
	            conn = url.openConnection();
	            // Enabling output makes HttpURLConnection send the request as a POST with the form
	            // as its body.
	            conn.setDoOutput(true);
	            // The same limit applies to connecting and to each read, so a stalled server
	            // cannot hold the task.
	            conn.setConnectTimeout(2000);
	            conn.setReadTimeout(2000);
	            
	            // Vendosim data qe po dergohen: 
	            wr = new OutputStreamWriter(conn.getOutputStream());
	            wr.write( data );
	            wr.flush();
	            // Closing the writer completes the body before getInputStream sends the request
	            // and waits for the reply.
	            wr.close();
	            
	            // Sigurohu qe PHP-ja ka shkruar dicka si (pergjigje nga veprimi qe ka kryer)
	            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	 
	            // Lexo rreshtat e pergjigjes
	            StringBuilder sb = new StringBuilder();
	            while ((line = reader.readLine()) != null)
	            {
	                // readLine drops line terminators, so each line is rejoined with a newline,
	                // leaving one at the end.
	                sb.append(line + "\n");
	            }
	 
	            serverResponse = sb.toString();
	        }
			catch(Exception e)
	        {
				// Any failure here, including a timeout or an HTTP error status raised by
				// getInputStream, leads to the generic error toast.
				serverConnectionError = true;
				e.printStackTrace();
	        }
	        finally
	        {
	            // reader is still null when the failure happens before getInputStream; the
	            // connection is released on every path.
	            try
	            {
	            	//mbylle lidhjen
	                if (reader != null) reader.close();
	                if (conn != null) ((HttpURLConnection) conn).disconnect();
	            }
	            catch(Exception ex)
	            {
	            	ex.printStackTrace();
	            }
	        }
        }
        else
        {
        	noInternetConnectionError = true;
        }
		
		return null;
	}
	@Override
	protected void onPostExecute(Void result) 
	{
		if(noInternetConnectionError)
		{
			Toast.makeText(context, "Siguroni një lidhje me internetin për të vazhduar", Toast.LENGTH_SHORT).show();
		}
		else if(serverConnectionError)
		{
			Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
    	}
		else
		{
			DergoFteseResponse dergoFteseResponse = new DergoFteseResponse(serverResponse);

			// Codes 0, 2 and 3 each get a message; any other code shows nothing, though the
			// spinner is still restored below.
			if(dergoFteseResponse.getErrorCode() == 0)
			{
				if(dergoFteseResponse.eshteIFtuariFbUser())
					Toast.makeText(context, "'" + dergoFteseResponse.getEmerTeFtuari() + " " + dergoFteseResponse.getMbiemerTeFtuari() + "' u ftua për sfidë.", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(context, "'" + dergoFteseResponse.getUsernameTeFtuari() + "' u ftua për sfidë.", Toast.LENGTH_SHORT).show();

				// Only a successful invitation refreshes the activity's invitation data.
				sfidaZoneActivity.rifreskoTeDhenatEFtesaFragmentitMeInternet();
			}
			else if(dergoFteseResponse.getErrorCode() == 2)
			{
				Toast.makeText(context, "Ekziston një ftesë në pritje ndërmjet jush.", Toast.LENGTH_LONG).show();
			}
			else if(dergoFteseResponse.getErrorCode() == 3)
			{
				Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
			}
		}

		// Runs on every outcome, undoing what onPreExecute changed.
		ftoMikPB.setVisibility(View.GONE);
		ftomikIV.setVisibility(View.VISIBLE);
		super.onPostExecute(result);
	}
}
