/*
 * Registers a student account. doInBackground builds a RegisterInfo from the values passed to
 * execute, turns it into a GET URL through ResponseUtils and parses the reply. On errcode 0 it
 * stores the token and user id in the "userLogin" preferences, saves the full profile through
 * CustomerUtil, and returns "S". onPostExecute forwards "S" to the activity's callbackRegister and
 * shows any other result as a toast. The preference helper is created in the constructor, so it is
 * bound to the activity given there.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.login.RegisterActivity;
import com.telvetra.iyoga.student.sendinfo.RegisterInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

public class RegisterTasks extends AsyncTask<String, String, String>{
	private RegisterActivity registeractivity;
	private SharePreferenceUtil mSpUtil;
	
	public RegisterTasks(RegisterActivity registeractivity) {
		this.registeractivity = registeractivity;
		mSpUtil = new SharePreferenceUtil(registeractivity,"userLogin");
	}
	
	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {
			String requestUrl="http://www.yoga-backend.example/index.php/student/register/register_student/";
			RegisterInfo regiInfo = new RegisterInfo();
			// Expects at least three params, in the order mobile, password, check code. Fewer
			// throws inside the try and ends with the catch branch's fixed message.
			regiInfo.setMobile(params[0]);
			regiInfo.setPassword(params[1]);
			regiInfo.setCheckCode(params[2]);
			regiInfo.setUsertype(2);
			regiInfo.setEmail("");
			
			requestUrl=ResponseUtils.getResponseStr(requestUrl, regiInfo);
			
			HttpUtils_2 httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);

				if(!result.equals("")){
					JSONObject resultAllData=new JSONObject(result);

					int errcode=resultAllData.getInt("errcode");
					String errdesc=resultAllData.getString("errdesc");
					if (errcode == 0) {
						JSONObject resultdata = new JSONObject(resultAllData.getString("data"));
						// The token and id are written before the profile fields are read. If a
						// later key is missing, they stay stored even though the task returns the
						// catch message instead of "S".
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
						// The profile is saved only after every field was read, so a partial
						// UserInfo is never stored.
						CustomerUtil.saveUserInfo(registeractivity, info);
						
						resultFlag="S";
					}else{
						resultFlag=errdesc;
						return resultFlag;
					}
				}else {
					resultFlag="服务器连接失败了,请稍后再试哦";
				}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}
	
	protected void onPostExecute(String result) {
		// callbackRegister is reached only on success, so it always receives "S".
		if(result.equals("S")){
			registeractivity.callbackRegister(result);
		}else{
			ShowToast.showShort(registeractivity, result);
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
