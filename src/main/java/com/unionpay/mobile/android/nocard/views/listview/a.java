package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

/**
 * A vertical LinearLayout that adds every row at once in a(), instead of recycling views.
 */
public final class a extends LinearLayout
{
	
	public interface b
	{
		void a(int index);

		void b(int index);
	}

	final class a_2 extends BaseAdapter
	{

		private a_2()
		{
		}

		@Override
		public final int getCount()
		{
			// A null or empty list gives zero rows.
			return ((c != null) && (c.size() > 0)) ? c.size()
					: 0;
		}

		@Override
		public final Object getItem(int position)
		{
			return null;
		}

		@Override
		public final long getItemId(int id)
		{
			return 0L;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent)
		{
			if (parent != null)
			{
				// FOCUS_BLOCK_DESCENDANTS
				parent.setDescendantFocusability(393216);
			}

			Drawable backDrawable = null;
			d itemView = null;
			View view = convertView;
			if (convertView == null)
			{
				int type = c.get(position).d();
				// Only rows of type 0 get the first drawable of h as background.
				if (0 == type && h != null)
				{
					backDrawable = h.get(0);
				}
				itemView = new d(b, g,
						backDrawable, i);
				view = itemView;
				itemView.setDescendantFocusability(393216);
			} else
			{
				itemView = (d) convertView;
			}

			// The position tag is read back as an Integer to report the clicked index to f.
			view.setTag(Integer.valueOf(position));

			itemView.a(c.get(position).c());
			itemView.a(new c(this));

			itemView.a(position);
			return view;
		}
	}

	private static final int a_3 = com.unionpay.mobile.android.global.a.y;
	private Context b = null;
	private List<com.unionpay.mobile.android.model.c> c = null;
	private a_2 d_2 = null;
	private int e = -1;

	b f = null;

	private Drawable g = null;
	private List<Drawable> h = null;
	private Drawable i = null;

	public a(Context context, List<com.unionpay.mobile.android.model.c> items,
			b listener)
	{
		super(context);
		this.b = context;
		this.c = items;
		this.f = listener;
		setOrientation(LinearLayout.VERTICAL);
	}

	static String access$1100(a list, int index)
	{
		return list.c.get(index).c();
	}

	static void access$1300(a list, View view)
	{
		// With no listener, clicks are ignored.
		if (list.f != null)
		{
			list.f.a((Integer) view.getTag());
		}
	}

	static void access$1500(a list, View view)
	{
		if (list.f != null)
		{
			list.f.b((Integer) view.getTag());
		}
	}

	public final void a()
	{
		removeAllViews();
		int size = d_2.getCount();
		// -1 means no custom height, so the default a_3 is used.
		int height = (e == -1) ? a_3 : e;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height);

		for (int i = 0; i < size; i++)
		{
			// A null parent skips the focus setting on the parent.
			View view = d_2.getView(i, null, null);
			view.setOnClickListener(new com.unionpay.mobile.android.nocard.views.listview.b(this));
			addView(view, params);
			Drawable focusedDrawable = null;
			Drawable normalDrawable = null;
			// A single row uses the d.a drawables. Otherwise first, last and middle rows pass 3,
			// 12 and 0 to d.b.
			if (size == 1)
			{
				focusedDrawable = com.unionpay.mobile.android.utils.d.a(true);
				normalDrawable = com.unionpay.mobile.android.utils.d.a(false);
			} else if (i == 0)
			{
				focusedDrawable = com.unionpay.mobile.android.utils.d.b(-787971, 3);
				normalDrawable = com.unionpay.mobile.android.utils.d.b(-12607521, 3);
			} else if (i == size - 1)
			{
				focusedDrawable = com.unionpay.mobile.android.utils.d.b(-787971, 12);
				normalDrawable = com.unionpay.mobile.android.utils.d.b(-12607521, 12);
			} else
			{
				focusedDrawable = com.unionpay.mobile.android.utils.d.b(-787971, 0);
				normalDrawable = com.unionpay.mobile.android.utils.d.b(-12607521, 0);
			}
			view.setBackgroundDrawable(com.unionpay.mobile.android.utils.d.a(focusedDrawable,
					normalDrawable));
		}
	}

	/**
	 * This takes effect only when rows are rebuilt by a() or b().
	 */
	public final void a(List<Drawable> itemDrawables)
	{
		g = null;
		h = itemDrawables;
		i = null;
	}

	/**
	 * a() reads d_2, so the first build must go through b().
	 */
	public final void b()
	{
		if (d_2 == null)
		{
			d_2 = new a_2();
		}
		a();
	}
}
