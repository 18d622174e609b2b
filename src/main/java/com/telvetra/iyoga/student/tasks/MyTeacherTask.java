/*
 * Loads the teachers linked to the current student in the background and gives them to
 * TabMyTeacherActivity as TeacherInfo items. The request is built from params[0] by
 * ResponseUtils.getResponseStr. The success list or a toast message is delivered on the UI thread
 * in onPostExecute.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.TabMyTeacherActivity;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTeacherTask extends AsyncTask<Object, String, String>{

	private TabMyTeacherActivity getActivity;
	/**
	 * Filled in doInBackground and handed over whole in onPostExecute when the flag is "S".
	 */
	private List<TeacherInfo> listData = new ArrayList<TeacherInfo>();
	
	public MyTeacherTask(TabMyTeacherActivity getActivity) {
		super();
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";
		
		try {
			String requestUrl = "http://www.yogaapp.example/index.php/student/users/getMyteachers/";
			// params[0] is passed through untouched; an empty params array throws and the task
			// reports the parse-failure message.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils= new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			
			if(!result.equals("")){
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				// errdesc is read even when errcode is 0, so it must be present in every response.
				String errmsg = resultAllData.getString("errdesc");
				
				if(errcode == 0){
					
					JSONArray mJsonArray = resultAllData.getJSONArray("data");
					for(int k=0;k<mJsonArray.length();k++){
						JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);
						// Each entry wraps the teacher in a string-encoded userInfo object, which
						// is parsed again. Only its nested fields are read, and the outer entry
						// contributes nothing else.
						JSONObject userObject = new JSONObject(jsonObject.getString("userInfo"));
						TeacherInfo info = new TeacherInfo();
						info.setId(userObject.getString("id"));
						info.setTeacherName(userObject.getString("name"));
						info.setTeachAge(userObject.getString("jiaoling"));
						info.setTedian(userObject.getString("tedian"));
						info.setShenfen(userObject.getString("shenfen"));
						info.setHeadicon(userObject.getString("avatar"));
						info.setConfirmCount(userObject.getString("total_authentication"));
						info.setMobile(userObject.getString("mobile"));
						// Prices and distance are kept as strings, exactly as the server sends
						// them.
						info.setMinPrice(userObject.getString("min_price"));
						info.setMaxPrice(userObject.getString("max_price"));
						info.setDistance(userObject.getString("distance"));
						listData.add(info);
					}
					// An empty data array still succeeds and shows an empty list.
					resultFlag = "S";
					
				}else{
					resultFlag = errmsg;
				}
			}else{
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
			
		} catch (Exception e) {
			// Any missing nested key drops the whole list. The fixed message string is returned
			// instead.
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// The activity is not null-checked, so the task must be started from a live
		// TabMyTeacherActivity.
		if(result.equals("S")){
			getActivity.showMyteachers(listData);
			
		}else{
			ShowToast.showShort(getActivity, result);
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
