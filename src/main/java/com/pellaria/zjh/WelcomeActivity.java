/*
 * Starts the game billing SDK with a login callback at launch and routes by its result. Codes 1
 * and 2 store the user id, open ZJH and close this screen; 11 and 22 open the SDK's
 * GameOpenActivity and close this screen; 0 shows a toast and stays; other codes do nothing. The
 * activity saves itself in the static app so the callback can start and finish activities through
 * it.
 */
package com.pellaria.zjh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameOpenActivity;

public class WelcomeActivity extends Activity {
	public static WelcomeActivity app;
	private static final String TAG = WelcomeActivity.class.getSimpleName();

	/**
	 * Holds the id from the last successful login; empty before that.
	 */
	public static String userId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;

		GameInterface.initializeApp(this, null, null, null, null,
				new GameInterface.ILoginCallback() {
					public void onResult(int resultCode, String userId,
							Object obj) {
						switch (resultCode) {
						case 2:
						case 1:
							Log.e("mmbase_login", "login success, userId="
									+ userId);
							// The callback parameter userId hides this static field, so the field
							// is named through the class.
							WelcomeActivity.userId = userId;
							Intent go2play_intent = new Intent(
									WelcomeActivity.app, ZJH.class);
							WelcomeActivity.app.startActivity(go2play_intent);
							WelcomeActivity.app.finish();
							break;

						case 22:
						case 11:
							Log.e("mmbase_login", "login failed");
							Intent relogin_intent = new Intent(
									WelcomeActivity.app, GameOpenActivity.class);
							WelcomeActivity.app.startActivity(relogin_intent);
							WelcomeActivity.app.finish();
							break;

						case 0:
							Log.e("mmbase_login", "login unknow");
							Toast.makeText(WelcomeActivity.this, "没有登录",
									Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
				});
	}
}
