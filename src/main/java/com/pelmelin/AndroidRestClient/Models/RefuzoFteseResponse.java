package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the same two-element array layout as LogoutUserResponse. On a JSONException any field not
 * yet read keeps its Java default.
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
