package com.bralaza.common.framwork.base;

/**
 * 插件校验结果; a fresh result is invalid until a check passes.
 */
public class CheckResult {

	private boolean valid;
	private String errorDesc;

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
}
