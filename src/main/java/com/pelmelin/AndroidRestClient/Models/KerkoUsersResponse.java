/*
 * Parses a user search reply into UserIGjetur objects. Unlike the invitation replies, it reads the
 * array at position 2 whatever the error code is. Each entry supplies an id, username, first and
 * last name, and two 0/1 flags: whether the user is an FB user and whether they are in the friends
 * list. A reply without position 2 ends in the catch with useratEGjetur still null.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class KerkoUsersResponse {

	int error_code;
	String error_code_desc;
	List<UserIGjetur> useratEGjetur;

	public KerkoUsersResponse(String serverResponse) {
		super();

		try {
			JSONArray jsonResponse = new JSONArray(serverResponse);

			error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
			error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
						
			JSONArray ListUserashTeGjetur = jsonResponse.getJSONArray(2);
			
			// Created only after position 2 has been read, so a reply missing it leaves the list
			// null rather than empty.
			useratEGjetur = new ArrayList<UserIGjetur>();
			for (int i = 0; i < ListUserashTeGjetur.length(); i++) {
					int userId = ListUserashTeGjetur.getJSONObject(i).getInt("user_id");
					String username = ListUserashTeGjetur.getJSONObject(i).getString("username");
					String emer = ListUserashTeGjetur.getJSONObject(i).getString("emer");
					String mbiemer = ListUserashTeGjetur.getJSONObject(i).getString("mbiemer");
					boolean eshteFbUser = false;
					// Each flag becomes true only for exactly 1. For example, fb_user 1 with
					// eshte_ne_listen_e_miqve 0 gives true and false.
					if (ListUserashTeGjetur.getJSONObject(i).getInt("fb_user") == 1) {
						eshteFbUser = true;
					}
					boolean eshteNeListenEMiqve = (1 == ListUserashTeGjetur.getJSONObject(i).getInt("eshte_ne_listen_e_miqve")) ? true : false;
					
					useratEGjetur.add(new UserIGjetur(userId, username, emer,mbiemer, eshteFbUser, eshteNeListenEMiqve));
				}
			
			System.out.println(" ");
			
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
	
	public List<UserIGjetur> getUseratEGjetur() {
		return useratEGjetur;
	}
}
