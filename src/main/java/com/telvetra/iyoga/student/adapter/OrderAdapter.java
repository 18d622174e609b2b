/*
 * Renders the student's orders. The order type chooses the icon, the hours-or-mode text and the
 * unit price; the order status, refund status, appeal status and credit flags choose the status
 * text and a single action button. The button opens one of three screens: OrderPayActivity for
 * unpaid orders, TuikuanActivity for running one-to-one orders, or WriteCreditActivity for orders
 * awaiting the student's review. Each status branch sets the button's visibility itself, so a
 * recycled row never keeps a button meant for another order.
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
import com.telvetra.iyoga.student.getinfo.OrderInfo;
import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.order.OrderPayActivity;
import com.telvetra.iyoga.student.order.TuikuanActivity;
import com.telvetra.iyoga.student.order.WriteCreditActivity;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfo> list;

	public OrderAdapter(Context context, List<OrderInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final OrderInfo info = list.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			ViewHolder vh = new ViewHolder();
			vh.order_style = (ImageView) convertView.findViewById(R.id.order_style);
			vh.order_btn = (ImageView) convertView.findViewById(R.id.order_btn);
			vh.user_name = (TextView) convertView.findViewById(R.id.order_user_name);
			vh.order_state = (TextView) convertView.findViewById(R.id.order_state);
			vh.subject_name = (TextView) convertView.findViewById(R.id.order_subject_name);
			vh.total_keshi = (TextView) convertView.findViewById(R.id.order_total_keshi);
			vh.price = (TextView) convertView.findViewById(R.id.order_price);
			vh.total_price = (TextView) convertView.findViewById(R.id.order_total_price);
			vh.head_icon = (CircularImage) convertView.findViewById(R.id.head_icon);
			convertView.setTag(vh);
		}
		
		ViewHolder vh = (ViewHolder) convertView.getTag();
		//讲师头像显示
		if(!info.getHeadicon().equals("")){
			LoadImageUtils.getInstance(context).show(vh.head_icon,info.getHeadicon());
		}else{
			vh.head_icon.setImageResource(R.drawable.head_icon);
		}
		vh.user_name.setText(info.getTeacherName());
		vh.subject_name.setText(info.getSubName());
		vh.total_price.setText("￥"+info.getMoney());

		// Type "1" shows the remaining hours and the unit price; type "2" shows the teaching mode
		// and hides the unit price with INVISIBLE; any other type leaves the icon and texts from
		// the row's previous binding.
		if(info.getOrderType().equals("1")){
			//1-1订单
			vh.order_style.setImageResource(R.drawable.dingdan_yiduiyi_icon);
			vh.total_keshi.setText("剩余"+info.getShengyu()+"小时课时");
			vh.price.setText("￥"+info.getPrice());
			vh.price.setVisibility(View.VISIBLE);
		}else if(info.getOrderType().equals("2")){
			vh.order_style.setImageResource(R.drawable.dingdan_banke_icon);
			// Teach way values other than "1" or "2" leave total_keshi unchanged.
			if(info.getTeachWay().equals("1")){
				vh.total_keshi.setText(R.string.offline_class);
			}else if(info.getTeachWay().equals("2")){
				vh.total_keshi.setText(R.string.online_class);
			}
			vh.price.setVisibility(View.INVISIBLE);//隐藏单价
		}


		//1-待支付 2-进行中（一对一订单可申请退款） 3-待评价 4-已完成 5-已取消
		if(info.getOrderStatus()==1){
			// Unpaid orders show the pay button, whose click is bound again on each call so it
			// carries this row's order.
			vh.order_state.setText("待支付");
			vh.order_btn.setVisibility(View.VISIBLE);
			vh.order_btn.setImageResource(R.drawable.ljzf_button);
			vh.order_btn.setOnClickListener(new View.OnClickListener() {//点击支付
				
				@Override
				public void onClick(View v) {
					// The payment screen receives a PrePayInfo built from the order: the order id
					// as pay id, the order total as the amount to pay, the current account
					// balance, and the course name as both subject and body, plus inType "3" in
					// the bundle.
					PrePayInfo payorderinfo=new PrePayInfo();
					payorderinfo.setPayId(info.getOrderId());
					payorderinfo.setOrderNo(info.getOrderNo());
					payorderinfo.setPayMoney(info.getMoney());
					payorderinfo.setMoney(info.getAccountBalance());//付款前余额
					payorderinfo.setCreateTime(info.getCreateTime());
					payorderinfo.setSubject(info.getSubName());
					payorderinfo.setBody(info.getSubName());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("inType", "3");
					bundle.putSerializable("payInfo",payorderinfo);
					intent.putExtras(bundle);
					intent.setClass(context, OrderPayActivity.class);
					context.startActivity(intent);
				}
			});
		}else if(info.getOrderStatus()==2){
			// The button is hidden first and shown again only in the branch that offers a refund,
			// so rows whose refund is in progress or finished have no action.
			vh.order_btn.setVisibility(View.INVISIBLE);
			//退款状态
			if(info.getTuikStatus()==1){
				vh.order_state.setText("退款中");
				//退款中
			}else if(info.getTuikStatus()==2){
				vh.order_state.setText("退款完成");
				//退款完成
			}else{
				vh.order_state.setText("进行中");
				// Only one-to-one orders (type "1") with no refund status get the refund button;
				// class orders in progress show text only.
				if(info.getOrderType().equals("1")){//1说明一对一，才显示退款，才执行退款操作
					vh.order_btn.setVisibility(View.VISIBLE);
					vh.order_btn.setImageResource(R.drawable.sqtk_button);
					vh.order_btn.setOnClickListener(new View.OnClickListener() {//点击退款
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.putExtra("order_id", info.getOrderId());//订单Id
							intent.setClass(context, TuikuanActivity.class);
							context.startActivity(intent);

						}
					});
				}
			}
		}else if(info.getOrderStatus()==3){
			vh.order_btn.setVisibility(View.INVISIBLE);
			// Appeal state takes priority over review: appeal status 1 or 2 shows only its text
			// and leaves the button hidden.
			if(info.getShsuStatus()==1){
				//申诉中
				vh.order_state.setText("申诉中");
			}else if(info.getShsuStatus()==2){
				//申诉完成
				vh.order_state.setText("申诉完成");
			}else{
				//判断是否需要评论
                if(info.getStuCredit()==1 && info.getTeacherCredit()==0){
                	// When the student flag is 1 and the teacher flag is 0, the row shows the
                	// pre_teacher_comment text with no button; every other flag pair offers the
                	// review button.
                	vh.order_state.setText(R.string.pre_teacher_comment);
                }else{
					//待评价
    				vh.order_state.setText("待评价");
    				vh.order_btn.setVisibility(View.VISIBLE);
    				vh.order_btn.setImageResource(R.drawable.pj_button);
    				vh.order_btn.setOnClickListener(new View.OnClickListener() {//点击评价
    					
    					@Override
    					public void onClick(View v) {
							// The review screen receives the order id, teacher id, course name and
							// the fixed subject type "order".
							Intent intent = new Intent();
    						intent.putExtra("OrderId", info.getOrderId());//订单Id
    						intent.putExtra("Teacher_Id",info.getTeacherId());//老师Id
    						intent.putExtra("SubName", info.getSubName());//课程名称
    						intent.putExtra("SubjectType","order");//订单类型
    						intent.setClass(context, WriteCreditActivity.class);
    			            context.startActivity(intent);
    					}
    				});
                }

			}
		}else if(info.getOrderStatus()==4){
			// Status 4 runs the same appeal and credit checks as status 3 but never shows a
			// button.
			vh.order_btn.setVisibility(View.INVISIBLE);
			if(info.getShsuStatus()==1){
				//申诉中
				vh.order_state.setText("申诉中");
			}else if(info.getShsuStatus()==2){
				//申诉完成
				vh.order_state.setText("申诉完成");
			}else{
				//判断是否需要评论
				if(info.getStuCredit()==1 && info.getTeacherCredit()==0){
					vh.order_state.setText(R.string.pre_teacher_comment);
                }else{
                	vh.order_state.setText("已完成");
                }
			}
		}else if(info.getOrderStatus()==5){
			//已取消
			vh.order_state.setText("已取消");
			// Cancelled orders and any status outside 1 to 5 show text only, with the button
			// hidden.
			vh.order_btn.setVisibility(View.INVISIBLE);

		}else{
			//异常订单
			vh.order_state.setText("异常订单");
			vh.order_btn.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView order_style,order_btn;
		TextView  user_name,order_state,subject_name,total_keshi,price,total_price;
		CircularImage head_icon;
	}

}
