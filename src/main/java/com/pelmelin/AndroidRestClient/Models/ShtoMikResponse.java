package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses a server reply that is a JSON array of single-key objects read by position: index 0 holds
 * error_code, index 1 error_code_desc, and indexes 2 to 5 the added user's fields.
 */
public class ShtoMikResponse 
{
	int error_code;
	String error_code_desc, usernameMikuTeShtuar, emerMikuTeShtuar, mbiemerMikuTeShtuar;
	boolean eshteMikuIShtuarFbUser;
	
	public ShtoMikResponse()
	{
		error_code = 0;
		error_code_desc = "";
		usernameMikuTeShtuar = "";
	}
	
	/**
	 * On a reply that cannot be read the fields parsed before the failure keep their values, the
	 * rest stay at Java defaults (null, false) and the error code is -1.
	 */
	public ShtoMikResponse(String serverResponse)
	{
		JSONArray jsonResponse;
		
		try 
		{
			jsonResponse = new JSONArray(serverResponse);
			// error_code is read as a string and then converted; a non-numeric value throws
			// NumberFormatException, caught below with the JSON errors.
			error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
			error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");

			usernameMikuTeShtuar = "";
			// The user fields at indexes 2 to 5 are read only on success; for any other code they
			// stay empty or null.
			if(error_code == 0)
			{
				usernameMikuTeShtuar = jsonResponse.getJSONObject(2).getString("username_miku_te_shtuar");
				emerMikuTeShtuar = jsonResponse.getJSONObject(3).getString("emer_miku_te_shtuar");
				mbiemerMikuTeShtuar = jsonResponse.getJSONObject(4).getString("mbiemer_miku_te_shtuar");
				// Only the integer 1 means true; any other number gives false.
				eshteMikuIShtuarFbUser = (jsonResponse.getJSONObject(5).getInt("eshte_miku_i_shtuar_fb_user") == 1)?true:false;
			}
			
			System.out.println("");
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
	public String getUsernameMikuTeShtuar()
	{
		return usernameMikuTeShtuar;
	}
	public String getEmerMikuTeShtuar()
	{
		return emerMikuTeShtuar;
	}
	public String getMbiemerMikuTeShtuar()
	{
		return mbiemerMikuTeShtuar;
	}
	public boolean eshteMikuIShtuarFbUser()
	{
		return eshteMikuIShtuarFbUser;
	}
	public int getError_code() {
		return error_code;
	}
	public String getError_code_desc() {
		return error_code_desc;
	}
}
