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
	private TextView a = null;
	private ImageView b = null;

	d(Context context, Drawable left, Drawable action, Drawable right)
	{
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		a = new TextView(context);
		a.setTextColor(Color.BLACK);
		a.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
		addView(a, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		if (action != null)
		{
			b = new ImageView(context);
			b.setImageDrawable(action);
			addView(b, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}

	final void a(String text)
	{
		a.setText(text);
	}

	final void a(c listener)
	{
		if (b != null)
		{
			b.setOnClickListener(listener);
		}
	}

	final void a(int position)
	{
		if (b != null)
		{
			// c reports the index from this tag.
			b.setTag(Integer.valueOf(position));
		}
	}
}
