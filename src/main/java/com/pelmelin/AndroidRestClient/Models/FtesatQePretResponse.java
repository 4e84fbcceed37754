/*
 * Parses a server reply listing pending invitations into FteseQePret objects. Positions 0 and 1 of
 * the reply array give the code and its description. On code 0, position 2 holds the array of
 * invitations, and each entry's id, two usernames and send time become one list element. The list
 * stays null unless the code is 0.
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

public class FtesatQePretResponse {

		int error_code;
		String error_code_desc;
		List<FteseQePret> ftesatQePret;

		public FtesatQePretResponse(String serverResponse) {
			super();

			try {
				JSONArray jsonResponse = new JSONArray(serverResponse);

				error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
				if (error_code == 0) {
					// The list is assigned before the loop, so if one entry fails, the entries
					// already read stay in it.
					ftesatQePret = new ArrayList<FteseQePret>();
					// Copies the array by turning it into text and parsing it again; entries are
					// re-parsed the same way below.
					JSONArray listFtesashQePret = new JSONArray(jsonResponse.getJSONArray(2).toString());
					for (int i = 0; i < listFtesashQePret.length(); i++) {
						
						JSONObject fteseQePret = new JSONObject(listFtesashQePret.get(i).toString());
						int fteseId = fteseQePret.getInt("ftese_id");
						String usernameFtues = fteseQePret.getString("username_ftues");
						String usernameIFtuar = fteseQePret.getString("username_i_ftuar");
						String dateNisjeFteseString = fteseQePret.getString("date_nisje_ftese");
						// The text is read as, for example, "2014-05-01 13:45:00", in the device's
						// default time zone.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// If the text does not match the pattern, the parse fails and this value
						// is kept, so the invitation carries the time of parsing instead.
						Date dateNisjeFtese = new Date();
						try {
							 dateNisjeFtese = sdf.parse(dateNisjeFteseString);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						ftesatQePret.add(new FteseQePret(fteseId, usernameFtues, usernameIFtuar, dateNisjeFtese));
						// Logs the whole list so far after each entry, so n entries print n
						// growing lists.
						System.out.println(ftesatQePret.toString());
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
		
		public List<FteseQePret> getFtesatQePret() {
			return ftesatQePret;
		}
}
