/*
 * Runs an Alipay payment: startPay stores the context, channel and callback in fields and reads
 * the order string from the argument map. It then calls the SDK's blocking PayTask.pay on a new
 * thread. The raw result string is posted back through a Handler, parsed by Result and turned into
 * one callback call.
 */
package com.bralaza.pay.other.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;

import java.util.HashMap;

public class AliPayManager implements IPayProxy {

	private static final int SDK_PAY_FLAG = 1;
	private String payUrl;
	private Activity mContext;
	private long channelId;
	private PayCallBack callback;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this manager, not on the pay thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case SDK_PAY_FLAG: {
						Result resultObj = new Result((String) msg.obj);
						String resultStatus = resultObj.resultStatus;

						// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
						if (TextUtils.equals(resultStatus, "9000")) {
							callback.onPayResult(0, channelId, "支付成功", null);
						} else {
							// Any other status is passed on as the numeric result code; a
							// non-numeric status makes parseInt throw, which the catch below
							// reports as PAY_EXCEPTION_ERROR.
							callback.onPayResult(Integer.parseInt(resultStatus), channelId, "支付失败", null);
						}
						break;
					}
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "支付宝订单支付失败Exception:" + e.getMessage());
			}
		};
	};

	private boolean initPayArgsFromMap(HashMap<String, Object> argMap) {
		boolean initOk = false;
		// Only the key "payrul" is read; a null map or a missing key makes startPay report code 1
		// before any thread starts.
		if (argMap != null && argMap.containsKey("payrul")) {
			payUrl = (String) argMap.get("payrul");
			initOk = true;
		}
		return initOk;
	}

	@Override
	public void initPay(Activity context, HashMap<String, Object> argmap) {

	}

	@Override
	public void startPay(final Activity context, long channelId, final HashMap<String, Object> argmap,
			PayCallBack callback) {
		this.mContext = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(argmap);

		if (isInitOk) {
			Thread payThread = new Thread() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(mContext);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payUrl);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			payThread.start();
		} else {
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

}
