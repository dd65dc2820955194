/*
 * Mutable holder for the values attached to an analytics event: player identity, zone, payment
 * details, progress steps, and a custom event name and token. Every field is a String, so numeric
 * values such as price, level or coin count are carried as text. Each field has a plain getter and
 * setter that store the argument unchanged, with no validation, trimming or null check. Callers
 * fill an instance through setters and read it back through getters; nothing in the class derives
 * one field from another.
 */
package com.peltetra.framework.controller.info;

public class AnalyticsInfo {

    private String mGameUserID;
    private String mGameUserName;
    private String mPlatformUserID;
    private String mRegistTimestamp;
    /**
     * Role level starts at "1" and VIP level at "0", so an event built without them still carries
     * a level. Because setters store whatever they get, passing null replaces the default with
     * null.
     */
    private String mRoleLevel = "1";
    private String mRoleVipLevel = "0";
    private String mZoneID;
    /**
     * Zone name starts empty rather than null, unlike the zone ID above it, which stays null until
     * set.
     */
    private String mZoneName = "";
    private String mPrice;
    private String mOrderID;
    /**
     * Currency, product count and product type default to "CNY", "1" and "gold". Price and order
     * ID have no default and stay null until set.
     */
    private String mCurrency = "CNY";
    private String mProductCount = "1";
    private String mProductType = "gold";
    private String mStep;
    private String mSubStep;
    /**
     * Coin count has no default here, while the matching field in ProductInfo starts at "1".
     */
    private String mCoinNum;
    private String mOther;

    /**
     * The custom event token and name are separate fields with their own accessors; neither is set
     * from the other.
     */
    private String customEventToken;
    private String mCustomEventName;

    private String mSubAppId;

    /**
     * Castle level, and below it abChannelId and fighting, have no defaults and stay null until
     * their setters run.
     */
    private String mCastleLevel;

    private String abChannelId;
    private String fighting;

    public String getCustomEventToken() {
        return customEventToken;
    }

    public void setCustomEventToken(String customEventToken) {
        this.customEventToken = customEventToken;
    }

    public String getSubAppId() {
        return mSubAppId;
    }

    public void setSubAppId(String mSubAppId) {
        this.mSubAppId = mSubAppId;
    }

    public String getGameUserID() {
        return mGameUserID;
    }

    public void setGameUserID(String mGameUserID) {
        this.mGameUserID = mGameUserID;
    }

    public String getGameUserName() {
        return mGameUserName;
    }

    public void setGameUserName(String mGameUserName) {
        this.mGameUserName = mGameUserName;
    }

    public String getPlatformUserID() {
        return mPlatformUserID;
    }

    public void setPlatformUserID(String mPlatformUserID) {
        this.mPlatformUserID = mPlatformUserID;
    }

    public String getRegistTimestamp() {
        return mRegistTimestamp;
    }

    public void setRegistTimestamp(String mRegistTimestamp) {
        this.mRegistTimestamp = mRegistTimestamp;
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

    public String getZoneID() {
        return mZoneID;
    }

    public void setZoneID(String mZoneID) {
        this.mZoneID = mZoneID;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setZoneName(String mZoneName) {
        this.mZoneName = mZoneName;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getOrderID() {
        return mOrderID;
    }

    public void setOrderID(String mOrderID) {
        this.mOrderID = mOrderID;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    public String getCoinNum() {
        return mCoinNum;
    }

    public void setCoinNum(String mCoinNum) {
        this.mCoinNum = mCoinNum;
    }

    public String getProductCount() {
        return mProductCount;
    }

    public void setProductCount(String mProductCount) {
        this.mProductCount = mProductCount;
    }

    public String getProductType() {
        return mProductType;
    }

    public void setProductType(String mProductType) {
        this.mProductType = mProductType;
    }

    public String getStep() {
        return mStep;
    }

    public String getSubStep() {
        return mSubStep;
    }

    public void setStep(String mStep) {
        this.mStep = mStep;
    }

    public void setSubStep(String mSubStep) {
        this.mSubStep = mSubStep;
    }

    public String getOther() {
        return mOther;
    }

    public void setOther(String mOther) {
        this.mOther = mOther;
    }

    public String getCustomEventName() {
        return mCustomEventName;
    }

    public void setCustomEventName(String mCustomEventName) {
        this.mCustomEventName = mCustomEventName;
    }

    public void setCastleLevel(String castleLevel) {
        this.mCastleLevel = castleLevel;
    }

    public String getCastleLevel() {
        return mCastleLevel;
    }

    public String getAbChannelId() {
        return abChannelId;
    }

    public void setAbChannelId(String abChannelId) {
        this.abChannelId = abChannelId;
    }

    public String getFighting() {
        return fighting;
    }

    public void setFighting(String fighting) {
        this.fighting = fighting;
    }
}
