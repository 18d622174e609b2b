package com.telvetra.iyoga.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with a pull-down header: pulling the top of the list down far enough and letting go calls
 * onRefresh. The header is row 0, so the adapter's items start at position 1.
 */
public class PullDownView extends ListView {

	public interface IXListViewListener {
		void onRefresh();
	}

	private IXListViewListener mListener;
	private LinearLayout mHeader;
	private TextView mHintView;
	private TextView mTimeView;
	/**
	 * A pull must open the header to 60 dp before release triggers a refresh.
	 */
	private final int mRefreshHeight;
	/**
	 * -1 means no start point is known for the current gesture.
	 */
	private float mLastY = -1;
	private boolean mPulling;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHintView = new TextView(context);
		mTimeView = new TextView(context);
		mHeader.addView(mHintView);
		mHeader.addView(mTimeView);
		mHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setHeaderHeight(0);
		// Not selectable, so taps on the header row do nothing.
		addHeaderView(mHeader, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** The time shown in the header as the last refresh. */
	public void setRefreshTime(String time) {
		mTimeView.setText(time);
	}

	public void stopRefresh() {
		mPulling = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
		// Negative heights, from pushing the open header back up, clamp to 0.
		lp.height = Math.max(height, 0);
		// a list measures a header of height 0 as wrap-content: without its texts it shows nothing
		mHintView.setVisibility(lp.height > 0 ? VISIBLE : GONE);
		mTimeView.setVisibility(lp.height > 0 ? VISIBLE : GONE);
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A MOVE without a DOWN seen here, for example when a child took the DOWN, starts
			// measuring from this event.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeader.getLayoutParams().height;
			// The header takes the gesture only at the top of the list, when pulling down or when
			// it is already open, so pushing up closes it first.
			if (getFirstVisiblePosition() == 0 && (dy > 0 || height > 0)) {
				if (!mPulling) {
					// the list must not take this gesture as a tap on a row
					mPulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				// The header grows at half the finger's speed: a 40 px drag adds 20 px.
				setHeaderHeight(height + (int) (dy / 2));
				// The hint reflects the height before this move.
				mHintView.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
				// Keeps the list at its top while the header changes size.
				setSelection(0);
				return true;
			}
			break;
		// UP and CANCEL both end a pull. Only UP with the header open to the threshold refreshes.
		default:
			mLastY = -1;
			if (mPulling) {
				boolean refresh = ev.getAction() == MotionEvent.ACTION_UP
						&& mHeader.getLayoutParams().height >= mRefreshHeight;
				// The header is closed before onRefresh runs.
				stopRefresh();
				if (refresh && mListener != null) {
					mListener.onRefresh();
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
