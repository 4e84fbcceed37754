package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class LogoutUserResponse {

	 int error_code;
	 String error_code_desc;
	
	 /**
	  * Expects a JSON array whose element 0 holds error_code as a string and element 1 holds
	  * error_code_desc. On a JSONException the trace is printed and any field not yet read keeps
	  * its default.
	  */
	 public LogoutUserResponse(String serverResponse)
	  {
	     JSONArray jsonResponse;
	     try {
	            jsonResponse = new JSONArray(serverResponse);
	            // Integer.parseInt throws NumberFormatException, which is not caught here, so a
	            // non-numeric code escapes the constructor.
	            error_code = Integer.parseInt(jsonResponse.getJSONObject(0)
						.getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1)
						.getString("error_code_desc");
	        } catch (JSONException e) {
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
