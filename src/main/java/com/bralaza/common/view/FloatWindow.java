package com.bralaza.common.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FloatWindow {

	public static void start(Context context, String channelId, String appId) {

		Intent intent = new Intent(context, LancherService.class);

		Bundle bundle = new Bundle();

		bundle.putString("APP_CHANNELID", channelId);

		bundle.putString("APP_ID", appId);

		intent.putExtras(bundle);
		context.stopService(intent);
		/*
		 * 只是激活服务但并不建立关系，没有生命周期关联，
		 * 即服务和活动是各自独立的。这样服务一直运行，
		 * 直到它的方法stopSelf或stopService被调用
		 */
		context.startService(intent);
	}

	public static void stop(Context context) {

		Intent intent = new Intent(context, LancherService.class);

		context.stopService(intent);
	}
}
