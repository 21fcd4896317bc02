package com.pellaria.zjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaza.pay.mmbase.demo.ZH;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.pellaria.douniu.R;
import com.pellaria.zjh.base.MyCrashHandler;
import com.pellaria.zjh.config.JNIClinet;
import com.pellaria.zjh.http.CustomerHttpClient;
import com.pellaria.zjh.http.HttpUtil;
import com.pellaria.zjh.http.Task;
import com.pellaria.zjh.utils.PhoneUtil;
import com.pellaria.zjh.utils.RSASignature;
import com.pellaria.zjh.utils.SaveConfigUtil;
import com.pellaria.zjh.utils.ShareUtil;
import com.pellaria.zjh.vo.PayConfig;
import com.pellaria.zjh.vo.json.ParseBaseVo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.bralaza.user.platform.utils.CheckBindUtil;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

/** A payment as a game runs it: the demo screen ZH, PaymentActivity and the pay server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {

	private ZH zh;
	/**
	 * Set by clickPay or by a test that builds PaymentActivity itself; list, pick and the asserts
	 * all read it.
	 */
	private PaymentActivity pay;

	@Before
	public void payServerUp() throws Exception {
		// It runs before any activity is built, so openZH's first request finds the server.
		PayServer.start();
		// the client keeps the proxy it saw first; let it see the stand-in's
		CustomerHttpClient.customerHttpClient = null;
	}

	/** ZH on screen; initSDK has run. */
	private ZH openZH() {
		zh = Robolectric.buildActivity(ZH.class).setup().get();
		return zh;
	}

	/** button2 pays 5: PaymentActivity opens and gets the order's answer. */
	private PaymentActivity clickPay() throws Exception {
		// button2 asks for 5, which the reqFee assert in the channel test confirms.
		zh.findViewById(com.bralaza.pay.mmbase.demo.R.id.button2).performClick();
		Intent intent = shadowOf(zh).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
		pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
		// PaymentActivity's setup sends the purchase request off the main thread; without settle
		// the channel list would not be filled yet.
		settle();
		return pay;
	}

	/** Runs the main looper until no post is running. */
	private void settle() throws Exception {
		// Up to 500 rounds of 10 ms, about five seconds, before the test fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			// An empty task map means no request is in flight. One more idle then runs whatever
			// the last reply posted back.
			if (HttpUtil.getTaskMap().isEmpty()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("posts still running");
	}

	/** Runs the main looper until the latest toast is text. */
	private void awaitToast(String text) throws Exception {
		// Uses the same five-second bound as settle, for outcomes that show only as a toast and
		// may arrive after several posts.
		for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private ListView list() {
		return (ListView) pay.findViewById(R.id.hz_pay_way_lv);
	}

	private void pick(int position) {
		ListView list = list();
		// Passes no view, only the position and the adapter's id for it, as a tap on that row
		// would.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void initSdkReadsConfigSettlesChannelAndInitsProxies() {
		Context context = RuntimeEnvironment.getApplication();
		// Stored before openZH, so initSDK finds a shared channel id while the config file's value
		// is empty.
		ShareUtil.setStringLocalValue(context, "channelId", "c77");
		openZH();
		PayConfig config = HuiZhi_GameCenter.getInstance().getConfig();
		assertEquals("10001", config.getAppId());
		assertEquals("md5", config.getSignType());
		assertEquals(PayServer.SECRET_KEY, config.getSecretKey());
		// the shared value wins over the empty file value and is copied to the file
		assertEquals("c77", config.getChannelId());
		assertEquals("c77", SaveConfigUtil.readChannelId(context));
		assertNotNull(HuiZhi_GameCenter.getInstance().getPhoneInfoVo());
		// PayProxyCenter got ZH as its context, which shows the proxies were initialised during
		// ZH's setup.
		assertSame(zh, PayProxyCenter.getInstance().getContext());
	}

	@Test
	public void payShowsTheServersChannelsWithIconsAndSaleText() throws Exception {
		openZH();
		Map<Long, String> sale = new HashMap<Long, String>();
		sale.put(PayServer.ALIPAY, "9折");
		zh.findViewById(com.bralaza.pay.mmbase.demo.R.id.button2).performClick();
		// The sale map is set after the click but before PaymentActivity is built, so the list it
		// draws picks up 9折 for Alipay.
		HuiZhi_GameCenter.getInstance().getPayRequest().setSaleMap(sale);
		pay = Robolectric.buildActivity(PaymentActivity.class, shadowOf(zh).getNextStartedActivity())
				.setup().get();
		settle();

		assertEquals("5", PayServer.last("purchase").get("reqFee"));
		assertEquals("https://pay.example/purchase", JNIClinet.getRequestUrl("purchase"));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.hz_pay_main_layout).getVisibility());
		assertEquals("支付金额：5元", ((TextView) pay.findViewById(R.id.hz_pay_money_tv)).getText().toString());
		// Alipay, UnionPay and its credit card, the three phone cards, WeiXin
		ListAdapter adapter = list().getAdapter();
		assertEquals(7, adapter.getCount());
		View alipay = adapter.getView(0, null, list());
		assertEquals("支付宝", text(alipay, R.id.hz_pay_name_tv));
		// A channel in the sale map shows 优惠： followed by its text. Row 2 has no entry, so its
		// sale text is empty.
		assertEquals("优惠：9折", text(alipay, R.id.hz_pay_sale_tv));
		assertEquals(R.drawable.hz_pay_icon_2, shadowOf(((ImageView) alipay.findViewById(R.id.hz_pay_icon_iv))
				.getDrawable()).getCreatedFromResId());
		assertEquals("信用卡", text(adapter.getView(2, null, list()), R.id.hz_pay_name_tv));
		assertEquals("", text(adapter.getView(2, null, list()), R.id.hz_pay_sale_tv));
		// Row ids are channel ids; this is the credit card's.
		assertEquals(1000200000000000L, adapter.getItemId(2));
		// the order was logged as made
		assertEquals("2", PayServer.last("payLog").get("retCode"));
	}

	@Test
	public void pickedChannelRunsItsProxyToTheGamesCallback() throws Exception {
		openZH();
		clickPay();
		pick(1); // UnionPay
		settle();
		// UnionPay's screen is started for a result and carries a tn from the server's unionpay
		// reply.
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(com.unionpay.uppay.PayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertNotNull(started.intent.getStringExtra("tn"));
		assertTrue(PayServer.paths.contains("unionpay"));

		// Hands back what UnionPay's screen would return: pay_result set to success.
		shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		awaitToast("支付成功");
		assertTrue(pay.isFinishing());
		settle();
		// The last payLog names the channel that paid.
		assertEquals(String.valueOf(PayServer.UNIONPAY), PayServer.last("payLog").get("channelId"));
	}

	@Test
	public void touristPaidIsAskedToBindAndSureOpensTheUserCentre() throws Exception {
		openZH();
		clickPay();
		pick(1); // UnionPay
		settle();
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		// Set only around the result, so the earlier steps see a player who is not a tourist. The
		// finally resets it because the field is static and shared by all tests.
		CheckBindUtil.tourist = true;
		try {
			shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
			settle();
			// The sure button on the bind dialog; its click opens the user centre before the
			// success toast appears.
			ShadowDialog.getLatestDialog().findViewById(R.id.hz_pay_sure_btn).performClick();
		} finally {
			CheckBindUtil.tourist = false;
		}
		assertEquals("com.bralaza.user.ui.UserInfoActivity", shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		awaitToast("支付成功");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void cardPageChecksTheCardThenPaysBySzf() throws Exception {
		// Only the card channel, which the SDK lists as three phone cards.
		PayServer.setChannels(PayServer.CARD);
		openZH();
		clickPay();
		assertEquals(3, list().getAdapter().getCount());
		// Picking a card row swaps the choice list for the card form.
		pick(0); // China Mobile card
		assertEquals(View.VISIBLE, pay.findViewById(R.id.hz_pay_card_layout).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.hz_pay_choice_layout).getVisibility());
		View sure = pay.findViewById(R.id.hz_pay_sure_btn);

		// With the form empty the card number is checked first. Once number and password are
		// filled, the amount is checked next.
		sure.performClick();
		assertEquals("充值卡卡号(序列号)不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.hz_pay_card_number_et)).setText("1234567890");
		((EditText) pay.findViewById(R.id.hz_pay_card_password_et)).setText("9876");
		sure.performClick();
		assertEquals("充值金额不能为空!", ShadowToast.getTextOfLatestToast());

		// the denomination dialog gives the number without its unit
		pay.findViewById(R.id.hz_pay_choice_denomination_btn).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.hz_pay_denomination_gv);
		// Picks the first denomination; the label then shows 10 with no unit.
		grid.performItemClick(null, 0, 0);
		assertEquals("10", ((TextView) pay.findViewById(R.id.hz_pay_card_denomination_tv)).getText().toString());

		// unpaid with several channels: a toast, and the screen stays for another try
		sure.performClick();
		settle();
		// The China Mobile card at position 0 is sent as cardType 0.
		assertEquals("0", PayServer.last("szfpay").get("cardType"));
		assertEquals("10", PayServer.last("szfpay").get("cardMoney"));
		assertEquals(pay.getString(R.string.hz_pay_fail_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());

		PayServer.setCardPaid(true);
		// Same form pressed again: the screen stayed open, so the retry needs no new input.
		sure.performClick();
		settle();
		awaitToast("支付成功");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void backOnTheCardPageReturnsAndOnTheListCancels() throws Exception {
		openZH();
		clickPay();
		// Position 3 is the first phone card in the default list, after Alipay, UnionPay and the
		// credit card, so it opens the card page.
		pick(3);
		// Cancel on the card page goes back to the list without ending the activity.
		pay.findViewById(R.id.hz_pay_cancel_btn).performClick();
		assertEquals(View.VISIBLE, pay.findViewById(R.id.hz_pay_choice_layout).getVisibility());
		assertFalse(pay.isFinishing());

		// Back on the list ends the payment as cancelled by the user.
		pay.findViewById(R.id.hz_pay_back_btn).performClick();
		awaitToast("用户取消支付");
		assertTrue(pay.isFinishing());
		settle();
		// The cancel is logged with retCode -999.
		assertEquals("-999", PayServer.last("payLog").get("retCode"));
	}

	@Test
	public void singleChannelStartsAtOnceAndFailsToTheGame() throws Exception {
		// With a single channel the list is skipped and that channel starts at once.
		PayServer.setChannels(PayServer.ALIPAY);
		openZH();
		clickPay();
		// Alipay's stand-in answers cancelled (6001); with one channel that goes to the game
		awaitToast("支付失败");
		assertTrue(PayServer.paths.contains("alipay"));
		// The main layout is never shown in the single-channel case.
		assertEquals(View.GONE, pay.findViewById(R.id.hz_pay_main_layout).getVisibility());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void noChannelGivesMinus4AndAnUnknownOneMinus5() throws Exception {
		// First the server sends no channels at all, then only an id that matches no channel
		// (1234); each case ends with its own toast.
		PayServer.setChannels();
		openZH();
		clickPay();
		awaitToast("无支付渠道");

		PayServer.setChannels(1234L);
		// clickPay runs again on the same ZH and replaces pay with the new PaymentActivity.
		clickPay();
		awaitToast("不支持该支付方式");
	}

	@Test
	public void stoppedServerGivesMinus2() throws Exception {
		PayServer.setUp(false);
		openZH();
		clickPay();
		awaitToast("请求异常");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void replyFailingItsSignatureGivesMinus1() throws Exception {
		openZH();
		// A key that differs from the server's makes the md5 check of its reply fail.
		HuiZhi_GameCenter.getInstance().getConfig().setSecretKey("not-the-servers");
		clickPay();
		awaitToast("发送请求不成功");
	}

	@Test
	public void missingAppIdAnswersMinus3WithoutPaymentScreen() {
		openZH();
		// An empty appId is refused before any activity starts, so the toast comes straight from
		// the click.
		HuiZhi_GameCenter.getInstance().getConfig().setAppId("");
		zh.findViewById(com.bralaza.pay.mmbase.demo.R.id.button2).performClick();
		assertEquals("支付请求参数错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(zh).getNextStartedActivity());
	}

	@Test
	public void operatorOfTheSimGivesSpType() {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Each SIM operator code maps to the spType at the same index; the last code, not one of
		// the first three, gives 0.
		String[] operators = { "46000", "46001", "46003", "310260" };
		int[] spTypes = { 1, 2, 3, 0 };
		for (int i = 0; i < operators.length; i++) {
			shadowOf(tm).setSimOperator(operators[i]);
			assertEquals(operators[i], spTypes[i], PhoneUtil.getPhoneInfoVo(context).getSpType());
		}
	}

	@Test
	public void rsaSignedReplyPassesOnlyTheServersPublicKeyCheck() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// The server signs with its own private key. The client is given only the server's public
		// key and a private key of its own.
		KeyPair server = generator.generateKeyPair();
		KeyPair ours = generator.generateKeyPair();
		openZH();
		PayConfig config = HuiZhi_GameCenter.getInstance().getConfig();
		config.setPublicKey(Base64.encodeToString(server.getPublic().getEncoded(), Base64.NO_WRAP));
		config.setPrivateKey(Base64.encodeToString(ours.getPrivate().getEncoded(), Base64.NO_WRAP));
		String serverKey = Base64.encodeToString(server.getPrivate().getEncoded(), Base64.NO_WRAP);
		// Signed with the server's private key and URL-encoded, as the reply carries it.
		String sign = URLEncoder.encode(RSASignature.sign("{\"ret\":1}", serverKey, ""), "UTF-8");
		Task task = new Task(zh, 101, "purchase", 0);
		task.setSignType("RSA");
		String reply = new JSONObject().put("result", "{\"ret\":1}").put("sign", sign).toString();
		// A matching result and signature parse to a PurchaseResult.
		assertTrue(ParseBaseVo.parseJesonByUrl(reply, task) instanceof PurchaseResult);
		// The same signature over different result text fails the check, and the parser returns
		// null.
		reply = new JSONObject().put("result", "{\"ret\":0}").put("sign", sign).toString();
		assertNull(ParseBaseVo.parseJesonByUrl(reply, task));
	}

	@Test
	public void crashIsLoggedAndHandedToTheOldHandler() throws Exception {
		final Throwable[] seen = new Throwable[1];
		// Plays the handler that was in place before MyCrashHandler.
		Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				seen[0] = e;
			}
		});
		openZH();
		MyCrashHandler handler = MyCrashHandler.getInstance(null, null, null);
		handler.init(zh);
		Thread.currentThread().setUncaughtExceptionHandler(handler);
		handler.init(zh); // set already: the old handler stays
		RuntimeException crash = new RuntimeException("boom");
		// Called directly; the crash must reach the handler set at the start as the very same
		// object.
		handler.uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, seen[0]);
		settle();
		// The crash is also posted to the server as an errorLog whose msg holds its message.
		assertTrue(PayServer.last("errorLog").get("msg").contains("boom"));
	}
}
