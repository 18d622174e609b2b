/*
 * Binds a list of booked-lesson records to list-view rows. New rows are inflated once and later
 * reused through a view holder kept in the row's tag. Each row shows the month-day part of the
 * lesson date, the lesson hours, time, booking number, memo, and a status label that checkstatus
 * works out.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.OrderForYuekeInfo;

import java.util.List;

public class OrderYuekeInfoAdapter extends BaseAdapter {
	private Context context;
	private List<OrderForYuekeInfo> list;

	public OrderYuekeInfoAdapter(Context context, List<OrderForYuekeInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return list==null?0:list.size();
	}

	@Override
	public OrderForYuekeInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderForYuekeInfo info = list.get(position);
		ViewHolder holder = null;
		// Views are looked up only when a new row is inflated. Recycled rows take the holder
		// stored in their tag, so every field below must be set again on each bind.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.order_yuekeinfo_item, null);
			holder.yueke_date = (TextView) convertView.findViewById(R.id.teach_date);
			holder.keshi = (TextView) convertView.findViewById(R.id.order_keshi);
			holder.yueke_time = (TextView) convertView.findViewById(R.id.order_yueke_time);
			holder.yueke_no = (TextView) convertView.findViewById(R.id.order_yueke_NO);
			holder.status = (TextView) convertView.findViewById(R.id.order_yueke_status);
			holder.liuyan = (TextView) convertView.findViewById(R.id.order_yuke_liuyan);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!info.getSubjectDate().equals("")) {
			// Only characters 5 to 9 are kept, so a value laid out as yyyy-MM-dd... yields MM-dd.
			// The date must hold at least 10 characters, or substring throws.
			String date = info.getSubjectDate().substring(5,	10);
			holder.yueke_date.setText(date);
		} else {
			holder.yueke_date.setText("");
		}

		holder.keshi.setText(info.getYuyueKeshi() + "课时");
		holder.yueke_time.setText(info.getSubjecttime());
		holder.yueke_no.setText(info.getYuekeNo());
		holder.status.setText(checkstatus(info.getYuekeStatus(),info.getIs_cofirm()));
		holder.liuyan.setText(info.getMemo());
		return convertView;
	}
	
	/**
	 * 显示课程表预课的当前状态
	 */
	private String checkstatus(int n,String is_confirm) {
		// The label stays empty for any status code outside 1 to 5. It also stays empty for code 1
		// when the confirmation value is neither "1" nor "2".
		String status = "";
		if (n == 1) { // 等待反馈
			// 1老师确认,2学员确认,。。显示开课计划中的状态，这里只显示1还是2
			if (is_confirm.equals("1")) { // 老师确认
				status = context.getString(R.string.pre_teacher_confirm);
			} else if (is_confirm.equals("2")) {// 学员确认
				status = context.getString(R.string.pre_stu_confirm);
			}
		} else if (n == 2) {// 待上课
			status = "待上课";
		} else if (n == 3) {// 待确认课酬
			status = "待确认课酬";
		} else if (n == 4) {// 已完成
			status = "已完成";
		} else if (n == 5) {// 已取消
			status = "已取消";
		}
		return status;
	}
	private class ViewHolder {
		//预约日期
		TextView yueke_date;
		//预约课时
		TextView keshi;
		//预约时间
		TextView yueke_time;
		//预约单号
		TextView yueke_no;
		//预约状态
		TextView status;
		//留言
		TextView liuyan;
	}
}
