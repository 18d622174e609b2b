/*
 * Sends one GET request, built from a user id and a token, to a fixed backend endpoint and reports
 * only whether it succeeded. A reply with errcode 0 makes onPostExecute call the activity's
 * callback with no data. A server errdesc, an empty body or any exception becomes a message shown
 * as a toast.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

public class SaveTeacherTask extends AsyncTask<String, String, String>{
	private TeacherDetailPageActivity saveactivity;
	
	public SaveTeacherTask(TeacherDetailPageActivity saveactivity) {
		this.saveactivity = saveactivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {
			String requestUrl="http://www.yoga-backend.example/index.php/student/users/actionCollectTeacher/";
			CustomerTYInfo userInfo = new CustomerTYInfo();
			// Both params[0] and params[1] are required. A missing one throws, and the task
			// returns the catch branch's message.
			userInfo.setUserId(params[0]);
			userInfo.setToken(params[1]);
			
			requestUrl=ResponseUtils.getResponseStr(requestUrl, userInfo);
			HttpUtils_2 httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);

				if(!result.equals("")){
					JSONObject resultAllData=new JSONObject(result);

					int errcode=resultAllData.getInt("errcode");
					String errdesc=resultAllData.getString("errdesc");
					// The rest of the reply is ignored; only errcode decides success.
					if (errcode == 0) {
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
		if(result.equals("S")){
			saveactivity.callback();
		}else{
			ShowToast.showShort(saveactivity, result);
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
