/*
 * Answers sign-in and billing with no network and no dialogs, unlike the real SDK: both answers
 * are posted to the main looper from stored or test-set values, and doBilling ignores everything
 * but billingIndex.
 */
package cn.cmgame.billing.api;

import java.util.UUID;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for China Mobile's game-base billing and sign-in SDK (cn.cmgame.billing.api), which no
 * registry serves. It bills nothing: doBilling answers cancelled unless a test sets payResult.
 * The sign-in signs the device's player in under an id kept on the device: code 1 the first time,
 * 2 afterwards. Answers come on the main thread, as the SDK's dialogs give them.
 */
public class GameInterface {

	/** Billing results: 1 paid, 2 failed, other cancelled. */
	public interface IPayCallback {
		public void onResult(int resultCode, String billingIndex, Object obj);
	}

	/** Sign-in results: 1 or 2 signed in with userId, 11 or 22 failed, 0 unknown. */
	public interface ILoginCallback {
		public void onResult(int resultCode, String userId, Object obj);
	}

	/** What doBilling answers. Only a test sets it (1 pays). */
	public static int payResult = 3;

	/** When set, the sign-in answers this code instead. Only a test sets it. */
	public static Integer loginResult;

	public static void initializeApp(Activity activity) {
		// nothing to set up here
	}

	public static void initializeApp(Activity activity, String appName, String companyName,
			String telPhone, String extra, final ILoginCallback callback) {
		SharedPreferences sp = activity.getSharedPreferences("cmgame_standin", 0);
		String id = sp.getString("userId", null);
		final int code = loginResult != null ? loginResult : (id == null ? 1 : 2);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("userId", id).commit();
		}
		final String userId = code == 1 || code == 2 ? id : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(code, userId, null);
			}
		});
	}

	public static void doBilling(Activity activity, boolean isRepeated, boolean useSms,
			final String billingIndex, String cpParam, final IPayCallback callback) {
		final int code = payResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(code, billingIndex, null);
			}
		});
	}
}
