/*
 * Sends a request to add usernameQeKerkonTeShtoj as a friend of usernameQeBenKerkesen by POSTing
 * both names to shtoMik.php, then updates the add button and the current-friends list from the
 * reply. onPreExecute swaps the button icon for a progress bar; doInBackground records the raw
 * reply or an error flag; onPostExecute turns a ShtoMikResponse with error code zero into a marked
 * entry in UsernameTeGjeturAdapter, a new first row in the current-friends adapter and a refreshed
 * count. Every outcome ends by showing the icon again and hiding the progress bar.
 */
package com.pelmelin.AndroidRestClientApi;

import CustomUI.UiUtilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmelin.AndroidRestClient.Models.MikNgaAutoshkollaShqiptare;
import com.pelmelin.AndroidRestClient.Models.ShtoMikResponse;
import com.pelmelin.adapters.MiqteAktualNgaAutoshkollaShqiptareAdapter;
import com.pelmelin.adapters.UsernameTeGjeturAdapter;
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
 * Shton nje mik tek serveri
 */
public class shtoMik extends AsyncTask<Void, Void, Void> {

    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    /**
     * Starts empty, so a reply is parsed from "" if the request was never made.
     */
    String serverResponse = "";
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after the
     * background step returns.
     */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;
    Context context;
    String usernameQeBenKerkesen, usernameQeKerkonTeShtoj;
    ListView miqteActualLV;
    TextView counterMiqshAktualTV;
    ImageView shtomikIV;
    ProgressBar shtomikPB;
    TextView shtoMikTxt;
    /**
     * Records which found users are already marked as added, which onPostExecute checks before
     * changing the UI.
     */
    UsernameTeGjeturAdapter useratEGjeturAdapter;

    public shtoMik(Context context, String usernameQeBenKerkesen, String usernameQeKerkonTeShtoj, ListView miqteActualLV, TextView counterMiqshAktualTV, ImageView shtomikIV, ProgressBar shtomikPB, TextView shtoMikTxt, UsernameTeGjeturAdapter useratEGjeturAdapter) {
        this.context = context;
        this.usernameQeBenKerkesen = usernameQeBenKerkesen;
        this.usernameQeKerkonTeShtoj = usernameQeKerkonTeShtoj;
        this.miqteActualLV = miqteActualLV;
        this.counterMiqshAktualTV = counterMiqshAktualTV;
        this.shtomikIV = shtomikIV;
        this.shtomikPB = shtomikPB;
        this.shtoMikTxt = shtoMikTxt;
        this.useratEGjeturAdapter = useratEGjeturAdapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Shows a busy label while the request runs; later branches replace it with "Shto" or
        // "Shtuar".
        shtoMikTxt.setText("...");
        shtomikIV.setVisibility(View.INVISIBLE);
        shtomikPB.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {

        String data = "";
        try {
            // For "ana" and "ben" the body becomes
            // "username_qe_ben_kerkesen=ana&username_qe_kerkon_te_shtoj=ben".
            data += URLEncoder.encode("username_qe_ben_kerkesen", "UTF-8") + "=" + usernameQeBenKerkesen;
            data += "&" + URLEncoder.encode("username_qe_kerkon_te_shtoj", "UTF-8") + "=" + URLEncoder.encode(usernameQeKerkonTeShtoj, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns with both flags false, so onPostExecute parses the empty serverResponse.
            return null;
        }
        BufferedReader reader = null;
        URLConnection conn = null;

        // No request is made without connectivity; only noInternetConnectionError is set.
        if (RestCommunicationHelperMethods.hasInternetAccess(context))
        {
            // Send data
            try {
                // Defined String "Data" is the postdata sent to the server
                URL url = new URL(ApiBaseURL + "shtoMik.php");
                conn = url.openConnection();
                // Enables the request body; for HTTP this turns the request into a POST.
                conn.setDoOutput(true);
                // Connect and read each time out after 2000 ms, leading to serverConnectionError.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                // flushing the data output stream
                wr.flush();
                wr.close();

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null) {
                    // Every line gets a trailing newline, so the stored reply always ends with
                    // "\n" when non-empty.
                    sb.append(line + "\n");
                }
                serverResponse = sb.toString();
            } catch(Exception ex) {
                // Any exception during the request, including timeouts, is reported as a server
                // error.
                serverConnectionError = true;
                ex.printStackTrace();
            }
            finally {
                // Failures while closing are only logged.
                try{if (reader != null) reader.close();
                    if (conn != null) ((HttpURLConnection) conn).disconnect();}
                catch(Exception ex) {ex.printStackTrace();}
            }
        }
        else {
            noInternetConnectionError = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

        if (noInternetConnectionError) {
            // Resets the label so the button can be pressed again to retry.
            shtoMikTxt.setText("Shto");
            Toast.makeText(context, "Siguroni një lidhje më internetin për të vazhduar", Toast.LENGTH_SHORT).show();
        }
        else if (serverConnectionError) {
            shtoMikTxt.setText("Shto");
            Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
        }
        else
        { // From this point server responded

            // convert string to ShtoMikResponse
            ShtoMikResponse shtomikResponse = new ShtoMikResponse(serverResponse);
            // Only code zero counts as success; any other code goes to the failure branch.
            if (shtomikResponse.getErrorCode() == 0) {

                // update the UI only if this user is not yet marked as an added friend
                if (!useratEGjeturAdapter.eshteUseriIGjeturMikIShtuar(shtomikResponse.getUsernameMikuTeShtuar()))
                {
                    // Marking before the remaining updates lets a later success reply for the same
                    // username skip the whole block instead of inserting a second row.
                    useratEGjeturAdapter.caktoUserTeGjeturSiMikTeShtuar(shtomikResponse.getUsernameMikuTeShtuar());

                    // For users flagged as Facebook users the toast shows emer and mbiemer;
                    // otherwise it shows the username.
                    if (shtomikResponse.eshteMikuIShtuarFbUser())
                    {
                        Toast.makeText(context, "Përdoruesi '" + shtomikResponse.getEmerMikuTeShtuar() + " " + shtomikResponse.getMbiemerMikuTeShtuar() + "' u shtua në listën e miqve tuaj", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(context, "Përdoruesi '" + shtomikResponse.getUsernameMikuTeShtuar() + "' u shtua në listën e miqve tuaj", Toast.LENGTH_LONG).show();
                    }

                    Drawable mikIShtuarImg = ContextCompat.getDrawable(context, R.drawable.ic_playlist_add_check_black_48dp);
                    // SRC_IN keeps the drawable's shape and paints it white.
                    mikIShtuarImg.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    shtomikIV.setImageDrawable(mikIShtuarImg);

                    shtoMikTxt.setText("Shtuar");
                    shtoMikTxt.setTextColor(Color.WHITE);
                    // getTextSize returns pixels, so setting with COMPLEX_UNIT_PX shrinks the
                    // label by exactly 3 px, e.g. 42 px becomes 39 px.
                    shtoMikTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, shtoMikTxt.getTextSize() - 3);

                    // The list's adapter must be a MiqteAktualNgaAutoshkollaShqiptareAdapter, or
                    // this cast throws.
                    MiqteAktualNgaAutoshkollaShqiptareAdapter miqteAktualAdapter = (MiqteAktualNgaAutoshkollaShqiptareAdapter) miqteActualLV.getAdapter();
                    // Inserts the new friend at position 0, so it appears as the first row.
                    miqteAktualAdapter.shtoMikNePoz(new MikNgaAutoshkollaShqiptare(shtomikResponse.getUsernameMikuTeShtuar(), shtomikResponse.getEmerMikuTeShtuar(), shtomikResponse.getMbiemerMikuTeShtuar(), shtomikResponse.eshteMikuIShtuarFbUser()), 0);

                    UiUtilities.setListViewHeightBasedOnChildren(miqteActualLV);

                    // Read after the insert, so the counter includes the new friend.
                    counterMiqshAktualTV.setText("" + miqteAktualAdapter.getCount());
                }

            }
            else
            {
                shtoMikTxt.setText("Shto");
                // Names the requested username, since a failed reply may not carry the friend's
                // details.
                Toast.makeText(context, "Shtimi i '" + usernameQeKerkonTeShtoj + "' në listën e miqve dështoj, provoni përsëri më vonë", Toast.LENGTH_LONG).show();
            }
        }

        // Runs for every outcome, restoring the icon hidden in onPreExecute.
        shtomikIV.setVisibility(View.VISIBLE);
        shtomikPB.setVisibility(View.GONE);

        super.onPostExecute(result);
    }
}
