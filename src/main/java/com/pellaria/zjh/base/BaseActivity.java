/*
 * Base screen for the payment activities. onCreate builds the loading dialog and then runs
 * initLogic, which pulls the shared request, config, callback, phone info and pay settings from
 * HuiZhi_GameCenter. It then installs MyCrashHandler with those values on the UI thread.
 * Subclasses post SendLoadingMsg codes to mHandler to show or hide the loading dialog, and extend
 * handleStateMessage for their own codes.
 */
package com.pellaria.zjh.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.PayMsgs.SendLoadingMsg;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.pay.logic.PayLogic;
import com.pellaria.zjh.pay.logic.RequestLogic;
import com.pellaria.zjh.utils.IdUtils;
import com.pellaria.zjh.utils.PhoneUtil;
import com.pellaria.zjh.view.HuiZhiProgressDialog;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;

public abstract class BaseActivity extends Activity {

	/**
	 * Starts as an empty object and is only replaced by a non-null result in initLogic, so
	 * subclasses never see null here; paySettingVo follows the same rule.
	 */
	protected PhoneInfoVo phoneInfoVo = new PhoneInfoVo();

	protected RequestLogic mRequestLogic;

	protected PayLogic mPayLogic;

	protected PayConfig config;

	protected HuiZhi_PayRequest mPayRequest;

	protected VG_PayCallback callback;

	protected PaySettingVo paySettingVo = new PaySettingVo();

	private Toast toast;

	protected HuiZhiProgressDialog loadingDialog;

	/**
	 * Created during construction, so it is bound to the main looper; any exception thrown by
	 * handleStateMessage or an override is caught and dropped here.
	 */
	protected Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				handleStateMessage(msg);
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new HuiZhiProgressDialog(this);
		// Must run before the crash handler is built, because that handler is given mPayRequest,
		// phoneInfoVo and paySettingVo as filled in by initLogic.
		initLogic();
		MyCrashHandler crashHandler = MyCrashHandler.getInstance(mPayRequest,
				phoneInfoVo, paySettingVo);
		if (crashHandler != null) {
			crashHandler.init(this);
			// Only the current (UI) thread gets this handler; other threads keep their own.
			Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
		}

	}

	/* 初始化对象 */
	protected void initLogic() {
		mPayRequest = HuiZhi_GameCenter.getInstance().getPayRequest();
		config = HuiZhi_GameCenter.getInstance().getConfig();
		callback = HuiZhi_GameCenter.getInstance().getPayCallback();
		PhoneInfoVo tmpPhoneInfoVo = PhoneUtil.getPhoneInfoVo(this);
		if (tmpPhoneInfoVo != null) {
			phoneInfoVo = tmpPhoneInfoVo;
		}

		PaySettingVo centerPaySettingVo = HuiZhi_GameCenter.getInstance()
				.getPaySettingVo();
		if (null != centerPaySettingVo) {
			paySettingVo = centerPaySettingVo;
		}

		mRequestLogic = RequestLogic.getInstance();
		mPayLogic = PayLogic.getInstance();
	}

	/**
	 * Subclasses override this for their own message codes and keep SHOW and DISMISS working by
	 * calling super; the isShowing checks make a repeated SHOW or DISMISS a no-op.
	 */
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		// 显示加载对话框
		case SendLoadingMsg.SHOW:
			if (!isFinishing() && loadingDialog != null
					&& !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			break;
		// 关闭加载对话框
		case SendLoadingMsg.DISMISS:
			if (!isFinishing() && loadingDialog != null
					&& loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/* 显示toast提示信息 */
	protected void showToastMsg(String msg) {
		// One Toast is reused, so a new message replaces the text of the one on screen instead of
		// queueing another; null or empty text and a finishing activity are ignored.
		if (!TextUtils.isEmpty(msg) && !isFinishing()) {
			if (toast != null) {
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			} else {
				toast = Toast
						.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	public View findViewByName(String viewName) {
		// The id is resolved from the name at run time through IdUtils and then passed to the
		// normal findViewById.
		int viewId = IdUtils.findIDByName(this, viewName);
		return findViewById(viewId);
	}

}
