package com.unionpay.mobile.android.model;

/**
 * Stand-in for the UnionPay plug-in's row model: one list item with its text and its type
 * (type 0 rows get the list's first item drawable).
 */
public final class c
{
	private String a = null;
	private int b = 0;

	public c(String text, int type)
	{
		this.a = text;
		this.b = type;
	}

	public final String c()
	{
		return a;
	}

	public final int d()
	{
		return b;
	}
}
