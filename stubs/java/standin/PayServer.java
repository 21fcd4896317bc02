package standin;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the pay server (pay.example and overseapay.example in Constants), a billing
 * service that can't be had here. It answers the paths the pay SDK posts, in the shapes its
 * parsers read, computed from each request:
 * <ul>
 * <li>purchase: checks the md5 sign of the order with the shared secretKey (the one in
 * assets/bralazaPay.properties), makes an invoice from the order's tradeId and answers
 * {"result": text, "sign": md5(text + "&" + secretKey)}, the result offering the set channels;
 * payMode is echoed and channelId is the first channel.</li>
 * <li>alipay, unionpay, tenpay, huipay, weixinPay, szfpay, googlePay, mycardPay, fortumoPay,
 * paypalPay, yilianPay: {"data": {...}} for a known invoice, with the amounts echoed; an
 * unknown invoice answers ret 1. szfpay (card payment) answers unpaid (ret 1) unless
 * setCardPaid(true).</li>
 * <li>payLog, errorLog (MobileUtil's reports): {"data": {"ret": 0}}.</li>
 * </ul>
 * Use, before anything posts (CustomerHttpClient reads the proxy setting once):
 * <pre>
 * PayServer.start();                       // StandInServer up, both hosts served, settings reset
 * PayServer.setChannels(PayServer.ALIPAY); // channels each order offers
 * PayServer.setCardPaid(true);             // test only: szfpay answers paid
 * PayServer.setUp(false);                  // the server is down: every path answers 502
 * PayServer.paths; PayServer.last("payLog") // paths received in order; last params of a path
 * </pre>
 */
public final class PayServer {

	public static final String SECRET_KEY = "standin-secret-20001";

	public static final long ALIPAY = 1000200020000000L;
	public static final long UNIONPAY = 1000200010000000L;
	public static final long TENPAY = 1000200012000000L;
	public static final long CARD = 1000200070000000L;
	public static final long WEIXIN = 1000200190000001L;

	/** The order fields the SDK signs (ParameterUtil: sorted, blank values left out). */
	private static final String[] SIGNED = { "appId", "extInfo", "notifyUrl", "partnerId",
			"payerId", "qn", "reqFee", "signType", "tradeDesc", "tradeId", "tradeName" };

	private static final Map<Long, String> NAMES = new HashMap<Long, String>();
	static {
		NAMES.put(ALIPAY, "支付宝");
		NAMES.put(UNIONPAY, "银联");
		NAMES.put(TENPAY, "财付通");
		NAMES.put(CARD, "充值卡");
		NAMES.put(WEIXIN, "微信支付");
		NAMES.put(1000200016000001L, "汇付宝");
		NAMES.put(1000200100000000L, "MM基地");
		NAMES.put(1000200180000001L, "易联");
		NAMES.put(1000300200000001L, "Google Play");
		NAMES.put(1000300200000002L, "MyCard");
		NAMES.put(1000300200000003L, "Fortumo");
		NAMES.put(1000300200000004L, "PayPal");
	}

	public static final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();
	private static final Map<String, Map<String, String>> orders = new HashMap<String, Map<String, String>>();
	private static volatile long[] channels;
	private static volatile boolean cardPaid;
	private static volatile boolean up;

	/** Starts StandInServer if needed, serves both pay hosts and resets every setting. */
	public static synchronized int start() throws IOException {
		int port = StandInServer.start();
		HttpHandler handler = new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				PayServer.handle(ex);
			}
		};
		StandInServer.serve("pay.example", handler);
		StandInServer.serve("overseapay.example", handler);
		setChannels(ALIPAY, UNIONPAY, CARD, WEIXIN);
		cardPaid = false;
		up = true;
		paths.clear();
		synchronized (orders) {
			orders.clear();
			lastParams.clear();
		}
		return port;
	}

	/** The channels each order offers, in list order (default Alipay, UnionPay, card, WeiXin). */
	public static void setChannels(long... ids) {
		channels = ids.clone();
	}

	/** Test only: card payment (szfpay) answers paid. */
	public static void setCardPaid(boolean paid) {
		cardPaid = paid;
	}

	/** false: the pay server is down, so every path answers 502 (as a proxy would). */
	public static void setUp(boolean isUp) {
		up = isUp;
	}

	/** The parameters of the last request to path, or null. */
	public static Map<String, String> last(String path) {
		synchronized (orders) {
			return lastParams.get(path);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		Map<String, String> params = parse(new String(StandInServer.body(ex), "UTF-8"));
		paths.add(path);
		synchronized (orders) {
			lastParams.put(path, params);
		}
		if (!up) {
			StandInServer.reply(ex, 502, "pay server down");
			return;
		}
		try {
			String answer = "purchase".equals(path) ? purchase(params) : answer(path, params);
			if (answer == null) {
				StandInServer.reply(ex, 404, "no such path " + path);
			} else {
				StandInServer.reply(ex, 200, answer);
			}
		} catch (Exception e) {
			StandInServer.reply(ex, 500, String.valueOf(e));
		}
	}

	private static String purchase(Map<String, String> p) throws Exception {
		JSONObject result = new JSONObject();
		if (!md5(signData(p) + "&" + SECRET_KEY).equalsIgnoreCase(String.valueOf(p.get("sign")))) {
			result.put("ret", 1).put("message", "bad sign");
		} else {
			String tradeId = p.get("tradeId");
			String invoice = "HZ" + tradeId;
			synchronized (orders) {
				orders.put(invoice, p);
			}
			long[] offer = channels;
			JSONArray list = new JSONArray();
			for (long id : offer) {
				String name = NAMES.containsKey(id) ? NAMES.get(id) : "channel " + id;
				list.put(new JSONObject().put("channelId", id).put("name", name));
			}
			result.put("ret", 0).put("message", "ok").put("invoice", invoice)
					.put("shortInvoice", tradeId.substring(Math.max(0, tradeId.length() - 6)))
					.put("payMode", Integer.parseInt(p.get("payMode"))).put("props", p.get("tradeName"))
					.put("payChannels", list);
			if (offer.length > 0) {
				result.put("channelId", offer[0]);
			}
			if (!isBlank(p.get("payCode"))) {
				result.put("payCode", p.get("payCode"));
			}
		}
		String text = result.toString();
		return new JSONObject().put("result", text)
				.put("sign", URLEncoder.encode(md5(text + "&" + SECRET_KEY), "UTF-8")).toString();
	}

	/** The data answer of a channel or log path; null for an unknown path. */
	private static String answer(String path, Map<String, String> p) throws Exception {
		JSONObject data = new JSONObject().put("ret", 0).put("message", "ok");
		if ("payLog".equals(path) || "errorLog".equals(path)) {
			return new JSONObject().put("data", data).toString();
		}
		Map<String, String> order;
		synchronized (orders) {
			order = orders.get(p.get("invoice"));
		}
		if (order == null) {
			data.put("ret", 1).put("retCode", "1").put("message", "no such order");
			return new JSONObject().put("data", data).toString();
		}
		String invoice = p.get("invoice");
		String token = md5(invoice + p.get("paidAmt"));
		if ("alipay".equals(path)) {
			data.put("url", "partner=\"" + order.get("partnerId") + "\"&out_trade_no=\"" + invoice
					+ "\"&subject=\"" + order.get("tradeName") + "\"&total_fee=\"" + p.get("paidAmt") + "\"");
		} else if ("unionpay".equals(path)) {
			data.put("ret", "0").put("tn", token.substring(0, 21));
		} else if ("tenpay".equals(path)) {
			data.put("bargainor_id", order.get("partnerId")).put("token_id", token);
		} else if ("huipay".equals(path)) {
			data.put("token_id", token);
		} else if ("weixinPay".equals(path)) {
			String nonce = token.substring(0, 16);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			String prepayId = "wx" + invoice;
			data.put("partnerId", order.get("partnerId")).put("prepayId", prepayId)
					.put("nonceStr", nonce).put("timeStamp", time)
					.put("sign", md5(nonce + prepayId + time + "&" + SECRET_KEY));
		} else if ("szfpay".equals(path)) {
			if (cardPaid) {
				data.put("message", "card paid " + p.get("cardMoney"));
			} else {
				data.put("ret", 1).put("message", "card not paid");
			}
		} else if ("googlePay".equals(path)) {
			data.put("payCode", p.get("itemId"));
		} else if ("mycardPay".equals(path)) {
			data.put("payCode", order.get("reqFee"));
		} else if ("yilianPay".equals(path)) {
			data.put("retCode", "0000").put("merchOrderId", invoice).put("amount", order.get("reqFee"));
		} else if (!"fortumoPay".equals(path) && !"paypalPay".equals(path)) {
			return null;
		}
		return new JSONObject().put("data", data).toString();
	}

	/** What the SDK signed: SIGNED fields, sorted, blank (or posted null) values left out. */
	private static String signData(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		for (String key : SIGNED) {
			String value = p.get(key);
			if (!isBlank(value)) {
				sb.append(sb.length() > 0 ? "&" : "").append(key).append('=').append(value);
			}
		}
		return sb.toString();
	}

	private static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0 || "null".equals(value);
	}

	private static Map<String, String> parse(String body) throws IOException {
		Map<String, String> p = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
						URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
