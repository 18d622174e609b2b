/*
 * Feeds a ViewPager with one page per class photo, loads each picture into its page, and opens a
 * viewer activity when the picture is tapped. When the photo list is null or empty, it still
 * reports one page. That page shows no image and answers taps only with a no-picture toast.
 * instantiateItem builds each page, adds it to the pager and returns the page itself as its key;
 * isViewFromObject matches that key by identity, and destroyItem removes it.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.CameraActivity;
import com.telvetra.iyoga.student.getinfo.ClssPhotos;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.List;

public class PicViewPagerAdapter extends PagerAdapter {
	private Context context;
	
	private List<ClssPhotos> piclist;
	
	public PicViewPagerAdapter(Context context,List<ClssPhotos> piclist){
		this.piclist = piclist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Returning 1 for an empty list keeps a single placeholder page, so a page does not always
		// have a photo behind it.
		return (piclist==null||piclist.size()==0)?1:piclist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}


	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);  
	}
	@Override
	public Object instantiateItem(View view, final int position) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewitem= mInflater.inflate(R.layout.picviewpaper_item, null); 
		ImageView bgimage = (ImageView) viewitem.findViewById(R.id.picimage);
		bgimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (piclist == null || piclist.size() == 0) {// 无相关图片信息
					ShowToast.showShort(context, R.string.no_pic_resource);
					return;
				}
				// The position is captured when the page is built, so a tap reads the list entry
				// at that index at the moment of the tap.
				ClssPhotos info = piclist.get(position);
				if (info.getOrginPic() == null || "".equals(info.getOrginPic())) {
					ShowToast.showShort(context, R.string.no_pic_resource);
				} else {
					// The original picture string is handed to CameraActivity under the key
					// "camera".
					Intent intent = new Intent(context, CameraActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("camera", info.getOrginPic());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		if (piclist != null && piclist.size()!=0) {
			ClssPhotos info = piclist.get(position);
			LoadImageUtils.getInstance(context).show(bgimage, info.getOrginPic());
		}
		((ViewPager) view).addView(viewitem);
		return viewitem;
	}
	

}
