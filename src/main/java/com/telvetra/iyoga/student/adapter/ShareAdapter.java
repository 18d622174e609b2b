/*
 * Shows shared testimonial entries in a list view. It binds each entry's title, date and message
 * text into a row, and reuses rows through a view holder.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ShareInfo;

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private Context context;
	private List<ShareInfo> listData;

	public ShareAdapter(Context context, List<ShareInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list given to the constructor must be non-null, or
		// the list view fails when it asks for the count.
		return listData.size();
	}

	@Override
	public ShareInfo getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShareInfo info = listData.get(position);
		ViewHolder holder = null;
		// A fresh row is inflated, and its three text views cached in the tag, only when no row is
		// being recycled. Reused rows pull the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.acheve_item, null);
			holder = new ViewHolder();
			holder.share_title = (TextView) convertView
					.findViewById(R.id.share_title);
			holder.share_date = (TextView) convertView
					.findViewById(R.id.share_date);
			holder.share_msg = (TextView) convertView
					.findViewById(R.id.share_msg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.share_title.setText(info.getTitle());
		holder.share_date.setText(info.getSharedate());
		holder.share_msg.setText(info.getInputMsg());
		return convertView;
	}

	private class ViewHolder {
		TextView share_title; // 感言标题
		TextView share_date; // 感言日期
		TextView share_msg; // 感言内容
	}

}
