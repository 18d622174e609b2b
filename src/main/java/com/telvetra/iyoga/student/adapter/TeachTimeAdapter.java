/*
 * Shows teaching time slots, each drawn only as a background image for its part of the day, in
 * selected or unselected form. The slot's key picks morning, afternoon or evening artwork, and the
 * caller's map marks which positions are selected.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.DateTimeInfo;

import java.util.HashMap;
import java.util.List;

public class TeachTimeAdapter extends BaseAdapter {
	private Context context;
	private List<DateTimeInfo> listdata;
	/**
	 * Keyed by row position. A position counts as selected whenever the map holds any value for
	 * it.
	 */
	private HashMap<Integer, String> map;

	public TeachTimeAdapter(Context context, List<DateTimeInfo> listdata,
			HashMap<Integer, String> map) {
		this.context = context;
		this.listdata = listdata;
		this.map = map;
	}

	@Override
	public int getCount() {
		return listdata.size();
	}

	@Override
	public DateTimeInfo getItem(int position) {
		return listdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateTimeInfo dateInfo = listdata.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teach_time_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tt_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch uses the _yes drawable when the position is in the map and the _no drawable
		// otherwise. A key other than the three names sets no background. For example, position 4
		// with key "afternoon" and a map entry for 4 gets keyueke_xia_yes.
		if (dateInfo.getkey().equals("morning")) {
			if (map.get(position) == null) {
				holder.name.setBackgroundResource(R.drawable.keyueke_shang_no);
			} else {
				holder.name.setBackgroundResource(R.drawable.keyueke_shang_yes);
			}
		} else if (dateInfo.getkey().equals("afternoon")) {
			if (map.get(position) == null) {
				holder.name.setBackgroundResource(R.drawable.keyueke_xia_no);
			} else {
				holder.name.setBackgroundResource(R.drawable.keyueke_xia_yes);
			}
		} else if (dateInfo.getkey().equals("evening")) {
			if (map.get(position) == null) {
				holder.name.setBackgroundResource(R.drawable.keyueke_wan_no);
			} else {
				holder.name.setBackgroundResource(R.drawable.keyueke_wan_yes);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
