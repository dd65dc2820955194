/*
 * Holds the unified login result for a user: uid, user name, access token and a second id stored
 * as pUid. All four default to the empty string.
 */
package com.mirero.msdk.bean;

/**
 * Description:LoginUserInfo 游戏的统一用户信息
 * 
 */
public class LoginUserInfo {

	public LoginUserInfo() {

	}

	/**
	 * Field initializers run before this body, so the passed values replace the empty defaults.
	 * The fourth argument is stored as pUid.
	 */
	public LoginUserInfo(String uid, String userName, String accessToken, String brUid) {
		this.uid = uid;
		this.userName = userName;
		this.accessToken = accessToken;
		this.pUid = brUid;
	}

	private String uid = "";
	private String userName = "";
	private String accessToken = "";
	private String pUid = "";

	public String getP_uid() {
		return pUid;
	}

	public void setP_uid(String brUid) {
		this.pUid = brUid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserNameName() {
		return userName;
	}

	public void setUsername(String username) {
		this.userName = username;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		return "LoginUserInfo [uid=" + uid + ", userName=" + userName + ", accessToken=" + accessToken + ", puid=" + pUid + "]";
	}

}
