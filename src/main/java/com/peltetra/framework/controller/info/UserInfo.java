/*
 * Holds the state of a logged-in user: IDs, session and token values, signing data, login time and
 * type, and a list of bindings. All fields come in through one positional constructor, and only
 * gid can be changed afterward, apart from the public bindList.
 */
package com.peltetra.framework.controller.info;

import org.json.JSONArray;

public class UserInfo {
	
	private String mUserId;
	private String mSid;
	private String mUserType;
	private String mFbUserId;
	private String mPrefix;
	private String mChannelUserId;
	private String mThirdUserId;
	private String mCustomData;
	private String mToken;
	private String mRsdkSign;
	private String mRsdkLoginTime;
	private String mExtInfo;
	private int mCurrentLoginType;
	/**
	 * These initial values are always overwritten by the constructor, the only one, so they are
	 * null when the caller passes null.
	 */
	private String channelToken = "";
	private String mTokenRefresh = "";
	private String gid = "";

	/**
	 * Public and mutable: each instance starts with its own empty JSONArray, and any code holding
	 * the instance can add to it or replace it.
	 */
	public JSONArray bindList = new JSONArray();

	/**
	 * Takes sixteen arguments by position, fifteen of them Strings. Swapping two String arguments
	 * still compiles, so callers must keep this order.
	 */
	public UserInfo(String mUserId, String mSid, String mUserType, String mFbUserId, String mPrefix,
					String mChannelUserId, String mThirdUserId, String mCustomData, String mToken,
					String mRsdkSign, String mRsdkLoginTime, String mExtInfo, int mCurrentLoginType,
					String channelToken, String mTokenRefresh, String gid) {
		this.mUserId = mUserId;
		this.mSid = mSid;
		this.mUserType = mUserType;
		this.mFbUserId = mFbUserId;
		this.mPrefix = mPrefix;
		this.mChannelUserId = mChannelUserId;
		this.mThirdUserId = mThirdUserId;
		this.mCustomData = mCustomData;
		this.mToken = mToken;
		this.mRsdkSign = mRsdkSign;
		this.mRsdkLoginTime = mRsdkLoginTime;
		this.mExtInfo = mExtInfo;
		this.mCurrentLoginType = mCurrentLoginType;
		this.channelToken = channelToken;
		this.mTokenRefresh = mTokenRefresh;
		this.gid = gid;
	}

	/**
	 * Leaves out thirdUserId, gid and bindList; every other field appears, with null printed as
	 * the word null.
	 */
	public String toString(){
		return "[userId:"+mUserId+",sid:"+mSid+",userType:"+mUserType+",fbUserId:"+mFbUserId+",prefix:"+mPrefix+",channelUserId:"+mChannelUserId+",CustomData:"+mCustomData+",token:"+mToken+",rsdkSign:"+mRsdkSign+",rsdkLoginTime:"+mRsdkLoginTime+",mExtInfo:"+mExtInfo+",mCurrentLoginType:"+mCurrentLoginType+",channelToken:"+channelToken+",mTokenRefresh:"+mTokenRefresh+"]";
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserType() {
		return mUserType;
	}

	public String getFbUserId() {
		return mFbUserId;
	}

	public String getPrefix() {
		return mPrefix;
	}

	public String getChannelUserId() {
		return mChannelUserId;
	}

	public String getThirdUserId() {
		return mThirdUserId;
	}

	public String getCustomData() {
		return mCustomData;
	}

	public String getToken() {
		return mToken;
	}

	public String getRsdkSign() {
		return mRsdkSign;
	}

	public String getRsdkLoginTime() {
		return mRsdkLoginTime;
	}

	public String getExtInfo() {
		return mExtInfo;
	}

	public String getSid() {
		return mSid;
	}

	public int getCurrentLoginType() {
		return mCurrentLoginType;
	}

	public String getChannelToken() {
		return channelToken;
	}

	public String getTokenRefresh() {
		return mTokenRefresh;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}
}
