/*
 * Receives the response event and the typed result of a request.
 */
package com.bralaza.common.net;

import com.bralaza.common.net.base.CommonResult;
import com.bralaza.common.net.net.base.ProtocolType;

public interface IReturnCallback<T  extends CommonResult> {
	
	public void onReturn(ProtocolType.ResponseEvent event, T result);
	
}
