/*
 * Binds evaluation records into list rows, adding a student avatar and a three-part score line to
 * the usual name, rating label, comment, date and class name. Rows are recycled through a
 * ViewHolder kept in the row's tag. The credittype given at construction applies to every row. A
 * value of 2 hides the score line, and any other value shows it.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

public class UserCreditAdapterTwo extends BaseAdapter {
	private Context context;
	private List<TeacherCreditInfo>	list;
	
	//评价类型，为2时不显示评分明细
	private int	credittype =0;
	
	/**
	 * credittype is fixed for the adapter's lifetime, so every row gets the same visibility for
	 * the score line.
	 */
	public UserCreditAdapterTwo(Context context,List<TeacherCreditInfo>	list,int	credittype)
	{
		this.context =context;
		this.list =list;
		
		this.credittype =credittype;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list ==null?0:list.size();
	}

	@Override
	public TeacherCreditInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder
	{
		//头像
		CircularImage	comment_head_icon;
		//学生姓名
		TextView	credit_name;
		//评价的结果
		TextView	credit_status;
		//老师评价的类型
		TextView	credit_msg;
		//评价描述
		TextView	credit_detail;
		//评价时间
		TextView	credit_time_sub;
		//课程名称
		TextView	credit_classname;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherCreditInfo info =list.get(position);
		ViewHolder holder;
		if(convertView ==null)
		{
			holder =new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.user_credit_item_two, null);
			holder.comment_head_icon =(CircularImage)convertView.findViewById(R.id.comment_head_icon);
			holder.credit_name =(TextView)convertView.findViewById(R.id.credit_name);
			holder.credit_status =(TextView)convertView.findViewById(R.id.credit_status);
			holder.credit_msg =(TextView)convertView.findViewById(R.id.credit_msg);
			holder.credit_detail =(TextView)convertView.findViewById(R.id.credit_detail);
			holder.credit_time_sub =(TextView)convertView.findViewById(R.id.credit_time_sub);
			holder.credit_classname =(TextView)convertView.findViewById(R.id.credit_classname);
			
			// The holder is cached in the tag so recycled rows reuse the view lookups in the else
			// branch.
			convertView.setTag(holder);
		}
		else
		{
			holder =(ViewHolder) convertView.getTag();
		}
		
		//学生头像
		if(!(info.getHeadpic()==null)&&(!"".equals(info.getHeadpic())))
		{
			// The avatar is loaded only for a non-null, non-empty URL. Otherwise the default head
			// is set, which also replaces any image left on a recycled row.
			LoadImageUtils.getInstance(context).show(holder.comment_head_icon, info.getHeadpic());
		}
		else
		{
			holder.comment_head_icon.setImageResource(R.drawable.head_icon);
		}
		//学生姓名
		holder.credit_name.setText(info.getUsername());
		//评价的结果
		if(info.getCredit().equals("3"))
		{
			// Credit "3", "2" and "1" map to the good, medium and poor labels. Any other value
			// leaves the status text unchanged.
			holder.credit_status.setText("好评");
		}
		else if(info.getCredit().equals("2"))
		{
			holder.credit_status.setText("中评");
		}
		else if(info.getCredit().equals("1"))
		{
			holder.credit_status.setText("差评");
		}
		
		//评价老师的类型
		if(credittype == 2)
		{
			// Type 2 hides the score line entirely, so its text is not set.
			holder.credit_msg.setVisibility(View.GONE);
		}
		else
		{
			// Visibility is set explicitly so the row shows the line no matter what state the
			// recycled view was left in.
			holder.credit_msg.setVisibility(View.VISIBLE);
			// Example: sub-scores "5", "4" and "5" give "描述相符: 5  教学态度: 4  响应速度: 5".
			holder.credit_msg.setText("描述相符: "+info.getCreditInfo1()+"  教学态度: "+info.getCreditInfo2()+"  响应速度: "+info.getCreditInfo3());
		}
		
		//评价的描述
		holder.credit_detail.setText(info.getContent());
		
		String	time =info.getCreateTime();
		if(!(time ==null)&&(!time.equals("")))
		{
			// With a null or empty time, this text view is left as it was.
			holder.credit_time_sub.setText(Utils.abTimetoDay(time));
		}
		//课程名称
		holder.credit_classname.setText(info.getSubName());
		
		return convertView;
	}

}
