package com.bralaza.common.net.base;

/**
 * The result handed to IReturnCallback. The plain result (a download's) carries nothing: the
 * ResponseEvent tells whether it worked. Requests with data extend it (QueryVersionResult).
 */
public class CommonResult {
}
