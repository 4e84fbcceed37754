/*
 * Parses a server reply listing invitations still to be answered into FteseQeTePret objects. After
 * the code and description at positions 0 and 1, on code 0 it walks the array at position 2. For
 * each entry, it reads the inviter's username, first and last name, FB flag and the send time. The
 * list stays null when the code is nonzero, and keeps any entries read before a failing one.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FtesatQeTePresinResponse {

		int error_code;
		String error_code_desc;
		List<FteseQeTePret> ftesatQeTePresin;

		public FtesatQeTePresinResponse(String serverResponse) {
			super();

			try {
				JSONArray jsonResponse = new JSONArray(serverResponse);

				error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
				if (error_code == 0) {
					ftesatQeTePresin = new ArrayList<FteseQeTePret>();
					// Copies the array at position 2 by printing it to JSON text and parsing that
					// text again.
					JSONArray listFtesashQeTePresin = new JSONArray(jsonResponse.getJSONArray(2).toString());
					for (int i = 0; i < listFtesashQeTePresin.length(); i++) {
						
						JSONObject fteseQeTePret = new JSONObject(listFtesashQeTePresin.get(i).toString());
						int fteseId = fteseQeTePret.getInt("ftese_id");
						String usernameFtues = fteseQeTePret.getString("username_ftues");
						String usernameIFtuar = fteseQeTePret.getString("username_i_ftuar");
						
						String userFtuesEmer = fteseQeTePret.getString("user_ftues_emer");
						String userFtuesMbiemer = fteseQeTePret.getString("user_ftues_mbiemer");
						boolean isUserFtuesFBUser = false;
						// Only the value 1 marks the inviter as an FB user; any other number
						// leaves false.
						if (fteseQeTePret.getInt("is_user_ftues_fb_user") == 1) {
							isUserFtuesFBUser = true;
						}
						
						String dateNisjeFteseString = fteseQeTePret.getString("date_nisje_ftese");
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// Fallback used when the date text does not fit the pattern yyyy-MM-dd
						// HH:mm:ss: the entry then gets the time of parsing.
						Date dateNisjeFtese = new Date();
						try {
							 dateNisjeFtese = sdf.parse(dateNisjeFteseString);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						// The constructor takes the names and flag before the date, an order that
						// differs from the reading order here.
						ftesatQeTePresin.add(new FteseQeTePret(fteseId, usernameFtues, userFtuesEmer, userFtuesMbiemer, isUserFtuesFBUser, dateNisjeFtese));
						System.out.println(ftesatQeTePresin.toString());
					}
					
				}
	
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
		
		public List<FteseQeTePret> getFtesatQeTePresin() {
			return ftesatQeTePresin;
		}
}
