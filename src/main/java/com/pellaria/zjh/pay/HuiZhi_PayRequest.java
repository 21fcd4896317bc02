/*
 * Holds the fields of one payment request, filled through plain setters and read back by the pay
 * code; PaymentCallback, for example, reads appId, qn, reqFee, invoice and payerId from the
 * request kept by HuiZhi_GameCenter. The class is Serializable, so the whole object, saleMap
 * included, can be written out. Only getTradeId does more than return its field: when the trade id
 * is empty it fills it from the clock and keeps that value.
 */
package com.pellaria.zjh.pay;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付请求
 * 
 */
public class HuiZhi_PayRequest implements Serializable {

	/**
	 * Changing this value makes requests serialized under the old value fail to deserialize with
	 * an InvalidClassException.
	 */
	private static final long serialVersionUID = 3702482039546057153L;

	private String qn;
	private String signType;
	private String partnerId;
	/**
	 * Defaults to "0" rather than null, so a request whose payer was never set still sends a value
	 * in usage reports and in channel parameters such as payerid.
	 */
	private String payerId = "0";
	private String invoice;
	private int payMode = 2;
	private String appId;
	private String tradeName;
	private String tradeDesc;
	private String reqFee;
	private String extInfo;
	private String backEndUrl;
	private String tradeId;
	private String platformId;

	// 3G 支付
	private String itemId;
	private String payCode;
	private String tokenid;
	private String os;

	// 特殊传参 用于联运支付的支付文案
	private String specialTips;

	// 三网支付
	private String vacCode;
	private String customCode;

	// 联网计费时实时计费参数
	private Map<Long, String> saleMap;

	private String payVersion;

	public String getPayVersion() {
		return payVersion;
	}

	public void setPayVersion(String payVersion) {
		this.payVersion = payVersion;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getTokenid() {
		return tokenid;
	}

	public void setTokenid(String tokenid) {
		this.tokenid = tokenid;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getCustomCode() {
		return customCode;
	}

	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}

	public String getVacCode() {
		return vacCode;
	}

	public void setVacCode(String vacCode) {
		this.vacCode = vacCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBackEndUrl() {
		return backEndUrl;
	}

	public void setBackEndUrl(String backEndUrl) {
		this.backEndUrl = backEndUrl;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}

	public String getReqFee() {
		return reqFee;
	}

	public void setReqFee(String reqFee) {
		this.reqFee = reqFee;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getQn() {
		return qn;
	}

	public void setQn(String qn) {
		this.qn = qn;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPayerId() {
		return payerId;
	}

	public void setPayerId(String payerId) {
		this.payerId = payerId;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public String getTradeId() {
		// TextUtils.isEmpty is true for both null and "", so either one triggers generation; the
		// id is the current time in milliseconds as a decimal string, so a clock reading of
		// 1234567 gives "1234567".
		if (TextUtils.isEmpty(tradeId)) {
			// The generated id is assigned back to the field, so every later call returns the same
			// id instead of a new time.
			tradeId = System.currentTimeMillis() + "";
		}
		return tradeId;
	}

	/**
	 * Setting null or "" here makes the next getTradeId call generate a fresh clock-based id.
	 */
	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getSpecialTips() {
		return specialTips;
	}

	public void setSpecialTips(String specialTips) {
		this.specialTips = specialTips;
	}

	public Map<Long, String> getSaleMap() {
		return saleMap;
	}

	/**
	 * Keeps the caller's map reference as is, so later changes the caller makes show through
	 * getSaleMap; serializing the request also requires the map implementation to be serializable.
	 */
	public void setSaleMap(Map<Long, String> saleMap) {
		this.saleMap = saleMap;
	}

}
