/*
 * Lets a payment proxy receive activity results forwarded for its channel.
 */
package com.bralaza.pay.proxy;

import android.content.Intent;

public interface IPayHandleActivityResult {

	public void handleActivityResult(long payChannle,int requestCode, int resultCode, Intent data,PayCallBack callBack);
}
