/*
 * Fetches what is needed to place a course order and delivers it to BuyOTOClassActivity. This
 * covers hours, pricing, balance, teacher, course, lesson way and break. doInBackground reads the
 * reply's data object into the creatorderinfo field, descending into the nested teacher, course,
 * lessonway and break objects, and returns "S" or a message. onPostExecute passes the filled
 * CreateOrderInfo to callBack, or the message to callFailback.
 */
package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.CreateOrderInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.BuyOTOClassActivity;

import org.json.JSONObject;

public class GetOrderCourseTask extends AsyncTask<Object, String, String> {
	/**
	 * Filled field by field in the background step. A failure midway leaves earlier fields set,
	 * but callBack is then not called.
	 */
	private CreateOrderInfo creatorderinfo = new CreateOrderInfo();
	private BuyOTOClassActivity buyactivity;

	public GetOrderCourseTask(BuyOTOClassActivity buyactivity) {
		this.buyactivity = buyactivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yoga-app.example/index.php/student/orders/getOrderCourse/";
			// The first execute argument is turned into the request through
			// ResponseUtils.getResponseStr. Without it, the index throws and the catch returns the
			// parse-failure message.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");

				if (errcode == 0) {

					JSONObject resultJson = new JSONObject(
							resultAllData.getString("data"));

					if (!resultJson.toString().equals("")) {
						// Hours, discount and prices are kept as strings. getString turns numeric
						// JSON values into text rather than failing.
						creatorderinfo.setHours(resultJson.getString("hours"));
						creatorderinfo
								.setDicount(resultJson.getString("discount"));
						creatorderinfo.setPrice(resultJson.getString("price"));
						creatorderinfo.setTotalPrice(resultJson
								.getString("total_price"));
						creatorderinfo.setAccountBalance(resultJson
								.getString("account_balance"));

						// Each nested section must exist and parse as an object. A missing
						// teacher, course, lessonway or break key throws, and the whole call
						// reports the parse-failure message.
						JSONObject teacherJson = new JSONObject(resultJson
								.getString("teacher"));
						if (!teacherJson.toString().equals("")) {
							creatorderinfo
									.setTeacherName(teacherJson.getString("name"));
						}

						JSONObject courseJson = new JSONObject(resultJson
								.getString("course"));
						if (!courseJson.toString().equals("")) {
							creatorderinfo.setCourseId(courseJson.getString("id"));
							creatorderinfo.setCourseName(courseJson.getString("name"));
						}

						JSONObject lwayJson = new JSONObject(resultJson
								.getString("lessonway"));
						if (!lwayJson.toString().equals("")) {
							// LessonWay stores the tm_id, LessonWayName stores the display name,
							// and fieldname becomes the teach way.
							creatorderinfo.setLessonWay(lwayJson.getString("tm_id"));
							creatorderinfo
									.setLessonWayName(lwayJson.getString("name"));
							creatorderinfo.setTeachway(lwayJson.getString("fieldname"));
						}

						JSONObject breakJson = new JSONObject(resultJson
								.getString("break"));
						if (!breakJson.toString().equals("")) {
							// Only the break object's id is kept.
							creatorderinfo.setBreakId(breakJson.getString("id"));
						}

					}

					// Reached only if every required key above was found.
					resultFlag = "S";

				} else {
					// A nonzero errcode hands the server's errdesc to the activity unchanged.
					resultFlag = errdesc;
				}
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
			buyactivity.callBack(creatorderinfo);
		} else {
			buyactivity.callFailback(result);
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
