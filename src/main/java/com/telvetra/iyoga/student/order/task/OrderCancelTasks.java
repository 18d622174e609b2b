/*
 * Sends an order-cancel request and reports the result to whichever order detail screen started
 * it. The constructor stores the Context in one of two typed fields according to its runtime
 * class. onPostExecute checks each field for null and calls that screen's showChangeOrCancelBack
 * with a confirmation text, or its callFailback with the error. A Context of any other type leaves
 * both fields null, so the request still runs but no screen is told.
 */
package com.telvetra.iyoga.student.order.task;

import android.content.Context;
import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.ClssOrderDetailActivity;
import com.telvetra.iyoga.student.order.OrderDetailActivity;

import org.json.JSONObject;

public class OrderCancelTasks extends AsyncTask<Object, String, String> {
	/**
	 * Set only when the constructor's Context is an OrderDetailActivity, otherwise null.
	 */
	private OrderDetailActivity getOrderDetailActivity;
	/**
	 * Set only when the constructor's Context is a ClssOrderDetailActivity, otherwise null.
	 */
	private ClssOrderDetailActivity getClssOrderActivity;

	public OrderCancelTasks(Context getActivity) {
		if (getActivity instanceof OrderDetailActivity) {
			this.getOrderDetailActivity = (OrderDetailActivity) getActivity;
		}
		if (getActivity instanceof ClssOrderDetailActivity) {
			this.getClssOrderActivity = (ClssOrderDetailActivity) getActivity;
		}
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";
		try {

			String requestUrl = "http://www.yoga-app.example/index.php/app/t_orders/channel_teacherOne2oneOrder/";
			// The first execute argument supplies the request parameters. With no argument, the
			// index throws and the catch returns the parse-failure message.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");

				// Only errcode decides success. Nothing from data is read, but errdesc must still
				// be present or parsing fails.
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
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {

		// The two checks are independent, and each notifies only the screen whose field was set.
		if (getOrderDetailActivity != null) {
			if (result.equals("S")) {
				getOrderDetailActivity.showChangeOrCancelBack("订单已取消！");
			} else {
				getOrderDetailActivity.callFailback(result);
			}
		}
		if (getClssOrderActivity != null) {
			if (result.equals("S")) {
				getClssOrderActivity.showChangeOrCancelBack("订单已取消！");
			} else {
				getClssOrderActivity.callFailback(result);
			}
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
