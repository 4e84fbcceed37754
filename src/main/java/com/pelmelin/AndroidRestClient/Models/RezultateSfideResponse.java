/*
 * Parses the reply to a request for a challenge's results into an error code, its description and,
 * on success, one RezultateSfide. The constructor reads element 2 as a flat object with both
 * players' details, their vertetesi counts and their durations. It then walks its
 * pergjigjet_e_pyetjeve array to build one PergjigjePytjeSfide per question, turning each player's
 * raw answer code into a PergjigjePytejeSfide constant. Everything is gathered into locals, and
 * the RezultateSfide is built last, so it is either complete or absent.
 */
package com.pelmelin.AndroidRestClient.Models;

import com.melterio.enumerators.PergjigjePytejeSfide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RezultateSfideResponse {

	 int error_code;
	 String error_code_desc;
	 
	 /**
	  * Non-null exactly when error_code ends as 0. For example, with a reply code of "0" and a bad
	  * sfide_id, the catch turns the code into -1 and this stays null.
	  */
	 RezultateSfide rezultateSfide;
	 
	
	  
	 /**
	  * The result is parsed only when error_code is 0, and otherwise rezultateSfide stays null.
	  * A reply that cannot be read also leaves it null, with error code -1.
	  */
	 public RezultateSfideResponse(String serverResponse)
	  {

	     JSONArray jsonResponse;
	     try {
	            jsonResponse = new JSONArray(serverResponse);
	            error_code = Integer.parseInt(jsonResponse.getJSONObject(0)
						.getString("error_code"));
				error_code_desc = jsonResponse.getJSONObject(1)
						.getString("error_code_desc");

				if (error_code == 0){ 
					
					
					JSONObject rezultatSfide = jsonResponse.getJSONObject(2);
					int sfideId = rezultatSfide.getInt("sfide_id");
					String usernameSfiduesi = rezultatSfide.getString("username_sfiduesi");
					String emerSfiduesi = rezultatSfide.getString("emer_sfiduesi");
					String mbiemerSfiduesi = rezultatSfide.getString("mbiemer_sfiduesi");
					boolean eshteSfiduesiFbUser = rezultatSfide.getInt("eshte_sfiduesi_fb_user") == 1 ? true : false;
					String usernameTeSfiduari = rezultatSfide.getString("username_te_sfiduari");
					String emerTeSfiduari = rezultatSfide.getString("emer_te_sfiduari");
					String mbiemerTeSfiduari = rezultatSfide.getString("mbiemer_te_sfiduari");
					boolean eshteISfiduariFbUser = rezultatSfide.getInt("eshte_i_sfiduari_fb_user") == 1 ? true : false;
					// These counts end up in the nrPergjigjeveTeSakta fields of RezultateSfide.
					int vertetesiSfiduesi = rezultatSfide.getInt("vertetesi_sfiduesi");
					int vertetesiTesfiduari = rezultatSfide.getInt("vertetesi_te_sfiduari");
					// -1 marks a duration the reply left missing or null, because isNull is true
					// in both cases.
					int kohezgjatjeTestimiSfiduesi = -1;	
					int kohezgjatjeTestimiTeSfiduari = -1;
					if(!rezultatSfide.isNull("kohezgjatje_testimi_sfiduesi")){
					kohezgjatjeTestimiSfiduesi = rezultatSfide.getInt("kohezgjatje_testimi_sfiduesi");					
					}
					if(!rezultatSfide.isNull("kohezgjatje_testimi_te_sfiduari")){
						kohezgjatjeTestimiTeSfiduari = rezultatSfide.getInt("kohezgjatje_testimi_te_sfiduari");	
					}
					
					List<PergjigjePytjeSfide> pergjigjetEPytjeveTeSfides =  new ArrayList<PergjigjePytjeSfide>();
					
					// A missing key throws JSONException. An empty array gives a result whose list
					// is empty.
					JSONArray pergjigjet_e_pyetjeve =  rezultatSfide.getJSONArray("pergjigjet_e_pyetjeve");
							
					for (int i = 0; i< pergjigjet_e_pyetjeve.length(); i++){
						
						JSONObject pergjigjePyetjeje = pergjigjet_e_pyetjeve.getJSONObject(i);
						// pytje_id arrives as a string. A non-numeric value throws
						// NumberFormatException, caught below with the JSON errors.
						int pytjeID = Integer.parseInt(pergjigjePyetjeje
								.getString("pytje_id"));
						// null or 2 = no answer, 0 = wrong, anything else = correct
						PergjigjePytejeSfide sfiduesPergjigje;
						// isNull is tested first because getInt throws on a JSON null. Under the
						// mapping above, a code of 5 or -1 also counts as Sakte.
						if (pergjigjePyetjeje.isNull("sfidues_pergjigje")
								|| pergjigjePyetjeje.getInt("sfidues_pergjigje") == 2) {
							sfiduesPergjigje = PergjigjePytejeSfide.PaPergjigje;
						} else if (pergjigjePyetjeje.getInt("sfidues_pergjigje") == 0) {
							sfiduesPergjigje = PergjigjePytejeSfide.Gabim;
						} else {
							sfiduesPergjigje = PergjigjePytejeSfide.Sakte;
						}

						PergjigjePytejeSfide iSfiduarPergjigje;
						// Same mapping for the te sfiduari answer. For example, null or 2 gives
						// PaPergjigje, 0 gives Gabim and 1 gives Sakte.
						if (pergjigjePyetjeje.isNull("i_sfiduar_pergjigje")
								|| pergjigjePyetjeje.getInt("i_sfiduar_pergjigje") == 2) {
							iSfiduarPergjigje = PergjigjePytejeSfide.PaPergjigje;
						} else if (pergjigjePyetjeje.getInt("i_sfiduar_pergjigje") == 0) {
							iSfiduarPergjigje = PergjigjePytejeSfide.Gabim;
						} else {
							iSfiduarPergjigje = PergjigjePytejeSfide.Sakte;
						}

						// Read after both answers, so a bad answer field throws first. Either way,
						// one failing question drops the whole result.
						int tabelPytjeshId = pergjigjePyetjeje.getInt("tabel_pytjesh_id");
						PergjigjePytjeSfide pergjigjePyetjeSfide = new PergjigjePytjeSfide(pytjeID, tabelPytjeshId, sfiduesPergjigje, iSfiduarPergjigje);
						pergjigjetEPytjeveTeSfides.add(pergjigjePyetjeSfide);
						
					}				
					
					 // Reached only after every question parsed. Any exception above leaves
					 // rezultateSfide null even though error_code_desc is already set.
					 rezultateSfide =  new RezultateSfide(sfideId,usernameSfiduesi, emerSfiduesi, mbiemerSfiduesi, eshteSfiduesiFbUser, usernameTeSfiduari,
							emerTeSfiduari, mbiemerTeSfiduari, eshteISfiduariFbUser, kohezgjatjeTestimiSfiduesi, kohezgjatjeTestimiTeSfiduari,
							vertetesiSfiduesi, vertetesiTesfiduari, pergjigjetEPytjeveTeSfides);
					
				}
								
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
		    * Returns null whenever getErrorCode is not 0.
		    */
		   public RezultateSfide getRezulatinESfides(){
		   		return rezultateSfide;
		   }
}
