/*
 * Receives a DynamicConstance event together with the DynamicApkManager and CheckResult it
 * concerns.
 */
package com.bralaza.common.framwork.inter;

import com.bralaza.common.framwork.DynamicApkManager;
import com.bralaza.common.framwork.base.CheckResult;
import com.bralaza.common.framwork.base.DynamicConstance;

public interface IParseCallBack {
	
	public void callBack(DynamicConstance.Event event, DynamicApkManager manager,CheckResult result) ;

}
