/*
 * Parses the reply to a login with a username and password kept by the system. It reads five fixed
 * positions of a JSON array: code, description, username, first name and last name. All of them
 * are read whatever the code is, so a shorter error reply stops in the catch and leaves the
 * missing names null.
 */
package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginUserBySystemResponse {

	int error_code;
	String error_code_desc;
	String username;
	String first_name;
	String last_name;

	public LoginUserBySystemResponse(String serverResponse) {
		super();

		try {
			JSONArray jsonResponse = new JSONArray(serverResponse);

			error_code = Integer.parseInt(jsonResponse.getJSONObject(0)
					.getString("error_code"));
			error_code_desc = jsonResponse.getJSONObject(1).getString(
					"error_code_desc");

			username = jsonResponse.getJSONObject(2).getString("username");
			first_name = jsonResponse.getJSONObject(3).getString("first_name");
			last_name = jsonResponse.getJSONObject(4).getString("last_name");

		} catch (JSONException | NumberFormatException e) {
			// The server's nonzero code survives a short reply; only a 0 code, or one that could
			// not be read, is replaced by -1.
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

	public String getUsername() {
		return this.username;
	}

	public String getFirstName() {
		return this.first_name;
	}

	public String getLastName() {
		return this.last_name;
	}
}
