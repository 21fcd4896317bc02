package com.bralaza.common.view;

import android.os.Handler;
import android.os.Message;

import com.bralaza.common.framwork.DynamicFramwork;

final class ServiceHandler extends Handler {

	private LancherService service;

	ServiceHandler(LancherService service) {
		super();
		this.service = service;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			DynamicFramwork.init(this.service);
			break;
		case 10002:
			this.service.stopSelf();
			break;
		}
	}
}
