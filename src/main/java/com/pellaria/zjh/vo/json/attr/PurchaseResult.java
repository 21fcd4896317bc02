/*
 * Holds the reply to a purchase request and fills itself in parseJson from an outer JSON object
 * that carries the reply as JSON text under "result", plus an optional "sign". The inner reply's
 * "ret" is always stored. Every other field is read only when ret is 0, so a failed reply leaves
 * them at their defaults. The pay channel list is built from "payChannels", where some channel ids
 * are expanded into several entries or replaced by fixed entries, and "payment" becomes a
 * PaymentInfo.
 */
package com.pellaria.zjh.vo.json.attr;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.vo.json.ParseBaseVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseResult extends ParseBaseVo implements Serializable{
	private static final long serialVersionUID = -6865278664730229546L;
	/**
	 * -1 marks a reply that has not been parsed or that lacks "ret"; 0 is the only value for which
	 * parseJson reads the remaining fields.
	 */
	private int ret = -1;
	private String message;
	/**
	 * Stays null unless a successful reply has "payChannels".
	 */
	private List<PayChannelInfo> payChannelInfos;
	/**
	 * Stays -1 until a successful reply carries "payMode".
	 */
	private int payMode = -1;
	private String sign;
	private String invoice;
	private String shortInvoice;
	private long channelId;
	private PaymentInfo paymentInfo;
	private String os;
	private String customCode;
	private String vacCode;
	private String props;
	private String payCode;
	//内部流动的短信交易码WmCtInvoice
	private  String wmCtInvoice="";
	/**
	 * Starts as "" like wmCtInvoice, so its getter returns "" rather than null when the reply
	 * omits it.
	 */
	private	String weakInvoice=""; //短验证码
	public String getShortInvoice() {
		return shortInvoice;
	}
	public void setShortInvoice(String shortInvoice) {
		this.shortInvoice = shortInvoice;
	}
	
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getCustomCode() {
		return customCode;
	}
	public void setCustomCode(String customCode) {
		this.customCode = customCode;
	}
	public String getVacCode() {
		return vacCode;
	}
	public void setVacCode(String vacCode) {
		this.vacCode = vacCode;
	}
	
	public String getProps() {
		return props;
	}
	public void setProps(String props) {
		this.props = props;
	}
	public String getPayCode() {
		return payCode;
	}
	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}
	@Override
	public void parseJson(JSONObject jsonObj) {
		try {
			// A null object or one without "result" leaves every field untouched, so ret stays -1.
			if (jsonObj == null || !jsonObj.has("result")) {
				return;
			}
			// "result" holds JSON text, not a nested object, so it is read as a string and parsed
			// a second time.
			String jsonStr = jsonObj.getString("result");
			JSONObject json = new JSONObject(jsonStr);
			if (json == null || (!json.has("ret"))) {
				return;
			}
			this.setRet(json.getInt("ret"));
			if(ret == 0) {
				// The signature is read from the outer object, beside "result", not from the inner
				// reply.
				if (jsonObj.has("sign")) {
					this.setSign(jsonObj.getString("sign"));					
				}
				if(json.has("invoice")) {
					this.setInvoice(json.getString("invoice"));
				}		
				if(json.has("shortInvoice")) {
					this.setShortInvoice(json.getString("shortInvoice"));
				}
				//内部流程的短验证码
				if(json.has("wmCtInvoice")) {
					this.setWmCtInvoice(json.getString("wmCtInvoice"));
				}
				if(json.has("weakInvoice")) {
					this.setWeakInvoice(json.getString("weakInvoice"));
				}
				if(json.has("message")) {
					this.setMessage(json.getString("message"));
				}
				if (json.has("payCode")) {
					this.setPayCode(json.getString("payCode"));
				}
				if (json.has("payMode")) {
					this.setPayMode(json.getInt("payMode"));
				}
				if (json.has("customCode")) {
					this.setCustomCode(json.getString("customCode"));
				}
				if (json.has("vacCode")) {
					this.setVacCode(json.getString("vacCode"));
				}
				if (json.has("props")) {
					this.setProps(json.getString("props"));
				}
				if (json.has("os")) {
					this.setOs(json.getString("os"));
				}
				if (json.has("channelId")) {
					this.setChannelId(json.getLong("channelId"));				
				}

				// 支付渠道对象
				if (json.has("payChannels")) {
					JSONArray arr = json.getJSONArray("payChannels");
					// A fresh list is created on each parse, so entries from an earlier call do
					// not accumulate.
					payChannelInfos = new ArrayList<PayChannelInfo>();
					int len = arr.length();
					// Output keeps input order, with expansions inserted in place; for example
					// payChannels [SZF, UNION] yields five entries: CMCC, UNICOM, TELECOM, UNION,
					// CREDIT.
					for (int i = 0; i < len; i++) {
						PayChannelInfo info = new PayChannelInfo();
						info.parseJson(arr.getJSONObject(i));
						// The parsed SZF entry is renamed and given the CMCC id, then two new
						// entries carrying only a name and the UNICOM and TELECOM ids follow, so
						// one input entry becomes three.
						if (info.getChannelId().longValue() == PayChannelId.PAY_CHANNEL_SZF) {
							info.setName("移动充值卡");
							info.setChannelId(PayChannelId.PAY_CHANNEL_SZF_CMCC);
							payChannelInfos.add(info);
							
							info = new PayChannelInfo();
							info.setName("联通充值卡");
							info.setChannelId(PayChannelId.PAY_CHANNEL_SZF_UNICOM);
							payChannelInfos.add(info);
							
							info = new PayChannelInfo();
							info.setName("电信充值卡");
							info.setChannelId(PayChannelId.PAY_CHANNEL_SZF_TELECOM);
							payChannelInfos.add(info);
						} else if(info.getChannelId().longValue() == PayChannelId.PAY_CHANNEL_UNION) {
							payChannelInfos.add(info);
							
							info = new PayChannelInfo();
							info.setName("信用卡");
							info.setChannelId(PayChannelId.PAY_CHANNEL_CREDIT);
							payChannelInfos.add(info);
						} else if (info.getChannelId().longValue() == PayChannelId.PAY_CHANNEL_HUIFUBAOPAY) {
							// The parsed HUIFUBAOPAY entry is dropped and replaced by a new one
							// with just a fixed name and the same id, so its other parsed fields
							// are lost.
							info = new PayChannelInfo();
							info.setName("汇付宝");
							info.setChannelId(PayChannelId.PAY_CHANNEL_HUIFUBAOPAY);
							payChannelInfos.add(info);
						} else {
							// Any other channel id is kept exactly as parsed.
							payChannelInfos.add(info);
						}
					}
				}
				if (json.has("payment")) {
					// paymentInfo is replaced only when "payment" is present; otherwise any
					// earlier value remains.
					paymentInfo = new PaymentInfo();
					paymentInfo.parseJson(json.getJSONObject("payment"));
				}
			}

		} catch (Exception e) {
			// Errors such as non-JSON "result" text or a wrongly typed value are only printed;
			// fields assigned before the failure keep their new values.
			e.printStackTrace();
		}
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getInvoice() {
		return invoice;
	}
	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}
	public int getRet() {
		return ret;
	}
	public void setRet(int ret) {
		this.ret = ret;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public List<PayChannelInfo> getPayChannelInfos() {
		return payChannelInfos;
	}
	public void setPayChannelInfos(List<PayChannelInfo> payChannelInfos) {
		this.payChannelInfos = payChannelInfos;
	}
	public int getPayMode() {
		return payMode;
	}
	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}
	public void setPaymentInfo(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}
	public String getWmCtInvoice() {
		return wmCtInvoice;
	}
	public void setWmCtInvoice(String wmCtInvoice) {
		this.wmCtInvoice = wmCtInvoice;
	}
	
	public String getWeakInvoice() {
		return weakInvoice;
	}
	
	public void setWeakInvoice(String weakInvoice) {
		this.weakInvoice = weakInvoice;
	}
	
}
