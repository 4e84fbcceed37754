/*
 * Asks the server's dergoFteseKundershtariTeRastesishem.php to send an invitation from
 * usernameFtues to an opponent the client does not name, and shows the result as a toast. The form
 * is built and posted in doInBackground on a worker thread; onPostExecute, on the UI thread, reads
 * the flags and the parsed reply, and on success tells the pager adapter to refresh all its
 * invitation data. Unlike dergoFtese it drives no views of its own, so onPreExecute only defers to
 * the superclass.
 */
package com.pelmelin.AndroidRestClientApi;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.DergoFteseKundershtariTeRastesishemResponse;
import com.pelmelin.adapters.SfidaFragmentStatePagerAdapter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class dergoFteseKundershtariTeRastesishem extends AsyncTask<Void, Void, Void> {
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL,
            serverResponse = "";
    /**
     * doInBackground sets at most one of these; onPostExecute tests the missing connection first,
     * then the failed request, and parses serverResponse only when both are false.
     */
    boolean serverConnectionError = false,
            noInternetConnectionError = false;
    String usernameFtues;
    Context context;
    SfidaFragmentStatePagerAdapter sfidaFragmentPagerAdapter;
    int llojiFteseId;

    /**
     * Only the inviter is sent to the server; the invited user's details come back in the reply
     * and appear in the success toast.
     */
    public dergoFteseKundershtariTeRastesishem(SfidaFragmentStatePagerAdapter sfidaFragmentPagerAdapter, String usernameFtues, Context context, int llojiFteseId) {
        this.usernameFtues = usernameFtues;
        this.llojiFteseId = llojiFteseId;
        this.context = context;
        this.sfidaFragmentPagerAdapter = sfidaFragmentPagerAdapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        URL url;
        URLConnection conn = null;
        BufferedReader reader = null;
        String data, line;
        OutputStreamWriter wr;

        try {
            //vendos te dhenat qe do te derghohen
            data = URLEncoder.encode("username_ftues", "UTF-8") + "=" + URLEncoder.encode(usernameFtues, "UTF-8");
            // With usernameFtues "a b" and id 1 the body is username_ftues=a+b&lloji_ftese_id=1;
            // the int id needs no encoding.
            data += "&" + URLEncoder.encode("lloji_ftese_id", "UTF-8") + "=" + llojiFteseId;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returning here sets neither flag, so onPostExecute parses the still-empty
            // serverResponse.
            return null; //dil nga koha...
        }

        //kontrollo qe a ka pasë internet user-i?
        if (RestCommunicationHelperMethods.hasInternetAccess(context)) {
            try {
                // Defineko URL (php qe ka operacionin)
                url = new URL(ApiBaseURL + "dergoFteseKundershtariTeRastesishem.php");
                // Prano conn si objekt
                conn = url.openConnection();
                // Enabling output makes HttpURLConnection send a POST with the form as its body.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);

                // Vendosim data qe po dergohen:
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // The body must be fully written and closed before getInputStream sends the
                // request and reads the reply.
                wr.close();

                // Sigurohu qe PHP-ja ka shkruar dicka si (pergjigje nga veprimi qe ka kryer)
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                // Lexo rreshtat e pergjigjes
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so a newline is put back after each line,
                    // including the last.
                    sb.append(line + "\n");
                }

                serverResponse = sb.toString();
            } catch (Exception e) {
                // Any failure here, including a timeout or an HTTP error status raised by
                // getInputStream, ends in the generic error toast.
                serverConnectionError = true;
                e.printStackTrace();
            } finally {
                // reader is null if the connection failed before the input stream opened; the
                // connection is released on every path.
                try {
                    //mbylle lidhjen
                    if (reader != null) reader.close();
                    if (conn != null) ((HttpURLConnection) conn).disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // No request is made; onPostExecute shows the missing-connection toast instead.
            noInternetConnectionError = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (noInternetConnectionError) {
            Toast.makeText(context, "Siguroni një lidhje me internetin për të vazhduar", Toast.LENGTH_SHORT).show();
        } else if (serverConnectionError) {
            Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
        } else {
            DergoFteseKundershtariTeRastesishemResponse dergoFteseKundershtariTeRastesishemResponse = new DergoFteseKundershtariTeRastesishemResponse(serverResponse);

            // Codes 0, 2, 3 and 4 each get a message, 3 having one specific to this request; any
            // other code shows nothing.
            if (dergoFteseKundershtariTeRastesishemResponse.getErrorCode() == 0) {
                // When the reply sets this flag the toast uses getEmerTeFtuari and
                // getMbiemerTeFtuari, otherwise getUsernameIFtuar.
                if (dergoFteseKundershtariTeRastesishemResponse.eshteIFtuariFbUser())
                    Toast.makeText(context, "'" + dergoFteseKundershtariTeRastesishemResponse.getEmerTeFtuari() + " " + dergoFteseKundershtariTeRastesishemResponse.getMbiemerTeFtuari() + "' u ftua për sfidë.", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, "'" + dergoFteseKundershtariTeRastesishemResponse.getUsernameIFtuar() + "' u ftua për sfidë.", Toast.LENGTH_SHORT).show();

                // Only a successful invitation makes the adapter refresh its invitation data.
                sfidaFragmentPagerAdapter.rifreskoTeGjithaTeDhenatEFtesaFragmentMeInternet();
            } else if (dergoFteseKundershtariTeRastesishemResponse.getErrorCode() == 2) {
                Toast.makeText(context, "Ekziston një ftesë në pritje ndërmjet jush.", Toast.LENGTH_LONG).show();
            } else if (dergoFteseKundershtariTeRastesishemResponse.getErrorCode() == 3) {
                Toast.makeText(context, "Keni dërguar ftesa ndaj çdo përdoruesi të mundshëm.", Toast.LENGTH_LONG).show();
            } else if (dergoFteseKundershtariTeRastesishemResponse.getErrorCode() == 4) {
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
            }
        }

        // There is no spinner or icon to restore, since onPreExecute changed no views.
        super.onPostExecute(result);
    }
}
