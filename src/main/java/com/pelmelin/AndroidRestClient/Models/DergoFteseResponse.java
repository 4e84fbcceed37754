/*
 * Parses the server's reply to an invitation sent to a chosen user. It reads the code and
 * description from positions 0 and 1 of the reply array. On code 0, it reads the invitation from
 * position 2 as JSON text that is parsed again. This yields the invitation id, username, first and
 * last name and FB flag for both the inviter and the invitee, plus the list of GCM registration
 * ids. Callers read the result through the getters after checking the code.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DergoFteseResponse {
	
	List<String> gcm_registration_ids;
	int error_code;
	String error_code_desc;
	String usernameFtuesi;
	String emerFtuesi;
	String mbiemerFtuesi;
	boolean eshteFtuesiFbUser;
	String usernameTeFtuari;
	String emerTeFtuari;
	String mbiemerTeFtuari;
	boolean eshteIFtuariFbUser;
	int ftese_id;
	 
	
	/**
	 * Builds an empty response with code 0, empty strings, both FB flags false, invitation id -1
	 * and no registration ids.
	 */
	public DergoFteseResponse() {
			super();
			gcm_registration_ids = new ArrayList<String>();
			this.error_code = 0;
			this.error_code_desc = "";
			this.usernameFtuesi = "";
			this.emerFtuesi = "";
			this.mbiemerFtuesi = "";
			this.eshteFtuesiFbUser = false;
			this.usernameTeFtuari = "";
			this.emerTeFtuari = "";
			this.mbiemerTeFtuari = "";
			this.eshteIFtuariFbUser = false;
			this.ftese_id = -1;
			gcm_registration_ids = new ArrayList<String>();
	}


	/**
	 * Fields not reached, because of a nonzero code or a parse failure, stay null for strings and
	 * 0 for ftese_id, not the defaults of the no-argument constructor.
	 */
	public DergoFteseResponse(String serverResponse) {
			super();
			// Created up front so the id list is never null, even when parsing fails or the code
			// is nonzero.
			gcm_registration_ids = new ArrayList<String>();
			
			try {
				JSONArray jsonResponse = new JSONArray(serverResponse);
				
				error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
				if (error_code == 0) {
					// The value at "ftese_e_gjeneruar" is a string of JSON text, hence the second
					// parse into an object.
					JSONObject ftese_e_gjeneruar = new JSONObject(jsonResponse.getJSONObject(2).getString("ftese_e_gjeneruar")); 
					ftese_id = ftese_e_gjeneruar.getInt("ftese_id");
					usernameFtuesi = ftese_e_gjeneruar.getString("username_ftuesi");
					emerFtuesi = ftese_e_gjeneruar.getString("emer_ftuesi");;
					mbiemerFtuesi = ftese_e_gjeneruar.getString("mbiemer_ftuesi");;
					// A flag is true only when the server sends exactly 1.
					eshteFtuesiFbUser = (ftese_e_gjeneruar.getInt("eshte_ftuesi_fb_user") == 1) ? true : false;
					usernameTeFtuari = ftese_e_gjeneruar.getString("username_te_ftuari");;
					emerTeFtuari = ftese_e_gjeneruar.getString("emer_te_ftuari");;
					mbiemerTeFtuari = ftese_e_gjeneruar.getString("mbiemer_te_ftuari");;
					eshteIFtuariFbUser = (ftese_e_gjeneruar.getInt("eshte_i_ftuari_fb_user") == 1) ? true : false;
					// The ids are decoded from a string of JSON array text. Each entry is stored
					// through toString, so a number 42 becomes "42".
					JSONArray gcm_registered_ids = new JSONArray(ftese_e_gjeneruar.getString("gcm_registration_ids"));
					for (int i = 0; i < gcm_registered_ids.length(); i++) {
						gcm_registration_ids.add(gcm_registered_ids.get(i).toString());
					}
					
					
				}
	
				System.out.println("");
				
			} catch (JSONException | NumberFormatException e) {
				// A code the server already set above 0 is left untouched. Only the success code 0
				// is turned into -1 when the rest of the reply cannot be read.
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
		public String getUsernameFtuesi() {
			return usernameFtuesi;
		}
		public String getEmerFtuesi() {
			return emerFtuesi;
		}
		public String getMbiemerFtuesi() {
			return mbiemerFtuesi;
		}
		public boolean eshteFtuesiFbUser() {
			return eshteFtuesiFbUser;
		}
		public String getUsernameTeFtuari() {
			return usernameTeFtuari;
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
		/**
		 * Returns the same value as getErrorCode; the next getter likewise mirrors
		 * getErrorCodeDesc.
		 */
		public int getError_code() {
			return error_code;
		}
		public String getError_code_desc() {
			return error_code_desc;
		}
		public int getFteseId() {
			return ftese_id;
		}
		
		public List<String> getGcmRegistrationIds(){
			return gcm_registration_ids;
		}
}
