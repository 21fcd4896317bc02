package com.bralaza.pay.proxy;

/**
 * Channel ids, result codes, parameter-map key names and proxy keys shared by the payment proxies.
 */
public class PayConstants {

	/**
	 * PayProxyCenter.getProxyKey matches these ids by exact equality. MM and MM_WEAKNET share one
	 * proxy. Ids it does not list, such as CREDIT, UNION, TENPAY, ALIPAY, HUIFUBAOPAY, UNI, AMAZON
	 * and the SZF family, all fall through to PAY_PROXY_OTHER.
	 */
	public interface PayChannelId {
		/**
		 * Credit Payment.
		 */
		public static final long PAY_CHANNEL_CREDIT = 1000200000000000L;
		/**
		 * Union Payment.
		 */
		public static final long PAY_CHANNEL_UNION = 1000200010000000L;
		/**
		 * TENPAY Payment.
		 */
		public static final long PAY_CHANNEL_TENPAY = 1000200012000000L;
		/**
		 * 爱游戏
		 */
		public static final long PAY_CHANNEL_AI_YOU = 1000200014000001L;
		/**
		 * huifubaopay
		 */
		public static final long PAY_CHANNEL_HUIFUBAOPAY = 1000200016000001L;
		/**
		 * MM Payment.
		 */
		public static final long PAY_CHANNEL_MM = 1000200040000001L;
		/**
		 * MM Weak-Net Payment.
		 */
		public static final long PAY_CHANNEL_MM_WEAKNET = 1000200040000002L;
		/**
		 * Alipay Payment.
		 */
		public static final long PAY_CHANNEL_ALIPAY = 1000200020000000L;
		/**
		 * Unicom Traffic Payment.
		 */
		public static final long PAY_CHANNEL_UNI = 1000200050000000L;
		/**
		 * Unicom Traffic Payment. [ Wing Payment ]
		 */
		public static final long PAY_CHANNEL_UNIW = 1000200050000001L;

		/**
		 * MM Base Payment.
		 */
		public static final long PAY_CHANNEL_MM_BASE = 1000200100000000L;

		/**
		 * 易联定额卡消费支付
		 */
		public static final long PAY_CHANNEL_YILIAN = 1000200180000001L;
		/**
		 * 微信支付
		 */
		public static final long PAY_CHANNEL_WEIXIN = 1000200190000001L;
		/**
		 * SZF Payment.
		 */
		public static final long PAY_CHANNEL_SZF = 1000200070000000L;
		/**
		 * SZF-CMCC Payment.
		 */
		public static final long PAY_CHANNEL_SZF_CMCC = 1000200071000000L;
		/**
		 * SZF-UNICOM Payment.
		 */
		public static final long PAY_CHANNEL_SZF_UNICOM = 1000200072000000L;
		/**
		 * SZF-TELECOM Payment.
		 */
		public static final long PAY_CHANNEL_SZF_TELECOM = 1000200073000000L;

		/**
		 * AMAZON 支付方式
		 */
		public static final long PAY_CHANNEL_AMAZON = 1000300200000000L;

		/**
		 * GOOGLE 支付方式
		 */
		public static final long PAY_CHANNEL_GOOGLE = 1000300200000001L;

		/**
		 * MYCARD 支付方式
		 */
		public static final long PAY_CHANNEL_MYCARD = 1000300200000002L;

		/**
		 * 通过短信进行支付 支付方式
		 */
		public static final long PAY_CHANNEL_SMS = 1111111111L;

		/**
		 * fortumo 支付方式
		 */
		public static final long PAY_CHANNEL_FORTUMO = 1000300200000003L;

		/**
		 * paypal 支付方式
		 */
		public static final long PAY_CHANNEL_PAYPAL = 1000300200000004L;

	}

	/**
	 * PAY_EXCEPTION_ERROR = 0x00010000 + 1 = 0x00010001 (65537). PayProxyCenter.startPay does not
	 * use these; it reports an unsupported channel with the literal code 1.
	 */
	public interface PayRetCode {
		/**
		 * 支付结果的基准BASE +1 代表出现问题了
		 */
		public static final int BASE = 0x00010000;
		/**
		 * 支付过程中出现的异常
		 */
		public static final int PAY_EXCEPTION_ERROR = BASE + 1;
	}

	/**
	 * MM pay key.
	 *
	 */
	public interface MMPayPassValue {
		/**
		 * operator system Key.
		 */
		public static final String KEY_OS = "os";
		/**
		 * 支付编码
		 */
		public static final String KEY_PAYCODE = "paycode";
		/**
		 * 应用ID.
		 */
		public static final String KEY_APPID = "appid";
		/**
		 * 应用密匙
		 */
		public static final String KEY_APPKEY = "appkey";

	}

	/**
	 * ai_you payment key.
	 *
	 */
	public interface AiPayPassValue {
		/**
		 * Priority Key.
		 */
		public static final String KEY_PRIORITY = "priority";
		/**
		 * invoice Key.
		 */
		public static final String KEY_INVOICE = "invoice";
		/**
		 * Refee Key.
		 */
		public static final String KEY_REQFEE = "reqfee";
		/**
		 * Tradedesc Key.
		 */
		public static final String KEY_TRADEDESC = "tradedesc";
	}

	/**
	 * Unicom Wo-Pay and pass-play.
	 *
	 */
	public interface UnicomPayPassValue {
		/**
		 * Customcode Key.
		 */
		public static final String KEY_CUSTOMCODE = "customcode";
		/**
		 * Vaccode Key.
		 */
		public static final String KEY_VACCODE = "vaccode";
		/**
		 * Money amount Key.
		 */
		public static final String KEY_REQFEE = "reqfee";
		/**
		 * Payer ID.
		 */
		public static final String KEY_PAYERID = "payerid";
		/**
		 * Union appId Key.
		 */
		public static final String KEY_UNIONAPPID = "unionappid";
		/**
		 * Union companyName Key.
		 */
		public static final String KEY_UNIONCOMPANYNAME = "unioncompanyname";
		/**
		 * Union appName Key.
		 */
		public static final String KEY_UNIONAPPNAME = "unionappname";
		/**
		 * Union cpID Key.
		 */
		public static final String KEY_UNIONCPID = "unioncpid";
		/**
		 * Union cpCode Key.
		 */
		public static final String KEY_UNIONCPCODE = "unioncpcode";
		/**
		 * Union tradeName Key.
		 */
		public static final String KEY_TRADENAME = "tradename";
		/**
		 * Union Telphone Key.
		 */
		public static final String KEY_UNIONTELPHONE = "uniontelphone";
		/**
		 * invoice Key.
		 */
		public static final String KEY_INVOICE = "invoice";
		/**
		 * 请求URLKEY
		 */
		public static final String KEY_REQUESTURL = "requesturl";
	}

	/**
	 * Alipay key.
	 *
	 */
	public interface AliPayPassValue {
		/**
		 * Alipay pay url key.
		 */
		public static final String KEY_PAYURL = "payrul";
	}

	/**
	 * TenPay key.
	 *
	 */
	public interface TenPayPassValue {
		/**
		 * 用户key.
		 */
		public static final String KEY_CALLER = "caller";
		/**
		 * Token Key.
		 */
		public static final String KEY_TOKEN = "token";
		/**
		 * 商户ID
		 */
		public static final String KEY_BARGAINOR = "bargainor";
		/**
		 * Apk local path Key.
		 */
		public static final String KEY_APKPATH = "apkpath";
	}

	/**
	 * Union pay key.
	 *
	 */
	public interface UnionPayPassValue {
		/**
		 * TN Key.
		 */
		public static final String KEY_TN = "tn";
	}

	/**
	 * MM Game Base Pay Key
	 */
	public interface MMBasePayPassValue {
		/**
		 * 计费点索引ID
		 */
		public static final String KEY_BILLINGINDEX = "billingindex";
		/**
		 * invoice Key.
		 */
		public static final String KEY_INVOICE = "invoice";
		/**
		 * 商品名称
		 */
		public static final String KEY_APPNAME = "appname";
		/**
		 * 公司名称
		 */
		public static final String KEY_COMPANYNAME = "companyname";
		/**
		 * 咨询电话
		 */
		public static final String KEY_TELPHONE = "telphone";

	}

	/**
	 * The key string is case-sensitive and must match what the yilian proxy reads from the params
	 * map.
	 */
	public interface YilianPayPassValue {
		public static final String UPPAYREQSTRING = "upPayReqString";
	}

	/**
	 * weipay pay key.
	 *
	 */
	public interface WeiXinPayPassVale {
		/**
		 * partnerId Key.
		 */
		public static final String PARTNERID = "partnerId";
		/**
		 * prepayId Key.
		 */
		public static final String PREPAYID = "prepayId";
		/**
		 * invoce Key.
		 */
		public static final String INVOCE = "invoce";
		/**
		 * nonceStr Key
		 */
		public static final String NONCESTR = "nonceStr";
		/**
		 * timeStamp Key.
		 */
		public static final String TIMESTAMP = "timeStamp";
		/**
		 * sign Key
		 */
		public static final String SIGN = "sign";
	}

	/**
	 * GOOGLE支付Key
	 *
	 */
	public interface GooglePayPassValue {
		/**
		 * 支付的编码，直接与google生成的商品名称对应
		 */
		public static final String PAYCODE = "paycode";
		/**
		 * Money form.
		 */
		public static final String REQFEE = "reqfee";
		/**
		 * invoice Key.
		 */
		public static final String INVOCE = "invoce";
		/**
		 * Tradedesc Key.
		 */
		public static final String TRADEDESC = "tradedesc";
		/**
		 * 构造重新支付的信息。
		 */
		public static final String PAYEXTRA = "payextra";

		/**
		 * Distinct from PayPalPayPassValue.REQUEST_CODE (12415). The center routes results by
		 * channel id and passes requestCode to the proxy unchanged, so only these codes tell the
		 * two flows apart.
		 */
		public final static int REQUEST_CODE = 10001;
	}

	/**
	 * The key strings equal the constant names, including their mixed case.
	 */
	public interface MyCardPayPassValue {
		public final static String CP_TxID = "CP_TxID";

		public final static String Product_Desc = "Product_Desc";

		public final static String NTD = "NTD";
	}

	/**
	 * REQFEE, INVOCE and TRADEDESC hold the same strings as the GooglePayPassValue keys, so one
	 * params map can be read with either set.
	 */
	public interface PayPalPayPassValue {
		/**
		 * reqfee Key.
		 */
		public static final String REQFEE = "reqfee";
		/**
		 * invoce Key.
		 */
		public static final String INVOCE = "invoce";
		/**
		 * Tradedesc Key.
		 */
		public static final String TRADEDESC = "tradedesc";

		/**
		 * Keep this different from GooglePayPassValue.REQUEST_CODE (10001).
		 */
		public final static int REQUEST_CODE = 12415;
	}

	/**
	 * 短信支付Key
	 *
	 */
	public interface SmsPayPassValue {
		/**
		 * Keys the SMS proxy reads for the message recipient and body.
		 */
		public static final String SEND_TARGET = "target";

		public static final String SEND_CONTENT = "content";
	}

	/**
	 * INVOCE uses the same "invoce" spelling as the WeiXin, Google and PayPal keys, so shared maps
	 * line up.
	 */
	public interface FortumoPayPassValue {
		public static final String DISPLAY_STRING = "displayString";

		public static final String INVOCE = "invoce";

	}

	public interface HuiPayPassValue {
		public static final String KEY_AID = "aid";

		public static final String KEY_TID = "tid";

		public static final String KEY_BN = "bn";
	}

	/**
	 * Each value keys both maps in PayProxyCenter. A new key needs a class-name entry in its
	 * constructor, or getPayProxy returns null. Values 1 to 5 are also what getPackageType
	 * returns, so they must not be renumbered.
	 */
	public interface PayProxyKey {
		public static final int PAY_PROXY_MM_BASE = 1;
		public static final int PAY_PROXY_MM = 2;
		public static final int PAY_PROXY_AI_YOU = 3;
		public static final int PAY_PROXY_UNICOM = 4;
		/**
		 * Fallback proxy for every channel id that getProxyKey does not match. getPackageType also
		 * returns this value when zero or several carrier proxies are present.
		 */
		public static final int PAY_PROXY_OTHER = 5;
		public static final int PAY_PROXY_MYCARD = 6;
		public static final int PAY_PROXY_SMS = 7;
		public static final int PAY_PROXY_FORTUMO = 8;
		public static final int PAY_PROXY_PAYPAL = 9;
		public static final int PAY_PROXY_GOOGLE = 10;
		public static final int PAY_PROXY_YILIAN = 11;
		public static final int PAY_PROXY_WEIXIN = 12;
	}

}
