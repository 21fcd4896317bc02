/*
 * Runs one payment per channel through the game activity ZJH, which is rebuilt after
 * PayServer.start before each test. pay() picks the channel the order offers, calls
 * HuiZhi_GameCenter.startPay and then loops until the VG_PayCallback sets code or 20 s pass. On
 * each round it idles the main looper, builds every activity that was started, clicks the first
 * entry of the channel list once it has an adapter, and passes a PayActivity's result back to
 * PaymentActivity. Static fields on the SDK classes decide each channel's answer, and the @After
 * method sets them back so one test's choice does not reach the next.
 */
package com.bralaza.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PayServer;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import cn.cmgame.billing.api.GameInterface;

import com.alipay.sdk.app.PayTask;
import com.bralaza.pay.proxy.IPayApplicationCreate;
import com.bralaza.pay.proxy.IPayProxy;
import com.bralaza.pay.proxy.PayCallBack;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.pellaria.zjh.HuiZhi_GameCenter;
import com.pellaria.zjh.PaymentActivity;
import com.pellaria.zjh.ZJH;
import com.pellaria.zjh.ZJHApplication;
import com.pellaria.zjh.pay.HuiZhi_PayRequest;
import com.pellaria.zjh.pay.VG_PayCallback;
import com.pellaria.zjh.vo.VG_PayBean;
import com.pellaria.douniu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tenpay.android.service.TenpayServiceHelper;
import com.unionpay.uppay.PayActivity;

/**
 * The packaged pay proxies' jobs: a payment from PaymentActivity through PayLogic and
 * PayProxyCenter to each channel's SDK (stand-ins) and back to the game's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PayProxiesTest {

	/**
	 * Channel ids given to PayServer.setChannels and to the list click; PayServer has no constants
	 * for these two.
	 */
	private static final long MM_BASE = 1000200100000000L;
	private static final long CREDIT = 1000200000000000L;

	private ZJH game;
	/**
	 * Boxed, so null means the callback has not answered yet.
	 */
	private Integer code;

	@Before
	public void startGame() throws Exception {
		PayServer.start();
		game = Robolectric.buildActivity(ZJH.class).setup().get();
	}

	@After
	public void unpaid() {
		PayTask.resultStatus = "6001";
		PayActivity.payResult = "cancel";
		TenpayServiceHelper.statusCode = "66200003";
		GameInterface.payResult = 3;
		WXAPIFactory.payErrCode = -2;
		WXAPIFactory.installed = true;
	}

	/**
	 * Pays 5 through the channel the order offers, as the game does, and plays the device and the
	 * user: it opens each screen that is started, picks the channel where a list shows, and hands
	 * UnionPay's answer back to its starter.
	 */
	private int pay(long channelId) throws Exception {
		PayServer.setChannels(channelId);
		// Cleared because a test calls pay several times.
		code = null;
		HuiZhi_PayRequest request = new HuiZhi_PayRequest();
		request.setReqFee("5");
		request.setTradeName("5钻石");
		request.setTradeDesc("5钻石");
		request.setPayerId("20000000000");
		request.setPayCode("30000012");
		HuiZhi_GameCenter.getInstance().startPay(request, game, new VG_PayCallback() {
			public void onPayCallback(int retCode, VG_PayBean bean) {
				code = retCode;
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		PaymentActivity screen = null;
		boolean picked = false;
		// The wall-clock limit stops the loop even if no callback ever comes.
		long end = System.currentTimeMillis() + 20000;
		while (code == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The list is looked up by resource name and is null until PaymentActivity has been
			// built.
			ListView list = screen == null ? null : (ListView) screen.findViewByName("hz_pay_way_lv");
			if (!picked && list != null && list.getAdapter() != null) {
				// performItemClick returns true once a listener took the click, which makes this a
				// single click at position 0 with channelId as its id.
				picked = list.performItemClick(null, 0, channelId);
			}
			// Each round takes one started activity intent off the application's queue.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				Activity started = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
						.setup().get();
				if (started instanceof PaymentActivity) {
					screen = (PaymentActivity) started;
				} else if (started instanceof PayActivity) {
					// The result PayActivity set is handed to PaymentActivity as the result for
					// that request intent, because activities built one by one do not pass results
					// to each other.
					shadowOf(screen).receiveResult(next, shadowOf(started).getResultCode(),
							shadowOf(started).getResultIntent());
				}
			}
			// Gives channel work on other threads time to post back.
			Thread.sleep(10);
		}
		assertNotNull("no answer from channel " + channelId, code);
		return code;
	}

	@Test
	public void alipayAnswersItsStatus() throws Exception {
		// The callback code is the status as a number: "6001" gives 6001 and "9000" gives 0.
		assertEquals(6001, pay(PayServer.ALIPAY));
		PayTask.resultStatus = "9000";
		assertEquals(0, pay(PayServer.ALIPAY));
	}

	@Test
	public void unionPayAnswersThroughItsScreensResult() throws Exception {
		// credit card, offered alone, pays through UnionPay's screen too
		assertEquals(-999, pay(CREDIT));
		// With the default "cancel" the code is -999, with "fail" it is 1.
		PayActivity.payResult = "fail";
		assertEquals(1, pay(CREDIT));
		// UnionPay always comes listed with credit card, so only its success ends the screen
		PayActivity.payResult = "success";
		assertEquals(0, pay(PayServer.UNIONPAY));
	}

	@Test
	public void tenpayAnswersItsStatusCode() throws Exception {
		assertEquals(66200003, pay(PayServer.TENPAY));
		TenpayServiceHelper.statusCode = "0";
		assertEquals(0, pay(PayServer.TENPAY));
	}

	@Test
	public void baseBillingMapsCancelAndFailure() throws Exception {
		// payResult 3 gives -999, 2 gives -2 and 1 gives 0.
		assertEquals(-999, pay(MM_BASE));
		GameInterface.payResult = 2;
		assertEquals(-2, pay(MM_BASE));
		GameInterface.payResult = 1;
		assertEquals(0, pay(MM_BASE));
	}

	@Test
	public void weixinAnswersThroughWXPayEntryActivity() throws Exception {
		// The default payErrCode -2 reaches the game unchanged.
		assertEquals(-2, pay(PayServer.WEIXIN));
		WXAPIFactory.payErrCode = 0;
		assertEquals(0, pay(PayServer.WEIXIN));
		// WeChat missing: the request can't be sent, and the game hears of it
		WXAPIFactory.installed = false;
		// With installed false the request is not sent and the code is 1.
		assertEquals(1, pay(PayServer.WEIXIN));
	}

	@Test
	public void weixinAnswerAfterARestartEndsTheEntryScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A PayReq sent straight to the API, outside any payment; its answer comes back as the
		// intent that starts the entry screen.
		WXAPIFactory.createWXAPI(app, null).sendReq(new PayReq());
		Intent answer = shadowOf(app).getNextStartedActivity();
		// the restarted process has a new proxy, with no payment behind it
		proxies().remove(12);
		// The entry screen finds no payment behind the answer and finishes itself.
		Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertTrue(entry.isFinishing());
	}

	@Test
	public void applicationStartReachesTheProxies() throws Exception {
		final Application[] told = new Application[1];
		Map<Integer, IPayProxy> proxies = proxies();
		// a Unicom proxy, the one that hears of the start; none is packaged
		proxies.put(4, new UnicomProxy() {
			public void onCreate(Application app) {
				told[0] = app;
			}
		});
		try {
			Application app = RuntimeEnvironment.getApplication();
			assertSame(ZJHApplication.class, app.getClass());
			// onCreate is called again by hand; ZJHApplication passes it to the proxies that
			// implement IPayApplicationCreate.
			app.onCreate();
			assertSame(app, told[0]);
		} finally {
			// The map belongs to the PayProxyCenter instance the other tests use, so the extra
			// proxy must go.
			proxies.remove(4);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<Integer, IPayProxy> proxies() throws Exception {
		// PayProxyCenter's map of proxies keyed by int, read through reflection.
		Field field = PayProxyCenter.class.getDeclaredField("mPayProxyMap");
		field.setAccessible(true);
		return (Map<Integer, IPayProxy>) field.get(PayProxyCenter.getInstance());
	}

	/**
	 * Both pay methods do nothing; the test's anonymous subclass supplies onCreate.
	 */
	private abstract static class UnicomProxy implements IPayProxy, IPayApplicationCreate {
		public void initPay(Activity context, HashMap<String, Object> args) {
		}

		public void startPay(Activity context, long channelId, HashMap<String, Object> args, PayCallBack callback) {
		}
	}
}
