/*
 * Binds ProvinceInfo entries to rows that show the province name. Row views are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ProvinceInfo;

import java.util.List;

/**
 * Province rows of the bank city picker; getItem returns the ProvinceInfo.
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context context;
	private List<ProvinceInfo> list;

	public ProvinceAdapter(Context context, List<ProvinceInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getItem and getView are not reached for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public ProvinceInfo getItem(int position) {
		// Returns the ProvinceInfo itself, so a click handler can read the whole entry, not just
		// its name.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_province, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled row still holds the previous province's name.
		holder.name.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
