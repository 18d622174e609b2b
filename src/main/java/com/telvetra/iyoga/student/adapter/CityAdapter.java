/*
 * Binds a list of CityInfo to rows that show only the city name, and reuses recycled rows through
 * a ViewHolder kept in the view tag. The row layout defaults to item_city, and a subclass can pick
 * its own layout through the protected constructor.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.CityInfo;

import java.util.List;

/**
 * City cells of one country in the city picker grid; getItem returns the CityInfo.
 */
public class CityAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The protected constructor overwrites this after chaining to the public one, so a subclass
	 * changes only the layout and keeps the same binding.
	 */
	private int layoutId = R.layout.item_city;
	private List<CityInfo> list;

	public CityAdapter(Context context, List<CityInfo> list) {
		this.context = context;
		this.list = list;
	}

	protected CityAdapter(Context context, List<CityInfo> list, int layoutId) {
		this(context, list);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getItem and getView are never asked for a position in
		// it.
		return list == null ? 0 : list.size();
	}

	@Override
	public CityInfo getItem(int position) {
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
					layoutId, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, because a recycled row still shows the previous city's name.
		holder.name.setText(list.get(position).getCityName());
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
