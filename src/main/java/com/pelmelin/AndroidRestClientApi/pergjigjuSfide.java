package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.SfideEPerfunduarPorEPaDerguar;
import com.pelmelin.AndroidRestClient.Models.pergjigjuSfideResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a finished challenge's answers to the server; on no internet, a failed request or a
 * nonzero error code, it stores the challenge in the local list of finished but unsent challenges.
 */
public class pergjigjuSfide extends AsyncTask<Void,Void,Void> {

    /**
     * The logged-in user's username, taken from the preferences in the constructor and kept in
     * every entry saved by the method that stores unsent challenges.
     */
    String usernameUseri;  /* Username ette pergjigjuesit */
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;  /* URL e Riu ku gjinden skedaret Php (API) */
    String serverResponse = "";  	   /* serverResponse, i cili ne PostExecute, do konvertohet ne objektin 'pergjigjuSfideResponse' */
    boolean serverConnectionError = false;
    boolean noInternetConnectionError = false;

    /* Gjate konstruktorit, te dhenat do ruhen ne keto variabla */
    int sfideId;
    int kohezgjatjeTesti;
    JsonArray pergjigjePyetjeshNeJSON;
    /**
     * Sent to the server as a_eshte_sfidues and copied into the saved entry unchanged.
     */
    int aEshteSfidues;  // = 1, nese te dhenat jane te sfiduesit, = 0, nese te dhenat jane te pergigjuesit
    String usernameKundershtari;
    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;
    Gson gson;

    Context context;

    public pergjigjuSfide(Context context, int sfideID, int kohezgjatjeTesti,
                          JsonArray pergjigjePyetjeshNeJSON, int aEshteSfidues,
                          String usernameKundershtari, SharedPreferences userLoggedInPreferences,
                          SharedPreferences.Editor userLoggedInPreferencesEditor, Gson gson){
        this.context = context;
        this.sfideId = sfideID;
        this.kohezgjatjeTesti = kohezgjatjeTesti;
        this.pergjigjePyetjeshNeJSON = pergjigjePyetjeshNeJSON;
        this.aEshteSfidues = aEshteSfidues;
        this.usernameKundershtari = usernameKundershtari;
        this.userLoggedInPreferences = userLoggedInPreferences;
        this.usernameUseri = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, "");
        this.userLoggedInPreferencesEditor = userLoggedInPreferencesEditor;
        this.gson = gson;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {

        BufferedReader reader = null;
        URLConnection conn = null;

        // The connectivity check runs on the background thread, before any encoding, so an offline
        // run leaves serverResponse empty and only sets noInternetConnectionError.
        if(RestCommunicationHelperMethods.hasInternetAccess(context)){

            // Building a post string
            String data = "";
            try {

                data += URLEncoder.encode("sfide_id","UTF-8") + "="
                        + URLEncoder.encode(""+sfideId,"UTF-8");
                data += "&" + URLEncoder.encode("a_eshte_sfidues","UTF-8") + "="
                        + URLEncoder.encode(""+aEshteSfidues,"UTF-8");
                data += "&" + URLEncoder.encode("kohezgjatje_testi","UTF-8") + "="
                        + URLEncoder.encode(""+kohezgjatjeTesti,"UTF-8");
                data += "&" + URLEncoder.encode("pergjigje_pyetjesh","UTF-8") + "="
                        + URLEncoder.encode(pergjigjePyetjeshNeJSON.toString(),"UTF-8");
                data += "&" + URLEncoder.encode("username_kundershtari","UTF-8") + "="
                        + URLEncoder.encode(usernameKundershtari, "UTF-8");


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Returning here leaves both error flags false, so onPostExecute goes on to parse
                // the empty serverResponse.
                return null;
            }

            // Send the post data
            try {
                URL url = new URL(ApiBaseURL + "pergjigjuSfide.php");
                conn = url.openConnection();
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();
                wr.close();

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while ((line = reader.readLine()) != null) {
                    // Each line gets a newline back, so the text handed to the response parser
                    // ends with a newline.
                    sb.append(line + "\n");
                }

                // Response from server
                serverResponse = sb.toString();
            } catch (Exception e) {
                serverConnectionError = true;
                e.printStackTrace();
            } finally {
                try {
                    // If the connection or the output stream failed, reader is still null; the
                    // connection is released on every path.
                    if (reader != null) reader.close();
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

    @Override
    protected void onPostExecute(Void result) {

        // All three failure paths store the challenge locally so it can be sent later; only
        // errorCode 0 skips that.
        if(noInternetConnectionError) {
            Toast.makeText(context, "Testi nuk u dërgua në sistem, lidhuni me internetin " +
                            "për t'u lidhur me kundërshtarin.",
                    Toast.LENGTH_LONG).show();
            /* Ruaj ne preferencat lokale se duhet te derguar ne server, se eshte perfunduar por nuk eshte derguar ne server */
            ruajSfidenNeListenESfidaveTePerfunduaraPorTePaDerguara();
        } else {

            if (serverConnectionError) {
                /* Ruaj ne preferencat lokale se duhet te derguar ne server, se eshte perfunduar por nuk eshte derguar ne server */
                ruajSfidenNeListenESfidaveTePerfunduaraPorTePaDerguara();
            } else {

                pergjigjuSfideResponse pergjigjuSfideResponse = new pergjigjuSfideResponse(serverResponse);

                if (pergjigjuSfideResponse.getErrorCode() == 0) {
                    Toast.makeText(context, "Testi u dërgua në sistem me sukses.",
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Dicka shkoi keq, ",
                            Toast.LENGTH_LONG).show();
                    ruajSfidenNeListenESfidaveTePerfunduaraPorTePaDerguara();
                }
            }
        }

        super.onPostExecute(result);
    }

    /**
     * Reads the stored JSON list, appends this challenge and writes it back; an absent or empty
     * preference starts a new list.
     */
    private void ruajSfidenNeListenESfidaveTePerfunduaraPorTePaDerguara() {
        List<SfideEPerfunduarPorEPaDerguar> list = new ArrayList<>();

        // nese eksiston ne preferenca, lexo dhe ruaj listen
        String listSfidashTePerfunduaraPorTePaDerguaraJSON =
                userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, "");

        if(!listSfidashTePerfunduaraPorTePaDerguaraJSON.equals("")) {
            // The TypeToken keeps the generic element type, so Gson builds
            // SfideEPerfunduarPorEPaDerguar objects and not maps.
            list = gson.fromJson(listSfidashTePerfunduaraPorTePaDerguaraJSON,
                    new TypeToken<List<SfideEPerfunduarPorEPaDerguar>>() {
                    }.getType());
        }

        SfideEPerfunduarPorEPaDerguar sfideEPerfunduarPorEPaDerguar = new SfideEPerfunduarPorEPaDerguar(
                sfideId, kohezgjatjeTesti, pergjigjePyetjeshNeJSON, aEshteSfidues, usernameUseri, usernameKundershtari);

        // shtoje ne liste dhe ruaje vetem nese nuk eshte aty
        if(!list.contains(sfideEPerfunduarPorEPaDerguar)) {
            list.add(sfideEPerfunduarPorEPaDerguar);
            userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, gson.toJson(list));
            // commit writes synchronously on the UI thread and returns a result that is ignored
            // here.
            userLoggedInPreferencesEditor.commit();
        }

    }

}
