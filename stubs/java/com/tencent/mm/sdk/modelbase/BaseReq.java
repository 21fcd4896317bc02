package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (old package names); no registry serves it.
 */
public abstract class BaseReq {
}
