/*
 * The single hook through which a game learns the outcome of a payment, with the code as an int
 * and the details in the bean.
 */
package com.pellaria.zjh.pay;

import com.pellaria.zjh.vo.VG_PayBean;

/**
 * The game's payment callback. retCode: 0 paid, 1 failed, -1 request not sent, -2 request error,
 * -3 bad request parameters, -4 no channel, -5 channel not supported, -999 cancelled; other codes
 * come from the channel's SDK.
 */
public interface VG_PayCallback {

	void onPayCallback(int retCode, VG_PayBean payBean);
}
