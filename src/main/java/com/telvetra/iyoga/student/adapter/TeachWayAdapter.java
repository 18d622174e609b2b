/*
 * Shows each TeachWayInfo's tname as a cell and highlights the chosen one. A non-null value in the
 * caller's selectMap under a cell's position gives white text on title_bg_color; any other cell
 * gets black on white. The map is read only when a cell is bound, so a new choice shows after the
 * cells are bound again.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.TeachWayInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Teaching ways of a one-to-one course; the chosen one (a non-null value in selectMap, shared with
 * the caller) is highlighted.
 */
public class TeachWayAdapter extends BaseAdapter {
	private Context context;
	private List<TeachWayInfo> list;
	/**
	 * Keyed by list position, so a key always refers to whichever TeachWayInfo sits at that index.
	 */
	private HashMap<Integer, String> selectMap;

	public TeachWayAdapter(Context context, List<TeachWayInfo> list,
			HashMap<Integer, String> selectMap) {
		this.context = context;
		this.list = list;
		this.selectMap = selectMap;
	}

	@Override
	public int getCount() {
		// A null list counts as no cells.
		return list == null ? 0 : list.size();
	}

	@Override
	public TeachWayInfo getItem(int position) {
		// Returns the TeachWayInfo itself, so a caller can read more than the displayed tname.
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
					R.layout.item_teach_way, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both colours are set on every bind because cells are recycled.
		if (selectMap.get(position) == null) {
			holder.name.setTextColor(context.getResources().getColor(R.color.black));
			holder.name.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			// For example, a map {1:"x"} gives position 1 white on title_bg_color, and positions 0
			// and 2 black on white.
			holder.name.setTextColor(context.getResources().getColor(R.color.white));
			holder.name.setBackgroundColor(context.getResources().getColor(R.color.title_bg_color));
		}
		holder.name.setText(list.get(position).getTname());
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
