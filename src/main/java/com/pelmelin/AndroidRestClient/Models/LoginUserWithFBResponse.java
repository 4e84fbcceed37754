/*
 * Parses the reply to a Facebook login. It reads five fixed positions of a JSON array: code,
 * description, Facebook user id, first name and last name. Every position is read regardless of
 * the code. A shorter error reply stops in the catch, which keeps the server's code and leaves the
 * later fields null.
 */
package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class LoginUserWithFBResponse {

	int error_code;
	String error_code_desc;
	String facebook_uid;
	String first_name;
	String last_name;

	public LoginUserWithFBResponse(String serverResponse) {
		super();

		try {
			JSONArray jsonResponse = new JSONArray(serverResponse);

			error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
			error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");

			// The Facebook id is kept as a string exactly as sent, not converted to a number.
			facebook_uid = jsonResponse.getJSONObject(2).getString("facebook_uid");
			first_name = jsonResponse.getJSONObject(3).getString("first_name");
			last_name = jsonResponse.getJSONObject(4).getString("last_name");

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

	public String getFbUId() {
		return this.facebook_uid;
	}

	public String getFirstName() {
		return this.first_name;
	}

	public String getLastName() {
		return this.last_name;
	}
}
