/*
 * Holds one sign-in outcome in plain public fields: setSuccessResult fills all five together, and
 * the getters read them back unchanged.
 */
package com.qualavik.appframework.oauth;

/**
 * The account a sign-in provider connected: its token and the profile that registering a member
 * sends to the server.
 */
public class OAuthConnectResult {
	public String accessToken;
	public String uid;
	public String email;
	public String nickname;
	public String profileUrl;

	/**
	 * Overwrites every field and passes nulls through; before any call, all five are null.
	 */
	public void setSuccessResult(String accessToken, String uid, String email, String nickname, String profileUrl) {
		this.accessToken = accessToken;
		this.uid = uid;
		this.email = email;
		this.nickname = nickname;
		this.profileUrl = profileUrl;
	}

	public String getAccessToken() { return accessToken; }

	public String getUid() { return uid; }

	public String getEmail() { return email; }

	public String getNickname() { return nickname; }

	public String getProfileUrl() { return profileUrl; }
}
