/*
 * Parses the server's answer to whether a user exists. The reply is a four-item JSON array holding
 * the code, its description, a user_exists string and a username. Every position is read whatever
 * the code is, so a short error reply ends in the catch with its code kept and the later fields
 * left at their defaults.
 */
package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class ExistUserResponse {

		int error_code;
		String error_code_desc;
		boolean user_exists;
		String username;
		
		/**
		 * Starts from code 0, empty strings and no existing user.
		 */
		public ExistUserResponse() {
			error_code = 0;
			error_code_desc = "";
			user_exists = false;
			username = "";
		}

		public ExistUserResponse(String serverResponse) {
			super();

			try {
				JSONArray jsonResponse = new JSONArray(serverResponse);

				error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
				// Boolean.parseBoolean gives true only for "true" in any letter case. "1", "yes"
				// or anything else gives false.
				user_exists = Boolean.parseBoolean(jsonResponse.getJSONObject(2).getString("user_exists"));
				username = jsonResponse.getJSONObject(3).getString("username");

				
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

		public boolean existingUser() {
			return this.user_exists;
		}

		public String getUsername() {
			return this.username;
		}
}
