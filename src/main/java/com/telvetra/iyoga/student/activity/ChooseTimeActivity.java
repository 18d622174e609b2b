/*
 * Lets the student pick a start time and a lesson length, either to book a lesson or to move an
 * existing booking, and then submits the choice. onCreate builds the views and seeds a half-hour
 * window that starts at the current time. loadingData then copies the order, teacher, date and
 * remaining hours from the launching Intent into saveInfo. The time picker and the length spinner
 * both rewrite the shown range and the fromtime/to_time pair. The done button checks that window,
 * the day and the remaining hours before saveTask runs SaveYuekeTasks, whose outcome comes back
 * through callOkBack or callFaileBack.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.sendinfo.SaveYuekeInfo;
import com.telvetra.iyoga.student.tasks.SaveYuekeTasks;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;

/**
 * 选择上课时间
 */
public class ChooseTimeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout ly_back;
	private Button btn_done;
	private TextView show_date, show_time, show_totalhour, show_title;
	private Spinner mspinner;
	private ArrayAdapter<String> adapter;
	private TimePicker mtimepicker;

	/**
	 * saveInfo is the single request object filled step by step by loadingData and onClick, then
	 * handed to SaveYuekeTasks.
	 */
	private SaveYuekeInfo saveInfo = new SaveYuekeInfo();
	/**
	 * mHour is the lesson length in hours and follows the spinner position; its 0.5 start matches
	 * the default half-hour window built in init_views.
	 */
	private float mHour = 0.5f;
	private String shengyu = "";
	/**
	 * start_time is the hour:minute:00 string sent as the booking time; the picker listener
	 * rewrites it on every change.
	 */
	private String start_time = TimeUtil.getNowTime();
	private String from_time = "";
	private String yueke_id = "";
	private String date = "";
	/**
	 * fromtime and to_time mirror the shown start and end and are what the done check compares.
	 */
	private String fromtime = "";
	private String to_time = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_date);
		init_views();
		loadingData();
	}

	private void init_views() {
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		btn_done = (Button) findViewById(R.id.done_btn);
		btn_done.setOnClickListener(this);

		show_title = (TextView) findViewById(R.id.choose_date_title);
		show_date = (TextView) findViewById(R.id.show_date);
		show_time = (TextView) findViewById(R.id.show_time);
		// The default end is the current time plus "0.5" passed to Utils.addDateMinut, the same
		// helper the two listeners use with mHour.
		from_time = Utils.timeTotime2(TimeUtil.getNowTime());
		String sub_hour = String.valueOf(0.5);
		String end_time = Utils.addDateMinut(from_time, sub_hour);
		show_time.setText(from_time + "~" + end_time);
		fromtime = from_time;
		to_time = end_time;

		show_totalhour = (TextView) findViewById(R.id.totalkeshi);

		mspinner = (Spinner) findViewById(R.id.shichang_spinner);
		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.yueke_time));
		// Position 2 maps to 1.5 hours under the formula in SpinnerSelectedListener.
		mspinner.setSelection(2, true);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		mspinner.setAdapter(adapter);
		// 添加事件Spinner事件监听
		mspinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		mspinner.setVisibility(View.VISIBLE);

		mtimepicker = (TimePicker) findViewById(R.id.shichang_picker);
		mtimepicker.setIs24HourView(true);
		mtimepicker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						String minuteText = String.valueOf(minute);
						start_time = hourOfDay + ":" + minute + ":" + "00";
						if (minute < 10) {
							// Minutes below 10 are padded for display, so hour 9 minute 5 becomes
							// 9:05.
							minuteText = "0" + minute;
						}
						from_time = hourOfDay + ":" + minuteText;
						String sub_hour = String.valueOf(mHour);
						// The end is recomputed from the current mHour, so the range follows both
						// the picker and the spinner.
						String str = Utils.addDateMinut(from_time, sub_hour);
						show_time.setText(from_time + "~" + str);
						fromtime = from_time;
						to_time = str;
					}
				});
	}

	private void loadingData() {
		Intent intent = getIntent();
		// Without extras only a toast is shown and saveInfo is left unfilled.
		if (intent.getExtras() != null) {
			// 判断类型
			if (intent.getStringExtra("inType").equals("1")) {// 约课
				show_title.setText(R.string.choose_time_range);
			} else if (intent.getStringExtra("inType").equals("2")) {// 修改时间
				show_title.setText(R.string.update_classtime);
				// Only inType "2" puts a booking id on saveInfo; inType "1" leaves it unset.
				yueke_id = intent.getStringExtra("YuekeId");
				saveInfo.setYueKeid(yueke_id);
			}

			saveInfo.setOrderId(intent.getStringExtra("orderId"));
			saveInfo.setTeacherId(intent.getStringExtra("teacherId"));

			saveInfo.setDate(intent.getStringExtra("date"));
			saveInfo.setDevType("3");
			saveInfo.setToken(mSpUtil.getToken());

			shengyu = intent.getStringExtra("shengyu");
			show_totalhour.setText(getString(R.string.left_classhour_text)
					+ shengyu + getString(R.string.class_unit));
			show_date.setText(saveInfo.getDate());
			// date is read back from the shown text and is compared with today's date when done is
			// pressed.
			date = show_date.getText().toString();
		} else {
			ShowToast.showShort(this, R.string.get_orderinfo_exception);
		}
	}

	public void saveTask() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), true);
			// Hiding the done button blocks a second submit until callFaileBack shows it again.
			btn_done.setVisibility(View.GONE);
			if (saveInfo != null) {
				SaveYuekeTasks mTask = new SaveYuekeTasks(this);
				mTask.execute(saveInfo);
			}
		} else {
			ShowToast.showShort(this, R.string.network_exception);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.done_btn:
			// An end earlier than the start is rejected, except when the end is exactly 00:00,
			// which is let through.
			if (Utils.compare_time(to_time, fromtime) == -1
					&& !to_time.equals("00:00")) {
				ShowToast.showShort(getApplicationContext(),
						R.string.classtime_date_alert);

			} else {
				if (date.equals(TimeUtil.getNowDate())) {// 如果约课时间是当天，则判断时间
					// On today's date, a start earlier than the current hour:minute is rejected.
					if (Utils.compare_time(fromtime,
							Utils.timeTotime2(TimeUtil.getNowTime())) == -1) {
						ShowToast.showShort(getApplicationContext(),
								R.string.classtime_time_alert);
					} else {// 约课时时常小于剩余课时
						// The length may not exceed shengyu, the remaining hours; for example, 1.5
						// with "2" remaining passes, but 2.5 shows the over-limit toast.
						if (mHour <= Float.parseFloat(shengyu)) {
							saveInfo.setSub_spantime(String.valueOf(mHour));
							saveInfo.setTime(start_time);
							saveTask();
						} else {
							ShowToast.showShort(this,
									R.string.classhour_over_alert);
						}
					}
				} else {
					if (mHour <= Float.parseFloat(shengyu)) {
						saveInfo.setSub_spantime(String.valueOf(mHour));
						saveInfo.setTime(start_time);
						saveTask();
					} else {
						ShowToast.showShort(this, R.string.classhour_over_alert);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public void callOkBack() {
		dismissProgressDialog();
		// Before leaving, the refresh flag is set in UserContants so that other screens can see a
		// booking changed.
		UserContants.Is_Need_Refresh_YueKe = true;
		MangeActivityApplication.getInstance().exit(this);
	}

	public void callFaileBack(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
		btn_done.setVisibility(View.VISIBLE);
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Each spinner step adds half an hour: position 0 gives 0.5, 1 gives 1.0 and 3 gives
			// 2.0.
			mHour = (float) (0.5 + position * 0.5);
			String sub_hour = String.valueOf(mHour);
			String str = Utils.addDateMinut(from_time, sub_hour);
			show_time.setText(from_time + "~" + str);
			// Only the end changes here, because the start stays whatever the picker last set.
			to_time = str;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
