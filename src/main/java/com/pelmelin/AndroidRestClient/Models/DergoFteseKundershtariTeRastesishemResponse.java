/*
 * Parses the server's reply to an invitation sent to a randomly picked opponent. Positions 0 and 1
 * of the reply array give the code and its description. On code 0, position 2 carries the
 * invitation as a JSON string that is parsed a second time. Its fields, and the GCM registration
 * ids found inside it, are copied into plain fields that callers read through the getters.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DergoFteseKundershtariTeRastesishemResponse {
	
	List<String> gcm_registration_ids;
	int error_code;
	String error_code_desc;
	String usernameFtues;
	String usernameIFtuar;
	String emerTeFtuari;
	String mbiemerTeFtuari;
	boolean eshteIFtuariFbUser;
	int ftese_id;
	 
	
	/**
	 * Gives a filled-in empty response: code 0, empty strings, no FB user, invitation id -1 and an
	 * empty id list.
	 */
	public DergoFteseKundershtariTeRastesishemResponse() {
			super();
			gcm_registration_ids = new ArrayList<String>();
			this.error_code = 0;
			this.error_code_desc = "";
			this.usernameFtues = "";
			this.usernameIFtuar = "";
			this.emerTeFtuari = "";
			this.mbiemerTeFtuari = "";
			this.eshteIFtuariFbUser = false;
			this.ftese_id = -1;
			gcm_registration_ids = new ArrayList<String>();
	}


	/**
	 * Unlike the no-argument constructor, this one leaves the strings null and ftese_id at 0
	 * whenever the code is nonzero or parsing stops before reaching them.
	 */
	public DergoFteseKundershtariTeRastesishemResponse(String serverResponse) {
			super();
			// The list is created before parsing, so getGcmRegistrationIds returns an empty list
			// rather than null when the reply fails.
			gcm_registration_ids = new ArrayList<String>();
			
			try {
				
				JSONArray jsonResponse = new JSONArray(serverResponse);
							
				error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
				if (error_code == 0) {
					// The invitation is read as a string holding JSON text and then parsed again
					// into an object, so the reply must carry it in that encoded form.
					JSONObject ftese_e_gjeneruar = new JSONObject(jsonResponse.getJSONObject(2).getString("ftese_e_gjeneruar")); 
					ftese_id = ftese_e_gjeneruar.getInt("ftese_id");
					usernameFtues = ftese_e_gjeneruar.getString("username_ftues");
					usernameIFtuar = ftese_e_gjeneruar.getString("username_i_ftuar");
					emerTeFtuari = ftese_e_gjeneruar.getString("emer_te_ftuari");;
					mbiemerTeFtuari = ftese_e_gjeneruar.getString("mbiemer_te_ftuari");;
					// Only exactly 1 means true; 0, 2 or any other value gives false.
					eshteIFtuariFbUser = (ftese_e_gjeneruar.getInt("eshte_i_ftuari_fb_user") == 1) ? true : false;
					// The ids are also read as a string of JSON array text and parsed again.
					JSONArray gcm_registered_ids = new JSONArray(ftese_e_gjeneruar.getString("gcm_registration_ids"));
					for (int i = 0; i < gcm_registered_ids.length(); i++) {
						// Each element is turned into its text form, so numeric ids end up as
						// their decimal strings.
						gcm_registration_ids.add(gcm_registered_ids.get(i).toString());
					}
					
					
				}
	
				System.out.println("");
				
			} catch (JSONException | NumberFormatException e) {
				if (error_code == 0) error_code = -1; // -1 is no code the server sends: an unread reply is a failure
				e.printStackTrace();
			}

		}
		
		public int getErrorCode() {
			return error_code;
		}
		public String getErrorCodeDesc() {
			return error_code_desc;
		}
		public String getUsernameFtues() {
			return usernameFtues;
		}
		public String getUsernameIFtuar() {
			return usernameIFtuar;
		}
		public String getEmerTeFtuari() {
			return emerTeFtuari;
		}
		public String getMbiemerTeFtuari() {
			return mbiemerTeFtuari;
		}
		public boolean eshteIFtuariFbUser() {
			return eshteIFtuariFbUser;
		}
		public int getFteseId() {
			return ftese_id;
		}
		
		public List<String> getGcmRegistrationIds(){
			return gcm_registration_ids;
		}
}
