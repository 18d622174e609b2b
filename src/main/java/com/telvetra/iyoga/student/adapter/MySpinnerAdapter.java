/*
 * Shows each string of items as a row of the sort spinner. A row's colour depends on whether
 * selectMap has a non-null value under that row's position. The caller owns the map and changes
 * it. The adapter reads it only when a row is bound, so a new choice shows once the rows are bound
 * again.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;

import java.util.HashMap;

/**
 * Sort spinner of the search screen; the chosen entry (a non-null value in selectMap, shared with
 * the caller) is drawn in the title colour, the others in black.
 */
public class MySpinnerAdapter extends BaseAdapter {
	private Context context;
	private String[] items;
	private HashMap<Integer, String> selectMap;

	public MySpinnerAdapter(Context context, String[] items,
			HashMap<Integer, String> selectMap) {
		this.context = context;
		this.items = items;
		this.selectMap = selectMap;
	}

	@Override
	public int getCount() {
		// A null array counts as no rows.
		return items == null ? 0 : items.length;
	}

	@Override
	public String getItem(int position) {
		return items[position];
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
					R.layout.item_my_spinner, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only whether a non-null value sits under the position matters, not what it is. For
		// example, a map {2:"x"} draws row 2 in title_bg_color and rows 0 and 1 in black. Both
		// branches set a colour because rows are recycled.
		if (selectMap.get(position) == null) {
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.name.setTextColor(context.getResources().getColor(R.color.title_bg_color));
		}
		// The text comes from items at the same position as the colour lookup, so the map's keys
		// must follow the array order.
		holder.name.setText(items[position]);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
