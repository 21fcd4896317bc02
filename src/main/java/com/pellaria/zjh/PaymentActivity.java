/*
 * Runs one payment from order creation to the result callback. On creation it sends an order
 * request. The PAY_ORDER_SUCCESS reply either launches a single channel at once or shows a list of
 * channels to pick from. Replies from mRequestLogic and mPayLogic arrive as messages on mHandler,
 * and handleStateMessage dispatches them: it starts a channel's pay flow, reports a result or ends
 * with an error. Phone-card channels add a second page for the card number, password and
 * denomination. Outcomes reach callback.onPayCallback through exit (negative codes) or doCallback
 * (the channel's own code), while purchaseResult and payChannelId carry state between these steps.
 */
package com.pellaria.zjh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayProxyCenter;
import com.pellaria.zjh.base.BaseActivity;
import com.pellaria.zjh.config.Constants;
import com.pellaria.zjh.http.Mlog;
import com.pellaria.zjh.pay.PayMsgs.PayRequestLogicMsg;
import com.pellaria.zjh.utils.IdUtils;
import com.pellaria.zjh.utils.MobileUtil;
import com.pellaria.zjh.utils.ShareUtil;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.view.BindPhoneDialog;
import com.pellaria.zjh.view.ChoiceDenominationDialog;
import com.pellaria.zjh.view.ChoicePayAdapter;
import com.pellaria.zjh.vo.PaymentResult;
import com.pellaria.zjh.vo.VG_PayBean;
import com.pellaria.zjh.vo.json.attr.AliPaymentResult;
import com.pellaria.zjh.vo.json.attr.PayChannelInfo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.pellaria.zjh.vo.json.attr.TenPayResult;
import com.pellaria.zjh.vo.json.attr.UnionPaymentResult;
import com.pellaria.zjh.vo.json.attr.WeiXinPaymentResult;

import java.lang.reflect.Method;
import java.util.List;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ChoiceDenominationDialog.DialogCallBack {

	/**
	 * Page ids kept in pageIndex: changePageIndex shows choiceLayout for 1 and cardLayout for 2,
	 * and goBack uses the id to decide whether back cancels the payment or only leaves the card
	 * page.
	 */
	private final static int PAY_CHOICE_PAGE = 1;
	private final static int PAY_CARD_PAGE = 2;

	private Button backBtn;
	private View mainLayout;
	private View choiceLayout;
	private View cardLayout;

	private ListView payList;
	private Button cardSureBtn;
	private Button cardCancelBtn;
	private TextView paycardAmtTV;// 充值卡的面值
	private EditText paycardNumEt;// 充值卡卡号
	private EditText paycardPwdEt;// 充值卡密码

	/**
	 * Order returned with PAY_ORDER_SUCCESS and null until then; exit and getChannelCount check
	 * for null, while startPay is reached only after initPurchase has set it.
	 */
	private PurchaseResult purchaseResult;

	private ChoicePayAdapter choiceAdapter;

	private TextView accountTV;
	private TextView goodsTV;
	private TextView moneyTV;

	private View choiceDenominationBtn;
	private ChoiceDenominationDialog denominationDialog;

	private int pageIndex = PAY_CHOICE_PAGE;

	/**
	 * Built in doCallback and read again later by the bind-phone dialog buttons, which report it
	 * after the dialog closes.
	 */
	private VG_PayBean resultBean;

	/**
	 * Set when the MyCard flow is launched; from then on back just finishes, and onResume closes
	 * the activity when at most one channel was offered.
	 */
	private boolean isStartMyCardPay;

	/**
	 * Channel in use, set by startPay or onItemClick and 0 before that; it picks the card type, is
	 * handed to mPayLogic.handleActivityResult and goes into the result bean.
	 */
	private long payChannelId = 0;

	@Override
	public void onClick(final View view) {
		// Cancel on the card page shares goBack with the back button, so it returns to the channel
		// list rather than ending the payment.
		if (view == backBtn || view == cardCancelBtn) {
			goBack();
		} else if (view == cardSureBtn) {
			String cardMoney = paycardAmtTV.getText().toString();
			String cardSN = paycardNumEt.getText().toString();
			String cardpswd = paycardPwdEt.getText().toString();
			// Checks run in order and the first failing one shows its toast; nothing is sent until
			// all pass.
			if (!StringUtil.isNotBlank(cardSN)) {
				showToastMsg("充值卡卡号(序列号)不能为空!");
			} else if (!StringUtil.isNotBlank(cardpswd)) {
				showToastMsg("充值卡密码不能为空!");
			} else if (!StringUtil.isNotBlank(cardMoney)) {
				showToastMsg("充值金额不能为空!");
			} else if ((Double.valueOf(cardMoney) <= 0)
					|| (Double.valueOf(cardMoney) > 9999)) {
				showToastMsg("请输入正确的卡面额!");
			} else {
				// Maps the carrier card channel to type 0, 1 or 2; any other channel keeps 0.
				int cardType = 0;
				if (payChannelId == PayChannelId.PAY_CHANNEL_SZF_CMCC) {
					cardType = 0;
				} else if (payChannelId == PayChannelId.PAY_CHANNEL_SZF_UNICOM) {
					cardType = 1;
				} else if (payChannelId == PayChannelId.PAY_CHANNEL_SZF_TELECOM) {
					cardType = 2;
				}
				// The reply to the card order comes back on mHandler and is handled in
				// handleStateMessage.
				mRequestLogic.CardPayOrderRequest(PaymentActivity.this,
						purchaseResult.getInvoice(), cardMoney, cardSN,
						cardpswd, cardType, mHandler);
			}
		} else if (view == choiceDenominationBtn) {
			showChoiceDenominationDialog();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and views are looked up by resource name through IdUtils, so the names here must
		// match the resources.
		setContentView(IdUtils.findLayoutByName(this, "hz_pay_main"));
		initView();
		initData();
	}

	private void initView() {
		backBtn = (Button) findViewByName("hz_pay_back_btn");
		mainLayout = findViewByName("hz_pay_main_layout");
		choiceLayout = findViewByName("hz_pay_choice_layout");
		cardLayout = findViewByName("hz_pay_card_layout");
		payList = (ListView) findViewByName("hz_pay_way_lv");
		cardSureBtn = (Button) findViewByName("hz_pay_sure_btn");
		cardCancelBtn = (Button) findViewByName("hz_pay_cancel_btn");
		paycardAmtTV = (TextView) findViewByName("hz_pay_card_denomination_tv");
		paycardNumEt = (EditText) findViewByName("hz_pay_card_number_et");
		paycardPwdEt = (EditText) findViewByName("hz_pay_card_password_et");
		accountTV = (TextView) findViewByName("hz_pay_account_tv");
		goodsTV = (TextView) findViewByName("hz_pay_goods_tv");
		moneyTV = (TextView) findViewByName("hz_pay_money_tv");
		choiceDenominationBtn = findViewByName("hz_pay_choice_denomination_btn");
		choiceDenominationBtn.setOnClickListener(this);

		accountTV.setText(mPayRequest.getPayerId());
		goodsTV.setText(mPayRequest.getTradeName());
		// hz_pay_money_tips is a format string that takes the requested fee as its argument.
		moneyTV.setText(getString(
				IdUtils.findStringByName(this, "hz_pay_money_tips"),
				mPayRequest.getReqFee()));

		cardCancelBtn.setOnClickListener(this);
		cardSureBtn.setOnClickListener(this);
		payList.setOnItemClickListener(this);
		backBtn.setOnClickListener(this);

	}

	private void initData() {
		// The reply to this order request (PAY_ORDER_SUCCESS, PAY_FAIL or PAY_ERROR) drives the
		// rest of the flow in handleStateMessage.
		mRequestLogic.payOrderRequest(PaymentActivity.this, config,
				mPayRequest, phoneInfoVo, paySettingVo, mHandler);
		// The Yilian proxy gets create and destroy calls whatever channel is chosen later, paired
		// with the call in onDestroy.
		PayProxyCenter.getInstance().handleActivityCreate(PaymentActivity.this,
				PayChannelId.PAY_CHANNEL_YILIAN);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Closes without calling callback; with several channels the activity stays open after
		// MyCard returns.
		if (isStartMyCardPay && isPureOperators()) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		PayProxyCenter.getInstance().handelActivityDestory(
				PaymentActivity.this, PayChannelId.PAY_CHANNEL_YILIAN);
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of pay activities started by any channel go to mPayLogic together with the
		// current payChannelId, and the outcome is posted back to mHandler.
		mPayLogic.handleActivityResult(payChannelId, requestCode, resultCode,
				data, mHandler);
	}

	private void initPurchase(final Object obj) {
		purchaseResult = (PurchaseResult) obj;
		// Copies the server's order fields into mPayRequest, because the channel launchers in
		// startPay and handleStateMessage read them from there.
		mPayRequest.setInvoice(purchaseResult.getInvoice());
		mPayRequest.setCustomCode(purchaseResult.getCustomCode());
		mPayRequest.setPayCode(purchaseResult.getPayCode());
		mPayRequest.setVacCode(purchaseResult.getVacCode());
		mPayRequest.setTradeName(purchaseResult.getProps());// commodityName
		mPayRequest.setOs(purchaseResult.getOs());

		List<PayChannelInfo> payChannelInfoList = purchaseResult
				.getPayChannelInfos();
		// payMode 1 forces the server's channelId; otherwise a one-entry list starts that channel,
		// several entries show the choice page, and a null or empty list ends with -4. Example:
		// payMode 0 with 3 channels shows the list.
		if (purchaseResult.getPayMode() == 1) {
			Log.d("startPay", "channelId = " + purchaseResult.getChannelId());
			startPay(purchaseResult.getChannelId());
		} else if (payChannelInfoList != null
				&& payChannelInfoList.size() == 1) {
			startPay(payChannelInfoList.get(0).getChannelId());
		} else if (payChannelInfoList != null
				&& payChannelInfoList.size() > 1) {
			mainLayout.setVisibility(View.VISIBLE);
			changePageIndex(PAY_CHOICE_PAGE);
			choiceAdapter = new ChoicePayAdapter(this, payChannelInfoList,
					mPayRequest.getSaleMap());
			payList.setAdapter(choiceAdapter);
		} else {
			exit(-4);
		}
	}

	private void showChoiceDenominationDialog() {
		// The dialog is built once on first use and reused afterwards.
		if (denominationDialog == null) {
			String[] denominations = getResources().getStringArray(
					IdUtils.findArrayByName(this, "hz_pay_card_denominations"));
			denominationDialog = new ChoiceDenominationDialog(this,
					denominations);
			denominationDialog.setDialogCallBack(this);
		}
		denominationDialog.show();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Returns false for every key, back included, after goBack has run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}

	private void goBack() {
		if (isStartMyCardPay) {
			finish();
		} else {
			if (pageIndex == PAY_CHOICE_PAGE) {
				exit(-999);
			} else {
				changePageIndex(PAY_CHOICE_PAGE);
			}
		}
	}

	/**
	 * Ends the payment with a negative code: -999 user cancel, -1 send failed, -2 request
	 * exception, -3 bad parameters, -4 no channel, -5 unsupported channel. Other codes get no
	 * description. When callback is null nothing happens and the activity stays open.
	 */
	public void exit(final int retCode) {
		Log.d("exit", "retCode = " + retCode);
		if (callback != null) {
			VG_PayBean bean = new VG_PayBean();
			if (retCode == -999) {
				bean.setRespDesc("用户取消支付");
			} else if (retCode == -1) {
				bean.setRespDesc("发送请求不成功");
			} else if (retCode == -2) {
				bean.setRespDesc("请求异常");
			} else if (retCode == -3) {
				bean.setRespDesc("支付请求参数错误");
			} else if (retCode == -4) {
				bean.setRespDesc("无支付渠道");
			} else if (retCode == -5) {
				bean.setRespDesc("不支持该支付方式");
			}
			// The activity is finished before the callback runs, and the pay log is sent after
			// both.
			finish();
			callback.onPayCallback(retCode, bean);

			// the order may not have been created yet (request error or early cancel)
			String invoice = purchaseResult != null ? purchaseResult
					.getInvoice() : null;
			// The invoice passed here is null when the order was never created.
			MobileUtil.reportUserPayLog(this, paySettingVo, mPayRequest
					.getAppId(), mPayRequest.getQn(), "0", phoneInfoVo
					.getImei(), phoneInfoVo.getPhoneModel(), phoneInfoVo
					.getImsi(), phoneInfoVo.getSpType() + "", mPayRequest
					.getReqFee(), retCode + "",
					Constants.BRALAZA_PRODECT_CODE, bean.getRespDesc(),
					invoice, mPayRequest.getPayerId());
		}
	}

	/**
	 * Indices other than the two page ids update pageIndex but leave visibility unchanged.
	 */
	private void changePageIndex(final int index) {
		pageIndex = index;
		if (pageIndex == PAY_CHOICE_PAGE) {
			choiceLayout.setVisibility(View.VISIBLE);
			cardLayout.setVisibility(View.GONE);
		} else if (pageIndex == PAY_CARD_PAGE) {
			choiceLayout.setVisibility(View.GONE);
			cardLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * SDK channels (MM, WOW, AiPay, MM base) are launched directly by mPayLogic; the others first
	 * request a channel order from the server, whose reply arrives in handleStateMessage as the
	 * matching *_ORDER_SUCCESS. Unknown ids exit with -5.
	 */
	private void startPay(final long channelId) {
		payChannelId = channelId;
		if ((channelId == PayChannelId.PAY_CHANNEL_MM)
				|| (channelId == PayChannelId.PAY_CHANNEL_MM_WEAKNET)) { // MM
			mPayLogic.startMMPay(this, mPayRequest.getOs(), mPayRequest
					.getPayCode(), mHandler);

		} else if (channelId == PayChannelId.PAY_CHANNEL_UNIW) { // 我联通
			mPayLogic.startWOWPay(this, mPayRequest, mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_AI_YOU) { // AiPay
			mPayLogic.startAiPay(this, mPayRequest, mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_MM_BASE) { // MM基地
			String billingIndex = purchaseResult.getPayCode();
			if (!TextUtils.isEmpty(billingIndex)) {
				// Uses the last three characters of the pay code as the billing index, e.g.
				// "30000812345001" gives "001".
				billingIndex = billingIndex.substring(billingIndex.length() - 3);
			}
			String shortInvoice = purchaseResult.getShortInvoice();
			Log.d("startPay", "billingIndex = " + billingIndex
					+ " ; shortInvoice = " + shortInvoice);
			mPayLogic.startMMBasePay(this, billingIndex, shortInvoice, mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_GOOGLE) { // Google
			mRequestLogic.GooglePayOrderRequest(PaymentActivity.this,
					mPayRequest.getInvoice(), mPayRequest.getItemId(), mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_ALIPAY) { // 支付宝支付
			mRequestLogic.AliPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mPayRequest.getReqFee(),
					mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_UNION) { // 银联支付
			mRequestLogic.UnionPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mPayRequest.getReqFee(),
					mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_TENPAY) { // tenpay支付
			mRequestLogic
					.TenPayOrderRequest(PaymentActivity.this, purchaseResult
							.getInvoice(), mPayRequest.getReqFee(),
							purchaseResult.getSign(), mPayRequest.getQn(),
							mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_CREDIT) {
			mRequestLogic.UnionPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mPayRequest.getReqFee(),
					mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_HUIFUBAOPAY) { // HuiPay
			mRequestLogic.HuiPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mPayRequest.getReqFee(),
					mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_PAYPAL) { // PayPal支付
			mRequestLogic.PayPalPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_MYCARD) { // MyCard支付
			mRequestLogic.MyCardPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mPayRequest.getItemId(),
					mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_FORTUMO) { // Fortumo支付
			mRequestLogic.FortumoPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_YILIAN) { // Yilian支付
			mRequestLogic.YilianPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), purchaseResult.getSign(),
					mHandler);
		} else if (channelId == PayChannelId.PAY_CHANNEL_WEIXIN) { // WeiXin支付
			mRequestLogic.WeiXinPayOrderRequest(PaymentActivity.this,
					purchaseResult.getInvoice(), mHandler);
		} else {
			exit(-5);
		}
	}

	/**
	 * Codes arrive on mHandler from the request and pay logic. PAY_ERROR and PAY_FAIL end via
	 * exit. PAY_ORDER_SUCCESS carries the order and PAY_RESULT_MSG a final PaymentResult. The rest
	 * carry what a channel needs to launch its pay flow.
	 */
	@Override
	protected void handleStateMessage(final Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case PayRequestLogicMsg.PAY_ERROR:
			exit(-2);
			break;

		case PayRequestLogicMsg.PAY_FAIL:
			exit(-1);
			break;

		case PayRequestLogicMsg.PAY_ORDER_SUCCESS:
			initPurchase(msg.obj);
			break;

		case PayRequestLogicMsg.PAY_RESULT_MSG:
			doCallback((PaymentResult) msg.obj);
			break;

		case PayRequestLogicMsg.ALI_PAY_ORDER_SUCCESS:
			AliPaymentResult aliPaymentResult = (AliPaymentResult) msg.obj;
			mPayLogic.startAliPay(this, aliPaymentResult.getUrl(), mHandler);
			break;

		case PayRequestLogicMsg.UNION_PAY_ORDER_SUCCESS:
			UnionPaymentResult unionPaymentResult = (UnionPaymentResult) msg.obj;
			mPayLogic.startUnionPay(this, unionPaymentResult.getTn(), mHandler);
			break;

		case PayRequestLogicMsg.TEN_PAY_ORDER_SUCCESS:
			final TenPayResult tenPayResult = (TenPayResult) msg.obj;
			mPayLogic.startTenPay(this, tenPayResult.getBargainorId(),
					tenPayResult.getTokenId(), mHandler);
			break;

		case PayRequestLogicMsg.HUI_PAY_ORDER_SUCCESS:
			final String token = (String) msg.obj;
			// The token comes from the HUI_PAY reply, and the invoice from the stored order.
			mPayLogic.startHuiPay(PaymentActivity.this, token, purchaseResult
					.getInvoice(), mHandler);
			break;

		case PayRequestLogicMsg.GOOGLE_PAY_ORDER_SUCCESS:
			mPayLogic.startGooglePay(this, mPayRequest, (String) msg.obj,
					mHandler);
			break;

		case PayRequestLogicMsg.FORTUMO_PAY_ORDER_SUCCESS:
			String displayString = mPayRequest.getSpecialTips();
			// Falls back to the app name when no special tips were supplied.
			if (TextUtils.isEmpty(displayString)) {
				displayString = config.getAppName();
			}
			mPayLogic.startFortumoPay(this, mPayRequest.getInvoice(),
					displayString, mHandler);
			break;

		case PayRequestLogicMsg.MYCARD_PAY_ORDER_SUCCESS:
			// Set before launch so goBack and onResume treat the MyCard flow as started.
			isStartMyCardPay = true;
			mPayLogic.startMyCardPay(this, mPayRequest, (String) msg.obj,
					mHandler);
			break;

		case PayRequestLogicMsg.PAYPAL_PAY_ORDER_SUCCESS:
			mPayLogic.startPayPalPay(PaymentActivity.this, mPayRequest,
					mHandler);
			break;

		case PayRequestLogicMsg.YILAIN_PAY_ORDER_SUCCESS:
			mPayLogic.startYilianPay(PaymentActivity.this, (String) msg.obj,
					mHandler);
			break;

		case PayRequestLogicMsg.WEIXIN_PAY_ORDER_SUCCESS:
			mPayLogic.startWeiXinPay(PaymentActivity.this, purchaseResult
					.getInvoice(), (WeiXinPaymentResult) msg.obj, mHandler);
			break;
		}
	}

	/**
	 * A failure with more than one channel only shows a toast and keeps the list open for another
	 * try. Otherwise resultBean is built; a failure, or a success with no bind prompt, finishes
	 * and calls back at once, while a shown prompt defers the callback to its buttons. Example:
	 * retCode 0, tourist, flag unset shows the dialog.
	 */
	private void doCallback(final PaymentResult bean) {
		// 如果支付失败并且不是常规方式的支付就直接提示支付失败
		if ((bean.retCode != 0)
				&& !isPureOperators()) {
			Mlog.d("result", "fail desc : " + bean.desc);
			showToastMsg(getString(IdUtils.findStringByName(this,
					"hz_pay_fail_tip")));
		} else {
			resultBean = new VG_PayBean();
			resultBean.setRespCode(String.valueOf(bean.retCode));
			resultBean.setRespDesc(bean.desc);
			resultBean.setPayChannelId(String.valueOf(payChannelId));

			if ((bean.retCode != 0)
					|| !checkBindPhone()) {
				finish();
				callback.onPayCallback(bean.retCode, resultBean);
			}
		}
	}

	/**
	 * 支付成功后是否要提示绑定手机
	 */
	private boolean checkBindPhone() {
		// The flag is stored once the user answers the dialog, so the prompt appears at most once
		// while the local value persists.
		if (ShareUtil.getBooleanLocalValue(PaymentActivity.this,
				"bindphonetip"))
			return false;

		boolean isTourist = false;
		try {
			// The user-platform class is looked up by reflection; any exception, a missing class
			// included, leaves isTourist false and skips the prompt.
			Class<?> clazz = Class
					.forName("com.bralaza.user.platform.utils.CheckBindUtil");
			Method method = clazz.getMethod("isTourist", Context.class,
					String.class);
			isTourist = (Boolean) method.invoke(null, PaymentActivity.this,
					mPayRequest.getPayerId());
		} catch (Exception e) {
		}

		if (!isTourist)
			return false;
		BindPhoneDialog dialog = new BindPhoneDialog(PaymentActivity.this,
				new BindPhoneDialog.BindCallBack() {
					@Override
					public void oncancel(BindPhoneDialog dialog) {
						// Both buttons report the stored resultBean, set the flag and finish.
						callback.onPayCallback(
								Integer.valueOf(resultBean.getRespCode()),
								resultBean);
						ShareUtil.setBooleanLocalValue(PaymentActivity.this,
								"bindphonetip", true);
						finish();
					}

					@Override
					public void onSure(BindPhoneDialog dialog) {
						// If the user info screen cannot be started, this is only logged and the
						// result is still reported.
						try {
							Intent intent = new Intent();
							intent.setClassName(getPackageName(),
									"com.bralaza.user.ui.UserInfoActivity");
							startActivity(intent);
						} catch (Exception e) {
							Log.d("PaymentActivity", "没有配置用户中心界面");
						}
						callback.onPayCallback(
								Integer.valueOf(resultBean.getRespCode()),
								resultBean);
						ShareUtil.setBooleanLocalValue(PaymentActivity.this,
								"bindphonetip", true);
						finish();
					}
				});
		dialog.show();
		return true;
	}

	private boolean isPureOperators() {
		// A count of 0 also covers a null purchaseResult or a null channel list.
		return getChannelCount() <= 1;
	}

	private int getChannelCount() {
		if (purchaseResult != null) {
			List<PayChannelInfo> payChannelInfoList = purchaseResult
					.getPayChannelInfos();
			if (payChannelInfoList != null) {
				return payChannelInfoList.size();
			}
		}
		return 0;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The list item id is taken as the channel id, so the adapter's getItemId must return it.
		payChannelId = id;

		// Phone-card channels open the card page instead of paying; the amount label is filled
		// only when the fee is not blank.
		if (payChannelId == PayChannelId.PAY_CHANNEL_SZF_CMCC
				|| payChannelId == PayChannelId.PAY_CHANNEL_SZF_UNICOM
				|| payChannelId == PayChannelId.PAY_CHANNEL_SZF_TELECOM) {
			if (StringUtil.isNotBlank(mPayRequest.getReqFee())) {
				TextView cardMoneyTV = (TextView) findViewByName("hz_pay_card_money_tv");
				cardMoneyTV.setText(getString(IdUtils.findStringByName(this,
						"hz_pay_money_tips"), mPayRequest.getReqFee()));
			}
			changePageIndex(PAY_CARD_PAGE);
		} else {
			startPay(payChannelId);
		}
	}

	@Override
	public void onChoiceResult(final ChoiceDenominationDialog dialog,
			final String denomination) {
		// The chosen denomination is the card amount checked and sent in onClick.
		paycardAmtTV.setText(denomination);
	}

}
