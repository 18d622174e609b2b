/*
 * Creates a class order through the byCourse endpoint and hands the payment details to
 * CreateClassOrderActivity. doInBackground fills the payorderinfo field from the reply's data
 * object and returns "S", or returns an error message. onPostExecute runs on the UI thread and
 * passes the filled PrePayInfo to callBack or the message to callFailback. The field is written
 * only in the background step and read only afterwards. Because an AsyncTask executes once, each
 * order needs a new task.
 */
package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.PrePayInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.CreateClassOrderActivity;

import org.json.JSONObject;

public class CreatClassOrderTask extends AsyncTask<Object, String, String> {
	/**
	 * If parsing stops partway, the fields set before the failure stay set. callBack is not
	 * reached, because the flag is then not "S".
	 */
	private PrePayInfo payorderinfo = new PrePayInfo();
	private CreateClassOrderActivity buyactivity;

	public CreatClassOrderTask(CreateClassOrderActivity buyactivity) {
		this.buyactivity = buyactivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yoga-app.example/index.php/student/orders/byCourse/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");

				if (errcode == 0) {

					// getString returns a nested object's text, which is parsed again here.
					// classInfo below is handled the same way.
					JSONObject resultJson = new JSONObject(
							resultAllData.getString("data"));
					if (!resultJson.toString().equals("")) {
						payorderinfo.setPayId(resultJson.getString("id"));
						payorderinfo.setOrderNo(resultJson
								.getString("orderNO"));
						payorderinfo.setPayMoney(resultJson
								.getString("yingfu_money"));
						payorderinfo.setCreateTime(resultJson
								.getString("createtime"));
						payorderinfo.setMoney(resultJson.getString("yue"));
						JSONObject classJson = new JSONObject(
								resultJson.getString("classInfo"));
						// The class title becomes the subject, and its subject_name becomes the
						// body.
						payorderinfo.setSubject(classJson.getString("title"));
						payorderinfo.setBody(classJson
								.getString("subject_name"));

					}
					
					// Reached only after every read above succeeds. Any missing key jumps to the
					// catch instead.
					resultFlag = "S";
				} else {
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
			 
			// payorderinfo is complete here, since "S" is set only after all its fields.
			buyactivity.callBack(payorderinfo);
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
