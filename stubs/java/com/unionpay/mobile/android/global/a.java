package com.unionpay.mobile.android.global;

/**
 * Stand-in for the UnionPay plug-in's global sizes: only the default row height in px that the
 * list control reads.
 */
public final class a
{
	public static int y = 60;
}
