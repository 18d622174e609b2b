/*
 * Fetches the student's class orders on a worker thread and hands them to TableForClss on the UI
 * thread. doInBackground parses each element of the response's data array into an OrderInfo and
 * appends it to ListData, then returns a flag string. onPostExecute reads that flag and either
 * shows the list or passes the flag text to callFailback. ListData is the only state shared
 * between the two steps: it is written before the flag is returned and read only after.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.TableForClss;
import com.telvetra.iyoga.student.getinfo.OrderInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程表列表任务
 * 
 * 
 */
public class ClassTableListTask extends AsyncTask<String, String, String> {

	// Activity类对象
	private TableForClss getActivity;
	/**
	 * Filled only by doInBackground. An AsyncTask instance can execute once, so this holds at most
	 * one response's orders.
	 */
	private List<OrderInfo> ListData = new ArrayList<OrderInfo>();

	/**
	 * 带参数的构造方法
	 * 
	 * @param getActivity
	 */
	public ClassTableListTask(TableForClss getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		// Shared with onPostExecute: exactly "S" means success, and any other value is a message
		// for callFailback.
		String resultFlag = "";

		try {
			String requestUrl = "http://www.app-server.example/index.php/student/courses/classorderlist/";
			// params[0] is passed as the token to getTokenResponse, whose return value becomes the
			// request URL.
			requestUrl = ResponseUtils.getTokenResponse(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			// An empty body takes the connection-failure branch. No errcode is checked, so a body
			// without a data array throws and ends as the parse-failure message.
			if (!result.equals("")) {
				JSONObject mJsonObject = new JSONObject(result);
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				for (int k = 0; k < mJsonArray.length(); k++) {
					// opt returns an Object, so a non-object element fails the cast. Any missing
					// key below also throws, so one bad order aborts the whole list and it is
					// never shown.
					JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);

					OrderInfo info = new OrderInfo();
					info.setOrderId(jsonObject.getString("t_class_id"));
					info.setOrderNo(jsonObject.getString("orderNO"));
					info.setPrice(jsonObject.getString("price"));
					info.setTotalPrice(jsonObject.getString("totalprice"));
					info.setMoney(jsonObject.getString("yingfu_money"));
					info.setClassHour(jsonObject.getString("classhour"));
					info.setShengyu(jsonObject.getString("classhour_shengyu"));
					info.setOrderStatus(jsonObject.getInt("zhuangtai"));
					info.setOrderType(jsonObject.getString("class_type"));
					info.setShangkeren(jsonObject.getString("shangkeren"));
					info.setShsuStatus(jsonObject.getInt("appeal_status"));
					info.setTuikStatus(jsonObject.getInt("tuikuan_status"));
					info.setStuCredit(jsonObject
							.getInt("student_comment_status"));
					info.setTeacherCredit(jsonObject
							.getInt("teacher_comment_status"));
					info.setAccountBalance(jsonObject.getString("yue"));
					// teacherInof and studentInof are read as text and parsed again as separate
					// objects.
					JSONObject mTeacher = new JSONObject(
							jsonObject.getString("teacherInof"));
					info.setTeacherId(mTeacher.getString("id"));
					info.setTeacherName(mTeacher.getString("name"));
					info.setHeadicon(mTeacher.getString("headpic"));
					JSONObject mStudent = new JSONObject(
							jsonObject.getString("studentInof"));
					info.setStu_Id(mStudent.getString("id"));
					info.setStu_name(mStudent.getString("name"));
					info.setSubName(jsonObject.getString("class_title"));
					info.setTeachWay(jsonObject.getString("class_method"));
					ListData.add(info);
				}
				resultFlag = "S";
			} else {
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

		if (result.equals("S")) {
			getActivity.showListData(ListData);
		} else {
			getActivity.callFailback(result);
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
