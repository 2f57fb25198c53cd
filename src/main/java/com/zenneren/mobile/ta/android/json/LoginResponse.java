/*
 * Holds a login reply: a token string, an expires number and a social_authentication flag, each
 * stored and returned unchanged.
 */
package com.zenneren.mobile.ta.android.json;

public class LoginResponse {

	/**
	 * A primitive, so it is 0 when never set. This class does not fix its unit.
	 */
	private long expires;
	private boolean social_authentication;
	private String token;

	public long getExpires() {
		return expires;
	}

	public String getToken() {
		return token;
	}

	public boolean isSocial_authentication() {
		return social_authentication;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public void setSocial_authentication(boolean social_authentication) {
		this.social_authentication = social_authentication;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
