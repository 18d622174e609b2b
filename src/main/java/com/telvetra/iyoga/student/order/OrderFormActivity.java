/*
 * Shows the signed-in student's orders in a pull-to-refresh list with four tabs: all, status 1 (to
 * pay), status 2 (in progress) and status 3 (to rate). LoadingData starts an OrderFormTask with
 * the saved token; showListData takes a full order list, splits it into the three status lists,
 * updates the tab counts and shows the list for the current tab. callFailback handles a failed
 * load instead, and both close the progress dialog. The status field, set from the launching
 * intent or a tab touch, picks both the visible list and the underlined tab.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.OrderAdapter;
import com.telvetra.iyoga.student.getinfo.OrderInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.order.task.OrderFormTask;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class OrderFormActivity extends BaseActivity implements
		View.OnTouchListener, PullDownView.IXListViewListener {
	private RelativeLayout ly_all, ly_prepay, ly_goingon, ly_jude, ly_back;
	private PullDownView oderlistView;
	private TextView tv_all_count, tv_prepay_count, tv_going_count,
			tv_credit_count;
	private ImageView all_line, prepay_line, going_line, credit_line;

	/**
	 * allList holds every loaded order; the three lists below are rebuilt from it on each
	 * showListData call, so tab switches between loads need no network request.
	 */
	private List<OrderInfo> allList = new ArrayList<OrderInfo>();
	private List<OrderInfo> premoneyList = new ArrayList<OrderInfo>();
	private List<OrderInfo> goingList = new ArrayList<OrderInfo>();
	private List<OrderInfo> creditList = new ArrayList<OrderInfo>();

	/**
	 * Tab index 0–3, matching the order status codes 1–3 used for the three filtered tabs.
	 */
	private int status = 0;
	private int precredit_count = 0;
	private String inType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_form);
		init_views();
		LoadingData();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);

		ly_all = (RelativeLayout) findViewById(R.id.btn_all);
		ly_all.setOnTouchListener(this);

		ly_prepay = (RelativeLayout) findViewById(R.id.btn_prepay);
		ly_prepay.setOnTouchListener(this);

		ly_goingon = (RelativeLayout) findViewById(R.id.btn_goingon);
		ly_goingon.setOnTouchListener(this);

		ly_jude = (RelativeLayout) findViewById(R.id.btn_jude);
		ly_jude.setOnTouchListener(this);

		// 针对状态的text
		tv_all_count = (TextView) findViewById(R.id.order_all_count);
		tv_prepay_count = (TextView) findViewById(R.id.order_prepay_count);
		tv_going_count = (TextView) findViewById(R.id.order_going_count);
		tv_credit_count = (TextView) findViewById(R.id.order_cedit_count);

		// 针对状态的imageview
		all_line = (ImageView) findViewById(R.id.order_all_line);
		prepay_line = (ImageView) findViewById(R.id.order_prepay_line);
		going_line = (ImageView) findViewById(R.id.order_goingon_line);
		credit_line = (ImageView) findViewById(R.id.order_credit_line);

		// 上拉下拉的listview
		oderlistView = (PullDownView) findViewById(R.id.order_form_list);

		Intent getStatus = getIntent();
		if (getStatus.getExtras() != null) {
			String orderstatus = getStatus.getStringExtra("orderStatus");
			// When any extras are present, orderStatus must hold an integer string; a missing or
			// non-numeric value makes parseInt throw and stops creation.
			status = Integer.parseInt(orderstatus);
			// inType stays "" unless an inType extra is present; back navigation reads it with equals().
			inType = getStatus.getExtras().getString("inType", "");

		}
		// Runs before any data arrives so the underline already matches the requested tab while
		// the first load is pending.
		setBackground(status);
	}

	@Override
	protected void onResume() {
		// The shared flag is cleared in showListData, so returning here reloads only if some other
		// screen set it after the last successful load.
		if (UserContants.Is_Need_Refresh_Order)
			LoadingData();
		super.onResume();
	}

	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(OrderFormActivity.this)) {
			// An empty token sends no request and only asks the user to log in, leaving the lists
			// as they were.
			if (!mSpUtil.getToken().equals("")) {
				loadProgressDialog(getString(R.string.loadingstr), true);
				OrderFormTask getTask = new OrderFormTask(OrderFormActivity.this);
				getTask.execute(mSpUtil.getToken());
			} else {
				ShowToast.showShort(OrderFormActivity.this,
						R.string.goto_login);
			}
		} else {
			ShowToast.showShort(OrderFormActivity.this,R.string.net_break);
		}

	}

	public void showListData(List<OrderInfo> listData) {
		dismissProgressDialog();
		UserContants.Is_Need_Refresh_Order = false;
		precredit_count = 0;
		allList.clear();
		premoneyList.clear();
		goingList.clear();
		creditList.clear();
		// allList now refers to the caller's list itself; the clear above emptied the previous
		// list object, not this one.
		allList = listData;

		// Orders whose status is not 1, 2 or 3 appear only under the all tab.
		for (int i = 0; i < allList.size(); i++) {
			OrderInfo selectInfo = allList.get(i);
			if (selectInfo.getOrderStatus() == 1) {
				premoneyList.add(selectInfo);
			} else if (selectInfo.getOrderStatus() == 2) {
				goingList.add(selectInfo);
			} else if (selectInfo.getOrderStatus() == 3) {
				creditList.add(selectInfo);
			}
		}

		// 学生已评价而老师未评价的订单不计入待评价数
		for (OrderInfo info : creditList) {
			// The badge can therefore be smaller than the list shown: with three status-3 orders,
			// one rated by the student but not yet by the teacher, the badge reads 2 while the tab
			// still lists 3.
			if (info.getStuCredit() == 1 && info.getTeacherCredit() == 0) {
				continue;
			}
			precredit_count++;
		}
		tv_all_count.setText("全部(" + allList.size() + ")");
		tv_prepay_count.setText("待支付(" + premoneyList.size() + ")");
		tv_going_count.setText("进行中(" + goingList.size() + ")");
		tv_credit_count.setText("待评价(" + precredit_count + ")");

		// A status outside 0–3 leaves the list view showing whatever adapter it already had.
		if (status == 0) {
			// 显示全部
			showDiffList(allList);
		} else if (status == 1) {
			// 显示待支付
			showDiffList(premoneyList);
		} else if (status == 2) {
			// 显示进行中
			showDiffList(goingList);
		} else if (status == 3) {
			// 显示待评价
			showDiffList(creditList);
		}
		setBackground(status);
	}

	/**
	 * Builds a new adapter on every call; the item listener captures this exact list, so taps map
	 * to the list that is currently displayed.
	 */
	public void showDiffList(List<OrderInfo> mData) {
		final List<OrderInfo> outList = mData;
		orderAdapter = new OrderAdapter(OrderFormActivity.this, mData);
		oderlistView.setAdapter(orderAdapter);
		oderlistView.setXListViewListener(this);
		oderlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表首项为下拉头，位置需减一
				OrderInfo order = outList.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("orderid", order.getOrderId());
				// Order type "1" opens OrderDetailActivity; any other type opens
				// ClssOrderDetailActivity, and both receive the order id.
				if (order.getOrderType().equals("1")) {
					intent.setClass(OrderFormActivity.this,
							OrderDetailActivity.class);
				} else {
					intent.setClass(OrderFormActivity.this,
							ClssOrderDetailActivity.class);
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int actionType = event.getAction();
		// The tab switch runs on the press (ACTION_DOWN) and on moves, not on release; press
		// events return false, while the ACTION_UP event returns true.
		if (actionType != MotionEvent.ACTION_UP) {
			switch (view.getId()) {
			case R.id.btn_back:
				// Entered from payment, leaving first reopens MenuActivity on its setting tab,
				// then finishes; onKeyDown repeats this for the hardware back key.
				if (inType.equals("pay")) {
					Intent gotorder = new Intent();
					gotorder.putExtra("tabmark", "setting");
					gotorder.setClass(OrderFormActivity.this, MenuActivity.class);
					startActivity(gotorder);
				}
				finish();
				break;
			case R.id.btn_all:
				// 点击全部，显示全部订单
				status = 0;
				setBackground(status);
				showDiffList(allList);
				break;
			case R.id.btn_prepay:
				// 点击待支付，显示待支付订单
				status = 1;
				setBackground(status);
				showDiffList(premoneyList);
				break;
			case R.id.btn_goingon:
				// 点击进行中，显示进行中订单
				status = 2;
				setBackground(status);
				showDiffList(goingList);
				break;
			case R.id.btn_jude:
				// 点击待评价，显示待评价订单
				status = 3;
				setBackground(status);
				showDiffList(creditList);
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	}

	/**
	 * Hides all four underlines first so exactly one stays visible for 0–3; any other value leaves
	 * none shown.
	 */
	private void setBackground(int tab) {
		all_line.setVisibility(View.INVISIBLE);
		prepay_line.setVisibility(View.INVISIBLE);
		going_line.setVisibility(View.INVISIBLE);
		credit_line.setVisibility(View.INVISIBLE);
		switch (tab) {
		case 0:
			all_line.setVisibility(View.VISIBLE);
			break;
		case 1:
			prepay_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			going_line.setVisibility(View.VISIBLE);
			break;
		case 3:
			credit_line.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private OrderAdapter orderAdapter;

	@Override
	public void onRefresh() {

		// 刷新的功能
		LoadingData();
		// The time is stamped when the request starts, and it is stamped even when LoadingData
		// sends nothing because the network or token check failed.
		oderlistView.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}

	/**
	 * Lists, counts and the refresh flag stay unchanged, so the previous data remains visible
	 * under the error toast.
	 */
	public void callFailback(String result) {
		dismissProgressDialog();
		ShowToast.showShort(OrderFormActivity.this, result);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acting only on a zero repeat count keeps a held back key from starting MenuActivity more
		// than once.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			if (inType.equals("pay")) {
				Intent gotorder = new Intent();
				gotorder.putExtra("tabmark", "setting");
				gotorder.setClass(OrderFormActivity.this, MenuActivity.class);
				startActivity(gotorder);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
