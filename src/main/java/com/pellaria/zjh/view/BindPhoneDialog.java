/*
 * Shows a confirmation dialog with two buttons and reports which one was pressed to a
 * BindCallBack. The style, layout and view ids are resolved by resource name through IdUtils, so
 * the host app must ship the matching hz_pay resources.
 */
package com.pellaria.zjh.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pellaria.zjh.utils.IdUtils;

public class BindPhoneDialog extends Dialog implements View.OnClickListener {
	/**
	 * 确定按钮
	 */
	private Button sureBtn;
	/**
	 * 取消按钮
	 */
	private Button cancelBtn;

	private BindCallBack callback;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public BindPhoneDialog(Context context, BindCallBack callback) {
		super(context, IdUtils.findStyleByName(context, "hz_pay_dialog"));
		// 点击dialog外部不可取消
		setCanceledOnTouchOutside(false);
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置dialog的布局
		setContentView(IdUtils.findLayoutByName(getContext(),"hz_pay_bind_tip"));

		sureBtn = (Button) findViewById(IdUtils.findIDByName(getContext(),"hz_pay_sure_btn"));
		cancelBtn = (Button) findViewById(IdUtils.findIDByName(getContext(),"hz_pay_back_btn"));

		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}

	/**
	 * 处理dialog按钮事件
	 */
	@Override
	public void onClick(View v) {
		// The dialog closes before either callback runs, so a callback that shows it again starts
		// from a closed dialog. With a null callback, a press only closes it.
		dismiss();
		if(v == sureBtn){
			if(callback != null){
				callback.onSure(this);
			}
		}else if(v == cancelBtn){
			if(callback != null){
				callback.oncancel(this);
			}
		}
	}

	/**
	 * Both methods receive the dialog itself, so one callback object can serve several dialogs.
	 */
	public interface BindCallBack{
		/**
		 * 点击确定按钮
		 * @param dialog
		 */
		void onSure(BindPhoneDialog dialog);

		/**
		 * 点击取消按钮
		 * @param dialog
		 */
		void oncancel(BindPhoneDialog dialog);
	}

}
