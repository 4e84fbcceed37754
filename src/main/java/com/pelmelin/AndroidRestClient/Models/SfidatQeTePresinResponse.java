/*
 * Turns a server reply, given as JSON array text, into an error code, its description and, for
 * code 0, a list of SfideQeTePret records. Element 0 holds error_code as a string, element 1
 * error_code_desc, element 2 an array of objects. Each object yields two ids, two 0/1 flags
 * sfidues_pergjigjur and i_sfiduar_pergjigjur, and a username, name, surname and 0/1 flag for each
 * of two sides. The constructor parses everything once; the getters return the stored results and
 * callers check the code first.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SfidatQeTePresinResponse {
    int error_code;
    String error_code_desc;
    List<SfideQeTePret> sfidatQeTePresin;

    public SfidatQeTePresinResponse(String serverResponse) {
        try {
            JSONArray jsonResponse = new JSONArray(serverResponse);
            // A non-numeric error_code throws NumberFormatException, caught below with the JSON
            // errors.
            error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
            error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
            // A nonzero code leaves the list null; only code 0 reads element 2.
            if (error_code == 0) {
                sfidatQeTePresin = new ArrayList<SfideQeTePret>();
                // A missing or non-array element 2 throws JSONException before the list gets any
                // record.
                JSONArray listSfidashQeTePresin = jsonResponse.getJSONArray(2);
                for (int i = 0; i < listSfidashQeTePresin.length(); ++i) {
                    // Each element is re-parsed from its text; a bad element or a missing key
                    // stops the loop, keeping the records already added and setting the code to
                    // -1.
                    JSONObject sfideQeTePret = new JSONObject(listSfidashQeTePresin.get(i).toString());
                    int sfideId = sfideQeTePret.getInt("sfide_id");
                    // lloji_sfide_id is read as an integer; it is stored as given, with no check
                    // on its range.
                    int llojSfideId = sfideQeTePret.getInt("lloji_sfide_id");
                    boolean sfiduesPergjigjur = false;
                    // These two flags are true only for the integer 1; for example 0 or 2 both
                    // give false.
                    if (sfideQeTePret.getInt("sfidues_pergjigjur") == 1) {
                        sfiduesPergjigjur = true;
                    } else {
                        sfiduesPergjigjur = false;
                    }
                    boolean iSfiduarPergjigjur = false;
                    if (sfideQeTePret.getInt("i_sfiduar_pergjigjur") == 1) {
                        iSfiduarPergjigjur = true;
                    } else {
                        iSfiduarPergjigjur = false;
                    }
                    String usernameSfiduesi = sfideQeTePret.getString("username_sfiduesi");
                    String emerSfiduesi = sfideQeTePret.getString("emer_sfiduesi");
                    String mbiemerSfiduesi = sfideQeTePret.getString("mbiemer_sfiduesi");
                    boolean eshteSfiduesiFbUser = false;
                    if (sfideQeTePret.getInt("eshte_sfiduesi_fb_user") == 1) {
                        eshteSfiduesiFbUser = true;
                    } else {
                        eshteSfiduesiFbUser = false;
                    }
                    String usernameTeSfiduari = sfideQeTePret.getString("username_te_sfiduari");
                    String emerTeSfiduari = sfideQeTePret.getString("emer_te_sfiduari");
                    String mbiemerTeSfiduari = sfideQeTePret.getString("mbiemer_te_sfiduari");
                    boolean eshteISfiduariFbUser = false;
                    if (sfideQeTePret.getInt("eshte_i_sfiduari_fb_user") == 1) {
                        eshteISfiduariFbUser = true;
                    } else {
                        eshteISfiduariFbUser = false;
                    }

                    // The two flags read first are passed right after the ids, matching the
                    // SfideQeTePret constructor rather than the reading order of the usernames.
                    sfidatQeTePresin.add(new SfideQeTePret(sfideId, llojSfideId, sfiduesPergjigjur, iSfiduarPergjigjur, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, eshteSfiduesiFbUser, usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser));
                    System.out.println(sfidatQeTePresin.toString());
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
     * Null for a nonzero code or an early failure; partly filled when a later element failed.
     */
    public List<SfideQeTePret> getSfidatQeTePresin() {
        return this.sfidatQeTePresin;
    }
}
