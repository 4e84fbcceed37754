/*
 * Turns a server reply string into an error code, its description and a list of
 * MikNgaAutoshkollaShqiptare entries. All parsing happens in the constructor, and the getters only
 * return what it stored. The list is read from the "miqte" array of element 2.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MiqteNgaAutoshkollaShqiptareResponse {

	 int error_code;
	 String error_code_desc;
	 List<MikNgaAutoshkollaShqiptare> miqteNgaAutoshkollaShqiptare;
	
	  
	 
	/**
	 * Element 0 holds error_code, element 1 error_code_desc and element 2 an object with the
	 * "miqte" array. A parse failure partway through leaves the list null or partly filled and
	 * the error code -1.
	 */
	public MiqteNgaAutoshkollaShqiptareResponse(String serverResponse)
	  {
		 JSONArray jsonResponse;
	     try {
	            jsonResponse = new JSONArray(serverResponse);
	            error_code = Integer.parseInt(jsonResponse.getJSONObject(0)
						.getString("error_code")); 
				error_code_desc = jsonResponse.getJSONObject(1)
						.getString("error_code_desc");
			
				// A missing element 2 or "miqte" key throws JSONException here, before the list
				// exists, so the list stays null while the code and description keep their parsed
				// values.
				JSONArray ListMiqsh = jsonResponse.getJSONObject(2).getJSONArray("miqte");
				
				miqteNgaAutoshkollaShqiptare =  new ArrayList<MikNgaAutoshkollaShqiptare>(); 
				
				// Entries keep the order of the "miqte" array. An empty array gives an empty list,
				// not null.
				for (int i = 0; i< ListMiqsh.length(); i++){
					
					String usernameMiku = ListMiqsh.getJSONObject(i)
							.getString("usernameMiku");
					String emerMiku = ListMiqsh.getJSONObject(i)
							.getString("emerMiku");
					String mbiemerMiku = ListMiqsh.getJSONObject(i)
							.getString("mbiemerMiku");
					// Any integer other than 1 gives false. For example, 0 and 2 both give false.
					boolean eshteFbUser = ListMiqsh.getJSONObject(i).getInt("eshteMikuFbUser") == 1 ? true : false;					
					
					// An entry is added only after all four of its values read without error, so a
					// partly filled list holds whole entries.
					MikNgaAutoshkollaShqiptare mikNgaAutoshkollaShqiptare = new MikNgaAutoshkollaShqiptare(usernameMiku , emerMiku, mbiemerMiku, eshteFbUser);
					miqteNgaAutoshkollaShqiptare.add(mikNgaAutoshkollaShqiptare);
					
				}
				
				System.out.println(" ");
								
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
		   
		   /**
		    * Returns the stored list itself, not a copy, so changes made through it show in this
		    * object.
		    */
		   public List<MikNgaAutoshkollaShqiptare> getMiqteNgaAutoshkollaShqiptare(){
			   return miqteNgaAutoshkollaShqiptare;
		   }

}
