/*
 * Holds one pending invitation as read by FtesatQePretResponse: its id, the inviter's and
 * invitee's usernames and the send time. All fields are set once in the constructor.
 */
package com.pelmelin.AndroidRestClient.Models;

import java.util.Date;

public class FteseQePret {
	int fteseId;
	String usernameFtues;
	String usernameIFtuar;
	Date dateNisjeFtese;
	
	public FteseQePret (int fteseId, String usernameFtues, String usernameIFtuar, Date dateNisjeFtese) {
		this.fteseId = fteseId;
		this.usernameFtues = usernameFtues;
		this.usernameIFtuar = usernameIFtuar;
		this.dateNisjeFtese = dateNisjeFtese;
	}
	
	public String getUsernameFtues() {
		return usernameFtues;
	}
	public String getUsernameIFtuar() {
		return usernameIFtuar;
	}
	public Date getDateNisjeFtese() {
		return dateNisjeFtese;
	}
}
