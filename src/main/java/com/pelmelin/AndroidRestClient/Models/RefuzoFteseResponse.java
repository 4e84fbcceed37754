package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the same two-element array layout as LogoutUserResponse. A reply that cannot be read gives
 * error code -1.
 */
public class RefuzoFteseResponse {

	 int error_code;
	 String error_code_desc;
	
	  
	 
	 public RefuzoFteseResponse(String serverResponse)
	  {

	     JSONArray jsonResponse;
	     try {
	            jsonResponse = new JSONArray(serverResponse);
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
