package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for UnionPay's payment screen, which no registry serves. It answers its starter at
 * once with "pay_result": the user cancels unless a test sets payResult.
 */
public class PayActivity extends Activity {

	/** What the screen answers: "success", "fail" or "cancel". Only a test sets it. */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}
}
