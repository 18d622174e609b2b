/*
 * Logs a student in with a mobile number and password in the background. It stores the returned
 * token and id in the "userLogin" preferences and saves the full profile through CustomerUtil. It
 * then tells LoginActivity whether login worked. All storage happens in doInBackground before the
 * flag is returned, so callbackLogin runs only once the saved values are in place.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.sendinfo.RegisterInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;

import org.json.JSONObject;

public class LoginTasks extends AsyncTask<String, String, String> {

	private LoginActivity loginactivity;
	/**
	 * Created in the constructor with the activity as its Context, so it exists before
	 * doInBackground writes to it.
	 */
	private SharePreferenceUtil mSpUtil;
	
	public LoginTasks(LoginActivity loginactivity) {
		super();
		this.loginactivity = loginactivity;
		mSpUtil = new SharePreferenceUtil(loginactivity, "userLogin");
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		
		try {
			String requestUrl = "http://www.yogaapp.example/index.php/student/register/student_login/";
			RegisterInfo userInfo = new RegisterInfo();
			userInfo.setMobile(params[0]);
			userInfo.setPassword(params[1]);
			// params[0] is the mobile number and params[1] the password, and usertype 2 is sent
			// with every login from this task. Fewer than two params throws, and the task reports
			// the parse-failure message.
			userInfo.setUsertype(2);
			
			requestUrl = ResponseUtils.getResponseStr(requestUrl, userInfo);
			HttpUtils_2 httputils= new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			
			if(!result.equals("")){
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errmsg = resultAllData.getString("errdesc");
				
				if(errcode == 0){
					
					// data is an embedded object that is read as a string and parsed again.
					JSONObject resultdata = new JSONObject(resultAllData.getString("data"));
					
					// Token and id are saved before the profile keys are read. If a later key is
					// missing, they stay stored even though the task reports failure.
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
					
					// The profile is saved on the background thread. The flag becomes "S" only if
					// this call returns without throwing.
					CustomerUtil.saveUserInfo(loginactivity,info);
					resultFlag = "S";
					
				}else{
					resultFlag = errmsg;
				}
			}else{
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
		// On failure, notLogin receives either the server's errdesc or one of the fixed message
		// strings.
		if(result.equals("S")){
			loginactivity.callbackLogin();
		}else{
			loginactivity.notLogin(result);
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
