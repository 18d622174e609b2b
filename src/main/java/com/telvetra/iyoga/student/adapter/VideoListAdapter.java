/*
 * Binds video records into list rows showing a cover image, a title, a category and teacher line,
 * a number text and an address. Rows are recycled through a ViewHolder kept in the row's tag. The
 * cover is fetched through LoadImageUtils only when the record has a file URL.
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
import com.telvetra.iyoga.student.getinfo.VideoListInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	private Context context;
	private List<VideoListInfo>	list;
	
	public VideoListAdapter(Context context,List<VideoListInfo>	list)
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
	public VideoListInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder
	{
		//定义视频图片
		ImageView	video_pic;
		//标题
		TextView	title;
		//视频信息
		TextView	video_info;
		//视频播放次数
		TextView	video_NO;
		//老师所在的地址
		TextView	address;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoListInfo info =list.get(position);
		ViewHolder holder;
		if(convertView ==null)
		{
			holder =new ViewHolder();
			// The row layout is inflated only when there is no recycled view to reuse.
			convertView =LayoutInflater.from(context).inflate(R.layout.home_list_item, null);
			holder.title =(TextView)convertView.findViewById(R.id.list_video_name);
			holder.video_info =(TextView)convertView.findViewById(R.id.list_video_info);
			holder.video_NO =(TextView)convertView.findViewById(R.id.list_video_No);
			holder.address =(TextView)convertView.findViewById(R.id.list_video_address);
			holder.video_pic =(ImageView)convertView.findViewById(R.id.list_video_img);
			
			// Caching the holder lets later binds of a recycled row skip the findViewById calls.
			convertView.setTag(holder);
		}
		else
		{
			holder =(ViewHolder)convertView.getTag();
		}
		
		// A cover load is started only for a non-empty file URL. Otherwise the image view shows
		// the layout's default cover.
		if(!info.getFileUrl().equals(""))
		{
			LoadImageUtils.getInstance(context).show(holder.video_pic, info.getFileUrl());
		}
		else
		{
			holder.video_pic.setImageResource(R.drawable.guid_4);
		}
		
		holder.title.setText(info.getTitle());
		// The category and the teacher name are joined with "——", as in "category——teacher".
		holder.video_info.setText(info.getFenlei()+"——"+info.getTeacherName());
		holder.video_NO.setText(info.getNumber());
		holder.address.setText(info.getAddress());
		
		return convertView;
	}

}
