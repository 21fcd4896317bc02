/*
 * Routes payment requests to per-channel proxy classes that are loaded by reflection from a fixed
 * table of class names. A channel ID is first reduced to a proxy key by getProxyKey. getPayProxy
 * then turns that key into one instance, which is cached and reused on every later call. initPay,
 * startPay and the activity and application hooks all share this lookup, so a proxy whose class
 * cannot be loaded yields null and the call is skipped or reported as unsupported. The Activity
 * from the most recent initPay call is kept for getContext.
 */
package com.bralaza.pay.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.bralaza.pay.proxy.PayConstants.PayProxyKey;
import com.pellaria.zjh.http.Mlog;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付代理中心，所有的支付都依赖于它。
 * 
 */
public class PayProxyCenter {

	// 支付代理单例
	private static PayProxyCenter mPayProxyCenter = new PayProxyCenter();
	// 保存支付代理的路径
	private HashMap<Integer, String> mProxyPathMap;
	// 保存支付代理的对象,防止重复生成对象
	private HashMap<Integer, IPayProxy> mPayProxyMap;
	/**
	 * Set only in initPay, so it stays null until the first initPay call and afterwards holds the
	 * most recent Activity passed there.
	 */
	private Activity context;

	/**
	 * 取得单例。
	 * 
	 * @return
	 */
	public static PayProxyCenter getInstance() {
		// The single instance is created eagerly when the class loads, so all callers share the
		// same two maps.
		return mPayProxyCenter;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * 初始化操作
	 */
	private PayProxyCenter() {
		// The class-name table is filled only here, so getPayProxy can only load the classes
		// listed below; keys 1 to 12 are all mapped.
		mProxyPathMap = new HashMap<Integer, String>();
		mPayProxyMap = new HashMap<Integer, IPayProxy>();
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_AI_YOU,
				"com.bralaza.pay.ai.AiPayProxy");
		mProxyPathMap
				.put(PayProxyKey.PAY_PROXY_MM, "com.bralaza.pay.mm.MMPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_MM_BASE,
				"com.bralaza.pay.mmbase.MMBasePayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_OTHER,
				"com.bralaza.pay.other.OtherPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_UNICOM,
				"com.bralaza.pay.unicom.UnicomPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_MYCARD,
				"com.bralaza.pay.mycard.MyCardPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_SMS,
				"com.bralaza.pay.sms.SMSPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_FORTUMO,
				"com.bralaza.pay.fortumo.FortumoPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_PAYPAL,
				"com.bralaza.pay.paypal.PayPalPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_GOOGLE,
				"com.bralaza.pay.google.GooglePayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_YILIAN,
				"com.bralaza.pay.yilian.YilianPayProxy");
		mProxyPathMap.put(PayProxyKey.PAY_PROXY_WEIXIN,
				"com.bralaza.pay.weixin.WeiXinPayProxy");
	}

	/**
	 * 通过渠道ID构造KEY
	 * 
	 * @param payChannelId
	 * @return
	 */
	private int getProxyKey(long payChannelId) {
		// Channels not tested here, such as PAY_CHANNEL_ALIPAY, PAY_CHANNEL_UNION or
		// PAY_CHANNEL_UNI (unlike PAY_CHANNEL_UNIW), reach the final branch and share the
		// PAY_PROXY_OTHER proxy.
		if (PayChannelId.PAY_CHANNEL_AI_YOU == payChannelId) {
			return PayProxyKey.PAY_PROXY_AI_YOU;// PAY_PROXY_AI_YOU 支付方式代码
		} else if (PayChannelId.PAY_CHANNEL_MM == payChannelId
				|| PayChannelId.PAY_CHANNEL_MM_WEAKNET == payChannelId) {
			// MM and MM weak-net map to one cached proxy, which still receives the original
			// channel ID in startPay and the hooks.
			return PayProxyKey.PAY_PROXY_MM;
		} else if (PayChannelId.PAY_CHANNEL_MM_BASE == payChannelId) {
			return PayProxyKey.PAY_PROXY_MM_BASE;
		} else if (PayChannelId.PAY_CHANNEL_UNIW == payChannelId) {
			return PayProxyKey.PAY_PROXY_UNICOM;
		} else if (PayChannelId.PAY_CHANNEL_MYCARD == payChannelId) {
			return PayProxyKey.PAY_PROXY_MYCARD;
		} else if (PayChannelId.PAY_CHANNEL_SMS == payChannelId) {
			return PayProxyKey.PAY_PROXY_SMS;
		} else if (PayChannelId.PAY_CHANNEL_FORTUMO == payChannelId) {
			return PayProxyKey.PAY_PROXY_FORTUMO;
		} else if (PayChannelId.PAY_CHANNEL_PAYPAL == payChannelId) {
			return PayProxyKey.PAY_PROXY_PAYPAL;
		} else if (PayChannelId.PAY_CHANNEL_GOOGLE == payChannelId) {
			return PayProxyKey.PAY_PROXY_GOOGLE;
		} else if (PayChannelId.PAY_CHANNEL_YILIAN == payChannelId) {
			return PayProxyKey.PAY_PROXY_YILIAN;
		} else if (PayChannelId.PAY_CHANNEL_WEIXIN == payChannelId) {
			return PayProxyKey.PAY_PROXY_WEIXIN;
		} else {
			return PayProxyKey.PAY_PROXY_OTHER;
		}
	}

	/**
	 * 取得打包支付的类型。
	 * 
	 * @return 取得打包方式
	 */
	public int getPackageType() {
		// Each lookup here loads and caches the proxy if its class is present, so this probe can
		// also create up to four proxy instances.
		IPayProxy aiPayProxy = getPayProxy(PayProxyKey.PAY_PROXY_AI_YOU);
		IPayProxy mmPayProxy = getPayProxy(PayProxyKey.PAY_PROXY_MM);
		IPayProxy mmBasePayProxy = getPayProxy(PayProxyKey.PAY_PROXY_MM_BASE);
		IPayProxy unicomPayProxy = getPayProxy(PayProxyKey.PAY_PROXY_UNICOM);
		// A specific type is returned only when exactly one of the four proxies loads. For
		// example, if both AI_YOU and MM load, every test fails and the result is PAY_PROXY_OTHER;
		// the same happens when none of the four loads.
		if (aiPayProxy != null && mmPayProxy == null && mmBasePayProxy == null
				&& unicomPayProxy == null) {
			return PayProxyKey.PAY_PROXY_AI_YOU;
		}
		if (aiPayProxy == null && mmPayProxy != null && mmBasePayProxy == null
				&& unicomPayProxy == null) {
			return PayProxyKey.PAY_PROXY_MM;
		}
		if (aiPayProxy == null && mmPayProxy == null && mmBasePayProxy != null
				&& unicomPayProxy == null) {
			return PayProxyKey.PAY_PROXY_MM_BASE;
		}
		if (aiPayProxy == null && mmPayProxy == null && mmBasePayProxy == null
				&& unicomPayProxy != null) {
			return PayProxyKey.PAY_PROXY_UNICOM;
		}

		return PayProxyKey.PAY_PROXY_OTHER;
	}

	// ========================== 下面是具体的分支了。 ============================

	/**
	 * 取得具体的支付方式的 代理。
	 * 
	 * @param proxyKey
	 *            代理码。
	 * @return
	 */
	public IPayProxy getPayProxy(int proxyKey) {
		IPayProxy mPayProxy = null;

		// Only successful loads are stored, so a key whose load failed is tried again by
		// reflection on every later call.
		if (mPayProxyMap.containsKey(proxyKey)) {
			mPayProxy = mPayProxyMap.get(proxyKey);
		} else {
			// An unmapped key gives a null class name, which makes Class.forName throw. That
			// error, a missing class or a failed instantiation is caught here, and in each case
			// mPayProxy stays null.
			try {
				// 取得类路径。
				String className = mProxyPathMap.get(proxyKey);
				@SuppressWarnings("unchecked")
				Class<? extends IPayProxy> mPayProxyClazz = (Class<? extends IPayProxy>) Class
						.forName(className);
				// This needs the proxy class to have an accessible no-argument constructor.
				mPayProxy = mPayProxyClazz.newInstance();
				// 放入map 容器中，便于下次使用。
				mPayProxyMap.put(proxyKey, mPayProxy);
			} catch (Exception e) {
				Mlog.d("initPay", "init : " + e.getMessage());
			}
		}
		return mPayProxy;
	}

	/**
	 * 实现 初始化API的方法支持。
	 * 
	 * @param proxyKey
	 *            代理码
	 * @param paramsMap
	 *            渠道信息
	 */
	public void initPay(Activity act, int proxyKey,
			Map<String, Object> paramsMap) {
		// The Activity is stored before the lookup, so getContext returns it even if the proxy
		// fails to load.
		context = act;
		// Unlike the other entry points, this method takes a proxy key directly rather than a
		// channel ID.
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		if (mPayProxy != null) {
			Mlog.d("initPay", mPayProxy.getClass().getSimpleName());
			// A shallow copy is passed, so the proxy can change its map without affecting the
			// caller's map.
			mPayProxy.initPay(act, paramsMap == null ? null
					: new HashMap<String, Object>(paramsMap));
		}
	}

	/**
	 * 启动支付的流程操作
	 * 
	 * @param act
	 * @param payChannel
	 * @param paramsMap
	 */
	public void startPay(Activity act, long payChannel,
			Map<String, Object> paramsMap, PayCallBack callBack) {
		// 取得渠道代理码。
		int proxyKey = getProxyKey(payChannel);
		// 取得代理中心，进行支付操作
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		if (mPayProxy != null) {
			Mlog.d("startPay", mPayProxy.getClass().getSimpleName());
			mPayProxy.startPay(act, payChannel, paramsMap == null ? null
					: new HashMap<String, Object>(paramsMap), callBack);
		} else {
			// With no loadable proxy the caller still gets a result, code 1 plus the unsupported
			// message, so callBack must be non-null on this path.
			callBack.onPayResult(1, payChannel, "不支付该支付方式！",
					null);
		}

	}
	

	public boolean isHaveOtherPay() {
		// 取得其他支付方式的代理
		IPayProxy mPayProxy = getPayProxy(PayProxyKey.PAY_PROXY_OTHER);
		// This is true when the OTHER proxy class loads, and the lookup also caches that proxy.
		return mPayProxy != null;
	}

	/**
	 * paypal 等二次确认支付操作
	 * 
	 * @param payChannle
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void handleActivityResult(long payChannle, int requestCode,
			int resultCode, Intent data, PayCallBack callBack) {
		// 取得渠道代理码
		int proxyKey = getProxyKey(payChannle);
		// 取得代理中心
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		// A proxy that does not implement IPayHandleActivityResult is skipped without calling
		// callBack, so the caller gets no result from this method.
		if (mPayProxy != null && mPayProxy instanceof IPayHandleActivityResult) {
			Mlog.d("startPay",
					"handleActivityResult......" + mPayProxy.getClass().getSimpleName());
			IPayHandleActivityResult handleActivityResult = (IPayHandleActivityResult) mPayProxy;
			handleActivityResult.handleActivityResult(payChannle, requestCode,
					resultCode, data, callBack);
		}

	}

	/**
	 * Activity中的回调周期可以放置在这里实现
	 * 
	 * @param act
	 * @param payChannle
	 */
	public void handleActivityCreate(Activity act, long payChannle) {
		// 取得渠道码。
		int proxyKey = getProxyKey(payChannle);
		// 取得代理中心。
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		// Only proxies implementing IPayActivityCycleFunction get the create hook; the others are
		// skipped.
		if (mPayProxy != null && mPayProxy instanceof IPayActivityCycleFunction) {
			Mlog.d("startPay",
					"handleActivityCreate......" + mPayProxy.getClass().getSimpleName());
			IPayActivityCycleFunction cycleAPI = (IPayActivityCycleFunction) mPayProxy;
			cycleAPI.onCreate(act, payChannle);

		}

	}

	/**
	 * Activity中的回调周期可以放置在这里实现
	 * 
	 * @param act
	 * @param payChannle
	 */
	public void handelActivityDestory(Activity act, long payChannle) {
		// 取得渠道码。
		int proxyKey = getProxyKey(payChannle);
		// 取得代理中心
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		// This uses the same filter as handleActivityCreate, so passing the same channel ID routes
		// onDestory to the same cached proxy that received onCreate.
		if (mPayProxy != null && mPayProxy instanceof IPayActivityCycleFunction) {
			Mlog.d("startPay",
					"handelActivityDestory......" + mPayProxy.getClass().getSimpleName());
			IPayActivityCycleFunction cycleAPI = (IPayActivityCycleFunction) mPayProxy;
			cycleAPI.onDestory(act, payChannle);
		}

	}

	/**
	 * 应用程序启动的时候，通知联通支付代理。
	 */
	public void handelApplicationCreate(Application app) {
		// The method takes no channel ID, so it always targets the Unicom proxy, and no other
		// proxy ever receives this hook.
		int proxyKey = PayProxyKey.PAY_PROXY_UNICOM;
		IPayProxy mPayProxy = getPayProxy(proxyKey);
		if (mPayProxy != null && mPayProxy instanceof IPayApplicationCreate) {
			Mlog.d("startPay",
					"handelApplicationCreate......" + mPayProxy.getClass().getSimpleName());
			IPayApplicationCreate appCreate = (IPayApplicationCreate) mPayProxy;
			appCreate.onCreate(app);
		}
	}

}
