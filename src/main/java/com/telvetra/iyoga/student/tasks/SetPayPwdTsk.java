/*
 * Submits the object passed first to execute, encoded by ResponseUtils into a GET URL, to a fixed
 * backend endpoint and checks only errcode in the reply. onPostExecute reports to
 * ConfirmPayPasswordActivity: callback on "S", and callFailback with the server errdesc, the
 * empty-body message or the catch message otherwise.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.moneybag.ConfirmPayPasswordActivity;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;

import org.json.JSONObject;

public class SetPayPwdTsk extends AsyncTask<Object, String, String>{
	private ConfirmPayPasswordActivity getActivity;
	
	public SetPayPwdTsk(ConfirmPayPasswordActivity getActivity) {
		this.getActivity = getActivity;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		String resultFlag;
		try {
			String requestUrl="http://www.yoga-backend.example/index.php/usermoney/add_zhifutixianpass/";
			
			// Only params[0] is read. Calling execute with no arguments throws here, and the task
			// returns the catch message.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					resultFlag="S";
				} else {
					resultFlag = errdesc;
					return resultFlag;
				}
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "数据解析失败";
			return resultFlag;
		}
		return resultFlag;
	}

	protected void onPostExecute(String result) {
		if (result.equals("S")) {
			getActivity.callback();
		} else {
			// All failures, including parsing errors, reach the activity as text; this task shows
			// no toast itself.
			getActivity.callFailback(result);
		}
		super.onPostExecute(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
	}

}
