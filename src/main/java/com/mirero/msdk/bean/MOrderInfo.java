/*
 * Holds one order's payment details, built through the full constructor or through the no-argument
 * one plus setters. Amounts are derived from payMoney: cents in getPayMoneyLong, a formatted
 * string through AmountUtil, and a display name that uses the gold rate. goodsName and goodsDesc
 * have no default and stay null unless the constructor sets them.
 */
package com.mirero.msdk.bean;

import com.mirero.msdk.util.AmountUtil;

import java.io.Serializable;

public class MOrderInfo implements Serializable {
	private double payMoney;              //支付金额，单位元，如10.00
	private String goodsName ;          //商品名称
	private String goodsDesc;     //商品描述
	private String goodsId="";            //游戏商品id
	private int goodsCount=1;           //商品数量
	private String orderId="";            //游戏订单id
	private String usNotifyUrl="";        //游戏通知地址
	private int payType=0;          //支付方式
	private String gameSign="";           //服务器签名
	private String cpExt="";              //cp扩展字段
	private int isSandbox=0;        //是否是测试单
	private int exchangeGoldRate=10;//汇率

	private String privateKey="";
	
	public MOrderInfo(){
		
	}
	
	/**
	 * The argument order differs from the field order: privateKey, payType and gameSign come last.
	 */
	public MOrderInfo(double payMoney,String goodsName,String goodsDesc,String goodsId,int goodsCount,String orderId,String usNotifyUrl,
			String cpExt,int isSandbox,int exchangeGoldRate ,String privateKey,int payType ,String gameSign){
		this.payMoney = payMoney;
		this.goodsName = goodsName;
		this.goodsDesc = goodsDesc;
		this.goodsId = goodsId;
		this.goodsCount = goodsCount;
		this.orderId = orderId;
		this.usNotifyUrl = usNotifyUrl;
		this.cpExt = cpExt;
		this.isSandbox = isSandbox;
		this.exchangeGoldRate = exchangeGoldRate;
		this.privateKey = privateKey;
		this.payType = payType;
		this.gameSign = gameSign;
	}
	
	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public double getPayMoney() {
		return payMoney;
	}
	public long getPayMoneyLong() {
		// Converts yuan to cents. Rounding matters because 0.29 * 100 evaluates to
		// 28.999999999999996; a cast would give 28, while Math.round gives 29.
		return Math.round(payMoney*100);
	}
	public String getPayMoneyString() {
		return AmountUtil.format(payMoney);
	}
	public String getGoodsName() {
		return goodsName;
	}
	public String getGoodsFullName(){
		// Prefixes goodsName with the gold amount, truncated toward zero. With a rate of 10,
		// payMoney 6.0 gives 60 followed by goodsName, and payMoney 0.99 gives 9.9, shown as 9.
		return ((int)(payMoney * exchangeGoldRate))+goodsName;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getUsNotifyUrl() {
		return usNotifyUrl;
	}
	public String getCpExt() {
		return cpExt;
	}
	public void setCpExt(String cpExt) {
		this.cpExt = cpExt;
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
	public void setExchangeGoldRate(int exchangeGoldRate) {
		this.exchangeGoldRate = exchangeGoldRate;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
	
	public String getGameSign() {
		return gameSign;
	}

	public void setGameSign(String gameSign) {
		this.gameSign = gameSign;
	}

	/**
	 * The output masks privateKey, so logging this string does not expose the key.
	 */
	@Override
	public String toString() {
		// Leaves out payType, isSandbox and gameSign. privateKey shows as null only when the field
		// itself is null.
		return "UsOrderInfo [payMoney=" + payMoney + ", goodsName=" + goodsName + ", goodsDesc=" + goodsDesc + ", goodsId="
				+ goodsId + ", goodsCount=" + goodsCount + ", orderId=" + orderId + ", fsNotifyUrl=" + usNotifyUrl + ", cpExt="
				+ cpExt + ", exchangeGoldRate=" + exchangeGoldRate + ", privateKey=" + (privateKey == null ? null : "******") + "]";
	}
	
	
	
	
	

}
