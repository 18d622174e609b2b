/*
 * Shows a list of ExperienceInfo entries, each row giving a start date, an end date and a
 * description. getView inflates experience_item once per new row and keeps its three TextViews in
 * a holder stored on the view tag. It rebinds all three texts on every call, so recycled rows
 * never show stale values.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ExperienceInfo;

import java.util.List;

public class ExperienceAdapter extends BaseAdapter {

	private List<ExperienceInfo> listData;
	private Context context;
	
	public ExperienceAdapter(Context context, List<ExperienceInfo> listData) {
		this.context = context;
		this.listData = listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public ExperienceInfo getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExperienceInfo ei = listData.get(position);
		// Inflation happens only when no view is supplied; otherwise the holder already stored in
		// the tag is reused.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.experience_item, null);
			ViewHolder vh = new ViewHolder();
			vh.starttime = (TextView) convertView.findViewById(R.id.start_time);
			vh.endtime = (TextView) convertView.findViewById(R.id.end_time);
			vh.shuoming = (TextView) convertView.findViewById(R.id.experience_msg);
			convertView.setTag(vh);
		}
		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.starttime.setText(ei.getStartdate());
		vh.endtime.setText(ei.getEnddate());
		vh.shuoming.setText(ei.getInputMsg());
		
		return convertView;
	}

	private class ViewHolder {
		TextView starttime,endtime,shuoming;
	}
}
