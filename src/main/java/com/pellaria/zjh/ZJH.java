/*
 * An activity whose lifetime brackets the pay SDK: the game center singleton is initialised with
 * this activity when it is created and told to quit when it is destroyed.
 */
package com.pellaria.zjh;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's main screen, opened after sign-in (WelcomeActivity) or the opening video
 * (VedioActivity). The game's engine and scenes are not part of this project; the screen sets the
 * pay SDK going as the demo ZH does.
 */
public class ZJH extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化
		HuiZhi_GameCenter.getInstance().initSDK(this);
	}

	@Override
	protected void onDestroy() {
		// Pairs with initSDK in onCreate.
		HuiZhi_GameCenter.getInstance().quit(this);// 退出sdk
		super.onDestroy();
	}
}
