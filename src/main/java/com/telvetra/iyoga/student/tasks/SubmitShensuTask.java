/*
 * Submits an appeal for an order in the background and reports the outcome to ShensuActivity. The
 * caller passes the request object as params[0] and a ProgressDialog it created. onPostExecute
 * cancels that dialog first. It then calls callBack on errcode 0, or shows the server's errdesc or
 * the connection-failure text as a toast.
 */
package com.telvetra.iyoga.student.tasks;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.ShensuActivity;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

//提交申诉任务
public class SubmitShensuTask extends AsyncTask<Object, String, String> {
	private ShensuActivity myShensuActivity = null;
	/**
	 * Supplied by the caller; this task only cancels it when the result arrives.
	 */
	private ProgressDialog dialog;

	public SubmitShensuTask(ShensuActivity myShensuActivity,
			ProgressDialog dialog) {
		this.myShensuActivity = myShensuActivity;
		this.dialog = dialog;
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";

		try {
			String requestUrl = "http://www.yogaservice.example/index.php/app/t_orders/appeal_write/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				// errcode 0 is the only success; any other code passes errdesc through as the
				// message.
				if (errcode == 0) {
					resultFlag = "S";
				} else {
					resultFlag = errdesc;
				}
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// Cancelled before branching, so the dialog closes on both success and failure.
		dialog.cancel();
		if (result.equals("S")) {
			myShensuActivity.callBack();
		} else {
			ShowToast.showShort(myShensuActivity, result);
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
