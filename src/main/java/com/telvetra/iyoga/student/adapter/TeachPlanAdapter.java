/*
 * Lists a teacher's teaching-plan entries, showing title, start and end time, hours and date for
 * each. Start and end times go through Utils.timeTotime2 before display. Title, date and hours are
 * shown as delivered, with the hours followed by the unit 小时.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ClssPlanDetail;
import com.telvetra.iyoga.student.utils.Utils;

import java.util.List;

/**
 * 老师-教学安排
 */
public class TeachPlanAdapter extends BaseAdapter {
	private Context context;
	private List<ClssPlanDetail> planlist;

	public TeachPlanAdapter(Context context, List<ClssPlanDetail> list) {
		this.context = context;
		planlist = list;
	}

	@Override
	public int getCount() {
		// The plan list has no null guard, so the adapter must be built with a non-null list.
		return planlist.size();
	}

	@Override
	public ClssPlanDetail getItem(int position) {
		return planlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClssPlanDetail info = planlist.get(position);
		ViewHolder holder = null;
		// Only a new row looks up its five text views. Recycled rows reuse the cached holder,
		// which is why every field is written again after this branch.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teachplan_item, null);
			holder = new ViewHolder();
			// 标题
			holder.plan_title = (TextView) convertView
					.findViewById(R.id.plan_title);
			// 开始时间
			holder.starttime = (TextView) convertView
					.findViewById(R.id.start_time);
			// 结束时间
			holder.endtime = (TextView) convertView.findViewById(R.id.end_time);
			// 上课课时
			holder.subject_spantime = (TextView) convertView
					.findViewById(R.id.subject_spantime);
			// 上课时间
			holder.class_date = (TextView) convertView
					.findViewById(R.id.class_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.plan_title.setText(info.getTitle());
		holder.starttime.setText(Utils.timeTotime2(info.getBeginTime()));
		holder.endtime.setText(Utils.timeTotime2(info.getEndTime()));
		// Hours are joined to the unit as given, so a value of 2 shows as 2小时.
		holder.subject_spantime.setText(info.getClssHours() + "小时");
		holder.class_date.setText(info.getDate());
		return convertView;
	}

	private class ViewHolder {
		/* 老师-教学安排 */
		TextView plan_title; // 课程标题
		TextView starttime; // 开始时间
		TextView endtime; // 结束时间
		TextView subject_spantime; // 课时
		TextView class_date; // 上课时间
	}

}
