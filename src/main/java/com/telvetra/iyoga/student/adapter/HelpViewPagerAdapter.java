/*
 * Feeds a ViewPager one page per drawable id in imagelist, in list order. instantiateItem inflates
 * item_help_page, sets the picture and adds the page to the pager. destroyItem removes that same
 * view again.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvetra.iyoga.student.R;

import java.util.List;

/**
 * Guide pages: one full-screen picture per drawable id, in list order.
 */
public class HelpViewPagerAdapter extends PagerAdapter {
	private Context context;

	private List<Integer> imagelist;

	public HelpViewPagerAdapter(Context context, List<Integer> imagelist) {
		this.context = context;
		this.imagelist = imagelist;
	}

	@Override
	public int getCount() {
		// A null list gives no pages, so instantiateItem is never reached with it.
		return imagelist == null ? 0 : imagelist.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a plain identity check is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	@Override
	public Object instantiateItem(View view, int position) {
		View viewitem = LayoutInflater.from(context).inflate(R.layout.item_help_page, null);
		ImageView bgimage = (ImageView) viewitem.findViewById(R.id.help_image);
		// Each page loads its picture as a resource id.
		bgimage.setImageResource(imagelist.get(position));
		((ViewPager) view).addView(viewitem);
		return viewitem;
	}

}
