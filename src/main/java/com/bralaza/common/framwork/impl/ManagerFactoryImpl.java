/*
 * A singleton factory. createDynamicApkManager builds a new DynamicApkManager on every call, while
 * createDynamicServiceAgent always hands back the shared DynamicAgentImpl singleton.
 */
package com.bralaza.common.framwork.impl;

import android.util.Log;

import com.bralaza.common.framwork.DynamicApkManager;
import com.bralaza.common.framwork.inter.DynamicServiceAgent;
import com.bralaza.common.framwork.inter.ManagerFactory;

public final class ManagerFactoryImpl
  implements ManagerFactory
{
  private static ManagerFactoryImpl instance;

  private ManagerFactoryImpl()
  {
	  Log.i("ManagerFactoryImpl","ManagerFactoryImpl create");
  }

  /**
   * synchronized so that concurrent first calls create and log only one instance.
   */
  public static synchronized ManagerFactoryImpl getInstance()
  {
    if (instance == null)
      instance = new ManagerFactoryImpl();
    return instance;
  }

  public final DynamicApkManager createDynamicApkManager()
  {
    return new DynamicApkManager();
  }

  public final DynamicServiceAgent createDynamicServiceAgent()
  {
    return DynamicAgentImpl.getInstance();
  }
}
