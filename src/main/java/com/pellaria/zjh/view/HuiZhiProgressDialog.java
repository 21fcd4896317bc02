/*
 * Shows a loading dialog whose look comes only from the hz_pay_dialog style and the
 * hz_pay_loading_dialog layout, both resolved by name. Outside taps do not close it, so the caller
 * must dismiss it.
 */
package com.pellaria.zjh.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pellaria.zjh.utils.IdUtils;

public class HuiZhiProgressDialog extends Dialog {

	public HuiZhiProgressDialog(Context context) {
		super(context,IdUtils.findStyleByName(context,"hz_pay_dialog"));

		// 点击dialog外部不可取消
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置dialog的布局
		setContentView(IdUtils.findLayoutByName(getContext(), "hz_pay_loading_dialog"));
	}
	
}
