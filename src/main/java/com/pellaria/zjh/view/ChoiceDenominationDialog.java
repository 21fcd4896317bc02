/*
 * Lets the user pick one card face value from a grid and passes the chosen value, minus its last
 * character, to a DialogCallBack. The array given to the constructor feeds both the adapter and
 * the click handler, so a grid position indexes the same array entry in both. The callback can be
 * set after construction through setDialogCallBack; without one, a click only closes the dialog.
 */
package com.pellaria.zjh.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pellaria.zjh.utils.IdUtils;

public class ChoiceDenominationDialog extends Dialog implements
		AdapterView.OnItemClickListener {

	/**
	 * Stays null until setDialogCallBack is called.
	 */
	private DialogCallBack callback;

	private GridView mGridView;

	private String[] denominations;

	public ChoiceDenominationDialog(Context context,String[] denominations) {
		super(context, IdUtils.findStyleByName(context,"hz_pay_dialog"));
		// 点击dialog外部可取消
		setCanceledOnTouchOutside(true);

		this.denominations = denominations;
	}

	public void setDialogCallBack(DialogCallBack callback) {
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置dialog的布局
		setContentView(IdUtils.findLayoutByName(getContext(),"hz_pay_card_denomination_choice"));

		mGridView = (GridView) findViewById(IdUtils.findIDByName(getContext(),"hz_pay_denomination_gv"));

		mGridView.setOnItemClickListener(this);
		mGridView.setAdapter(new DenominationAdapter());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position comes from the adapter, whose count is the array length, so it stays in
		// range. For an entry "100X" the callback receives "100". Every entry must have at least
		// one character for the substring to work.
		String denomination = denominations[position];

		// 回调通知选择结果
		if (callback != null) {
			// 去除末尾的单位字符
			callback.onChoiceResult(ChoiceDenominationDialog.this, denomination.substring(0, denomination.length() - 1));
		}

		// The dismissal comes after the callback, so the callback runs while the dialog is still
		// showing.
		dismiss();
	}

	public interface DialogCallBack {
		/**
		 * 通知卡面值选择结果
		 */
		void onChoiceResult(ChoiceDenominationDialog dialog, String denomination);

	}

	/**
	 * Reads the outer denominations array directly, so the grid shows the same array that
	 * onItemClick indexes.
	 */
	class DenominationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return denominations.length;
		}

		@Override
		public String getItem(int position) {
			return denominations[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row inflates the item layout and caches its TextView in a ViewHolder stored as
			// the tag. A recycled row reads that holder back and skips the lookup.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(ChoiceDenominationDialog.this.getContext(), IdUtils.findLayoutByName(ChoiceDenominationDialog.this.getContext(),"hz_pay_card_denomination_item"),
						null);
				viewHolder.denominationTV = (TextView) convertView
						.findViewById(IdUtils.findIDByName(ChoiceDenominationDialog.this.getContext(),"hz_pay_denomination_tv"));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.denominationTV.setText(getItem(position));

			return convertView;
		}

	}

	class ViewHolder {
		TextView denominationTV;
	}

}
