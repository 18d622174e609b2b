/*
 * Lists classification names and highlights the rows whose positions appear in a selection map
 * shared with the caller. The map is read on every bind, so when the caller changes it and
 * refreshes the adapter, the highlighted rows change too.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;

import java.util.HashMap;
import java.util.List;

public class StringAdapter extends BaseAdapter {
	private Context context;
	private List<ClassificationPojo> list;

	/**
	 * Keyed by row position. Only whether a value is present matters, never what it contains.
	 */
	private HashMap<Integer, String> selectMap;

	public StringAdapter(Context context, List<ClassificationPojo> list,
			HashMap<Integer, String> selectMap) {
		this.context = context;
		this.list = list;
		this.selectMap = selectMap;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ClassificationPojo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.string_item, null);
			holder.sub_name = (TextView) convertView
					.findViewById(R.id.String_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position absent from the map gets black text. A position present in the map gets the
		// title color on a white row background. For example, if the map holds only key 2, row 2
		// is highlighted and rows 0, 1 and 3 stay black.
		if (selectMap.get(position) == null) {
			holder.sub_name.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			holder.sub_name.setTextColor(context.getResources().getColor(
					R.color.title_bg_color));
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		holder.sub_name.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView sub_name;
	}
}
