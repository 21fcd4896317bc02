package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UnionPay plug-in's list row: the item's text between an optional left and
 * right icon, then an optional action image (the drawable type 0 items get) that reports its
 * click to the row's listener.
 */
final class d extends LinearLayout
{
	private TextView textView = null;
	private ImageView actionView = null;

	d(Context context, Drawable left, Drawable action, Drawable right)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		textView = new TextView(context);
		textView.setTextColor(Color.BLACK);
		textView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
		addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		if (action != null)
		{
			actionView = new ImageView(context);
			actionView.setImageDrawable(action);
			addView(actionView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	final void a(String text)
	{
		textView.setText(text);
	}

	final void a(c listener)
	{
		if (actionView != null)
		{
			actionView.setOnClickListener(listener);
		}
	}

	final void a(int position)
	{
		if (actionView != null)
		{
			// c reports the index from this tag.
			actionView.setTag(Integer.valueOf(position));
		}
	}
}
