/*
 * Holds the outcome of one challenge between a sfidues and a te sfiduari: the challenge id, each
 * player's username, names and flag, two kohezgjatje values, two counts of correct answers and the
 * per-question PergjigjePytjeSfide list. RezultateSfideResponse builds it through the full
 * constructor from a server reply, and the no-argument constructor gives an empty placeholder.
 * Equality covers only the challenge id and the two usernames, so two results for the same
 * challenge and players compare equal even when their scores differ.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.ArrayList;
import java.util.List;

public class RezultateSfide {
	
	int sfideID;
	String usernameSfiduesi;
	String emerSfiduesi;
	String mbiemerSfiduesi;
	boolean eshteSfiduesiFbUser;
	String usernameTeSfiduari;
	String emerTeSfiduari;
	String mbiemerTeSfiduari;
	boolean eshteISfiduariFbUser;
	int kohezgjatjeNeSecTestiSfiduesi;
	int kohezgjatjeNeSecTestiTeSfiduari;
	int nrPergjigjeveTeSaktaSfiduesi;
	int nrPergjigjeveTeSaktaTeSfiduari;
	List<PergjigjePytjeSfide> pergjigjePytjeSfide;
	
	
	
	/**
	 * Placeholder values: id -1, empty strings rather than null, zero counts and an empty list.
	 * Its getters never return null, and it can be the argument to equals without the
	 * null-username exception.
	 */
	public RezultateSfide(){
		
		this.sfideID  = -1;
		this.usernameSfiduesi  = "";
		this.emerSfiduesi  = "";
		this.mbiemerSfiduesi  = "";
		this.eshteSfiduesiFbUser  = false;
		this.usernameTeSfiduari  = "";
		this.emerTeSfiduari  = "";
		this.mbiemerTeSfiduari  = "";
		this.eshteISfiduariFbUser  = false;
		this.kohezgjatjeNeSecTestiSfiduesi  = 0;
		this.kohezgjatjeNeSecTestiTeSfiduari  = 0;
		this.nrPergjigjeveTeSaktaSfiduesi  = 0;
		this.nrPergjigjeveTeSaktaTeSfiduari = 0;
		this.pergjigjePytjeSfide = new ArrayList<PergjigjePytjeSfide>();
	}
	
	
	/**
	 * Argument order matters. RezultateSfideResponse passes its duration values into the
	 * kohezgjatje slots and its vertetesi counts into the nrPergjigjeveTeSakta slots. Either
	 * duration may be -1 when the reply sent it as null.
	 */
	public RezultateSfide(int sfideID,String usernameSfiduesi , String emerSfiduesi, String mbiemerSfiduesi,boolean eshteSfiduesiFbUser,
			String usernameTeSfiduari, String emerTeSfiduari, String mbiemerTeSfiduari,boolean eshteISfiduariFbUser , int kohezgjatjeNeSecTestiSfiduesi,
			int kohezgjatjeNeSecTestiTeSfiduari, int nrPergjigjeveTeSaktaSfiduesi, int nrPergjigjeveTeSaktaTeSfiduari,
			List<PergjigjePytjeSfide> pergjigjePytjeSfide){
		
		this.sfideID = sfideID;
		this.usernameSfiduesi = usernameSfiduesi;
		this.emerSfiduesi = emerSfiduesi;
		this.mbiemerSfiduesi = mbiemerSfiduesi;
		this.eshteSfiduesiFbUser = eshteSfiduesiFbUser;
		this.usernameTeSfiduari = usernameTeSfiduari;
		this.emerTeSfiduari = emerTeSfiduari;
		this.mbiemerTeSfiduari = mbiemerTeSfiduari;
		this.eshteISfiduariFbUser = eshteISfiduariFbUser;
		this.kohezgjatjeNeSecTestiSfiduesi = kohezgjatjeNeSecTestiSfiduesi;
		this.kohezgjatjeNeSecTestiTeSfiduari = kohezgjatjeNeSecTestiTeSfiduari;
		this.nrPergjigjeveTeSaktaSfiduesi = nrPergjigjeveTeSaktaSfiduesi;
		this.nrPergjigjeveTeSaktaTeSfiduari= nrPergjigjeveTeSaktaTeSfiduari; 
		// The list is stored as given, not copied, so the caller and this object share it.
		this.pergjigjePytjeSfide = pergjigjePytjeSfide;
	}
	
	public int getSfideID(){
		return sfideID;
	}
	
	public String getUsernameSfiduesi(){
		return usernameSfiduesi;
	}
	
	public String getUsernameTeSfiduari(){
		return usernameTeSfiduari;
	}
	
	/**
	 * -1 when the reply's duration for this player was missing or null, and 0 in a placeholder.
	 */
	public int getKohezgjatjeNeSecTestiSfiduesi(){
		return kohezgjatjeNeSecTestiSfiduesi;
	}
	
	public int getKohezgjatjeNeSecTestiTeSfiduari(){
		return kohezgjatjeNeSecTestiTeSfiduari;
	}
	public int getNrPergjigjeveTeSaktaSfiduesi(){
		return nrPergjigjeveTeSaktaSfiduesi;
	}
	
	public int getNrPergjigjeveTeSaktaTeSfiduari(){
		return nrPergjigjeveTeSaktaTeSfiduari;
	}
	
	/**
	 * Returns the stored list, not a copy.
	 */
	public List<PergjigjePytjeSfide> getPergjigjePytjeSfide(){
		return pergjigjePytjeSfide;
	}
	
	public String getEmerSfiduesi(){
		return emerSfiduesi;
	}
	
	public String getMbiemerSfiduesi(){
		return mbiemerSfiduesi;
	}
	
	public String getEmerTeSfiduari(){
		return emerTeSfiduari;
	}
	
	public String getMbiemerTeSfiduari(){
		return mbiemerTeSfiduari;
	}
	
	public boolean eshteISfiduariFbUser(){
		return eshteISfiduariFbUser;
	}
	
	public boolean eshteSfiduesiFbUser(){
		return eshteSfiduesiFbUser;
	}
	
    @Override
    public boolean equals(Object other){
        boolean result = false;
        if (other == null) {
             result = false;
        }
        else if (other == this) {
            result=true;
        }
        else if (!(other instanceof RezultateSfide)) {
            result=false;
        }
        else{
        	RezultateSfide otherMyClass = (RezultateSfide)other; 
            // Only sfideID and the two usernames decide equality. A null usernameSfiduesi on the
            // other instance throws NullPointerException. hashCode is taken over the same fields.
            if (otherMyClass.sfideID == this.sfideID && otherMyClass.usernameSfiduesi.equals(this.usernameSfiduesi)&&
            		otherMyClass.usernameTeSfiduari.equals(this.usernameTeSfiduari)) {
            	 result=true;		       
            }
        }
        return result;
     }	

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so instances equal under equals also hash alike.
        // Arrays.hashCode counts a null username as 0 instead of throwing.
        return java.util.Arrays.hashCode(new Object[]{sfideID, usernameSfiduesi, usernameTeSfiduari});
    }

}
