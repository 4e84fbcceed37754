/*
 * Turns a server reply, given as JSON array text, into an error code, its description and, for
 * code 0, a list of SfideQePretPerKundershtarin records. The layout is the same as the other reply
 * parsers: element 0 holds error_code as a string, element 1 holds error_code_desc, element 2
 * holds an array of objects. Each object supplies an id plus a username, name, surname and 0/1
 * flag for each of two sides. The constructor does all the work and the getters return its
 * results.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SfidatQePretPerKundershtarinResponse {
    int error_code;
    String error_code_desc;
    List<SfideQePretPerKundershtarin> sfidatQePretPerKundershtarin;


    public SfidatQePretPerKundershtarinResponse(String serverResponse) {
        try {
            JSONArray jsonResponse = new JSONArray(serverResponse);
            // A non-numeric error_code throws NumberFormatException, caught below with the JSON
            // errors.
            error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
            error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
            // Any code other than 0 skips the list, so it stays null.
            if (error_code == 0) {
                sfidatQePretPerKundershtarin = new ArrayList<SfideQePretPerKundershtarin>();
                // Unlike SfidatEKryeraResponse, the array is used directly rather than rebuilt
                // from its text; both read the same elements.
                JSONArray listSfidashQePretPerKundershtarin = jsonResponse.getJSONArray(2);
                for (int i = 0; i < listSfidashQePretPerKundershtarin.length(); ++i) {
                    JSONObject sfideQePretPerKundershtarin = new JSONObject(listSfidashQePretPerKundershtarin.get(i).toString());
                    int sfideId = sfideQePretPerKundershtarin.getInt("sfide_id");
                    String usernameSfiduesi = sfideQePretPerKundershtarin.getString("username_sfiduesi");
                    String emerSfiduesi = sfideQePretPerKundershtarin.getString("emer_sfiduesi");
                    String mbiemerSfiduesi = sfideQePretPerKundershtarin.getString("mbiemer_sfiduesi");
                    boolean eshteSfiduesiFbUser = false;
                    // The value 1 gives true, any other integer false; the else branch only
                    // restates the initial false.
                    if (sfideQePretPerKundershtarin.getInt("eshte_sfiduesi_fb_user") == 1) {
                        eshteSfiduesiFbUser = true;
                    } else {
                        eshteSfiduesiFbUser = false;
                    }
                    String usernameTeSfiduari = sfideQePretPerKundershtarin.getString("username_te_sfiduari");
                    String emerTeSfiduari = sfideQePretPerKundershtarin.getString("emer_te_sfiduari");
                    String mbiemerTeSfiduari = sfideQePretPerKundershtarin.getString("mbiemer_te_sfiduari");
                    boolean eshteISfiduariFbUser = false;
                    if (sfideQePretPerKundershtarin.getInt("eshte_i_sfiduari_fb_user") == 1) {
                        eshteISfiduariFbUser = true;
                    } else {
                        eshteISfiduariFbUser = false;
                    }

                    // Arguments follow the constructor's order: id, then the four values of the
                    // first side, then the four of the second.
                    sfidatQePretPerKundershtarin.add(new SfideQePretPerKundershtarin(sfideId, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, eshteSfiduesiFbUser, usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser));
                    System.out.println(sfidatQePretPerKundershtarin.toString());
                }
            }
        } catch (JSONException | NumberFormatException e) {
            if (error_code == 0) error_code = -1; // -1 is no code the server sends: an unread reply is a failure
            e.printStackTrace();
        }
    }

    public int getErrorCode() {
        return this.error_code;
    }

    public String getErrorCodeDesc() {
        return this.error_code_desc;
    }

    /**
     * Null when the code was nonzero or parsing failed before the list was created; a failure
     * mid-loop leaves a partial list and code -1.
     */
    public List<SfideQePretPerKundershtarin> getSfidatQePretPerKundershtarin() {
        return this.sfidatQePretPerKundershtarin;
    }
}
