/*
 * Turns a server reply, given as JSON array text, into an error code, its description and, when
 * the code is 0, a list of SfideEKryer records. Element 0 is an object with error_code as a
 * string, element 1 an object with error_code_desc, and element 2 an array of objects, each read
 * key by key into one record. All parsing happens in the constructor; the getters only return what
 * it stored, so callers check getErrorCode before reading the list.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SfidatEKryeraResponse {
    int error_code;
    String error_code_desc;
    List<SfideEKryer> sfidatEKryera;

    public SfidatEKryeraResponse(String serverResponse) {
        try {
            JSONArray jsonResponse = new JSONArray(serverResponse);
            // error_code arrives as a string and is parsed to int; a non-numeric value throws
            // NumberFormatException, caught below with the JSON errors.
            error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
            // Element 1 is read before the code is checked, so a reply with a nonzero code still
            // needs this object; without it the catch below runs.
            error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
            // Only code 0 reads element 2; for any other code the list is never created and
            // getSfidatEKryera returns null.
            if (error_code == 0) {
                sfidatEKryera = new ArrayList<SfideEKryer>();
                // A missing or non-array element 2 throws JSONException here, before any record is
                // added.
                JSONArray listSfidashTePerfunduara = new JSONArray(jsonResponse.getJSONArray(2).toString());
                for (int i = 0; i < listSfidashTePerfunduara.length(); ++i) {
                    // Each element is parsed again from its text; one that is not a JSON object,
                    // or lacks a key read below, throws and ends the loop with the records read so
                    // far left in the list.
                    JSONObject sfideEperfunduar = new JSONObject(listSfidashTePerfunduara.get(i).toString());
                    int sfideID = sfideEperfunduar.getInt("sfide_id");
                    String usernameSfiduesi = sfideEperfunduar.getString("username_sfiduesi");
                    String emerSfiduesi = sfideEperfunduar.getString("emer_sfiduesi");
                    String mbiemerSfiduesi = sfideEperfunduar.getString("mbiemer_sfiduesi");
                    boolean eshteSfiduesiFbUser = true;
                    // Only the integer 1 sets the flag; any other number clears it, and a missing
                    // key throws JSONException.
                    if (sfideEperfunduar.getInt("eshte_sfiduesi_fb_user") == 1) {
                        eshteSfiduesiFbUser = true;
                    } else {
                        eshteSfiduesiFbUser = false;
                    }
                    String usernameTeSfiduari = sfideEperfunduar.getString("username_te_sfiduari");
                    String emerTeSfiduari = sfideEperfunduar.getString("emer_te_sfiduari");
                    String mbiemerTeSfiduari = sfideEperfunduar.getString("mbiemer_te_sfiduari");
                    boolean eshteISfiduariFbUser = false;
                    if (sfideEperfunduar.getInt("eshte_i_sfiduari_fb_user") == 1) {
                        eshteISfiduariFbUser = true;
                    } else {
                        eshteISfiduariFbUser = false;
                    }
                    // The kohezgjatje_testimi_* values go to the record's kohezgjatjeNeSecTesti*
                    // fields and the vertetesi_* values to its nrPergjigjeveTeSakta* fields,
                    // matched by constructor position.
                    int kohezgjatjeTestimiSfiduesi = sfideEperfunduar.getInt("kohezgjatje_testimi_sfiduesi");
                    int kohezgjatjeTestimiTeSfiduari = sfideEperfunduar.getInt("kohezgjatje_testimi_te_sfiduari");
                    int nrPergjigjeveTeSaktaSfiduesi = sfideEperfunduar.getInt("vertetesi_sfiduesi");
                    int nrPergjigjeveTeSaktaTeSfiduari = sfideEperfunduar.getInt("vertetesi_te_sfiduari");

                    sfidatEKryera.add(new SfideEKryer(sfideID, usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, eshteSfiduesiFbUser, usernameTeSfiduari, emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser, kohezgjatjeTestimiSfiduesi, kohezgjatjeTestimiTeSfiduari, nrPergjigjeveTeSaktaSfiduesi, nrPergjigjeveTeSaktaTeSfiduari));
                    System.out.println(listSfidashTePerfunduara.toString());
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
     * Null for a nonzero code or a failure before the list was made; after a failure inside the
     * loop it holds only the records read before it.
     */
    public List<SfideEKryer> getSfidatEKryera() {
        return this.sfidatEKryera;
    }
}
