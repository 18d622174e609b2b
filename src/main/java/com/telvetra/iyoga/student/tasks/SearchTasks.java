/*
 * Searches teachers on the backend and turns each entry of the reply's data array into a
 * TeacherInfo. The list goes to SearchActivity. searchType, fixed at construction, picks the
 * endpoint, and params[0] supplies the query object that ResponseUtils encodes into the URL.
 * doInBackground returns "S" once every entry is parsed. onPostExecute then calls showListData, or
 * passes any other result to callFailback so the activity handles the message.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.SearchActivity;
import com.telvetra.iyoga.student.getinfo.TeacherInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTasks extends AsyncTask<Object, String, String>{
	/**
	 * Written only in doInBackground and read in onPostExecute after success; an instance runs
	 * once, so it starts empty.
	 */
	private List<TeacherInfo> listData = new ArrayList<TeacherInfo>();
	
	private SearchActivity getActivity;
	
	/**
	 * Read in doInBackground to choose the request URL; values 1 and 2 map to the same address.
	 */
	private int searchType;
	
	public SearchTasks(SearchActivity getActivity,int searchType) {
		this.getActivity = getActivity;
		this.searchType = searchType;
	}
	
	@Override
	protected String doInBackground(Object... params) {
		String resultFlag;
		try {
			String requestUrl="";
			// Any searchType other than 1 or 2 leaves requestUrl empty when it is passed to
			// ResponseUtils.
			if(searchType == 1){
				requestUrl="http://www.yoga-backend.example/index.php/categorys/searchTeacherByCaegory/";
			}else if(searchType == 2){
				requestUrl="http://www.yoga-backend.example/index.php/categorys/searchTeacherByCaegory/";
			}
			
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					JSONArray  mJsonArray = resultAllData.getJSONArray("data");
					for(int k=0;k<mJsonArray.length();k++){
						// Every listed key must be present. One missing field throws, and the
						// catch returns its message, so the partial list is dropped.
						JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
						TeacherInfo info = new TeacherInfo();
						info.setId(jsonObject.getString("id"));
						info.setTeacherName(jsonObject.getString("name"));
						info.setTeachAge(jsonObject.getString("jiaoling"));
						info.setTedian(jsonObject.getString("tedian"));
						info.setShenfen(jsonObject.getString("shenfen"));
						info.setHeadicon(jsonObject.getString("avatar"));
						info.setConfirmCount(jsonObject.getString("total_authentication"));
						info.setMobile(jsonObject.getString("mobile"));
						info.setMinPrice(jsonObject.getString("min_price"));
						info.setMaxPrice(jsonObject.getString("max_price"));
						info.setDistance(jsonObject.getString("distance"));
						listData.add(info);
					}
					return "S";
				} else {
					resultFlag = errdesc;
					return resultFlag;
				}
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "数据解析失败";
			return resultFlag;
		}
		return resultFlag;
	}

	protected void onPostExecute(String result) {
		if (result.equals("S")) {
			// The list is handed over as is, so an empty data array still counts as success and
			// shows an empty result.
			getActivity.showListData(listData);
		} else {
			getActivity.callFailback(result);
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
