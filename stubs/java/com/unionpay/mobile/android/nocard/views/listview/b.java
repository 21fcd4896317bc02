package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/**
 * Stand-in for the UnionPay plug-in's row click listener: reports a clicked row (tagged with its
 * index) to the list's listener.
 */
final class b implements View.OnClickListener
{
	private a list = null;

	b(a list)
	{
		this.list = list;
	}

	@Override
	public final void onClick(View view)
	{
		a.access$1300(list, view);
	}
}
