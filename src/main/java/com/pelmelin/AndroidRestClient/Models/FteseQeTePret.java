/*
 * Holds one invitation waiting for an answer, as read by FtesatQeTePresinResponse. It keeps the
 * inviter's username, first and last name and FB flag, the invitation id and the send time, all
 * set once in the constructor.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.Date;

public class FteseQeTePret {
	int fteseId;
	String usernameFtues;
	Date dateNisjeFtese;
	//additional infos more than fteseqepret
	String emerUseriFtues;
	String mbiemerUseriFtues;
	boolean eshtefbUserUseriFtues;
	
	/**
	 * The date comes last among the arguments but is stored third. A caller must pass the names
	 * and flag before it.
	 */
	public FteseQeTePret (int fteseId, String usernameFtues, String emerUseriFtues, String mbiemerUseriFtues, boolean eshtefbUserUseriFtues,Date dateNisjeFtese) {
		this.fteseId = fteseId;
		this.usernameFtues = usernameFtues;
		this.dateNisjeFtese = dateNisjeFtese;
		
		this.emerUseriFtues = emerUseriFtues;
		this.mbiemerUseriFtues = mbiemerUseriFtues;
		this.eshtefbUserUseriFtues = eshtefbUserUseriFtues;
	}
	
	public String getUsernameFtues() {
		return usernameFtues;
	}
	
	public Date getDateNisjeFtese() {
		return dateNisjeFtese;
	}
	
	public boolean eshteUserFtuesFbUser() {
		return eshtefbUserUseriFtues;
	}
	public String getEmerUseriFtues() {
		return emerUseriFtues;
	}
	public String getMbiemerUseriFtues() {
		return mbiemerUseriFtues;
	}
	public int getFteseId() {
		return fteseId;
	}
}
