package com.pellaria.zjh.vo.json;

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
		case 101:
				base = new PurchaseResult();
			break;
		// 支付宝支付
		case 102:
			base = new AliPaymentResult();
			break;
		// 银联卡支付
		case 103:
			base = new UnionPaymentResult();
			break;
		
		// 支付结果类
		case 104:
		case 116:
		case 117:
		case 118:
		case 119:
			base = new PaymentResultVo();
			break;
			
		// MM支付
		case 113:
			base = new MMPaymentResult();
			break;
			
		case 115:
			base = new HuiPaymentResult();
			break;
			
		// 易联支付
		case 120:
			base = new YilianPaymentResult();
			break;
			
		// 微信支付
		case 121:
			base = new WeiXinPaymentResult();
			break;
			
		// 财付通
		case 108:
			base = new TenPayResult();
			break;

		default:
			break;
		}
		
		return base;
	}

}
