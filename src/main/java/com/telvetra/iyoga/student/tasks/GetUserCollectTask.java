/*
 * Loads the collected teacher list for UserCollectActivity. ResponseUtils.getTokenResponse turns
 * the token from the first execute argument into the request URL. Each "data" element becomes a
 * TeacherInfo, and onPostExecute shows the list on "S" or toasts the message.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.UserCollectActivity;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserCollectTask extends AsyncTask<String, String, String> {
	private UserCollectActivity getActivity;
	private List<TeacherInfo> listData=new ArrayList<TeacherInfo>();
	
	public GetUserCollectTask(UserCollectActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag="";
		HttpUtils_2 httputils;
		try {
			String requestUrl="http://www.app-server.example/index.php/student/users/actionGetCollectList/";
			requestUrl=ResponseUtils.getTokenResponse(requestUrl, params[0]);
			httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			// An empty reply is reported with the connection-failure message rather than parsed.
			if(!result.equals("")){
				JSONObject resultAllData=new JSONObject(result);
				JSONArray mJsonArray=resultAllData.getJSONArray("data");
				for(int k=0; k<mJsonArray.length();k++){
					// Keys are renamed on the way: "jiaoling" fills the teach age, "introduce"
					// fills shenfen, "avatar" fills the head icon and "total_authentication" fills
					// the confirm count. A missing key throws, and the toast shows the
					// parse-failure text.
					JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
					TeacherInfo info=new TeacherInfo();
					info.setId(jsonObject.getString("id"));
					info.setTeacherName(jsonObject.getString("name"));
					info.setTeachAge(jsonObject.getString("jiaoling"));
					info.setTedian(jsonObject.getString("tedian"));
					info.setShenfen(jsonObject.getString("introduce"));
					info.setHeadicon(jsonObject.getString("avatar"));
					info.setConfirmCount(jsonObject.getString("total_authentication"));
					listData.add(info);
				}
				resultFlag="S";
			}else{
				resultFlag="服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    resultFlag="数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// An empty "data" array still sets "S", so showListData can receive an empty list.
		if(result.equals("S")){
			getActivity.showListData(listData);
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
