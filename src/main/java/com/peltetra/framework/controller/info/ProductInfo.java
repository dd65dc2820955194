/*
 * Holds one purchase order's product and role details and turns them into the parameter map built
 * by toMap. Setters store values unchanged, while toMap substitutes fallbacks for several empty
 * fields, so the map and the getters can disagree. Role ID and role name are reached through
 * getGameUserId and getRoleUserName, whose names differ from the fields they use.
 */
package com.peltetra.framework.controller.info;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ProductInfo {

	private String mPrice;
	private String mProductName;
	private String mZoneId;
	/**
	 * Count, role level, VIP level, product type, coin count and currency start at "1", "1", "0",
	 * "gold", "1" and "CNY". Price, name, zone, role ID, role name and product ID start null.
	 */
	private String mProductCount = "1";
	private String mRoleId;
	private String mRoleName;
	private String mRoleLevel = "1";
	private String mRoleVipLevel = "0";
	private String mProductId;
	private String mProductType = "gold";
	private String mCoinNum = "1";
	private String mCurrency = "CNY";
	/**
	 * Private data, other and server name start empty; toMap turns a null stored in any of these
	 * three into an empty string.
	 */
	private String mPrivateData = "";
	private String mOther = "";
	private String mServerName = "";
	
	/**
	 * Lists every field except the server name, which is left out of this text.
	 */
	public String toString(){
		return "[roleId:" + mRoleId 
				+ ",roleLevel:" + mRoleLevel 
				+ ",roleVipLevel:" + mRoleVipLevel 
				+ ",price:" + mPrice 
				+ ",productName:" + mProductName 
				+ ",zoneId:" + mZoneId
				+ ",productCount:" + mProductCount 
				+ ",roleName:" + mRoleName 
				+ ",productId:" + mProductId 
				+ ",productType:" + mProductType 
				+ ",coinNum:" + mCoinNum 
				+ ",currency:" + mCurrency 
				+ ",privateData:" + mPrivateData 
				+ ",other:" + mOther + "]";
	}

	/**
	 * Builds a new HashMap with sixteen fixed keys on each call. TextUtils.isEmpty treats both
	 * null and "" as empty, so count, type, role level, VIP level and currency fall back to their
	 * field defaults. For example, setProductCount("") gives Product_Count "1" while
	 * getProductCount still returns "". Price, name, zone, role ID, role name, product ID and coin
	 * count are copied as they are and may be null.
	 */
	public Map<String, String> toMap(){
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("Product_Price", getPrice());
		paramMap.put("Product_Name", getProductName());
		paramMap.put("Server_Id", getZoneId());
		paramMap.put("Product_Count", TextUtils.isEmpty(getProductCount()) ? "1" : getProductCount());
		paramMap.put("Role_Id", getGameUserId());
		paramMap.put("Role_Name", getRoleUserName());
		paramMap.put("Product_Id", getProductId());
		paramMap.put("Product_Type", TextUtils.isEmpty(getProductType()) ? "gold" : getProductType());
		paramMap.put("Coin_Num", getCoinNum());
		paramMap.put("Role_Level", TextUtils.isEmpty(getRoleLevel()) ? "1" : getRoleLevel());
		paramMap.put("Role_Vip_Level", TextUtils.isEmpty(getRoleVipLevel()) ? "0" : getRoleVipLevel());
		// Third_Pay is always "1"; no field feeds it.
		paramMap.put("Third_Pay", "1");
		paramMap.put("Currency_Type",TextUtils.isEmpty(getCurrency()) ? "CNY" : getCurrency());
		// EXT, Other and ServerName map null to an empty string. The ServerName check is written
		// negated but has the same effect.
		paramMap.put("EXT", TextUtils.isEmpty(getPrivateData()) ? "" : getPrivateData());
		paramMap.put("Other", TextUtils.isEmpty(getOther()) ? "" : getOther());
        paramMap.put("ServerName", !TextUtils.isEmpty(getmServerName()) ? getmServerName() : "");
		return paramMap;
	}
	
	public String getPrice() {
		return mPrice;
	}

	public void setPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getProductName() {
		return mProductName;
	}

	public void setProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getZoneId() {
		return mZoneId;
	}

	public void setZoneId(String mZoneId) {
		this.mZoneId = mZoneId;
	}

	public String getProductCount() {
		return mProductCount;
	}

	public void setProductCount(String mProductCount) {
		this.mProductCount = mProductCount;
	}

	public String getGameUserId() {
		return mRoleId;
	}

	public void setGameUserId(String mRoleId) {
		this.mRoleId = mRoleId;
	}

	public String getRoleUserName() {
		return mRoleName;
	}

	public void setRoleUserName(String mRoleName) {
		this.mRoleName = mRoleName;
	}

	public String getProductId() {
		return mProductId;
	}

	public void setProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getProductType() {
		return mProductType;
	}

	public void setProductType(String mProductType) {
		this.mProductType = mProductType;
	}

	public String getCoinNum() {
		return mCoinNum;
	}

	public void setCoinNum(String mCoinNum) {
		this.mCoinNum = mCoinNum;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public String getPrivateData() {
		return mPrivateData;
	}

	public void setPrivateData(String mPrivateData) {
		this.mPrivateData = mPrivateData;
	}

	public String getRoleLevel() {
		return mRoleLevel;
	}

	public void setRoleLevel(String mRoleLevel) {
		this.mRoleLevel = mRoleLevel;
	}

	public String getRoleVipLevel() {
		return mRoleVipLevel;
	}

	public void setRoleVipLevel(String mRoleVipLevel) {
		this.mRoleVipLevel = mRoleVipLevel;
	}

	public String getOther() {
		return mOther;
	}

	public void setOther(String mOther) {
		this.mOther = mOther;
	}

    public String getmServerName() {
        return mServerName;
    }

    public void setmServerName(String mServerName) {
        this.mServerName = mServerName;
    }
}
