/*
 * Holds one channel user's profile as plain strings: identity, nickname, gender, three avatar
 * picture addresses, province, city and an extension field. Every field starts as null and changes
 * only through its setter. Nothing here validates or converts values. The class is Serializable,
 * so instances can be written with standard Java serialization.
 */
package com.mirero.msdk.bean;

import java.io.Serializable;

/**
 * Description:ChannelUserInfo 渠道用户信息
 * 
 */
public class ChannelUserInfo implements Serializable {
	private String nickName;// 昵称
	private String openId;// 用户标识
	private String gender;// 性别
	private String pictureSmall;// 头像图片地址
	private String pictureMiddle;// 头像图片地址
	private String pictureLarge;// 头像图片地址
	private String provice;// 渠道用户省
	private String city;// 渠道用户城市
	private String ext;// 扩展字段

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPictureSmall() {
		return pictureSmall;
	}

	public void setPictureSmall(String pictureSmall) {
		this.pictureSmall = pictureSmall;
	}

	public String getPictureMiddle() {
		return pictureMiddle;
	}

	public void setPictureMiddle(String pictureMiddle) {
		this.pictureMiddle = pictureMiddle;
	}

	public String getPictureLarge() {
		return pictureLarge;
	}

	public void setPictureLarge(String pictureLarge) {
		this.pictureLarge = pictureLarge;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * Concatenates every field into one string, so a field that was never set appears as the text
	 * null rather than being skipped.
	 */
	@Override
	public String toString() {
		return "SDKUserInfo [nickName=" + nickName + ", openId=" + openId + ", gender=" + gender + ", pictureSmall=" + pictureSmall + ", pictureMiddle="
				+ pictureMiddle + ", pictureLarge=" + pictureLarge + ", provice=" + provice + ", city=" + city + ", ext=" + ext + "]";
	}

}
