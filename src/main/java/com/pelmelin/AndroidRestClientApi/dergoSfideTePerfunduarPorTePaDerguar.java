/*
 * Posts the answers of one finished challenge to the server's pergjigjuSfide.php endpoint in the
 * background. When the parsed reply carries error code 0, it deletes the entry with the same
 * challenge id from a JSON list kept in the user's shared preferences. The caller passes in every
 * value, including the preferences, their editor and a Gson instance. doInBackground only records
 * the response text or sets one of two error flags, and onPostExecute reads those flags on the UI
 * thread. Any failure or nonzero code leaves the stored list as it was, so the entry stays there.
 */
package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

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

/*
* dergon ne server nje sfide te perfunduar por te paderguar dhe, nese serveri e pranon,
* e heq nga lista ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst ne preferences
* */
public class dergoSfideTePerfunduarPorTePaDerguar extends AsyncTask<Void,Void,Void>{
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;

    /**
     * serverResponse starts empty and the flags start false. doInBackground writes them and
     * onPostExecute reads them, and AsyncTask runs the two in that order.
     */
    String serverResponse = "",usernameUseri;
    boolean serverConnectionError=false, noInternetConnectionError=false;
    Context context;

    int sfideId;
    int kohezgjatjeTesti;
    JsonArray pergjigjePyetjeshNeJSON;
    int aEshteSfidues;
    String usernameKundershtari;
    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;
    Gson gson;


    /**
     * Only stores its arguments. Nothing is read or written until the task is executed, and the
     * editor is committed only after a successful send.
     */
    public dergoSfideTePerfunduarPorTePaDerguar(Context context, int sfideID, int kohezgjatjeTesti, JsonArray pergjigjePyetjeshNeJSON , int aEshteSfidues , String usernameKundershtari,
                                                SharedPreferences userLoggedInPreferences , SharedPreferences.Editor userLoggedInPreferencesEditor, Gson gson) {
        this.context = context;
        this.sfideId = sfideID;
        this.kohezgjatjeTesti = kohezgjatjeTesti;
        this.pergjigjePyetjeshNeJSON = pergjigjePyetjeshNeJSON;
        this.aEshteSfidues = aEshteSfidues;
        this.usernameKundershtari = usernameKundershtari;
        this.userLoggedInPreferences = userLoggedInPreferences;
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
        if (RestCommunicationHelperMethods.hasInternetAccess(context)){

            // Send POST data request
            String data;
            try {
                // The body is form-encoded, for example
                // sfide_id=12&a_eshte_sfidues=1&kohezgjatje_testi=300&pergjigje_pyetjesh=...&username_kundershtari=....
                // The ints are appended as plain digits, which need no escaping.
                data = URLEncoder.encode("sfide_id", "UTF-8") + "=" + sfideId;

                data += "&" + URLEncoder.encode("a_eshte_sfidues", "UTF-8") + "=" + aEshteSfidues;
                data += "&" + URLEncoder.encode("kohezgjatje_testi", "UTF-8") + "=" +  kohezgjatjeTesti;
                // The JSON array is URL-encoded as a whole so that its quotes, commas and brackets
                // arrive as one parameter value.
                data += "&" + URLEncoder.encode("pergjigje_pyetjesh", "UTF-8") + "=" + URLEncoder.encode(pergjigjePyetjeshNeJSON.toString(), "UTF-8");
                data += "&" + URLEncoder.encode("username_kundershtari", "UTF-8") + "=" + URLEncoder.encode(usernameKundershtari, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Java guarantees UTF-8 support, so this branch is not expected to run.
                return null;
            }

            // Send data
            try
            {

                // Defined URL  where to send data
                URL url = new URL( ApiBaseURL+"pergjigjuSfide.php");

                conn = url.openConnection();
                // With output enabled, HttpURLConnection sends the request as a POST.
                conn.setDoOutput(true);
                // The same limit applies to connecting and to each read, so a stalled server
                // cannot hold the task.
                conn.setConnectTimeout(2000);//2 seconds timeout
                conn.setReadTimeout(2000);
                // After URL encoding the body is plain ASCII, so the writer's default charset does
                // not change it. Closing the writer finishes the body before the response is
                // requested.
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write( data );
                wr.flush();
                wr.close();

                // Get the server response

                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line + "\n");
                }

                serverResponse = sb.toString();
            }
            catch(Exception ex)
            {
                // Any exception lands here, including timeouts, an unreachable host and an HTTP
                // error status raised by getInputStream.
                serverConnectionError = true;
                ex.printStackTrace();
            }
            finally
            {
                try
                {
                    // reader is still null when the failure happened before the response stream
                    // opened; the connection is released on every path.
                    if (reader != null) reader.close();
                    if (conn != null) ((HttpURLConnection) conn).disconnect();
                }

                catch(Exception ex) {ex.printStackTrace();}
            }
        }else {//doesn't have internet access
            noInternetConnectionError=true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Both flags must be false before the reply is parsed. A nonzero error code falls through
        // silently.
        if (!noInternetConnectionError){//has internet
            if (!serverConnectionError){//can contact server
                pergjigjuSfideResponse pergjigjuSfideResponse = new pergjigjuSfideResponse(serverResponse);
                if (pergjigjuSfideResponse.getErrorCode()==0){//no errors
                    ///after this one should remove sfidaEPerfunduarTePaDerguar from ListSfidashTePerfunduaraPorTePaDerguaraConst variable
                    hiqSfidenNgaListaESfidaveTePerfunduaraPorTePaDerguara();
                }
            }
        }
        super.onPostExecute(result);
    }

    /**
     * Reads the stored list, drops the entry whose id equals sfideId and writes the list back. An
     * empty or missing value starts from an empty list, so the stored value then becomes "[]". For
     * example, stored ids [4,7,9] with sfideId 7 become [4,9].
     */
    private void hiqSfidenNgaListaESfidaveTePerfunduaraPorTePaDerguara() {
        List<SfideEPerfunduarPorEPaDerguar> sfidatEPerfunduaraPorTePaDerguara = new ArrayList<>();

        if (!userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, "").equals("")) {
            sfidatEPerfunduaraPorTePaDerguara = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst, ""),
                    new TypeToken<List<SfideEPerfunduarPorEPaDerguar>>() {
                    }.getType());
        }

        for (int i=0; i<sfidatEPerfunduaraPorTePaDerguara.size(); i++){
            if (sfidatEPerfunduaraPorTePaDerguara.get(i).getSfideID() == sfideId){
                sfidatEPerfunduaraPorTePaDerguara.remove(i);
                // Stops after the first match, so only one entry is removed and the index shift
                // caused by remove() never skips an element.
                break;
            }
        }
        userLoggedInPreferencesEditor.putString(UserLoggedInPrefsConstants.ListSfidashTePerfunduaraPorTePaDerguaraNeServerConst,
                                                    gson.toJson(sfidatEPerfunduaraPorTePaDerguara));
        // commit() writes synchronously on the UI thread. The list is rewritten even when no entry
        // matched.
        userLoggedInPreferencesEditor.commit();
    }

}
