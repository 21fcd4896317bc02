package com.unionpay.mobile.android.nocard.views.listview;

import android.view.View;

/**
 * Stand-in for the UnionPay plug-in's row listener: a click on a row's action image (tagged with
 * the row's index) goes to the list listener's b(index).
 */
final class c implements View.OnClickListener
{
	c(a.RowAdapter adapter)
	{
		// The adapter that built the row; the list is reached through the row's parent instead.
	}

	@Override
	public final void onClick(View view)
	{
		a list = (a) ((View) view.getParent()).getParent();
		a.access$1500(list, view);
	}
}
