/*
 * Posts payment-order requests to a server, one method per payment channel, and reports every
 * outcome to the caller's Handler as a Message rather than as a return value. payOrderRequest
 * creates the base order: it signs the order fields with MD5 or RSA, adds device identifiers and
 * the Wi-Fi MAC address, and on success passes a PurchaseResult that exposes the invoice used in
 * the pay log. Each channel method takes an invoice string, builds a small parameter map and posts
 * it through HttpUtil.doPostTask with a Task whose URL comes from JNIClinet.getRequestUrl by key.
 * Each callback then checks the parsed result and sends either that channel's success code or
 * PAY_FAIL.
 */
package com.pellaria.zjh.pay.logic;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.PayMsgs.PayRequestLogicMsg;
import com.pellaria.zjh.pay.UrlRequestCallBack;
import com.pellaria.zjh.utils.Md5;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.ParameterUtil;
import com.pellaria.zjh.utils.RSASignature;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.PaymentResult;
import com.pellaria.zjh.vo.PhoneInfoVo;
import com.pellaria.zjh.vo.json.attr.AliPaymentResult;
import com.pellaria.zjh.vo.json.attr.MMPaymentResult;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;
import com.pellaria.zjh.vo.json.attr.PaymentResultVo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.pellaria.zjh.vo.json.attr.TenPayResult;
import com.pellaria.zjh.vo.json.attr.UnionPaymentResult;
import com.pellaria.zjh.vo.json.attr.WeiXinPaymentResult;
import com.pellaria.zjh.vo.json.attr.YilianPaymentResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestLogic {

	/**
	 * Created eagerly when the class loads. The class has no other fields, so this shared instance
	 * keeps no state between calls, and concurrent requests only share the Handlers passed in.
	 */
	private static RequestLogic mRequestLogic = new RequestLogic();

	public static RequestLogic getInstance() {
		return mRequestLogic;
	}

	/**
	 * 通过传递过来的支付请求，请求支付
	 *
	 * @param context
	 * @param mPayRequest
	 * @param mHandler
	 */
	public void payOrderRequest(final Context context, PayConfig config, final HuiZhi_PayRequest mPayRequest, final PhoneInfoVo phoneInfoVo, final PaySettingVo paySettingVo, final Handler mHandler) {
		// The keys put into the map before the signString line are the only ones covered by the
		// signature. Keys added afterwards (payMode, device data, platformId, v, payCode,
		// macAddress, sign2, itemId) travel unsigned. Moving a put across that line changes what
		// the server must verify.
		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("tradeId", mPayRequest.getTradeId());
		reqParams.put("partnerId", mPayRequest.getPartnerId());
		reqParams.put("tradeName", mPayRequest.getTradeName());
		reqParams.put("tradeDesc", mPayRequest.getTradeDesc());
		reqParams.put("reqFee", mPayRequest.getReqFee());
		reqParams.put("qn", mPayRequest.getQn());
		reqParams.put("notifyUrl", mPayRequest.getBackEndUrl());
		reqParams.put("appId", mPayRequest.getAppId());
		reqParams.put("payerId", mPayRequest.getPayerId());
		reqParams.put("signType", mPayRequest.getSignType());

		// A non-blank extInfo is added before signing, so it becomes part of the signed data. The
		// opposite case is handled after signing further down.
		if (mPayRequest.getExtInfo() != null && StringUtil.isNotBlank(mPayRequest.getExtInfo())) {
			reqParams.put("extInfo", mPayRequest.getExtInfo());
		}
		// ParameterUtil.getSignData turns the map built so far into the single string that is
		// hashed or signed. The sign value itself is added later, so it never signs itself.
		String signString = ParameterUtil.getSignData(reqParams);// 获取已经排除好的参数
		String sign = null;

		// The match ignores case, so "MD5" and "md5" both take the MD5 branch. A null signType or
		// any other value, for example "RSA", takes the RSA branch with the private key from
		// PayLogic.
		if(mPayRequest.getSignType() != null && "md5".equalsIgnoreCase(mPayRequest.getSignType())){
			// For MD5 the secret key is appended after an ampersand, so the hash covers
			// "signString&secretKey". Both sides must keep that exact layout for the hash to
			// match.
			sign = Md5.md5(signString + "&"+ PayLogic.getInstance().getSecretKey());
		}else{
			sign = RSASignature.sign(signString, PayLogic.getInstance().getPrivateKey(),"");
		}

		reqParams.put("payMode", mPayRequest.getPayMode());

		reqParams.put("sign", sign);
		reqParams.put("imsi", phoneInfoVo.getImsi());
		reqParams.put("imei", phoneInfoVo.getImei());
		reqParams.put("phoneModel", phoneInfoVo.getPhoneModel());
		reqParams.put("line1Number", phoneInfoVo.getLine1Number());
		reqParams.put("simSerialNumber", phoneInfoVo.getSimSerialNumber());
		reqParams.put("spType", phoneInfoVo.getSpType());
		reqParams.put("platformId", mPayRequest.getPlatformId());
		// This branch is the complement of the earlier extInfo check. A null or blank extInfo is
		// still sent under the same key, but only after signing, so it is never part of the signed
		// string.
		if (mPayRequest.getExtInfo() == null || StringUtil.isBlank(mPayRequest.getExtInfo())) {
			reqParams.put("extInfo", mPayRequest.getExtInfo());
		}
		reqParams.put("v", mPayRequest.getPayVersion());

		reqParams.put("payCode", mPayRequest.getPayCode());
		// 网关商户mac地址
		reqParams.put("macAddress", getMacAddress(context));
		// String concatenation turns a null IMEI or IMSI into the text "null" rather than failing.
		// That text is then uppercased before it reaches JNIClinet.
		final String imeiImsi = phoneInfoVo.getImei() + phoneInfoVo.getImsi();
		//只有我们自己的应用才上传机器码，外部接入不上传
		if(HuiZhi_GameCenter.getInstance().isOursApp())
			reqParams.put("sign2", JNIClinet.getIMEIIMSI(imeiImsi.toUpperCase()).toUpperCase());
		// itemId is sent only when it is non-empty; a null or empty itemId leaves the key out
		// entirely.
		if (!TextUtils.isEmpty(mPayRequest.getItemId())) {
			reqParams.put("itemId", mPayRequest.getItemId());
		}
		Task task = new Task(context, HttpContants.PAY_PURCHASE_TASKID, JNIClinet.getRequestUrl("purchase"), reqParams);
		// The sign type is copied onto the Task as well as into the parameters, so the HTTP layer
		// sees the same MD5 or RSA choice used here.
		task.setSignType(mPayRequest.getSignType());
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {
			@Override
			public void doResult(Task result) {
				// A missing parsed object is treated as a failed order. The handler is told first,
				// and then a pay log entry with status "-4" and an empty invoice is reported.
				if (result.getmTaskObject() == null) {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					String title = "初始化订单失败";
					MobileUtil.reportUserPayLog(context, paySettingVo, mPayRequest.getAppId(), mPayRequest.getQn(), "0", phoneInfoVo.getImei(), phoneInfoVo.getPhoneModel(), phoneInfoVo.getImsi(),  phoneInfoVo.getSpType() + "", mPayRequest.getReqFee(), "-4", Constants.BRALAZA_PRODECT_CODE, title, "",mPayRequest.getPayerId());
				} else {
					// On success the pay log is reported with status "2" and the server's invoice.
					// Only after that does the handler receive PAY_ORDER_SUCCESS carrying the
					// whole PurchaseResult.
					PurchaseResult purchaseResult = (PurchaseResult)result.getmTaskObject();
					MobileUtil.reportUserPayLog(context, paySettingVo, mPayRequest.getAppId(), mPayRequest.getQn(), "0", phoneInfoVo.getImei(), phoneInfoVo.getPhoneModel(), phoneInfoVo.getImsi(),  phoneInfoVo.getSpType() + "", mPayRequest.getReqFee(), "2", Constants.BRALAZA_PRODECT_CODE,"初始化订单成功", purchaseResult.getInvoice(),mPayRequest.getPayerId());

					Message msg = new Message();
					msg.what = PayRequestLogicMsg.PAY_ORDER_SUCCESS;
					msg.obj=purchaseResult;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Requests an advance order for this channel, always sending spType "1" together with the
	 * caller's invoice and payCode.
	 */
	public void MMPayOrderRequest(Context context,String invoice,String payCode, final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		map.put("spType", "1");
		map.put("payCode", payCode);

		Task task = new Task(context, HttpContants.MM_ADVANCE_TASKID,JNIClinet.getRequestUrl("mmPayAdvance"),map);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果处理
			@Override
			public void doResult(Task result) {
				if(result.getmTaskObject() == null){
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}else{
					MMPaymentResult mmPaymentResult = (MMPaymentResult)result.getmTaskObject();
					// Success requires the server to return a non-blank payCode. A parsed result
					// without one is reported as PAY_FAIL, just like a missing result.
					if(StringUtil.isNotBlank(mmPaymentResult.getPayCode())){
						Message msg = new Message();
						msg.what = PayRequestLogicMsg.MM_PAY_ORDER_SUCCESS;
						msg.obj=mmPaymentResult;
						mHandler.sendMessage(msg);
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}
			}
		});
	}

	/**
	 * 发送支付宝支付订单生成请求
	 *
	 * @param context
	 * @param invoice
	 * @param payAmt
	 * @param mHandler
	 */
	public void AliPayOrderRequest(final Context context, String invoice, String payAmt, final Handler mHandler) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		// Double.valueOf throws on a null or non-numeric payAmt, so a bad amount fails before any
		// request is posted. No PAY_FAIL message is sent in that case.
		map.put("paidAmt", Double.valueOf(payAmt));

		Task task = new Task(context, HttpContants.ALIPAY_ADVANCE_TASKID, JNIClinet.getRequestUrl("alipay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if (result == null || result.getmTaskObject() == null) {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				} else {
					AliPaymentResult aliPaymentResult = (AliPaymentResult) result.getmTaskObject();
					// Both conditions must hold: ret must be 0 and the returned URL must be
					// non-blank. Otherwise the caller gets PAY_FAIL.
					if (aliPaymentResult.getRet() == 0 && StringUtil.isNotBlank(aliPaymentResult.getUrl())) {
						Message msg = new Message();
						msg.what = PayRequestLogicMsg.ALI_PAY_ORDER_SUCCESS;
						msg.obj = aliPaymentResult;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}
			}
		});
	}

	/**
	 * 发送银联支付订单生成请求
	 */
	public void UnionPayOrderRequest(final Context context, String invoice, String payAmt, final Handler mHandler) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		// The amount is parsed the same way as for Alipay, and a non-numeric string throws here.
		map.put("paidAmt", Double.valueOf(payAmt));

		Task task = new Task(context, HttpContants.UNIONPAY_ADVANCE_TASKID, JNIClinet.getRequestUrl("unionpay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if (result == null || result.getmTaskObject() == null) {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				} else {
					UnionPaymentResult unionPaymentResult = (UnionPaymentResult)result.getmTaskObject();
					// Here ret is compared as the string "0", not as a number. The transaction
					// number tn must also be present for the result to count as success.
					if (unionPaymentResult != null && "0".equals(unionPaymentResult.getRet()) && unionPaymentResult.getTn() != null) {
						Message msg = new Message();
						msg.what = PayRequestLogicMsg.UNION_PAY_ORDER_SUCCESS;
						msg.obj = unionPaymentResult;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}
			}
		});
	}

	/**
	 * 发送财付通支付订单生成请求
	 */
	public void TenPayOrderRequest(final Context context, String invoice, String payAmt, String sign, String qn, final Handler mHandler) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		// Besides the amount, this channel sends a caller-supplied sign and passes qn under the
		// key channelId.
		map.put("paidAmt", Double.valueOf(payAmt));
		map.put("sign", sign);
		map.put("channelId", qn);

		Task task = new Task(context, HttpContants.TENPAY_ADVANCE_TASKID, JNIClinet.getRequestUrl("tenpay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if (result == null || result.getmTaskObject() == null) {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				} else {
					// No return code is checked for this channel. Any non-null parsed result is
					// forwarded as TEN_PAY_ORDER_SUCCESS.
					TenPayResult tenPayResult = (TenPayResult)result.getmTaskObject();
					Message msg = new Message();
					msg.what = PayRequestLogicMsg.TEN_PAY_ORDER_SUCCESS;
					msg.obj = tenPayResult;
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * 发送汇付宝支付请求
	 */
	public void HuiPayOrderRequest(final Context context, String invoice, String payAmt, final Handler mHandler) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		map.put("paidAmt", Double.valueOf(payAmt));
		Task task = new Task(context, HttpContants.URL_HUI_TASKID, JNIClinet.getRequestUrl("huipay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				// The token is read from the raw response text, not from the parsed task object. A
				// null response body, bad JSON or a missing token leaves token null, and the
				// method then reports PAY_FAIL.
				String token = null;
				try {
					if(result.getBackString() != null){
						JSONObject obj = new JSONObject(result.getBackString());
						if(obj.has("data")){
							// obj is replaced by the "data" object when one exists. The "ret"
							// lookup below therefore reads data.ret in that case and the top-level
							// ret only when there is no "data".
							obj = obj.getJSONObject("data");
							if(obj.has("token_id")){
								token = obj.getString("token_id");
								// A freshly received token is stored on the game center's current
								// pay request. That stored copy is what a later "700" response
								// falls back to.
								HuiZhi_GameCenter.getInstance().getPayRequest().setTokenid(token);
							}
						}

						if(obj.has("ret")){
							String ret = obj.getString("ret");
							// ret 为 700 时沿用已保存的 token
							if("700".equals(ret)){
								token = HuiZhi_GameCenter.getInstance().getPayRequest().getTokenid();
							}

						}
					}
				} catch (Exception e) {
					// Exceptions are swallowed. Whatever token was assigned before the failure is
					// kept, so a token read before a later parse error still counts as success.
					e.printStackTrace();
				}

				// TextUtils.isEmpty treats both null and "" as no token. For example, a "700"
				// response with nothing saved earlier yields PAY_FAIL.
				if(TextUtils.isEmpty(token)){
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}else{
					Message msg = new Message();
					msg.what = PayRequestLogicMsg.HUI_PAY_ORDER_SUCCESS;
					msg.obj = token;
					mHandler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Asks the server to prepare an order for the given invoice and itemId. The payCode from the
	 * response is forwarded as the message object.
	 */
	public  void GooglePayOrderRequest(final Context context, String invoice,String itemId, final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		map.put("itemId", itemId);
		Task task = new Task(context, HttpContants.GOOGLE_ADVANCE_TASKID, JNIClinet.getRequestUrl("googlePay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if(result != null && result.getmTaskObject() != null){
					PaymentResultVo resultVo = (PaymentResultVo)result.getmTaskObject();
					if(resultVo != null && resultVo.getRet() == 0){
						String payCode = resultVo.getPayCode();
						// ret 0 alone is not enough: an empty payCode still ends in PAY_FAIL. On
						// success msg.obj is the payCode String, not the result object.
						if(StringUtil.isNotEmpty(payCode)){
							Message msg = new Message();
							msg.what = PayRequestLogicMsg.GOOGLE_PAY_ORDER_SUCCESS;
							msg.obj = payCode;
							mHandler.sendMessage(msg);
						}else{
							mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
						}
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}

		});
	}

	//发送Fortumo请求
	public  void FortumoPayOrderRequest(final Context context, String invoice, final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		Task task = new Task(context, HttpContants.FORTUMO_ADVANCE_TASKID, JNIClinet.getRequestUrl("fortumoPay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				// Only ret == 0 is checked. Success is signalled with an empty message, so the
				// handler receives no data from the response.
				if(result != null && result.getmTaskObject() != null){
					PaymentResultVo resultVo = (PaymentResultVo)result.getmTaskObject();
					if(resultVo != null && resultVo.getRet() == 0){
						mHandler.sendEmptyMessage(PayRequestLogicMsg.FORTUMO_PAY_ORDER_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}
		});
	}

	public  void MyCardPayOrderRequest(final Context context, String invoice,String itemId, final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		map.put("itemId", itemId);
		Task task = new Task(context, HttpContants.MYCARD_ADVANCE_TASKID, JNIClinet.getRequestUrl("mycardPay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				// Same checks as the Google request: ret must be 0 and payCode non-empty, and the
				// payCode String is passed as msg.obj.
				if(result != null && result.getmTaskObject() != null){
					PaymentResultVo resultVo = (PaymentResultVo)result.getmTaskObject();
					if(resultVo != null && resultVo.getRet() == 0){
						String payCode = resultVo.getPayCode();
						if(StringUtil.isNotEmpty(payCode)){
							Message msg = new Message();
							msg.what = PayRequestLogicMsg.MYCARD_PAY_ORDER_SUCCESS;
							msg.obj = payCode;
							mHandler.sendMessage(msg);
						}else{
							mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
						}
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}
		});
	}

	public  void PayPalPayOrderRequest(final Context context, String invoice, final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		Task task = new Task(context, HttpContants.PAYPAL_ADVANCE_TASKID, JNIClinet.getRequestUrl("paypalPay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				// Like Fortumo, success is an empty message and depends only on ret being 0.
				if(result != null && result.getmTaskObject() != null){
					PaymentResultVo resultVo = (PaymentResultVo)result.getmTaskObject();
					if(resultVo != null && resultVo.getRet() == 0){
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAYPAL_PAY_ORDER_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}
		});
	}

	//易联支付
	public  void YilianPayOrderRequest(final Context context, String invoice, String sign,final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		map.put("sign", sign);
		Task task = new Task(context, HttpContants.YILIAN_ADVANCE_TAKDID, JNIClinet.getRequestUrl("yilianPay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if(result != null && result.getmTaskObject() != null){
					YilianPaymentResult resultVo = (YilianPaymentResult)result.getmTaskObject();
					// This channel reports its status through getRetCode rather than getRet. On
					// success only the upPayReqString is handed to the handler, not the whole
					// result.
					if(resultVo != null && resultVo.getRetCode() == 0){
						Message msg = new Message();
						msg.what = PayRequestLogicMsg.YILAIN_PAY_ORDER_SUCCESS;
						msg.obj = resultVo.getUpPayReqString();
						mHandler.sendMessage(msg);
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}
		});
	}

	//微信支付App版
	public  void WeiXinPayOrderRequest(final Context context, String invoice,final Handler mHandler){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);

		Task task = new Task(context, HttpContants.WEIXIN_ADVANCE_TAKDID, JNIClinet.getRequestUrl("weixinPay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if(result != null && result.getmTaskObject() != null){
					WeiXinPaymentResult resultVo = (WeiXinPaymentResult)result.getmTaskObject();
					// Success needs retCode 0. The whole WeiXinPaymentResult is forwarded so the
					// handler can read every field it returns.
					if(resultVo != null && resultVo.getRetCode() == 0){
						Message msg = new Message();
						msg.what = PayRequestLogicMsg.WEIXIN_PAY_ORDER_SUCCESS;
						msg.obj = resultVo;
						mHandler.sendMessage(msg);
					}else{
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				}else{
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}
		});
	}

	/**
	 * 发送卡充值兼容接口结果的请求
	 *
	 * @param context
	 * @param invoice
	 * @param cardMoney
	 * @param cardSN
	 * @param cardpswd
	 * @param cardType
	 * @param mHandler
	 */
	public void CardPayOrderRequest(final Context context, String invoice, String cardMoney, String cardSN, String cardpswd,
			int cardType, final Handler mHandler) {
		// The card number and password are placed in the map as received. cardType is turned into
		// a string by concatenating it with "", so 3 becomes "3".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("invoice", invoice);
		map.put("cardMoney", cardMoney);
		map.put("cardSN", cardSN);
		map.put("cardpswd", cardpswd);
		map.put("cardType", "" + cardType);
		Task task = new Task(context, HttpContants.SZFPAY_ADVANCE_TASKID, JNIClinet.getRequestUrl("szfpay"), map);
		task.setShowDialogId(1);
		HttpUtil.getInstance().doPostTask(task, new UrlRequestCallBack(mHandler) {

			// 请求结果的处理
			@Override
			public void doResult(Task result) {
				if (result != null && result.getmTaskObject() != null) {
					PaymentResultVo szfPaymentResult = (PaymentResultVo)result.getmTaskObject();
					// Any parsed result, whatever its ret, is wrapped in a PaymentResult tagged
					// with the SZF channel and sent as PAY_RESULT_MSG. The handler must read
					// retCode to tell success from failure; PAY_FAIL is sent only when no result
					// was parsed.
					if (szfPaymentResult != null) {
						PaymentResult bean = new PaymentResult();
						bean.retCode = szfPaymentResult.getRet();
						bean.channelId = PayChannelId.PAY_CHANNEL_SZF;
						bean.desc = szfPaymentResult.getMessage();
						Message msg = new Message();
						msg.obj = bean;
						msg.what = PayRequestLogicMsg.PAY_RESULT_MSG;
						mHandler.sendMessage(msg);
					} else {
						mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
					}
				} else {
					mHandler.sendEmptyMessage(PayRequestLogicMsg.PAY_FAIL);
				}
			}
		});
	}

	//获取MAC地址
	public String getMacAddress(Context context){
		// Returns "" when the Wi-Fi service or its connection info is unavailable. Otherwise it
		// returns whatever WifiInfo.getMacAddress yields, and payOrderRequest sends that value as
		// macAddress.
		WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		String mac = "";
		if (null != info){
			mac = info.getMacAddress();
		}
		return mac;
	}
}
