/*
 * Posts one id to refuzoFtese.php on a background thread, then on the UI thread shows a toast and
 * updates the list adapter and the empty-list label it was given. The connectivity check comes
 * first, and only then is the form body built and sent; the reply text and two boolean flags carry
 * the outcome to onPostExecute. A parsed reply with error code 0, 2 or 3 removes the item whose id
 * matches FteseId, while any other code leaves the list as it is and shows a generic message.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.FteseQeTePret;
import com.pelmelin.AndroidRestClient.Models.RefuzoFteseResponse;
import com.pelmelin.adapters.FtesatQeTePresinAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * An AsyncTask runs only once, so each request needs a new refuzoFtese.
 */
public class refuzoFtese extends AsyncTask<Void,Void,Void> {

    /**
     * The endpoint file name is appended with no separator, so this must end with one.
     */
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;  /* URL e Riu ku gjinden skedaret Php (API) */
    String serverResponse = "";  	   /* serverResponse, i cili ne PostExecute, do konvertohet ne objektin 'RefuzoFteseResponse' */
    /**
     * Written on the worker thread and read in onPostExecute after doInBackground has returned.
     */
    boolean serverConnectionError = false;
    /**
     * Set only when the connectivity check fails; at most one flag is true.
     */
    boolean noInternetConnectionError = false;

    /* Gjate konstruktorit, te dhenat do merren dhe ruhen ne keto variabla */
    int FteseId;
    /**
     * Items are cast to FteseQeTePret when matched against FteseId.
     */
    FtesatQeTePresinAdapter ftesatQeTePresinAdapter;
    /**
     * Shown when the adapter ends up empty and hidden otherwise.
     */
    TextView asnjeFteseQeTePretTV;
    Context context;

    /**
     * Only stores references; the request starts when execute is called.
     */
    public refuzoFtese( Context context, int FteseId, FtesatQeTePresinAdapter ftesatQeTePresinAdapter,
                        TextView asnjeFteseQeTePretTV) {
        this.context = context;
        this.FteseId = FteseId;
        this.ftesatQeTePresinAdapter = ftesatQeTePresinAdapter;
        this.asnjeFteseQeTePretTV = asnjeFteseQeTePretTV;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Always returns null; results reach onPostExecute through fields.
     */
    @Override
    protected Void doInBackground(Void... params) {

        BufferedReader reader = null;
        URLConnection conn = null;

        /* Kontrollo nese ka internet access, nese jo, krijo variabel qe me mire te trajtoje rastin */
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){

            // Building a post string
            String data = "";
            try {
                // For example, FteseId 7 gives the body "ftese_id=7".
                data += URLEncoder.encode("ftese_id","UTF-8") + "="
                        + URLEncoder.encode(""+FteseId,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // UTF-8 must be supported by every Java platform, so this return is not expected
                // to run.
                return null;
            }

            // Send the post data
            try {
                URL url = new URL(ApiBaseURL + "refuzoFtese.php");
                conn = url.openConnection();
                // Turning on output makes the request a POST carrying the body.
                conn.setDoOutput(true);
                // 2000 ms to connect and 2000 ms for each read, so a stalled server cannot hold
                // the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();
                // The body is finished before getInputStream sends the request.
                wr.close();

                // For HTTP error statuses this throws, which lands in the catch below.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // A newline is added after each line, so the stored text ends with one.
                    sb.append(line + "\n");
                }

                // Response from server
                serverResponse = sb.toString();
            } catch (Exception e) {
                // serverResponse stays "" on this path and is never parsed.
                serverConnectionError = true;
                e.printStackTrace();
            } finally {
                try {
                    // reader is null when opening failed; the connection is released on every
                    // path.
                    if (reader != null) reader.close();
                    // The cast assumes an http or https URL.
                    if (conn != null) ((HttpURLConnection) conn).disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            noInternetConnectionError = true;
        }

        return null;
    }

    /**
     * Runs on the UI thread, so the adapter and label are changed only here.
     */
    @Override
    protected void onPostExecute(Void result) {
        if(noInternetConnectionError) {

            Toast.makeText(context,
                    "Siguroni një lidhje me internetin për të vazhduar",
                    Toast.LENGTH_SHORT).show();

        } else {
            if (serverConnectionError) {
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Reached only when neither flag is set.
                RefuzoFteseResponse refuzoFteseResponse = new RefuzoFteseResponse(serverResponse);
                if (refuzoFteseResponse.getErrorCode() == 0) {
                    Toast.makeText(context, "Ftesa u refuzua me sukses.", Toast.LENGTH_LONG).show();
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        // Matched by id because positions may have moved while the request ran.
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == FteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                        }
                    }
                } else if (refuzoFteseResponse.getErrorCode() == 2) {
                    Toast.makeText(context, "Kjo ftesë nuk ekziston", Toast.LENGTH_LONG).show();
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == FteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                        }
                    }
                } else if (refuzoFteseResponse.getErrorCode() == 3) {
                    Toast.makeText(context, "Kesaj ftese i është dhënë përgjigje më parë", Toast.LENGTH_LONG).show();
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == FteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                        }
                    }
                } else {
                    // Any other code, such as 1, keeps the item so the user can try again.
                    Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë",
                            Toast.LENGTH_LONG).show();
                }

                // Called after every parsed reply, even when nothing was removed.
                ftesatQeTePresinAdapter.notifyDataSetChanged();

                // The label follows the count left after any removal.
                if(ftesatQeTePresinAdapter.getCount() == 0) {
                    asnjeFteseQeTePretTV.setVisibility(View.VISIBLE);
                } else {
                    asnjeFteseQeTePretTV.setVisibility(View.GONE);
                }
            }
        }
        super.onPostExecute(result);
    }

}
