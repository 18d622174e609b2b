/*
 * Binds ClassificationPojo categories to grid cells showing an icon and a name, and recycles cells
 * through a ViewHolder kept in the view tag. Each bind clears the icon and then hands the item's
 * file url to LoadImageUtils. The layout defaults to item_home_tip, and a subclass can pass its
 * own layout through the protected constructor while keeping this binding.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.http.LoadImageUtils;

import java.util.List;

/**
 * Category cells of the home page grid (and the more-categories grid): icon and name; getItem returns the ClassificationPojo.
 */
public class HomeTipAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The protected constructor replaces this value after chaining to the public one.
	 */
	private int layoutId = R.layout.item_home_tip;
	private List<ClassificationPojo> list;

	public HomeTipAdapter(Context context, List<ClassificationPojo> list) {
		this.context = context;
		this.list = list;
	}

	protected HomeTipAdapter(Context context, List<ClassificationPojo> list, int layoutId) {
		this(context, list);
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getItem and getView are never called on it.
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
		ClassificationPojo info = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					layoutId, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			// Keeping the holder in the tag lets a recycled cell skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No load for an empty url; the cell then keeps the blank icon.
		holder.icon.setImageDrawable(null);
		LoadImageUtils.getInstance(context).show(holder.icon, info.getFileUrl());
		// The name is set on every bind, because a recycled cell holds the previous category's
		// name.
		holder.name.setText(info.getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
