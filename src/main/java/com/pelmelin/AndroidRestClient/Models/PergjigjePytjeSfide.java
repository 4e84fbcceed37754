/*
 * Holds one question's outcome in a challenge: the question id, the id of the question table it
 * belongs to, and each player's answer state as a PergjigjePytejeSfide value.
 * RezultateSfideResponse builds these from the reply by mapping raw answer codes to enum
 * constants, and RezultateSfide keeps them in a list. equals and hashCode both use all four
 * fields, so instances behave as values.
 */
package com.pelmelin.AndroidRestClient.Models;

import com.melterio.enumerators.PergjigjePytejeSfide;

public class PergjigjePytjeSfide {
	
	int pytjeID;
	int tabelPytjeshID;
	/**
	 * Answer state of the sfidues side. RezultateSfideResponse sets it to PaPergjigje, Gabim or
	 * Sakte.
	 */
	PergjigjePytejeSfide pergjigjeSfiduesi;
	/**
	 * Answer state of the te sfiduari side, filled the same way as pergjigjeSfiduesi.
	 */
	PergjigjePytejeSfide pergjigjeTeSfiduari;
	
	public PergjigjePytjeSfide(int pytjeID, int tabelPytjeshID, PergjigjePytejeSfide pergjigjeSfiduesi,
			PergjigjePytejeSfide pergjigjeTeSfiduari){
		
		this.pytjeID = pytjeID;
		this.tabelPytjeshID = tabelPytjeshID;
		this.pergjigjeSfiduesi = pergjigjeSfiduesi;
		this.pergjigjeTeSfiduari = pergjigjeTeSfiduari;
		
	}
	
	
	public int getPytjeID(){
		return pytjeID;
	}
	
	public int getTabelPytjeshID(){
		return tabelPytjeshID;
	}
	
	public PergjigjePytejeSfide getPergjigjeSfiduesi(){
		return pergjigjeSfiduesi;
	}
	
	public PergjigjePytejeSfide getPergjigjeTeSfiduari(){
		return pergjigjeTeSfiduari;
	}

	/**
	 * Answer values are compared with ==, which is identity and is exact for enum constants.
	 * hashCode is taken over the same fields, so hash-based collections treat equal instances as
	 * one key.
	 */
	@Override
	public boolean equals(Object other){
	    boolean result = false;
	    if (other == null) {
	         result = false;
	    }
	    else if (other == this) {
	        result=true;
	    }
	    else if (!(other instanceof PergjigjePytjeSfide)) {
	        result=false;
	    }
	    else{
	        PergjigjePytjeSfide otherMyClass = (PergjigjePytjeSfide)other; 
	        if (otherMyClass.pytjeID == this.pytjeID && otherMyClass.tabelPytjeshID == this.tabelPytjeshID &&
	        		otherMyClass.pergjigjeSfiduesi == this.pergjigjeSfiduesi && otherMyClass.pergjigjeTeSfiduari == this.pergjigjeTeSfiduari) {
	        	 result=true;		       
	        }
	    }
	    return result;
	 }	

	@Override
	public int hashCode() {
		// Arrays.hashCode boxes the two ints and combines them with the enum constants' own
		// hashes. Instances that are equal under equals therefore hash alike.
		return java.util.Arrays.hashCode(new Object[]{pytjeID, tabelPytjeshID, pergjigjeSfiduesi, pergjigjeTeSfiduari});
	}
	
	
	

}
