/*
 * A mutable holder filled by PhoneUtil.getPhoneInfoVo; MobileUtil.postErrorLog reads its imei,
 * imsi and model.
 */
package com.pellaria.zjh.vo;

/**
 * The phone's ids and its operator: spType 1 China Mobile, 2 China Unicom, 3 China Telecom.
 */
public class PhoneInfoVo {

	/**
	 * These ids stay null when PhoneUtil is refused permission to read them.
	 */
	private String imei;
	private String imsi;
	private String phoneModel;
	private String line1Number;
	private String simSerialNumber;
	/**
	 * spType is 0 for an unrecognised operator, which is also its value before setSpType is
	 * called.
	 */
	private int spType;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getPhoneModel() {
		return phoneModel;
	}

	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public String getLine1Number() {
		return line1Number;
	}

	public void setLine1Number(String line1Number) {
		this.line1Number = line1Number;
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		this.simSerialNumber = simSerialNumber;
	}

	public int getSpType() {
		return spType;
	}

	public void setSpType(int spType) {
		this.spType = spType;
	}
}
