/*
 * Sends edited profile fields to the server off the UI thread and hands the outcome back to
 * UserInfoActivity. The request URL is built from the endpoint and params[0] through
 * ResponseUtils.getResponseStr and fetched with a GET. The JSON reply's errcode picks the result:
 * 0 becomes the marker "S", anything else becomes the server's errdesc. onPostExecute maps "S" to
 * updateCallBack and all other strings to callFailBack.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.UserInfoActivity;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;

import org.json.JSONObject;

public class UpdateUserInfoTask extends AsyncTask<Object, String, String>{

	private UserInfoActivity confirmactivity;
	
	public UpdateUserInfoTask(UserInfoActivity confirmactivity){
		this.confirmactivity=confirmactivity;
	}
	@Override
	protected String doInBackground(Object... params) {
		String resultFlag="";
		
		try{
			String requestUrl="http://www.service.example/index.php/student/users/updateUser/";
			// Only params[0] is read, so execute must be given at least one argument or the catch
			// turns the array error into the parse-failure message.
			requestUrl=ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			// Three outcomes reach onPostExecute: "S", the server's errdesc, or one of the two
			// fixed Chinese error texts from this branch or the catch.
			if(!result.equals("")){
				JSONObject resultAllData = new JSONObject(result);
				int errcode=resultAllData.getInt("errcode");
				String errdesc=resultAllData.getString("errdesc");
				
				if(errcode==0){
					resultFlag="S";
				}else{
					resultFlag=errdesc;
				}
			}else{
				resultFlag="服务器连接失败了,请稍后再试哦";
			}
		}catch(Exception e){
			e.printStackTrace();
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}
	@Override
	protected void onPostExecute(String result) {
		if(result.equals("S")){
			confirmactivity.updateCallBack();
		}else{
			confirmactivity.callFailBack(result);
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
