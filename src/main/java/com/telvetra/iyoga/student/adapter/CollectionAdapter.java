/*
 * Binds collected TeacherInfo entries to rows showing an avatar, name, shenfen text, an experience
 * line and features. Rows are recycled through a ViewHolder kept in the view tag. Each bind clears
 * the avatar and then asks LoadImageUtils to show the teacher's headicon url in it.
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
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;

import java.util.List;

/**
 * Rows of the collected teachers: avatar, name, introduction, experience and features. The collect
 * list carries no price or distance, so those parts of the teacher list row are left out.
 */
public class CollectionAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherInfo> list;

	public CollectionAdapter(Context context, List<TeacherInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public TeacherInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherInfo info = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collection, null);
			holder.headicon = (ImageView) convertView.findViewById(R.id.teacher_head_icon);
			holder.name = (TextView) convertView.findViewById(R.id.teacher_name);
			holder.shenfen = (TextView) convertView.findViewById(R.id.teacher_shenfen);
			holder.teacher_info = (TextView) convertView.findViewById(R.id.teacher_info);
			holder.tedian = (TextView) convertView.findViewById(R.id.teacher_tedian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Clearing first stops a recycled row from showing the previous teacher's avatar until the
		// new one is shown.
		holder.headicon.setImageDrawable(null);
		LoadImageUtils.getInstance(context).show(holder.headicon, info.getHeadicon());
		holder.name.setText(info.getTeacherName());
		holder.shenfen.setText(info.getShenfen());

		// Same rule as the teacher list: anything sorting before "1" shows as "0".
		String jiaolin = info.getTeachAge() == null ? "0" : info.getTeachAge();
		String rengzheng = info.getConfirmCount() == null ? "0" : info.getConfirmCount();
		// The check compares strings, not numbers. "0", "" and "-3" sort before "1" and become
		// "0", and so does "05", while "12" and "1.5" are kept as they are.
		if (jiaolin.compareTo("1") < 0) {
			jiaolin = "0";
		}
		if (rengzheng.compareTo("1") < 0) {
			rengzheng = "0";
		}
		// For example, a teachAge of "3" and a null confirmCount give "经验:3年教龄   0项认证".
		holder.teacher_info.setText("经验:" + jiaolin + "年教龄   " + rengzheng + "项认证");
		holder.tedian.setText(info.getTedian());
		return convertView;
	}

	private class ViewHolder {
		ImageView headicon;
		TextView name;
		TextView shenfen;
		TextView teacher_info;
		TextView tedian;
	}
}
