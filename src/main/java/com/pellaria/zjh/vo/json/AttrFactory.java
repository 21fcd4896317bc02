/*
 * Maps a request task id to an empty result object of the matching type, which parseJesonByUrl
 * then fills by calling parseJson. The switch needs the HttpContants task ids to be distinct
 * compile-time constants. A caller must check for a null result, because unknown ids create
 * nothing.
 */
package com.pellaria.zjh.vo.json;

import com.pellaria.zjh.config.HttpContants;
import com.pellaria.zjh.vo.json.attr.AliPaymentResult;
import com.pellaria.zjh.vo.json.attr.HuiPaymentResult;
import com.pellaria.zjh.vo.json.attr.MMPaymentResult;
import com.pellaria.zjh.vo.json.attr.PaymentResultVo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.pellaria.zjh.vo.json.attr.TenPayResult;
import com.pellaria.zjh.vo.json.attr.UnionPaymentResult;
import com.pellaria.zjh.vo.json.attr.WeiXinPaymentResult;
import com.pellaria.zjh.vo.json.attr.YilianPaymentResult;

public class AttrFactory {
	
	/**
	 * 根据任务类型创建不同的对象，未知类型返回null
	 * @param type
	 * @return
	 */
	public static ParseBaseVo creater(int type){
		
		ParseBaseVo base = null;
		
		switch (type) {
		// 支付请求
		case HttpContants.PAY_PURCHASE_TASKID:
				base = new PurchaseResult();
			break;
		// 支付宝支付
		case HttpContants.ALIPAY_ADVANCE_TASKID:
			base = new AliPaymentResult();
			break;
		// 银联卡支付
		case HttpContants.UNIONPAY_ADVANCE_TASKID:
			base = new UnionPaymentResult();
			break;
		
		// 支付结果类
		case HttpContants.SZFPAY_ADVANCE_TASKID:
		// These five task ids share the generic PaymentResultVo, so their responses must fit one
		// layout.
		case HttpContants.GOOGLE_ADVANCE_TASKID:
		case HttpContants.FORTUMO_ADVANCE_TASKID:
		case HttpContants.MYCARD_ADVANCE_TASKID:
		case HttpContants.PAYPAL_ADVANCE_TASKID:
			base = new PaymentResultVo();
			break;
			
		// MM支付
		case HttpContants.MM_ADVANCE_TASKID:
			base = new MMPaymentResult();
			break;
			
		case HttpContants.URL_HUI_TASKID:
			base = new HuiPaymentResult();
			break;
			
		// 易联支付
		case HttpContants.YILIAN_ADVANCE_TAKDID:
			base = new YilianPaymentResult();
			break;
			
		// 微信支付
		case HttpContants.WEIXIN_ADVANCE_TAKDID:
			base = new WeiXinPaymentResult();
			break;
			
		// 财付通
		case HttpContants.TENPAY_ADVANCE_TASKID:
			base = new TenPayResult();
			break;

		// For an unknown id the result stays null. In parseJesonByUrl, calling parseJson on it
		// throws a NullPointerException, which is caught and logged, and null is returned.
		default:
			break;
		}
		
		return base;
	}

}
