/*
 * Holds one found user as plain data: the id, username, two name strings and two flags are all set
 * in the constructor, and only the friend-list flag can change afterwards.
 */
package com.pelmelin.AndroidRestClient.Models;

public class UserIGjetur
{
	int userId;
	String username, emer, mbiemer;
	boolean eshteFbUser, eshteNeListenEMiqve;
	
	public UserIGjetur(int userId, String username, String emer, String mbiemer, boolean eshteFbUser, boolean eshteNeListenEMiqve)
	{
		this.userId = userId;
		this.username = username;
		this.emer = emer;
		this.mbiemer = mbiemer;
		this.eshteFbUser = eshteFbUser;
		this.eshteNeListenEMiqve = eshteNeListenEMiqve;
	}
	
	public int getUserId()
	{
		return userId;
	}
	public String getUsername()
	{
		return username;
	}
	public String getEmer()
	{
		return emer;
	}
	public String getMbiemer()
	{
		return mbiemer;
	}
	public boolean eshteFbUser()
	{
		return eshteFbUser;
	}
	public boolean eshteNeListenEMiqve()
	{
		return eshteNeListenEMiqve;
	}
	/**
	 * Only ever sets the flag to true; nothing in this class clears it again.
	 */
	public void vendoseNeListenEMiqve()
	{
		eshteNeListenEMiqve = true;
	}
}
