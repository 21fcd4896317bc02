package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base class (old package names); no registry serves it.
 * getType() is 5 for a payment's answer.
 */
public abstract class BaseResp {

	public interface ErrCode {
		public static final int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;

	public abstract int getType();
}
