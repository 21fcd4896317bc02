package com.unionpay.mobile.android.model;

/**
 * Stand-in for the UnionPay plug-in's row model: one list item with its text and its type
 * (type 0 rows get the list's first item drawable).
 */
public final class c
{
	private String text = null;
	private int type = 0;

	public c(String text, int type)
	{
		this.text = text;
		this.type = type;
	}

	public final String c()
	{
		return text;
	}

	public final int d()
	{
		return type;
	}
}
