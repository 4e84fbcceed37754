/*
 * Parses one server reply that arrives as a JSON array, where each field sits at a fixed position:
 * position 0 holds error_code, 1 its description, and on code 0 also 2 a flag and 3 the challenge
 * object with its questions. The constructor does all the reading, and the getters only hand back
 * what it stored. On a nonzero code, or when parsing stops early, dataSfideQeTePret stays null, so
 * callers check getErrorCode first.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSfideQeTePretResponse {

		int error_code;
		String error_code_desc;
		boolean eshteSfideQeTePret;
		DataSfideQeTePret dataSfideQeTePret;

		public DataSfideQeTePretResponse(String serverResponse) {
			super();
			try {
				JSONArray jsonResponse = new JSONArray(serverResponse);
				
				// The error code arrives as a string and is parsed; a non-numeric value ends in the
				// catch below like any other unreadable reply.
				error_code = Integer.parseInt(jsonResponse.getJSONObject(0).getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1).getString("error_code_desc");
				if (error_code == 0) {
					// Any nonzero integer counts as true: 1 or 2 gives true, and only 0 gives
					// false.
					eshteSfideQeTePret = jsonResponse.getJSONObject(2).getInt("eshte_sfide_qe_te_pret") == 0 ? false : true;
					JSONObject dataSfide = jsonResponse.getJSONObject(3);
					
					List<PyetjeSfide> listPyetjeshSfide =  new ArrayList<PyetjeSfide>();
					JSONArray listPyetjeshSfideJsonArray = dataSfide.getJSONArray("pyetje_sfide");
					for (int i = 0; i < listPyetjeshSfideJsonArray.length(); i++) {
						JSONObject pyetjeSfideJsonOBJ = listPyetjeshSfideJsonArray.getJSONObject(i);
						PyetjeSfide pyetjeSfide = new PyetjeSfide(
								pyetjeSfideJsonOBJ.getInt("pyetje_id"),
								pyetjeSfideJsonOBJ.getInt("tabel_pyetjesh_id"),
								pyetjeSfideJsonOBJ.getString("parapytje"),
								pyetjeSfideJsonOBJ.getString("paspytje"),
								pyetjeSfideJsonOBJ.getInt("vertetesi"),
								pyetjeSfideJsonOBJ.getInt("figure_id"));
						listPyetjeshSfide.add(pyetjeSfide);
						// Logs each question to standard output as it is read.
						System.out.println(pyetjeSfide.toString());
					}
					// The challenge is built only after every question has parsed. If any question
					// fails, the catch runs and this field stays null, while eshteSfideQeTePret
					// may already be set.
					dataSfideQeTePret = new DataSfideQeTePret(dataSfide.getInt("sfide_id"), listPyetjeshSfide);
				}
			} catch (JSONException | NumberFormatException e) {
				// A nonzero code read before the failure is kept, so the server's own error wins.
				// Only a code of 0 followed by a failure, or an error_code that could not be read
				// at all, becomes -1.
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
		
		public DataSfideQeTePret getDataSfideQeTePret() {
			return dataSfideQeTePret;
		}
	  
		public boolean getAEshteSfideQeTePret () {
			return this.eshteSfideQeTePret;
		}
}
