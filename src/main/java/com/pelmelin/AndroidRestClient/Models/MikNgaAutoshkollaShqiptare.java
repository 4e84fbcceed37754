/*
 * Holds one entry of the list built by MiqteNgaAutoshkollaShqiptareResponse: a username, two name
 * strings and a flag. All four are set once in the constructor and then only read.
 */
package com.pelmelin.AndroidRestClient.Models;

public class MikNgaAutoshkollaShqiptare {
		
	String usernameMiku;
	String emerMiku;
	String mbiemerMiku;
	/**
	 * True only when the reply's eshteMikuFbUser value was 1.
	 */
	boolean eshtemikuFbUser;
	
	
	public MikNgaAutoshkollaShqiptare(String usernameMiku , String emerMiku,
			String mbiemerMiku, boolean eshtemikuFbUser)
	  {
			 this.usernameMiku = usernameMiku;
			 this.emerMiku = emerMiku;
			 this.mbiemerMiku = mbiemerMiku;
			 this.eshtemikuFbUser = eshtemikuFbUser;	 
	  }
	
	public String getUsernameMiku(){
		return usernameMiku;
	}
	
	public String getEmerMiku(){
		return emerMiku;
	}	
	
	public String getMbiemerMiku(){
		return mbiemerMiku;
	}
	public boolean eshteMikuFbUser(){
		return eshtemikuFbUser;
	}
}
