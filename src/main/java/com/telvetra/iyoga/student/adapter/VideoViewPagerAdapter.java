/*
 * Supplies ViewPager pages for intro videos, one page per list entry. A null or empty list
 * produces a single placeholder page. Each page shows a background picture and a play button. The
 * play button opens the entry's file URL with an external viewer as "video/mp4", or shows a
 * no-video toast when there is no entry or no URL. Pages are added to the pager in
 * instantiateItem, and the same view object is used as the page key for isViewFromObject and
 * destroyItem.
 */
package com.telvetra.iyoga.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.IntroduceVideoInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.List;

public class VideoViewPagerAdapter extends PagerAdapter {
	private Context context;

	private List<IntroduceVideoInfo> introvediolist;

	public VideoViewPagerAdapter(Context context,
			List<IntroduceVideoInfo> introvediolist) {
		this.introvediolist = introvediolist;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (introvediolist == null || introvediolist.size() == 0) {
			// One page is still reported for a missing list so the pager has a placeholder to show
			// and its button can toast.
			return 1;
		} else {
			return introvediolist.size();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(View view, final int position) {

		View scrollView = null;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		scrollView = inflater.inflate(R.layout.viewpaper_item, null);
		ImageButton playbtn = (ImageButton) scrollView.findViewById(R.id.play);
		// Each page gets its own listener that captures that page's position.
		playbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the placeholder page get(position) would be out of range, so the empty list is
				// checked first.
				if (introvediolist == null || introvediolist.size() == 0) {
					ShowToast.showShort(context, R.string.no_video);
				} else {
					IntroduceVideoInfo videoinfo = introvediolist.get(position);
					String path = videoinfo.getFile_url();
					if (path == null || "".equals(path)) {
						ShowToast.showShort(context, R.string.no_video);
					} else {
						// The URL is opened with the system video viewer. If no app handles
						// "video/mp4" for that URI, startActivity throws
						// ActivityNotFoundException.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.parse(videoinfo.getFile_url());
						intent.setDataAndType(uri, "video/mp4");
						context.startActivity(intent);
					}
				}
			}
		});
		// Only real pages load a background, so the placeholder keeps the layout's default image.
		if (introvediolist != null && introvediolist.size() != 0) {
			IntroduceVideoInfo videoinfo = introvediolist.get(position);
			ImageView bgimage = (ImageView) scrollView
					.findViewById(R.id.bg_image);
			LoadImageUtils.getInstance(context).show(bgimage,
					videoinfo.getPicture_fileurl());
		}

		((ViewPager) view).addView(scrollView);
		// The returned view becomes the key that destroyItem later removes from the pager.
		return scrollView;

	}

	@Override
	public void destroyItem(View view, int index, Object object) {
		((ViewPager) view).removeView((View) object);
	}

}
