/*
 * Builds the list view a from c items and checks each row's text, its background corners and which
 * callback of a.b a click reaches. The listener records every callback in reported, so each test
 * compares the whole list of calls. corners turns a row's current background into a bit mask, so
 * one int says which corners are rounded.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unionpay.mobile.android.model.c;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListControlTest
{
	private final List<String> reported = new ArrayList<String>();

	private final a.b listener = new a.b()
	{
		@Override
		public void a(int index)
		{
			reported.add("row " + index);
		}

		@Override
		public void b(int index)
		{
			reported.add("action " + index);
		}
	};

	/** The rounded corners of a row's normal background: 1 top-left, 2 top-right, 4 bottom-right, 8 bottom-left. */
	private static int corners(View row)
	{
		// getCornerRadii gives eight values, an x and a y for each corner in the order top-left,
		// top-right, bottom-right, bottom-left; only each x is tested.
		float[] radii = ((GradientDrawable) row.getBackground().getCurrent()).getCornerRadii();
		int mask = 0;
		for (int i = 0; i < 4; i++)
		{
			mask |= (radii[2 * i] > 0) ? (1 << i) : 0;
		}
		return mask;
	}

	@Test
	public void showsThreeRowsAndReportsTheClickedIndex()
	{
		a list = new a(RuntimeEnvironment.getApplication(),
				Arrays.asList(new c("Card", 1), new c("Bank", 1), new c("Other", 1)), listener);
		list.b();

		assertEquals(3, list.getChildCount());
		String[] texts = { "Card", "Bank", "Other" };
		// Row 0 has x radii above zero at i=0 and i=1, giving 1|2=3. The middle row has none,
		// giving 0. The last row has only the bottom corners, giving 4|8=12.
		int[] expectedCorners = { 3, 0, 12 };
		for (int i = 0; i < 3; i++)
		{
			View row = list.getChildAt(i);
			assertEquals(texts[i], ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
			assertEquals(expectedCorners[i], corners(row));
		}

		list.getChildAt(1).performClick();
		assertEquals(Arrays.asList("row 1"), reported);
	}

	@Test
	public void singleTypeZeroRowIsRoundedAllOverAndItsActionReportsB()
	{
		a list = new a(RuntimeEnvironment.getApplication(), Arrays.asList(new c("Card", 0)), listener);
		// The drawable list is passed before b(), and rows are checked only after b() has run.
		list.a(Arrays.<Drawable> asList(new ColorDrawable(0xFFE05050)));
		list.b();

		View row = list.getChildAt(0);
		// A lone row is rounded at all four corners: 1|2|4|8 = 15.
		assertEquals(15, corners(row));
		((ViewGroup) row).getChildAt(1).performClick();
		// A click on the row's second child reports through b, not a.
		assertEquals(Arrays.asList("action 0"), reported);
	}
}
