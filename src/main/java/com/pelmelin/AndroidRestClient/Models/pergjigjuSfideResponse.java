package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads only the first two array positions, error_code at index 0 and error_code_desc at index 1;
 * any extra entries are ignored.
 */
public class pergjigjuSfideResponse 
{
	int error_code;
	String error_code_desc;
	
	/**
	 * If parsing fails the code is -1 and the description stays null, so a malformed reply reads
	 * as a failure.
	 */
	public pergjigjuSfideResponse(String serverResponse)
	{
		JSONArray jsonResponse;
		
		try 
		{
			jsonResponse = new JSONArray(serverResponse);
			error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
			error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
		} 
		catch (JSONException | NumberFormatException e) 
		{
			if (error_code == 0) error_code = -1; // -1 is no code the server sends: an unread reply is a failure
			e.printStackTrace();
		}
	}
	
	public int getErrorCode()
	{
		return error_code;
	}
	public String getErrorCodeDesc()
	{
		return error_code_desc;
	}
}
