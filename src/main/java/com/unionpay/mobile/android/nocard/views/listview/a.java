/*
 * Lays out one vertical row per item directly in a LinearLayout, using an inner BaseAdapter only
 * to create the row views, and reports row clicks to a b listener by row index. Callers set
 * optional background drawables with a(List), then call b(), which creates the adapter once and
 * rebuilds all rows through a(). Each rebuild removes the existing children and builds every row
 * with no recycled view. It tags each row with its position and gives first, middle, last or
 * single rows different state backgrounds. The static access methods read an item's c() value or
 * turn a clicked view's tag back into an index for the listener.
 */
package com.unionpay.mobile.android.nocard.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

public final class a extends LinearLayout
{
	
	/**
	 * Receives row indexes: a is called from access$1300 and b from access$1500, each with the
	 * index taken from the clicked view's tag.
	 */
	public interface b
	{
		void a(int index);

		void b(int index);
	}

	final class RowAdapter extends BaseAdapter
	{

		private RowAdapter()
		{
		}

		@Override
		public final int getCount()
		{
			// A null or empty items list gives zero rows, so a() then adds nothing.
			return ((items != null) && (items.size() > 0)) ? items.size()
					: 0;
		}

		/**
		 * No item objects or ids are exposed; rows are produced only through getView.
		 */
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
			// a() passes a null parent, so this applies only when a real parent is given.
			if (parent != null)
			{
				parent.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			}

			Drawable backDrawable = null;
			d itemView = null;
			View view = convertView;
			// A new row is created only when there is no view to reuse; a() always passes null, so
			// every rebuild creates fresh rows.
			if (convertView == null)
			{
				int type = items.get(position).d();
				// Only rows of type 0 get the first drawable of itemDrawables as background.
				if (0 == type && itemDrawables != null)
				{
					backDrawable = itemDrawables.get(0);
				}
				itemView = new d(context, leftDrawable,
						backDrawable, rightDrawable);
				view = itemView;
				itemView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			} else
			{
				// A reused view must be a d created here, or the cast fails.
				itemView = (d) convertView;
			}

			// The position tag is read back as an Integer to report the clicked index to listener.
			view.setTag(Integer.valueOf(position));

			itemView.a(items.get(position).c());
			itemView.a(new c(this));

			itemView.a(position);
			return view;
		}
	}

	private static final int DEFAULT_ROW_HEIGHT = com.unionpay.mobile.android.global.a.y;
	private Context context = null;
	private List<com.unionpay.mobile.android.model.c> items = null;
	private RowAdapter adapter = null;
	private int rowHeight = -1;

	b listener = null;

	private Drawable leftDrawable = null;
	private List<Drawable> itemDrawables = null;
	private Drawable rightDrawable = null;

	public a(Context context, List<com.unionpay.mobile.android.model.c> items,
			b listener)
	{
		super(context);
		this.context = context;
		this.items = items;
		this.listener = listener;
		setOrientation(LinearLayout.VERTICAL);
	}

	static String access$1100(a list, int index)
	{
		return list.items.get(index).c();
	}

	/**
	 * Relies on getView having tagged the view with its Integer position; nothing is called when
	 * listener is null.
	 */
	static void access$1300(a list, View view)
	{
		if (list.listener != null)
		{
			list.listener.a((Integer) view.getTag());
		}
	}

	static void access$1500(a list, View view)
	{
		if (list.listener != null)
		{
			list.listener.b((Integer) view.getTag());
		}
	}

	public final void a()
	{
		removeAllViews();
		int size = adapter.getCount();
		// -1 means no custom height, so DEFAULT_ROW_HEIGHT is used.
		int height = (rowHeight == -1) ? DEFAULT_ROW_HEIGHT : rowHeight;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height);

		for (int i = 0; i < size; i++)
		{
			View view = adapter.getView(i, null, null);
			view.setOnClickListener(new com.unionpay.mobile.android.nocard.views.listview.b(this));
			addView(view, params);
			Drawable focusedDrawable = null;
			Drawable normalDrawable = null;
			// A single row gets the a(boolean) pair; otherwise the second argument to b is 3 for
			// the first row, 12 for the last and 0 for middle rows, so three rows get 3, 0, 12.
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
			// The colour values are the same for every row; only the single-row case or the second
			// argument differs between positions.
			view.setBackgroundDrawable(com.unionpay.mobile.android.utils.d.a(focusedDrawable,
					normalDrawable));
		}
	}

	/**
	 * Both side drawables are cleared whenever item drawables are set. The fields are read only
	 * when rows are built, so the change shows at the next rebuild, and the list must have a first
	 * element if any type 0 row exists.
	 */
	public final void a(List<Drawable> itemDrawables)
	{
		leftDrawable = null;
		this.itemDrawables = itemDrawables;
		rightDrawable = null;
	}

	/**
	 * a() reads adapter, so the first build must go through b().
	 */
	public final void b()
	{
		// The adapter is kept across calls, so later calls only rebuild the rows.
		if (adapter == null)
		{
			adapter = new RowAdapter();
		}
		a();
	}
}
