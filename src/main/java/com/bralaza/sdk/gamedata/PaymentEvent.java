/*
 * One charge. A caller can reuse the same object for the requested and the paid state through
 * setStatus, because DispatchHandler.send serialises the event at the moment it is sent.
 */
package com.bralaza.sdk.gamedata;

/**
 * Charge (messages 31 and 32): status 0 requested, 1 paid. DataCache writes its fields out as one
 * record.
 */
final class PaymentEvent {
	private final long occurTime = System.currentTimeMillis();
	private final String sessionId;
	private final GTAccount account;
	private final String missionId;
	private final String orderId;
	private final String iapId;
	private final double currencyAmount;
	private final String currencyType;
	private final double virtualCurrencyAmount;
	private final String paymentType;
	private int status;

	PaymentEvent(String sessionId, GTAccount account, String missionId, String orderId, String iapId,
			double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType, int status) {
		this.sessionId = sessionId;
		this.account = account;
		this.missionId = missionId;
		this.orderId = orderId;
		this.iapId = iapId;
		this.currencyAmount = currencyAmount;
		this.currencyType = currencyType;
		this.virtualCurrencyAmount = virtualCurrencyAmount;
		this.paymentType = paymentType;
		this.status = status;
	}

	/**
	 * Affects only records made after this call. An event sent with status 0, then set to 1 and
	 * sent again, gives two records: 0, then 1.
	 */
	void setStatus(int status) {
		this.status = status;
	}
}
