/*
 * Cancels a booking in the background: doInBackground builds a request from a booking id and
 * token, sends a GET, and reduces the JSON reply to either "S" or a message. onPostExecute, on the
 * UI thread, calls confirmBack on the booking-detail activity for "S" and otherwise shows the
 * message in a short toast. The activity passed to the constructor is held for the whole task, and
 * the remaining overrides only call super.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.YuekeDetailActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

public class CancelYuekeTask extends AsyncTask<String, String, String> {
	
	private YuekeDetailActivity getActivity;

	public CancelYuekeTask(YuekeDetailActivity getActivity) {
		this.getActivity = getActivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {
			String requestUrl = "http://www.yoga-app.example/index.php/student/courses/channel_yueke/";
			CustomerTYInfo regiInfo = new CustomerTYInfo();
			// Expects execute(id, token); with fewer than two arguments the index access throws
			// inside the try and the task returns the parse-failure message.
			regiInfo.setId(params[0]);
			regiInfo.setToken(params[1]);
			regiInfo.setDevType("3");
			// getResponseStr turns the base URL and the info object into the URL that doGet then
			// requests.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, regiInfo);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			// An empty reply gets a fixed connection-failure message; a reply that is not JSON or
			// lacks errcode or errdesc throws and gets the other fixed message.
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					resultFlag = "S";
				} else {
					resultFlag = errdesc;
				}
			} else {
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("S")) {
			getActivity.confirmBack();
		} else {
			ShowToast.showShort(getActivity , result);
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
