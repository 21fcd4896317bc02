/*
 * Runs a Tenpay payment: startPay copies four required string arguments from the map. If the
 * Tenpay service app is absent, it offers to install it; otherwise it hands an order map to
 * TenpayServiceHelper.pay along with this object's Handler and message code 100. The handler later
 * receives the result as a JSON string, maps its statusCode to a result code and message, and
 * calls the stored callback once. The callback and channel id are fields set by startPay, so they
 * must be assigned before any message arrives.
 */
package com.bralaza.pay.other.tenpay;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayConstants.PayRetCode;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TenPayManager implements IPayProxy{
	
	private String bargainor;
	private String caller;
	private String token;
	private String apkPath;
    private Activity context;
    private long channelId;
    private PayCallBack callback;
    
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			try {
    	        switch (msg.what) {
    	        // pay result message, requested with code 100 in startPay
    	        case 100: {
	                String strRet = (String) msg.obj;
	                JSONObject jo;
	                String statusCode = null;
	                // A JSON parse failure is only logged; statusCode stays null, and the defaults
	                // below report code 1.
	                try {
	                    jo = new JSONObject(strRet);
	                    if (jo != null) {
	                    	statusCode = jo.getString("statusCode");
	                    }
	                } catch (JSONException e1) {
	                    e1.printStackTrace();
	                }
	                // These defaults cover any status not listed. For example, statusCode "12345"
	                // yields code 1 with the generic failure text, while "66200003" yields
	                // 66200003 with its own text.
	                int payResCode = 1;
	                String payResDesc = "支付失败";
					if (statusCode != null && !TextUtils.isEmpty(statusCode)) {
						if ("0".equals(statusCode)) {
							payResCode = 0;
							payResDesc = "支付成功";
						} else if (statusCode.equals("66200000")) {
							payResCode = 66200000;
							payResDesc = "请确认您的网络是否异常";
						} else if (statusCode.equals("66200001")) {
							payResCode = 66200001;
							payResDesc = "财付通服务端系统繁忙,请稍后";
						} else if (statusCode.equals("66200002")) {
							payResCode = 66200002;
							payResDesc = "共享登录商户身份验证失败";
						} else if (statusCode.equals("66200003")) {
							payResCode = 66200003;
							payResDesc = "用户主动放弃本次支付操作";
						} else if (statusCode.equals("66200004")) {
							payResCode = 66200004;
							payResDesc = "内存访问出错";
						} else if (statusCode.equals("66210013")) {
							payResCode = 66210013;
							payResDesc = "查询订单信息出错";
						} else if (statusCode.equals("66210020")) {
							payResCode = 66210020;
							payResDesc = "暂不支持此支付类型";
						} else if (statusCode.equals("66210035")) {
							payResCode = 66210035;
							payResDesc = "此订单已支付成功，请勿重复支付";
						}
					}
					callback.onPayResult(payResCode, channelId, payResDesc, null);
    	            break;
    	        }
    	        default:
    	            break;
    	        }
			} catch (Exception e) {
				e.printStackTrace();
				callback.onPayResult(PayRetCode.PAY_EXCEPTION_ERROR, channelId, "订单支付失败", "财付通订单支付失败Exception:" + e.getMessage());
			}
        }
    };
    
    private boolean initPayArgsFromMap(HashMap<String, Object> argMap){
    	boolean initOk = false;
    	// All four keys must be present, or startPay reports "支付参数错误" with code 1. Only presence
    	// is checked, so a key mapped to null passes.
    	if (argMap != null && argMap.containsKey("bargainor") 
    			&& argMap.containsKey("caller") && argMap.containsKey("token")
    			&& argMap.containsKey("apkpath")) {
    		
    		bargainor = (String) argMap.get("bargainor");
    		caller = (String) argMap.get("caller");
    		token = (String) argMap.get("token");
    		apkPath = (String) argMap.get("apkpath");
    		initOk = true;
    	}
    	return initOk;
    }
	
	@Override
	public void initPay(Activity context, HashMap<String, Object> argmap) {
		
	}

	@Override
	public void startPay(Activity context, long channelId, HashMap<String, Object> argmap,
			PayCallBack callback) {
		this.context = context;
		this.channelId = channelId;
		this.callback = callback;
		boolean isInitOk = initPayArgsFromMap(argmap);
		Log.d("startPay", "caller = " + caller);
		if (isInitOk) {
			
			try {
				TenpayServiceHelper tenpayHelper = new TenpayServiceHelper(context);
				tenpayHelper.setLogEnabled(true);
				if (!tenpayHelper.isTenpayServiceInstalled(9)) {
					// No pay call is made on this path; if the user cancels the install dialog,
					// the callback gets code 1.
					tenpayHelper.installTenpayService(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							// Uses the fields stored at the start of startPay.
							TenPayManager.this.callback.onPayResult(1, TenPayManager.this.channelId, "为了保证您的支付安全,请安装财付通安全支付服务应用", null);
						}
					}, apkPath);
				} else {
					HashMap<String, String > payInfo = new HashMap<String, String >();
					payInfo.put("token_id", token);
					payInfo.put("bargainor_id", bargainor);
					payInfo.put("caller", caller);
					// This code must match the case label in the handler, whose default branch
					// ignores any other message code.
					tenpayHelper.pay(payInfo, mHandler, 100);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions thrown while setting up or starting the payment report code 1 here,
				// while exceptions in the handler report PAY_EXCEPTION_ERROR.
				callback.onPayResult(1, channelId, "支付异常", null);
			}
			

		} else {
			callback.onPayResult(1, channelId, "支付参数错误", null);
		}
	}

}
