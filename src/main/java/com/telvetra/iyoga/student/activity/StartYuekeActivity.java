/*
 * Weekly booking calendar: three grids (morning, afternoon, evening) each show seven day cells for
 * the week chosen by Week_number. init_data rebuilds the day lists for a week offset. LoadingData
 * sends the token, the order and teacher ids, and the date range to StartYuekeTasks. showYuekeInfo
 * takes the returned StartYuekePojo and marks cells by day index in three maps shared with the
 * adapters, then refreshes them. Touching the previous or next control moves Week_number, rebuilds
 * the lists and reloads. Tapping a cell dated today or later opens ChooseTimeActivity carrying the
 * order context.
 */
package com.telvetra.iyoga.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.TeachTimeAdapter;
import com.telvetra.iyoga.student.getinfo.DateTimeInfo;
import com.telvetra.iyoga.student.getinfo.StartYuekePojo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.sendinfo.ReadTeachTimeInfo;
import com.telvetra.iyoga.student.sendinfo.WeekInfo;
import com.telvetra.iyoga.student.tasks.StartYuekeTasks;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class StartYuekeActivity extends BaseActivity implements
		View.OnTouchListener {

	private RelativeLayout  preWeek,
			nextWeek, ly_back;
	/**
	 * These adapters are built over the same list and map objects that init_data and showYuekeInfo
	 * clear and refill in place. The fields are never reassigned, so notifyDataSetChanged is
	 * enough to redraw.
	 */
	private TeachTimeAdapter mornAdapter, aftenAdapter, evenAdapter;
	private MyGridView morning_grid, afternoon_grid, evening_grid;

	private TextView show_shengyu, showTime, show_weekday;

	private List<DateTimeInfo> morninglist = new ArrayList<DateTimeInfo>();
	private List<DateTimeInfo> afternoonlist = new ArrayList<DateTimeInfo>();
	private List<DateTimeInfo> eveninglist = new ArrayList<DateTimeInfo>();

	/**
	 * Key is the day index (0–6, in weeklist order, matching grid position) and the value is the
	 * slot name. A key's presence marks that slot as having content.
	 */
	private HashMap<Integer, String> morning_map = new HashMap<Integer, String>();
	private HashMap<Integer, String> afternoon_map = new HashMap<Integer, String>();
	private HashMap<Integer, String> evening_map = new HashMap<Integer, String>();

	private StartYuekePojo yuekePojo = new StartYuekePojo();
	private List<WeekInfo> weeklist = new ArrayList<WeekInfo>();

	private String shengyu = "";
	/**
	 * Week offset from the current week, where 0 means this week. pre_week never lowers it below
	 * 0, and next_week raises it without a limit.
	 */
	private int Week_number = 0;
	/**
	 * A single request object reused by every load. The order and teacher ids are set once in
	 * init_views, and the token and date range are set on each LoadingData call.
	 */
	private ReadTeachTimeInfo getInfo = new ReadTeachTimeInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_yueke);
		// Fills the day lists before init_views binds the adapters, so the grids show seven days
		// from the first layout.
		init_data(0);
		init_views();
		// The range runs from Monday to Sunday of week Week_number, as passed to TimeUtil.
		LoadingData(TimeUtil.getMonday(Week_number),
				TimeUtil.getSunday(Week_number + 1));
	}

	/**
	 * Each list gets seven entries, with i from 1 to 7 passed to getWeekList as the day within
	 * week weekNo. The maps are cleared so marks from the previous week do not show while the new
	 * data loads.
	 */
	private void init_data(int weekNo) {
		morninglist.clear();
		afternoonlist.clear();
		eveninglist.clear();
		morning_map.clear();
		afternoon_map.clear();
		evening_map.clear();

		for (int i = 1; i < 8; i++) {
			DateTimeInfo timeInfo = new DateTimeInfo();
			timeInfo.setDate(TimeUtil.getWeekList(weekNo, i));
			timeInfo.setkey("morning");
			morninglist.add(timeInfo);
		}
		for (int i = 1; i < 8; i++) {
			DateTimeInfo timeInfo = new DateTimeInfo();
			timeInfo.setDate(TimeUtil.getWeekList(weekNo, i));
			timeInfo.setkey("afternoon");
			afternoonlist.add(timeInfo);
		}
		for (int i = 1; i < 8; i++) {
			DateTimeInfo timeInfo = new DateTimeInfo();
			timeInfo.setDate(TimeUtil.getWeekList(weekNo, i));
			timeInfo.setkey("evening");
			eveninglist.add(timeInfo);
		}

	}

	private void init_views() {
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		nextWeek = (RelativeLayout) findViewById(R.id.next_week);
		nextWeek.setOnTouchListener(this);
		preWeek = (RelativeLayout) findViewById(R.id.pre_week);
		preWeek.setOnTouchListener(this);
		show_shengyu = (TextView) findViewById(R.id.show_shengyu);
		showTime = (TextView) findViewById(R.id.show_time);
		showTime.setText(TimeUtil.getNowDate());

		show_weekday = (TextView) findViewById(R.id.weekday);
		// A midnight time is appended because timeToWeekDay is given a full date-time string.
		show_weekday.setText(Utils.timeToWeekDay(TimeUtil.getNowDate() + " "
				+ "00:00:00"));

		morning_grid = (MyGridView) findViewById(R.id.morning_gridview);
		mornAdapter = new TeachTimeAdapter(this, morninglist, morning_map);
		morning_grid.setAdapter(mornAdapter);
		morning_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The grid position indexes the day list directly, so position 0 is the
						// week's first day.
						start_yueke(morninglist.get(position).getDate());
					}

				});

		afternoon_grid = (MyGridView) findViewById(R.id.afternoon_gridview);
		aftenAdapter = new TeachTimeAdapter(this, afternoonlist, afternoon_map);
		afternoon_grid.setAdapter(aftenAdapter);
		afternoon_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						start_yueke(morninglist.get(position).getDate());
					}

				});

		evening_grid = (MyGridView) findViewById(R.id.evening_gridview);
		evenAdapter = new TeachTimeAdapter(this, eveninglist, evening_map);
		evening_grid.setAdapter(evenAdapter);
		evening_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						start_yueke(morninglist.get(position).getDate());
					}

				});

		Intent intent = getIntent();
		// Without extras a toast is shown, the order and teacher ids stay unset on getInfo, and
		// shengyu stays "".
		if (intent.getExtras() != null) {
			getInfo.setOrderId(intent.getStringExtra("orderId"));
			getInfo.setTeacherId(intent.getStringExtra("teacherId"));
			shengyu = intent.getStringExtra("shengyu");
			show_shengyu.setText(getString(R.string.classhour_avalible_text)
					+ shengyu + getString(R.string.class_unit));
		} else {
			ShowToast.showShort(StartYuekeActivity.this,
					R.string.get_orderinfo_exception);
		}
	}

	public void LoadingData(String mon, String sun) {
		getInfo.setToken(mSpUtil.getToken());
		getInfo.setMonday(mon);
		getInfo.setSunday(sun);
		// Without a network only a toast appears; the grids keep the empty marks left by
		// init_data.
		if (NetWorkUtils.isNetworkAvailable(StartYuekeActivity.this)) {
			StartYuekeTasks mTask = new StartYuekeTasks(StartYuekeActivity.this);
			mTask.execute(getInfo);
		} else {
			ShowToast.showShort(StartYuekeActivity.this, R.string.net_break);
		}
	}

	/**
	 * The reply replaces yuekePojo and weeklist. All slot marks are rebuilt from scratch before
	 * the three adapters are refreshed.
	 */
	public void showYuekeInfo(StartYuekePojo myuekePojo) {
		yuekePojo = myuekePojo;
		weeklist = yuekePojo.getWeekList();

		morning_map.clear();
		afternoon_map.clear();
		evening_map.clear();
		for (int j = 0; j < weeklist.size(); j++) {
			WeekInfo info = weeklist.get(j);
			String str = info.getContent();
			if (!str.equals("")) {
				// The limit of -1 keeps trailing empty fields. "a||" splits to ["a","",""] and
				// marks only the morning; without the limit it would give ["a"], and select[1]
				// would throw.
				String[] select = str.split("\\|", -1);
				if (!select[0].equals("")) {
					morning_map.put(j, "morning");
				}
				if (!select[1].equals("")) {
					afternoon_map.put(j, "afternoon");
				}

				if (!select[2].equals("")) {
					evening_map.put(j, "evening");
				}

			}
		}
		mornAdapter.notifyDataSetChanged();
		aftenAdapter.notifyDataSetChanged();
		evenAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The release is consumed; every other action triggers the button
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return true;
		}
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.pre_week:
			// At week 0 the previous button does nothing.
			if (Week_number > 0) {
				// When stepping back to week 0, the header range starts at today's date instead of
				// that week's Monday.
				if (Week_number == 1) {
					Week_number--;
					String nowDate = TimeUtil.getNowDate() + " "
							+ "00:00:00";

					String to_sunday = TimeUtil.getSunday(Week_number + 1) + " "
							+ "00:00:00";
					showTime.setText(Utils.startYuekeTimeShow(nowDate,
							to_sunday));
				} else if (Week_number > 1) {
					Week_number--;
					String monDate = TimeUtil.getMonday(Week_number) + " "
							+ "00:00:00";
					String to_sunday = TimeUtil.getSunday(Week_number + 1) + " "
							+ "00:00:00";
					showTime.setText(Utils.startYuekeTimeShow(monDate,
							to_sunday));
				}
				init_data(Week_number);
				LoadingData(TimeUtil.getMonday(Week_number),
						TimeUtil.getSunday(Week_number + 1));
			}
			break;
		case R.id.next_week:
			Week_number++;
			String monDate = TimeUtil.getMonday(Week_number) + " "
					+ "00:00:00";
			String to_sunday = TimeUtil.getSunday(Week_number + 1) + " "
					+ "00:00:00";

			// The next-week header shows the Monday's month and day, then the end day, joined with
			// fixed month/day markers.
			showTime.setText(Utils.getMonth(monDate) + "月" + Utils.getDay(monDate)
					+ "日" + "-" + Utils.getDay(to_sunday) + "日");
			// Rebuilding the lists before the load clears old marks, so cells stay empty until the
			// new week's data arrives.
			init_data(Week_number);
			LoadingData(TimeUtil.getMonday(Week_number),
					TimeUtil.getSunday(Week_number + 1));
			break;

		default:
			break;
		}
		return false;
	}

	private void start_yueke(String date) {
		// A result of -1 from compare_date against today blocks booking with a long toast. Any
		// other result opens ChooseTimeActivity with the order id, teacher id, remaining hours and
		// the chosen date.
		if (Utils.compare_date(date, TimeUtil.getNowDate()) == -1) {
			ShowToast.showLong(getApplicationContext(),
					R.string.classdate_beforenow_alert);
		} else {
			Intent intent = new Intent();
			intent.putExtra("inType", "1");
			intent.putExtra("orderId", getInfo.getOrderId());
			intent.putExtra("teacherId", getInfo.getTeacherId());
			intent.putExtra("shengyu", shengyu);
			intent.putExtra("date", date);
			intent.setClass(this, ChooseTimeActivity.class);
			startActivity(intent);
		}
	}
}
