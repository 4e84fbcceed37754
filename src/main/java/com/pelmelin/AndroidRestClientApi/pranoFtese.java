/*
 * Posts one id to pranoFtese.php on a background thread, then on the UI thread shows a toast and
 * updates the list adapter and the empty-list label it was given. doInBackground builds the form
 * body, checks connectivity and stores the whole reply text; the two boolean flags pass the
 * outcome to onPostExecute, which parses the reply only when neither flag is set. The branch is
 * chosen by the reply's error code: codes 0, 2, 3 and any unlisted code drop the matching item
 * from the adapter, while 1 and 4 keep it so the user can try again.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.FteseQeTePret;
import com.pelmelin.AndroidRestClient.Models.PranoFteseResponse;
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
 * An AsyncTask instance can be executed only once, so each request needs a new pranoFtese.
 */
public class pranoFtese extends AsyncTask<Void,Void,Void> {

    /**
     * Read once when the object is created; the endpoint file name is appended to it with no
     * separator.
     */
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;  /* URL e Riu ku gjinden skedaret Php (API) */
    String serverResponse = "";  	   /* serverResponse, i cili ne PostExecute, do konvertohet ne objektin 'PranoFteseResponse' */
    /**
     * Set only on the worker thread and read only in onPostExecute, which runs after
     * doInBackground returns.
     */
    boolean serverConnectionError = false;
    /**
     * Set only when the connectivity check fails, so at most one of the two flags is ever true.
     */
    boolean noInternetConnectionError = false;

    /* Gjate konstruktorit, te dhenat do merren dhe ruhen ne keto variabla */
    int fteseId;
    /**
     * Its items are cast to FteseQeTePret when searching for fteseId, so it must hold only that
     * type.
     */
    FtesatQeTePresinAdapter ftesatQeTePresinAdapter;
    /**
     * Shown when the adapter ends up empty and hidden otherwise.
     */
    TextView asnjeFteseQeTePretTV;
    Context context;

    /**
     * Only stores references; no network work happens until execute is called.
     */
    public pranoFtese( Context context, int fteseId, FtesatQeTePresinAdapter ftesatQeTePresinAdapter,
                       TextView asnjeFteseQeTePretTV) {
        this.context = context;
        this.fteseId = fteseId;
        this.ftesatQeTePresinAdapter = ftesatQeTePresinAdapter;
        this.asnjeFteseQeTePretTV = asnjeFteseQeTePretTV;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Always returns null; the request outcome is passed through serverResponse and the two flags.
     */
    @Override
    protected Void doInBackground(Void... params) {


        // Building a post string
        String data = "";
        // For example, fteseId 42 gives the body "ftese_id=42".
        try {
            data += URLEncoder.encode("ftese_id","UTF-8") + "="
                    + URLEncoder.encode(""+fteseId,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            return null;
        }

        // Declared outside the try so the finally block can close them.
        BufferedReader reader = null;
        URLConnection conn = null;

        /* Kontrollo nese ka internet access, nese jo, krijo variabel qe me mire te trajtoje rastin */
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){

            // Send the post data
            try {
                // ApiBaseURL must therefore end with the path separator.
                URL url = new URL(ApiBaseURL + "pranoFtese.php");
                conn = url.openConnection();
                // Enabling output makes HttpURLConnection send the request as a POST carrying the
                // written body.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                // The body is already URL-encoded, so it holds only ASCII and the writer's default
                // charset does not change it.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();
                // The body must be complete before getInputStream sends the request and waits for
                // the reply.
                wr.close();

                // HttpURLConnection throws here for HTTP error statuses, so those also end in the
                // catch below.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Each line keeps a trailing newline, so the text handed to the parser ends
                    // with one.
                    sb.append(line + "\n");
                }

                // Response from server
                serverResponse = sb.toString();
            } catch (Exception e) {
                // Any failure, including a timeout or a malformed URL, is reported the same way;
                // serverResponse stays "".
                serverConnectionError = true;
                e.printStackTrace();
            } finally {
                try {
                    // reader is null when the failure happens before the response is opened; the
                    // connection is released on every path.
                    if (reader != null) reader.close();
                    // The cast assumes the URL is http or https.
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
     * Runs on the UI thread, which is why the adapter and TextView are changed only here.
     */
    @Override
    protected void onPostExecute(Void result) {
        if(noInternetConnectionError) {
            Toast.makeText(context, "Siguroni një lidhje me internetin për të vazhduar",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (serverConnectionError) {
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Parsed only on this path, after both flags have been checked.
                PranoFteseResponse pranoFteseResponse = new PranoFteseResponse(serverResponse);
                if (pranoFteseResponse.getErrorCode() == 0) {
                    // Decides which name fields of the reply go into the message.
                    if(pranoFteseResponse.eshteFtuesiFbUser()) {
                        Toast.makeText(context, "Ju e pranuat ftesën e '" + pranoFteseResponse.getEmerFtuesi() + " "
                                        + pranoFteseResponse.getMbiemerFtuesi() + "'. Ndërmjet jush është gjeneruar një sfidë e re!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Ju e pranuat ftesën e '" + pranoFteseResponse.getUsernameFtuesi()
                                        + "'. Ndërmjet jush është gjeneruar një sfidë e re!",
                                Toast.LENGTH_LONG).show();
                    }

                    // kerko dhe hiqe kete ftese nga lista
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        // Items are matched by id, not by position, since the list may have
                        // changed while the request ran.
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == fteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                        }
                    }

                }
                else if (pranoFteseResponse.getErrorCode() == 1) {
                    // The item stays in the list so the user can retry.
                    Toast.makeText(context, "Pranimi i ftesës dështoj, provoni përsëri më vonë.",
                            Toast.LENGTH_LONG).show();
                } else if (pranoFteseResponse.getErrorCode() == 2) {
                    Toast.makeText(context, "Kjo ftesë nuk ekziston", Toast.LENGTH_LONG).show();
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == fteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                            // Only this branch also invalidates the data set right after the
                            // removal.
                            ftesatQeTePresinAdapter.notifyDataSetInvalidated();
                        }
                    }
                } else if (pranoFteseResponse.getErrorCode() == 3) {
                    Toast.makeText(context, "Ju i jeni përgjigjur njëherë kësaj ftese",
                            Toast.LENGTH_LONG).show();
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == fteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                        }
                    }
                } else if (pranoFteseResponse.getErrorCode() == 4) {
                    // As with code 1, nothing is removed.
                    Toast.makeText(context, "Pranimi i ftesës dështoj... provoni përsëri më vonë",
                            Toast.LENGTH_LONG).show();
                } else {
                    // Any code not handled above, such as 5, also removes the item before the
                    // message is shown.
                    for(int i=0; i<ftesatQeTePresinAdapter.getCount(); i++){
                        if (((FteseQeTePret) ftesatQeTePresinAdapter.getItem(i)).getFteseId() == fteseId) {
                            ftesatQeTePresinAdapter.removeItem(i);
                        }
                    }
                    Toast.makeText(context, "Krijimi i sfidës dështoj! Provoni të rinisni një sfidë të re me kundërshtarin.",
                            Toast.LENGTH_LONG).show();
                }

                // Runs after every parsed reply, including codes 1 and 4 where nothing was
                // removed.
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
