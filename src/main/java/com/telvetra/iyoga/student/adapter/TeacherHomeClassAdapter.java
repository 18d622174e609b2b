/*
 * Lists a teacher's public classes with name, price, plan, teaching mode, remaining seats and a
 * buy button. The seat text and the button's enabled state both come from the class's seat count
 * and paid count. Tapping buy sends a user with an empty token to login. Otherwise it opens the
 * order screen with the class record, after stamping the constructor's teacher name onto it.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.ClassDeatailInfo;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.order.CreateClassOrderActivity;

import java.util.List;

/**
 * 老师个人主页的公开课程
 */
public class TeacherHomeClassAdapter extends BaseAdapter {
	private Context context;
	private List<ClassDeatailInfo> list;
	/**
	 * An empty token means no logged-in user, and it decides where the buy button leads.
	 */
	private String user_Token = "";
	private String teacherName = "";

	public TeacherHomeClassAdapter(Context context, List<ClassDeatailInfo> list,String token,String teachername) {
		this.context = context;
		this.list = list;
		user_Token = token;
		teacherName = teachername;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ClassDeatailInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ClassDeatailInfo info = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.teacher_home_class_item, null);
			holder.class_name = (TextView) convertView
					.findViewById(R.id.th_class_name);
			holder.class_price = (TextView) convertView
					.findViewById(R.id.th_class_money);
			holder.class_plan = (TextView) convertView
					.findViewById(R.id.th_class_plan);
			holder.class_method = (TextView) convertView
					.findViewById(R.id.th_class_method);
			holder.stu_count_least = (TextView) convertView
					.findViewById(R.id.stu_count_least);
			holder.buy_now = (ImageView) convertView
					.findViewById(R.id.btn_buy_now);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.class_name.setText(info.getTitle());
		holder.class_price.setText("￥" + info.getClassPrice());
		holder.class_plan.setText(info.getPlan());
		// Method 1 shows the offline label and 2 the online label. Any other value sets no text
		// here.
		if (info.getClassMethod() == 1) {
			holder.class_method.setText(R.string.offline_class);
		}
		if (info.getClassMethod() == 2) {
			holder.class_method.setText(R.string.online_class);
		}

		// Seats left are total seats minus paid seats: with 10 seats and 7 paid, the row shows
		// 还剩3个名额 and the button is enabled. When paid seats reach or exceed the total, the text is
		// fixed at zero and the button is dimmed to 0.3 alpha and disabled.
		if (info.getStuCount() > info.getPaycount()) {// 名额未满
			holder.buy_now.setAlpha(1.0f);
			holder.buy_now.setEnabled(true);
			holder.stu_count_least.setText("还剩"
					+ (info.getStuCount() - info.getPaycount()) + "个名额");
		} else {// 名额已满
			holder.stu_count_least.setText("还剩 0 个名额");
			holder.buy_now.setAlpha(0.3f);
			holder.buy_now.setEnabled(false);
		}

		// The listener is attached again on every bind, so a recycled row's button acts on this
		// row's class, not on the one it showed before.
		holder.buy_now.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (user_Token.equals("")) {
					intent.putExtra("inType", "1");
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}else{
					// The teacher name is written into the list item itself before that item is
					// serialized into the intent under clss_Info.
					info.setTeacherName(teacherName);
					Bundle bundle = new Bundle();
					bundle.putSerializable("clss_Info", info);
					intent.putExtras(bundle);
					intent.setClass(context, CreateClassOrderActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		/* 公开课程 */
		TextView class_name;// 课程名称
		TextView class_price;// 课程价格
		TextView class_plan;// 课程简介
		TextView class_method;// 上课方式
		TextView stu_count_least;// 还剩n个名额
		ImageView buy_now;// 立即购买按钮
	}

}
