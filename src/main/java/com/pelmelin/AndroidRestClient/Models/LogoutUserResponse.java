package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class LogoutUserResponse {

	 int error_code;
	 String error_code_desc;
	
	 /**
	  * Expects a JSON array whose element 0 holds error_code as a string and element 1 holds
	  * error_code_desc. A reply that cannot be read gives error code -1, which callers treat as a
	  * failure.
	  */
	 public LogoutUserResponse(String serverResponse)
	  {
	     JSONArray jsonResponse;
	     try {
	            jsonResponse = new JSONArray(serverResponse);
	            // A non-numeric code throws NumberFormatException, caught below with the JSON errors.
	            error_code = Integer.parseInt(jsonResponse.getJSONObject(0)
						.getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1)
						.getString("error_code_desc");
	        } catch (JSONException | NumberFormatException e) {
	            if (error_code == 0) error_code = -1; // -1 is no code the server sends: an unread reply is a failure
	            e.printStackTrace();
	            
	        }	         
	 
	  }


	   public int getErrorCode(){
	   		return error_code;
	   }
	   
	   public String getErrorCodeDesc(){
	   		return error_code_desc;
	   }

}
