/*
 * Starts a wallet top-up: the request object in params[0] becomes a GET URL, and on errcode 0 the
 * reply's data value is kept in orderNo as the trade number. onPostExecute on the UI thread passes
 * orderNo to getTradeNo on the top-up activity for "S" and toasts the message otherwise.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.moneybag.ChongzhiActivity;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

public class ChongZhiTsk extends AsyncTask<Object, String, String> {
	
	private ChongzhiActivity chongzhiActivity;
	/**
	 * Starts as an empty string and is set only on success, in doInBackground, before
	 * onPostExecute reads it.
	 */
	private String orderNo = "";
	public ChongZhiTsk(ChongzhiActivity chongzhiActivity) {
		this.chongzhiActivity = chongzhiActivity; 
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";
		try {
			String requestUrl = "http://www.yoga-app.example/index.php/usermoney/user_recharge/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					// data is read with getString, so a numeric value arrives as its string form.
					orderNo = resultAllData.getString("data");
					resultFlag = "S";
				} else {
					resultFlag = errdesc;
				}
			} else {
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("S")) {
			chongzhiActivity.getTradeNo(orderNo);
		} else {
			ShowToast.showShort(chongzhiActivity, result);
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
