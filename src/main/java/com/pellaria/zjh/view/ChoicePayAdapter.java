/*
 * Backs a list of payment channels. Each row shows the channel's name, an icon chosen by its
 * channel id, and an optional discount note looked up in saleMap by the same id. A null list shows
 * as empty, and a null saleMap means no row has a note. Rows are recycled through a ViewHolder
 * kept in the view's tag, and every field is rewritten on each bind, so a recycled row keeps
 * nothing from its previous channel.
 */
package com.pellaria.zjh.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralaza.pay.proxy.PayConstants.PayChannelId;
import com.pellaria.zjh.utils.IdUtils;
import com.pellaria.zjh.utils.StringUtil;
import com.pellaria.zjh.vo.json.attr.PayChannelInfo;

import java.util.List;
import java.util.Map;

public class ChoicePayAdapter extends BaseAdapter {

	private Context mContext;
	private List<PayChannelInfo> mList;
	/**
	 * Maps a channel id to its discount text; ids missing from the map get a blank note.
	 */
	private Map<Long, String> saleMap;

	public ChoicePayAdapter(Context context, List<PayChannelInfo> list, Map<Long, String> saleMap) {
		this.mContext = context;
		this.mList = list;
		this.saleMap = saleMap;
	}

	@Override
	public int getCount() {

		return mList != null ? mList.size() : 0;
	}

	@Override
	public PayChannelInfo getItem(int position) {

		return mList != null ? mList.get(position) : null;
	}

	private String getSaleMsg(long id) {
		return saleMap != null ? saleMap.get(id) : null;
	}

	@Override
	public long getItemId(int position) {

		// Returns the channel id rather than the position, so a channel keeps the same id wherever
		// it sits in the list.
		return getItem(position).getChannelId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder = null;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, IdUtils.findLayoutByName(mContext, "hz_pay_choice_item"), null);
			mViewHolder.payIconIV = (ImageView) convertView.findViewById(IdUtils.findIDByName(mContext, "hz_pay_icon_iv"));
			mViewHolder.payNameTV = (TextView) convertView.findViewById(IdUtils.findIDByName(mContext, "hz_pay_name_tv"));
			mViewHolder.saleMsgTV = (TextView) convertView.findViewById(IdUtils.findIDByName(mContext,"hz_pay_sale_tv"));
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		PayChannelInfo mInfo = getItem(position);

		// The background is set on every bind, not only when a row is inflated, because a recycled
		// row can move between the first position and a later one.
		if (position == 0) {
			// 第一项背景
			convertView.setBackgroundResource(IdUtils.findDrawableByName(mContext, "hz_pay_top_select"));
		} else {
			// 中间项背景
			convertView.setBackgroundResource(IdUtils.findDrawableByName(mContext, "hz_pay_middle_select"));
		}

		mViewHolder.payNameTV.setText(mInfo.getName());

		// 根据渠道号选择图标
		int iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_1");
		long channelId = mInfo.getChannelId();
		if (channelId == PayChannelId.PAY_CHANNEL_ALIPAY) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_2");
		} else if (channelId == PayChannelId.PAY_CHANNEL_UNION || channelId == PayChannelId.PAY_CHANNEL_YILIAN) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_3");
		} else if (channelId == PayChannelId.PAY_CHANNEL_TENPAY) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_8");
		} else if (channelId == PayChannelId.PAY_CHANNEL_SZF_CMCC) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_5");
		} else if (channelId == PayChannelId.PAY_CHANNEL_SZF_UNICOM) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_6");
		} else if (channelId == PayChannelId.PAY_CHANNEL_SZF_TELECOM) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_7");
		} else if(channelId == PayChannelId.PAY_CHANNEL_CREDIT){
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_4");
		} else if(channelId == PayChannelId.PAY_CHANNEL_MYCARD) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_9");
		} else if(channelId == PayChannelId.PAY_CHANNEL_GOOGLE) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_12");
		} else if(channelId == PayChannelId.PAY_CHANNEL_PAYPAL) {
            iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_11");
        } else if(channelId == PayChannelId.PAY_CHANNEL_WEIXIN) {
			iconResId = IdUtils.findDrawableByName(mContext, "hz_pay_icon_13");
		}

		// 是否有折扣信息
		String saleMsg = getSaleMsg(channelId);
		// An empty or missing note still clears the text, so a recycled row never shows another
		// channel's discount.
		if (StringUtil.isEmpty(saleMsg)) {
			mViewHolder.saleMsgTV.setText("");
		} else {
			// The note is passed as the first format argument to the hz_pay_sale_tips string.
			mViewHolder.saleMsgTV.setText(mContext.getString(IdUtils.findStringByName(mContext,"hz_pay_sale_tips"), saleMsg));
		}

		mViewHolder.payIconIV.setImageResource(iconResId);

		return convertView;
	}

	class ViewHolder {
		TextView payNameTV;
		ImageView payIconIV;
		TextView saleMsgTV;
	}

}
