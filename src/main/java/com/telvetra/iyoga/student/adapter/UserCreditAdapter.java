/*
 * Binds evaluation records into list rows showing the student name, a rating label, the comment
 * text, the date and the class name. Rows are recycled through a ViewHolder kept in the row's tag.
 * The numeric credit string is mapped to one of three labels. The creation time is formatted by
 * Utils.abTimetoDay only when it is present.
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
import com.telvetra.iyoga.student.utils.Utils;

import java.util.List;

public class UserCreditAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherCreditInfo>	list;
	
	public UserCreditAdapter(Context context,List<TeacherCreditInfo>	list)
	{
		this.context =context;
		this.list =list;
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
		//学生姓名
		TextView	credit_name;
		//评价的结果
		TextView	credit_status;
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
			convertView =LayoutInflater.from(context).inflate(R.layout.user_credit_item, null);
			holder.credit_name =(TextView)convertView.findViewById(R.id.credit_name);
			holder.credit_status =(TextView)convertView.findViewById(R.id.credit_status);
			holder.credit_detail =(TextView)convertView.findViewById(R.id.credit_detail);
			holder.credit_time_sub =(TextView)convertView.findViewById(R.id.credit_time_sub);
			holder.credit_classname =(TextView)convertView.findViewById(R.id.credit_classname);
			
			// The holder is cached on the row so the else branch can reuse the view lookups when
			// the row is recycled.
			convertView.setTag(holder);
		}
		else
		{
			holder =(ViewHolder) convertView.getTag();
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
		//评价的描述
		holder.credit_detail.setText(info.getContent());
		
		String	time =info.getCreateTime();
		// A null or empty time shows no date, so Utils.abTimetoDay only ever gets a non-empty
		// string.
		if(!(time ==null)&&(!time.equals("")))
		{
			holder.credit_time_sub.setText(Utils.abTimetoDay(time));
		}
		else
		{
			// The text is cleared explicitly so that a recycled row does not keep the date of the
			// item it showed before.
			holder.credit_time_sub.setText("");
		}
		//课程名称
		holder.credit_classname.setText(info.getSubName());
		
		return convertView;
	}

}
