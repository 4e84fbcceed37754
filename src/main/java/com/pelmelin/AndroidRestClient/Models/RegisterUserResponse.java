package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class RegisterUserResponse {

	 int error_code;
	 String error_code_desc;
	 
	   /**
	    * Defaults to code 0 with an empty description, so a response built this way reads like a
	    * success.
	    */
	   public RegisterUserResponse(){
	   		this.error_code=0;
	   		this.error_code_desc="";
	   }
	 
	 /**
	  * Element 0 holds error_code as a numeric string and element 1 holds the description. A
	  * JSONException leaves later fields at their Java defaults, not the values set by the other
	  * constructor.
	  */
	 public RegisterUserResponse(String serverResponse)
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
