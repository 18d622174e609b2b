/*
 * Binds teacher records into list rows with an avatar, name, shenfen text, distance, a
 * teaching-age and certification summary, a price range and tedian text. Rows are recycled through
 * a ViewHolder kept in the row's tag. Missing or low values are replaced with fallbacks before
 * they are displayed. A missing distance shows a fixed message, an empty avatar shows the default
 * head, and counts that sort below "1" show as "0".
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

public class TeacherListAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherInfo>	list;
	
	public TeacherListAdapter(Context context,List<TeacherInfo>	list)
	{
		this.context =context;
		this.list =list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never indexes into it.
		return list ==null?0:list.size();
	}

	@Override
	public TeacherInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder
	{
		//定义老师头像
		CircularImage	headicon;
		//姓名
		TextView	name;
		//老师身份
		TextView	shenfen;
		//距离
		TextView	distance;
		//教龄
		TextView	teacher_info;
		
		//价格
		TextView	price;
		//特点
		TextView	tedian;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherInfo info =list.get(position);
		ViewHolder holder;
		if(convertView ==null)
		{
			holder =new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(R.layout.teacher_list_item, null);
			holder.headicon =(CircularImage)convertView.findViewById(R.id.teacher_head_icon);
			holder.name =(TextView)convertView.findViewById(R.id.teacher_name);
			holder.shenfen =(TextView)convertView.findViewById(R.id.teacher_shenfen);
			holder.distance =(TextView)convertView.findViewById(R.id.teacher_distance);
			holder.teacher_info =(TextView)convertView.findViewById(R.id.teacher_info);
			holder.price =(TextView)convertView.findViewById(R.id.teacher_price);
			holder.tedian =(TextView)convertView.findViewById(R.id.teacher_tedian);
			
			// Caching the holder in the tag lets the else branch reuse the lookups when the list
			// recycles this row.
			convertView.setTag(holder);
		}
		else
		{
			holder =(ViewHolder)convertView.getTag();
		}
		
		// No image load is started for an empty avatar URL; the view shows the default head.
		if(!info.getHeadicon().equals(""))
		{
			LoadImageUtils.getInstance(context).show(holder.headicon, info.getHeadicon());
		}
		else
		{
			holder.headicon.setImageResource(R.drawable.head_icon);
		}
		
		holder.name.setText(info.getTeacherName());
		holder.shenfen.setText(info.getShenfen());
		
		// Both a null value and the literal text "null" count as a missing distance. Any other
		// value must be a whole number, or parseLong throws NumberFormatException.
		if(info.getDistance()!=null&&!info.getDistance().equals("null"))
		{
			long	dis =Long.parseLong(info.getDistance());
			// The parsed value is passed with 1000 to Utils.division and suffixed with "km", so
			// the raw distance is treated as metres.
			holder.distance.setText(Utils.division(dis, 1000L)+"km");
		}
		else
		{
			holder.distance.setText("未查询到");
		}
		
		
		
		//信息
		String	jiaolin =info.getTeachAge();
		String	rengzheng =info.getConfirmCount();
		
		// compareTo is a lexicographic string comparison, so any value sorting before "1" becomes
		// "0": "" gives "0", and "0.5" gives "0". A value like "12" is kept.
		if(jiaolin.compareTo("1")<0)
		{
			jiaolin ="0";
		}
		if(rengzheng.compareTo("1")<0)
		{
			rengzheng ="0";
		}
		// Example: a teaching age of "5" and a confirm count of "3" give "经验:5年教龄   3项认证".
		holder.teacher_info.setText("经验:"+jiaolin+"年教龄   "+rengzheng+"项认证");
		
		
		
		
		// Both ends are always shown, even when they are equal. For example, "80" and "120" give
		// "￥80--￥120".
		holder.price.setText("￥"+info.getMinPrice()+"--"+"￥"+info.getMaxPrice());
		holder.tedian.setText(info.getTedian());
		
		
		
		return convertView;
	}

}
