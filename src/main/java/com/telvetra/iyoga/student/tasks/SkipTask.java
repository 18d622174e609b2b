/*
 * Logs a student in off the UI thread with a mobile number and password, saves the returned token,
 * id and profile, then sends SkipActivity either to the menu or, after a toast, to the login
 * screen. doInBackground returns a status string that onPostExecute reads on the UI thread: "S"
 * means success and any other value is a message to show. The params must be given as mobile
 * first, then password.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.SkipActivity;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.RegisterInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

//跳转任务
public class SkipTask extends AsyncTask<String, String, String> {
	private SkipActivity skipactivity = null;
	/**
	 * Preferences file "userLogin"; on success it receives the token and user id.
	 */
	private SharePreferenceUtil mSpUtil;
	public SkipTask(SkipActivity skipactivity) {
		this.skipactivity = skipactivity;
		mSpUtil = new SharePreferenceUtil(skipactivity, "userLogin");
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {
			String requestUrl = "http://www.yogaservice.example/index.php/student/register/student_login/";
			RegisterInfo userInfo = new RegisterInfo();
			userInfo.setUsertype(2);
			userInfo.setMobile(params[0]);
			userInfo.setPassword(params[1]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl, userInfo);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			// An empty body from doGet is reported as a connection failure and is not parsed.
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					JSONObject resultdata = new JSONObject(resultAllData.getString("data"));
					// The token and id are written to preferences before the profile fields are
					// read. If a later key is missing, they stay saved even though the task then
					// reports the parse-failure message.
					mSpUtil.setToken(resultdata.getString("token"));
					mSpUtil.setUserId(resultdata.getString("id"));
					UserInfo info = new UserInfo();
					info.setId(resultdata.getString("id"));
					info.setRealName(resultdata.getString("name"));
					info.setHeadicon(resultdata.getString("avatar"));
					info.setNickname(resultdata.getString("username"));
					info.setBirthday(resultdata.getString("dob"));
					info.setChannelId(resultdata.getString("channel_id"));
					info.setMobile(resultdata.getString("mobile"));
					info.setSex(resultdata.getString("sex"));
					info.setCity(resultdata.getString("city"));
					info.setToken(resultdata.getString("token"));
					CustomerUtil.saveUserInfo(skipactivity, info);
					resultFlag = "S";
				}else {
					resultFlag = errdesc;
				}
			}else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			// Any network or JSON exception ends here and becomes the fixed parse-failure message,
			// which onPostExecute shows before going to login.
			e.printStackTrace();
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// Only the exact string "S" counts as success. A server errdesc or either fixed message
		// leads to a toast and then to the login screen.
		if (result.equals("S")) {
			skipactivity.startMenuAcitivity();
		}else {
			ShowToast.showShort(skipactivity, result);
			skipactivity.startLoginAcitivity();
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
