/*
 * Collects a game's payment request: the amount in yuan, goods, order number, notify URL,
 * extension data, and the role and server the purchase is for. Callers fill it through the
 * seven-argument constructor or setters, then call checkParam to find a missing required value.
 * getPayMoney and getAmt return the amount rounded to two decimals, while getAmtString formats the
 * raw value through AmountUtil.
 */
package com.mirero.msdk.bean;

import android.text.TextUtils;

import com.mirero.msdk.util.AmountUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MPayParams implements Serializable {

	/**
	 * A boxed Double that the no-argument constructor leaves null. getPayMoney, getAmt and
	 * checkParam all read it, so it must be set before they are called.
	 */
	private Double amt;
	private String goodsName;
	private String goodsDesc;
	private String goodsId;
	private String gameOrderNo;
	private String cpNotifyUrl;
	private String cpThirdPaySdk;
	private String gameExt;
	private int isSandbox = 0;
	private int exchangeGoldRate = 10;

	private String roleId;
	private String roleName;
	/**
	 * The role level is kept as text here, unlike the int level in GameRoleInfo. checkParam tests
	 * it only for being empty or the string null.
	 */
	private String roleLevel;
	private String serverId;
	private String serverName;
	private int goodsCount = 1;
	private String gameSign;
	private int payType = 0;

	/**
	 * 无参数的构造函数
	 */
	public MPayParams() {
	}

	/**
	 * Leaves the role, server and sign fields null, so checkParam reports one of them until their
	 * setters are called.
	 */
	public MPayParams(Double amt, String goodsName, String goodsDesc, String goodsId, String gameOrderNo,
			String gameExt, int exchangeGoldRate) {
		this.amt = amt;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.goodsId = goodsId;
		this.gameOrderNo = gameOrderNo;
		this.gameExt = gameExt;
		this.exchangeGoldRate = exchangeGoldRate;
	}

	/**
	 * 单位：元
	 * 
	 * @return
	 */
	public Double getPayMoney() {
		// Formats to two decimals and parses the text back, so 9.999 becomes 10.00 and then 10.0.
		// Locale.US fixes the decimal separator as a dot, which lets Double.parseDouble read the
		// text on devices whose locale uses a comma.
		DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(this.amt));
	}

	/**
	 * @param amt
	 *            the amt to set
	 */
	public void setAmt(Double amt) {
		this.amt = amt;
	}

	/**
	 * @return the amt
	 */
	public Double getAmt() {
		// Uses the same rounding as getPayMoney. The setter stores the unrounded value, so only
		// these two getters see the two-decimal form.
		DecimalFormat df = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(this.amt));
	}

	public String getAmtString() {
		return AmountUtil.format(this.amt);

	}

	/**
	 * @return the goodsName
	 */
	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * @param goodsName
	 *            the goodsName to set
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * @return the goodsDesc
	 */
	public String getGoodsDesc() {
		return goodsDesc;
	}

	/**
	 * @param goodsDesc
	 *            the goodsDesc to set
	 */
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	/**
	 * @return the gameOrderNo
	 */
	public String getGameOrderNo() {
		return gameOrderNo;
	}

	/**
	 * @param gameOrderNo
	 *            the gameOrderNo to set
	 */
	public void setGameOrderNo(String gameOrderNo) {
		this.gameOrderNo = gameOrderNo;
	}

	/**
	 * @return the cpNotifyUrl
	 */
	public String getCpNotifyUrl() {
		return cpNotifyUrl;
	}

	/**
	 * @param cpNotifyUrl
	 *            the cpNotifyUrl to set
	 */
	public void setCpNotifyUrl(String cpNotifyUrl) {
		this.cpNotifyUrl = cpNotifyUrl;
	}

	/**
	 * @return the cpThirdPaySdk
	 */
	public String getCpThirdPaySdk() {
		return cpThirdPaySdk;
	}

	/**
	 * @param cpThirdPaySdk
	 *            the cpThirdPaySdk to set
	 */
	public void setCpThirdPaySdk(String cpThirdPaySdk) {
		this.cpThirdPaySdk = cpThirdPaySdk;
	}

	public int getPayType() {
		return this.payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getGameExt() {
		return gameExt;
	}

	public void setGameExt(String gameExt) {
		this.gameExt = gameExt;
	}

	public int getIsSandbox() {
		return isSandbox;
	}

	public void setIsSandbox(int isSandbox) {
		this.isSandbox = isSandbox;
	}

	public int getExchangeGoldRate() {
		return exchangeGoldRate;
	}

	public void setExchangeGoldRate(int goldRate) {
		this.exchangeGoldRate = goldRate;
	}

	public int getGoodsCount() {
		return this.goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getGame_sign() {
		return gameSign;
	}

	public void setGame_sign(String gameSign) {
		this.gameSign = gameSign;
	}

	public String getRole_id() {
		return roleId;
	}

	public void setRole_id(String roleId) {
		this.roleId = roleId;
	}

	public String getRole_name() {
		return roleName;
	}

	public void setRole_name(String roleName) {
		this.roleName = roleName;
	}

	public String getRole_level() {
		return roleLevel;
	}

	public void setRole_level(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServer_id() {
		return serverId;
	}

	public void setServer_id(String serverId) {
		this.serverId = serverId;
	}

	public String getServer_name() {
		return serverName;
	}

	public void setServer_name(String serverName) {
		this.serverName = serverName;
	}

	public String checkParam() {
		// Runs every check in order without stopping, so a later failure overwrites an earlier one
		// and only the last missing name is reported. For example, with both gameOrderNo and
		// gameSign empty, the result is game_sign is null, please check your param!. A value equal
		// to the text null also counts as missing. An empty return means every check passed.
		String errorParamName = "";
		if (TextUtils.isEmpty(gameOrderNo) || "null".equals(gameOrderNo)) {
			errorParamName = "gameOrderNo";
		}
		if (TextUtils.isEmpty(goodsId) || "null".equals(goodsId)) {
			errorParamName = "goodsId";
		}
		if (TextUtils.isEmpty(goodsName) || "null".equals(goodsName)) {
			errorParamName = "goodsName";
		}
		// amt must be set before this point, because the comparison unboxes it. Zero and negative
		// amounts are both reported as amt.
		if (amt <= 0) {
			errorParamName = "amt";
		}
		if (TextUtils.isEmpty(roleId) || "null".equals(roleId)) {
			errorParamName = "role_id";
		}
		if (TextUtils.isEmpty(roleName) || "null".equals(roleName)) {
			errorParamName = "role_name";
		}
		if (TextUtils.isEmpty(roleLevel) || "null".equals(roleLevel)) {
			errorParamName = "role_level";
		}
		if (TextUtils.isEmpty(serverId) || "null".equals(serverId)) {
			errorParamName = "server_id";
		}
		if (TextUtils.isEmpty(serverName) || "null".equals(serverName)) {
			errorParamName = "server_name";
		}
		if (TextUtils.isEmpty(gameSign) || "null".equals(gameSign)) {
			errorParamName = "game_sign";
		}
		if (!TextUtils.isEmpty(errorParamName)) {
			errorParamName = errorParamName + " is null, please check your param!";
		}
		return errorParamName;
	}
}
