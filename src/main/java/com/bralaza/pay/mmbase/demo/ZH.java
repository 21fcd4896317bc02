/*
 * Demo screen that initializes the HuiZhi_GameCenter SDK in onCreate, starts a fixed payment each
 * time the button is tapped, and shows the result as a toast. The SDK is initialized when the
 * activity is created and told to quit when it is destroyed, so the two calls bracket the
 * activity's lifetime.
 */
package com.bralaza.pay.mmbase.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.vo.VG_PayBean;

public class ZH extends Activity {
	private static final String TAG = "ZH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_game_pay);
		Button payBut=(Button)findViewById(R.id.button2);
		// 初始化
		HuiZhi_GameCenter.getInstance().initSDK(this,"10086");
		
		payBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPay();
			}
		});
	}
	/**
	 * 充值
	 */
	private void startPay(){
		// Each tap builds a fresh request, and every field is set from a fixed literal; the fee is
		// passed as a string.
		HuiZhi_PayRequest payRequest = new HuiZhi_PayRequest();
		//设置请求参数
		payRequest.setBackEndUrl("");// 商户后台URL
		payRequest.setReqFee("5");// 支付费用
		payRequest.setTradeDesc("5钻石");// 商品描述
		payRequest.setTradeName("5钻石");// 商品名称
		payRequest.setPayerId("20000000000");// 付款人ID
		payRequest.setExtInfo("10000000000");// 商户扩展信息
		payRequest.setPlatformId("123445");// 平台ID	
		payRequest.setQn("10086");
		//开始支付
		HuiZhi_GameCenter.getInstance().startPay(payRequest, this,
				new VG_PayCallback() {
					
					@Override
					public void onPayCallback(int retCode, VG_PayBean payBean) {
						// Known codes get fixed messages, and any other code shows the description
						// carried in payBean; for example, code 2 displays payBean.getRespDesc().
						if (retCode == 0){
							Toast.makeText(ZH.this, "支付成功", Toast.LENGTH_SHORT).show();
						} else if (retCode == 1) {
							Toast.makeText(ZH.this, "支付失败", Toast.LENGTH_SHORT).show();
						} else if (retCode == -1) {
							Toast.makeText(ZH.this, "发送请求不成功", Toast.LENGTH_SHORT).show();
						} else if (retCode == -2) {
							Toast.makeText(ZH.this, "请求异常", Toast.LENGTH_SHORT).show();
						} else if (retCode == -3) {
							Toast.makeText(ZH.this, "支付请求参数错误", Toast.LENGTH_SHORT).show();
						} else if (retCode == -999) {
							Toast.makeText(ZH.this, "用户取消支付", Toast.LENGTH_SHORT).show();
						}  else {
							Toast.makeText(ZH.this, payBean.getRespDesc(), Toast.LENGTH_SHORT).show();
						}			
					}
				});
	}
	@Override
	protected void onDestroy() {
		// The SDK is told to quit before the activity's own teardown in super.onDestroy.
		HuiZhi_GameCenter.getInstance().quit(this);// 退出sdk
		super.onDestroy();
	}
	
}
