/*
 * Shows wallet transaction records from a list of MoneyDetail. Each row gives the creation time,
 * completion status, amount, a transaction-type label and the description. Type codes map to fixed
 * Chinese labels, with a fallback label for unknown codes, and getCount treats a null list as
 * empty.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.MoneyDetail;

import java.util.List;

public class MoneyBagAdapter extends BaseAdapter {

	private List<MoneyDetail> list;
	private Context context;

	public MoneyBagAdapter(Context context, List<MoneyDetail> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view can be bound before data arrives; getItem
		// and getView still assume a non-null list once rows exist.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MoneyDetail md = list.get(position);
		if (null == convertView) {
			ViewHolder vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.moneybag_item, null);
			vh.date_time = (TextView) convertView.findViewById(R.id.date_time);
			vh.detail_status = (TextView) convertView
					.findViewById(R.id.detail_status);
			vh.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			vh.price = (TextView) convertView.findViewById(R.id.price);
			vh.detail_one = (TextView) convertView
					.findViewById(R.id.detail_one);
			vh.detail_two = (TextView) convertView
					.findViewById(R.id.detail_two);
			convertView.setTag(vh);
		}

		ViewHolder vh = (ViewHolder) convertView.getTag();
		vh.date_time.setText(md.getCreateTime());
		// Only status "1" counts as completed; any other value, including an empty string, is
		// shown as incomplete.
		if (md.getStatus().equals("1")) {
			vh.detail_status.setText("已完成");
		} else {
			vh.detail_status.setText("未完成");
		}

		// type=yueke(确认课酬；) type=order(支付订单;) type=chongzhi(充值;)type=tixian(提现;)
		// type=tuikuan(退款;)
		vh.price.setText(md.getMoney());
		// The codes are checked in order, and the last branch catches any code not listed above,
		// so an unrecognised type shows the unknown label instead of keeping a recycled row's
		// label.
		if (md.getType().equals("yueke")) {
			vh.order_type.setText("确认课酬");
		} else if (md.getType().equals("order")) {
			vh.order_type.setText("支付订单");
		} else if (md.getType().equals("chongzhi")) {
			vh.order_type.setText("充值");
		} else if (md.getType().equals("tixian")) {
			vh.order_type.setText("提现");
		} else if (md.getType().equals("tuikuan")) {
			vh.order_type.setText("退款");
		} else {
			vh.order_type.setText("未知类型");
		}

		vh.detail_one.setText("详情："+md.getDescription());
		// Cleared on every bind so a recycled row never keeps text in the second detail line.
		vh.detail_two.setText("");

		return convertView;
	}

	private class ViewHolder {
		TextView date_time, detail_status, order_type, price, detail_one,
				detail_two;
	}
}
