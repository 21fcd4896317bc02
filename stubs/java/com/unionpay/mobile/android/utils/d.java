package com.unionpay.mobile.android.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Stand-in for the UnionPay plug-in's drawable builders: plain rounded rectangles for list rows
 * and a state list of a focused and a normal one.
 */
public final class d
{
	private static final float RADIUS = 12f;

	/**
	 * A single row's background: all four corners rounded.
	 */
	public static Drawable a(boolean focused)
	{
		return b(focused ? -787971 : -12607521, 15);
	}

	/**
	 * A row of the given colour; corner bits 1, 2, 4 and 8 round the top-left, top-right,
	 * bottom-right and bottom-left corners (3 = top, 12 = bottom, 0 = none).
	 */
	public static Drawable b(int color, int corners)
	{
		float[] radii = new float[8];
		for (int i = 0; i < 4; i++)
		{
			if ((corners & (1 << i)) != 0)
			{
				radii[2 * i] = RADIUS;
				radii[2 * i + 1] = RADIUS;
			}
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadii(radii);
		return drawable;
	}

	/**
	 * Shows focused while pressed or focused, else normal.
	 */
	public static Drawable a(Drawable focused, Drawable normal)
	{
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, focused);
		drawable.addState(new int[] { android.R.attr.state_focused }, focused);
		drawable.addState(new int[0], normal);
		return drawable;
	}
}
