/*
 * Fetches the booking details for one lesson order in the background and hands them to
 * StartYuekeActivity. doInBackground fills the yuekePojo field, including a list of week entries,
 * and returns "S" or a message. onPostExecute, on the UI thread, shows the pojo on "S" or toasts
 * the message. Unlike the other tasks, the response's top-level fields are read directly with no
 * errcode check.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.StartYuekeActivity;
import com.telvetra.iyoga.student.getinfo.StartYuekePojo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.WeekInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//约课任务
public class StartYuekeTasks extends AsyncTask<Object, String, String> {
	private StartYuekeActivity getActivity = null;
	private StartYuekePojo yuekePojo;
	/**
	 * Filled during doInBackground and attached to yuekePojo. An AsyncTask instance runs only
	 * once, so the list starts empty for each request.
	 */
	private List<WeekInfo> weeklist = new ArrayList<WeekInfo>();

	public StartYuekeTasks(StartYuekeActivity getActivity) {
		this.getActivity = getActivity;
		yuekePojo = new StartYuekePojo();
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";
		try {
			String requestUrl = "http://www.yogaservice.example/index.php/student/courses/start_teacherAndStudent_Yueke/";
			// params[0] is passed unchanged to ResponseUtils.getResponseStr, whose return value
			// becomes the request URL.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				yuekePojo.setOrderId(resultAllData.getString("orderid"));
				yuekePojo.setStudentId(resultAllData.getString("student_id"));
				yuekePojo.setTeacherId(resultAllData.getString("teacher_id"));
				yuekePojo.setClasshour(resultAllData.getString("classhour"));
				yuekePojo.setShengyu(resultAllData.getString("classhour_shengyu"));
				JSONArray mJsonArray = resultAllData.getJSONArray("weekInfo");
				for (int k = 0; k < mJsonArray.length(); k++) {
					// opt returns the raw element. An entry that is not a JSON object makes the
					// cast throw, and the whole request ends with the parse-failure message.
					JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);
					WeekInfo week = new WeekInfo();
					week.setDate(jsonObject.getString("date"));
					week.setContent(jsonObject.getString("content"));
					week.setWeeknum(jsonObject.getInt("weekNum"));
					weeklist.add(week);
				}
				yuekePojo.setWeekList(weeklist);
				resultFlag = "S";
			}else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// On failure the activity gets only the toast; showYuekeInfo is not called.
		if (result.equals("S")) {
			getActivity.showYuekeInfo(yuekePojo);
		}else {
			ShowToast.showShort(getActivity, result);
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
}
