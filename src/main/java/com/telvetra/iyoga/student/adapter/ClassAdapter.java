/*
 * Lists the student's class orders, showing the teacher avatar, teacher name, course name and
 * teaching mode for each OrderInfo. The constructor reads the stored user profile once and fixes a
 * display name, preferring the nickname and falling back to the mobile number. When the
 * enter-class button is tapped, that name, the user id from the "userLogin" preferences and the
 * row's order id are passed to CustomerUtil.startMeeting. Only online classes show that button.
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
import com.telvetra.iyoga.student.getinfo.OrderInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfo> list;// 课程信息列表
	public SharePreferenceUtil mSpUtil;// 个人信息
	private UserInfo mcustomInfo=new UserInfo();
	private String nickName="";
	public ClassAdapter(Context context, List<OrderInfo> infos) {
		mContext = context;
		this.list = infos;
		mSpUtil = new SharePreferenceUtil(mContext,
				"userLogin");
		mcustomInfo=CustomerUtil.getUserInfo(context);
		// A null or empty nickname falls back to the mobile number; the name is fixed when the
		// adapter is built, so later profile changes are not picked up.
		if(mcustomInfo.getNickname()==null||mcustomInfo.getNickname().equals("")){
			nickName=mcustomInfo.getMobile();
		}else{
			nickName=mcustomInfo.getNickname();
		}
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
		
		// Rows are inflated once and their holder is stored as the view tag, and recycled rows
		// reuse it.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.class_order_item, null);
			
			ViewHolder holder = new ViewHolder();
			holder.goclass_btn = (ImageView) convertView.findViewById(R.id.goclass_btn);
			holder.user_name = (TextView) convertView.findViewById(R.id.order_user_name);
			holder.class_plan = (TextView) convertView.findViewById(R.id.class_plan);
			holder.method = (TextView) convertView.findViewById(R.id.method);

			holder.head_icon = (CircularImage) convertView.findViewById(R.id.head_icon);
			
			convertView.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		//讲师头像显示
		if(!info.getHeadicon().equals("")){
			LoadImageUtils.getInstance(mContext).show(holder.head_icon,info.getHeadicon());
		}else{
			holder.head_icon.setImageResource(R.drawable.head_icon);
		}
		holder.user_name.setText(mContext.getString(R.string.teach_teacher)+info.getTeacherName());
		holder.class_plan.setText("课程名称: "+info.getSubName());
		// Teach way "1" (offline) hides the button with INVISIBLE, which keeps its space; "2"
		// (online) shows it; any other value leaves the text and visibility from the row's
		// previous binding.
		if(info.getTeachWay().equals("1")){
			holder.method.setText("上课方式: "+mContext.getString(R.string.offline_class));//线下
			holder.goclass_btn.setVisibility(View.INVISIBLE);
		}else if(info.getTeachWay().equals("2")){
			holder.method.setText("上课方式: "+mContext.getString(R.string.online_class));//线上
			holder.goclass_btn.setVisibility(View.VISIBLE);
		}
		
		// The listener is rebound on every call so a click always uses this row's order id
		// together with the nickName and user id fixed in the constructor.
		holder.goclass_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomerUtil.startMeeting(mContext, nickName, mSpUtil.getUserId(),info.getOrderId(), 2);//进入房间
			}
		});
		
		return convertView;
	}

	private class ViewHolder {
		ImageView goclass_btn;
		TextView  user_name,class_plan,method;
		CircularImage head_icon;
	}

}
