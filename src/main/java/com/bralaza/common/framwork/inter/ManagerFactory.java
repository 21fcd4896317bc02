/*
 * Creates a DynamicApkManager and a DynamicServiceAgent.
 */
package com.bralaza.common.framwork.inter;

import com.bralaza.common.framwork.DynamicApkManager;

public interface ManagerFactory {

	public DynamicApkManager createDynamicApkManager();
	
	public DynamicServiceAgent createDynamicServiceAgent();
	
}
