/*
 * Confirms an appointment on the server and reports the outcome to whichever screen started the
 * task. Each constructor stores one of two callers, YuekeDetailActivity or TableForOne, and leaves
 * the other field null. doInBackground returns "S" or a message. onPostExecute checks both fields
 * and, for the one that is set, calls confirmBack on "S" or shows the message as a short toast.
 */
package com.telvetra.iyoga.student.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.TableForOne;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.YuekeDetailActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

/**
 * 确认预约任务
 * 
 * 
 */
public class ConfirmYuekeTasks extends AsyncTask<String, String, String> {

	// 预约详情界面获取的Activity类对象
	private YuekeDetailActivity yuekeActivity;
	// 课程表确认的Activity类对象
	private TableForOne tabActivity;

	/**
	 * The Context is cast to YuekeDetailActivity, so the caller must pass that activity.
	 */
	public ConfirmYuekeTasks(Context confirmactivity) {
		yuekeActivity = (YuekeDetailActivity) confirmactivity;
	}

	public ConfirmYuekeTasks(TableForOne confirmactivity) {
		tabActivity = confirmactivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {
			String requestUrl = "";
			// params[1] selects the endpoint: "1" uses ok_yueke and any other value uses
			// ok_yuekeCourse. params[0] is the id and params[2] the token.
			if (params[1].equals("1")) {
				requestUrl = "http://www.app-server.example/index.php/student/orders/ok_yueke/";
			} else {
				requestUrl = "http://www.app-server.example/index.php/student/orders/ok_yuekeCourse/";
			}
			CustomerTYInfo confirmInfo = new CustomerTYInfo();
			confirmInfo.setId(params[0]);
			confirmInfo.setToken(params[2]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl, confirmInfo);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				// Success is errcode 0; otherwise the server's errdesc becomes the toast text.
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
		// Each constructor sets only one field, so at most one of these two blocks runs.
		if (tabActivity != null) {
			if (result.equals("S")) {
				tabActivity.confirmBack();
			} else {
				// The toast uses the value returned by tabActivity.getActivity() as its context.
				ShowToast.showShort(tabActivity.getActivity(), result);
			}
		}
		if (yuekeActivity != null) {
			if (result.equals("S")) {
				yuekeActivity.confirmBack();
			} else {
				ShowToast.showShort(yuekeActivity, result);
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
