/*
 * Holds one challenge question: its id, the id of its question table, the text before and after
 * the question, an integer vertetesi and a figure id.
 */
package com.pelmelin.AndroidRestClient.Models;

public class PyetjeSfide {
	
	int pyetjeID;
	int tabelPyetjeshId;
	String parapytje;
	String paspytje;
	int vertetesi;
	int figureId;
	
	public PyetjeSfide(int pyetjeID,int tabelPyetjeshId , String parapytje, 
			String paspytje,int vertetesi,int figureId){
		
		this.pyetjeID = pyetjeID;
		this.tabelPyetjeshId = tabelPyetjeshId;
		this.parapytje = parapytje;
		this.paspytje = paspytje;
		this.vertetesi = vertetesi;
		this.figureId = figureId;
		
	}
	
	/**
	 * Leaves every int at 0 and both strings null, so callers must not rely on the getters
	 * returning text.
	 */
	public PyetjeSfide(){
		
	}
	
	public int getPytjeID(){
		return pyetjeID;
	}
	public int getTabelPyetjeshId(){
		return tabelPyetjeshId;
	}
	public String getParapytje(){
		return parapytje;
	}
	public String getPaspytje(){
		return paspytje;
	}
	public int getVertetesi(){
		return vertetesi;
	}
	public int getFigureID()
	{
		return figureId;
	}

}
