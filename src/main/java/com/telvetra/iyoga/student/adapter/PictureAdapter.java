/*
 * Shows a teacher's picture urls as a thumbnail grid. Each cell is recycled through a ViewHolder
 * kept in the view tag. It is cleared and then handed to LoadImageUtils to show its url.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.LoadImageUtils;

import java.util.ArrayList;

/**
 * Thumbnail grid of a teacher's pictures; getItem returns the picture url.
 */
public class PictureAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;

	public PictureAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The caller passes null when its intent has no "piclist" extra.
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the url string at that position. The grid asks only for positions below
		// getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String url = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_picture, null);
			holder.pic = (ImageView) convertView.findViewById(R.id.item_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Clearing first stops a recycled cell from showing the previous picture while the new url
		// is being shown.
		holder.pic.setImageDrawable(null);
		// Every bind asks for the image again, including a rebind of the same position.
		LoadImageUtils.getInstance(context).show(holder.pic, url);
		return convertView;
	}

	private class ViewHolder {
		ImageView pic;
	}
}
