/*
 * Reuses WXCallBackActivity unchanged under this package; the subclass declares no members of its
 * own.
 */
package com.pellaria.douniu.wxapi;

import com.bralaza.pay.weixin.WXCallBackActivity;

public class WXPayEntryActivity extends WXCallBackActivity {

}
