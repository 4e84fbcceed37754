/*
 * Parses the reply to an accepted invitation into an error code and description, plus the
 * challenge id and the inviter's username, names and flag. Each value sits in its own object at a
 * fixed array index from 0 to 6, so the reply must keep that order. After a failure, fields read
 * before it keep their values and later ones stay at Java defaults (0, null, false).
 */
package com.pelmelin.AndroidRestClient.Models;

import org.json.JSONArray;
import org.json.JSONException;

public class PranoFteseResponse {

	 int error_code;
	 String error_code_desc;
	 int sfideID;
	 String usernameFtuesi;
	 String emerFtuesi;
	 String mbiemerFtuesi;
	 boolean eshteFtuesiFbUser;
	
	  
	 public PranoFteseResponse(String serverResponse)
	  {

	     JSONArray jsonResponse;
	     try {
	            jsonResponse = new JSONArray(serverResponse);
	            error_code = Integer.parseInt(jsonResponse.getJSONObject(0)
						.getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1)
						.getString("error_code_desc");
				// Unlike error_code, this is read with getInt rather than parsed from a string.
				sfideID = jsonResponse.getJSONObject(2).getInt("sfide_id");
				usernameFtuesi = jsonResponse.getJSONObject(3).getString("username_ftuesi");
				emerFtuesi = jsonResponse.getJSONObject(4).getString("emer_ftuesi");
				mbiemerFtuesi = jsonResponse.getJSONObject(5).getString("mbiemer_ftuesi");				
				// Only the integer 1 gives true. A missing element 6 throws and leaves the flag
				// false.
				eshteFtuesiFbUser = (jsonResponse.getJSONObject(6).getInt("eshte_ftuesi_fb_user")) == 1 ? true : false;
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
		   
		   public String  getEmerFtuesi(){
			   return emerFtuesi;
		   }
		   
		   public String  getMbiemerFtuesi(){
			   return mbiemerFtuesi;
		   }
		   
		   public boolean eshteFtuesiFbUser(){
			   return eshteFtuesiFbUser;
		   }
		   
		   public int getSfideID(){
		   		return sfideID;
		   }
		   
		   public String getUsernameFtuesi(){
		   		return usernameFtuesi;
		   }
}
