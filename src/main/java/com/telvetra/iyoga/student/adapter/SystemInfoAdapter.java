/*
 * Renders system notices as rows of icon, time and content, and picks the icon from the notice's
 * type string. Rows are inflated once and then recycled through a view holder. The icon is
 * therefore set on every bind, replacing whatever icon a reused row carried.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.chat.data.SystemNoticeInfo;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

/**
 * 系统消息列表，按消息类型区分图标：评论、课程、订单、帐目
 */
public class SystemInfoAdapter extends BaseAdapter {
	private List<SystemNoticeInfo> list;
	private Context context;

	public SystemInfoAdapter(Context context, List<SystemNoticeInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list==null?0:list.size();
	}

	@Override
	public SystemNoticeInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemNoticeInfo info = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.system_info_item, null);
			holder.circulark = (CircularImage) convertView.findViewById(R.id.system_icon);
			holder.sys_time = (TextView) convertView.findViewById(R.id.system_info_time);
			holder.sys_content = (TextView) convertView.findViewById(R.id.system_info_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The type is matched by exact, case-sensitive comparison. "class" and "yueke" share the
		// lesson icon, and any other type falls back to the general message icon. For example,
		// "Order" does not match "order", so it gets the fallback icon.
		String msg_type = info.getMsg_type();
		if (msg_type.equals("comment")) {// 消息类型为评论
			holder.circulark.setImageResource(R.drawable.xiaoxi_ping_icon);

		} else if (msg_type.equals("class")) {// 消息类型为课程
			holder.circulark.setImageResource(R.drawable.xiaoxi_ke_icon);

		} else if (msg_type.equals("order")) {// 消息类型为订单
			holder.circulark.setImageResource(R.drawable.xiaoxi_ding_icon);

		} else if (msg_type.equals("pay")) {// 消息类型为帐目
			holder.circulark.setImageResource(R.drawable.xiaoxi_zhang_icon);

		} else if (msg_type.equals("yueke")) {// 消息类型为约课
			holder.circulark.setImageResource(R.drawable.xiaoxi_ke_icon);

		} else {
			holder.circulark.setImageResource(R.drawable.xiaoxi_xi_icon);
		}
		holder.sys_time.setText(info.getMsg_time());
		holder.sys_content.setText(info.getMsgContent());
		return convertView;
	}

	private class ViewHolder {
		/**
		 * Holds the type icon chosen in getView.
		 */
		CircularImage circulark;
		TextView sys_time; // 消息时间
		TextView sys_content; // 消息内容
	}
}
