package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's factory and for the WeChat app behind it (old package names); no
 * registry serves them. sendReq answers as the app does after a payment: it starts the calling
 * app's &lt;package&gt;.wxapi.WXPayEntryActivity with the answer, and handleIntent turns that
 * intent back into a response of type 5. The user always cancels unless a test sets payErrCode;
 * a test that sets installed to false has sendReq fail, as it does with no WeChat app.
 */
public class WXAPIFactory {

	/** The answer's errCode. Only a test sets it (0 pays). */
	public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	public static boolean installed = true;

	private static final String EXTRA_TYPE = "standin_wx_resp_type";
	private static final String EXTRA_ERR_CODE = "standin_wx_resp_errcode";
	private static final String EXTRA_ERR_STR = "standin_wx_resp_errstr";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			// Registers nothing and always answers true; WeChat's registerApp registers the id
			// with the WeChat app.
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_TYPE, 5);
				intent.putExtra(EXTRA_ERR_CODE, payErrCode);
				intent.putExtra(EXTRA_ERR_STR, payErrCode == 0 ? "" : "cancelled");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(intent);
				return true;
			}

			// Reads only the extras sendReq put in, not WeChat's own, and never calls onReq.
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
