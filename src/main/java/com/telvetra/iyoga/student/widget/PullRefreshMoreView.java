/*
 * Adds a footer to the pull-down list that asks the listener for more rows, either when the footer
 * is tapped or when scrolling stops with the last row in view. A loading flag blocks repeated
 * requests until stopLoadMore clears it. The footer stays hidden until setPullLoadEnable(true),
 * and a hidden footer starts nothing. The view's own scroll listener is installed through super,
 * while setOnScrollListener only records the caller's listener, which gets each event after the
 * check.
 */
package com.telvetra.iyoga.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PullDownView with a "load more" footer: a tap on it, or stopping a scroll at the end of the
 * list, calls onLoadMore. The caller's own OnScrollListener still gets every scroll event.
 */
public class PullRefreshMoreView extends PullDownView {

	public interface IXListViewListener extends PullDownView.IXListViewListener {
		void onLoadMore();
	}

	private IXListViewListener mMoreListener;
	private TextView mFooterView;
	private OnScrollListener mUserScrollListener;
	private boolean mLoading;

	public PullRefreshMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setPadding(pad, pad, pad, pad);
		mFooterView.setText("查看更多");
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footer.addView(mFooterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addFooterView(footer, null, false);
		// This goes through super because the override below only stores the caller's listener.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and footer rows: one header, 10 items and the
				// footer give 12 rows, so an idle list whose last visible position is 11 is
				// showing the footer.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
				if (mUserScrollListener != null) {
					mUserScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mUserScrollListener != null) {
					mUserScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	/**
	 * This overload takes the subinterface, so a listener passed as the parent type reaches only
	 * PullDownView's method and never gets onLoadMore. The parent keeps the listener too, for
	 * onRefresh.
	 */
	public void setXListViewListener(IXListViewListener listener) {
		super.setXListViewListener(listener);
		mMoreListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterView.setText("查看更多");
	}

	private void startLoadMore() {
		// mLoading stays true until stopLoadMore, so repeated taps or idle scrolls make one
		// request.
		if (!mLoading && mMoreListener != null && mFooterView.getVisibility() == View.VISIBLE) {
			mLoading = true;
			mFooterView.setText("正在加载...");
			mMoreListener.onLoadMore();
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mUserScrollListener = l;
	}
}
