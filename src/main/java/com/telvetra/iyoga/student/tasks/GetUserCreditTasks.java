/*
 * Loads the comment records for a token for MyCreditActivity. A TeacherCreditInfo is filled with
 * the token from the first execute argument and type "1", then passed to
 * ResponseUtils.getResponseStr to form the URL. The reply's "data" array is parsed into new
 * TeacherCreditInfo objects. onPostExecute passes them to showDataList on "S" and shows a toast
 * otherwise.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.MyCreditActivity;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserCreditTasks extends AsyncTask<String, String, String> {
	private MyCreditActivity getActivity;
	private List<TeacherCreditInfo> listData=new ArrayList<TeacherCreditInfo>();
	
	public GetUserCreditTasks(MyCreditActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag="";
		HttpUtils_2 httputils;
		try {
			String requestUrl="http://www.app-server.example/index.php/app/t_comment/list_comment/";
			// The same TeacherCreditInfo type serves here as the query object, carrying only token
			// and type, and below as the parsed record.
			TeacherCreditInfo regiInfo=new TeacherCreditInfo();
			regiInfo.setToken(params[0]);
			regiInfo.setType("1");
			requestUrl=ResponseUtils.getResponseStr(requestUrl, regiInfo);
			httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			if(!result.equals("")){
				JSONObject resultAllData=new JSONObject(result);
				JSONArray mJsonArray=resultAllData.getJSONArray("data");
				for(int k=0; k<mJsonArray.length();k++){
					JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
					TeacherCreditInfo info=new TeacherCreditInfo();
					info.setDataId(jsonObject.getString("id"));
					info.setCreateTime(jsonObject.getString("createtime"));
					info.setSubName(jsonObject.getString("subject_or_order_name"));
					info.setMethod(jsonObject.getString("teacher_method"));
					info.setCredit(jsonObject.getString("total_comment"));
					info.setContent(jsonObject.getString("content"));
					// Records here carry "fileurl" where the all-comments task reads "headpic".
					// The other ten keys match, and any missing key throws.
					info.setFileUrl(jsonObject.getString("fileurl"));
					info.setCreditInfo1(jsonObject.getString("comment_info_1"));
					info.setCreditInfo2(jsonObject.getString("comment_info_2"));
					info.setCreditInfo3(jsonObject.getString("comment_info_3"));
					info.setUsername(jsonObject.getString("username"));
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
		if(result.equals("S")){
			getActivity.showDataList(listData);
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

	/**
	 * The remaining overrides only call through to AsyncTask, and nothing here calls
	 * publishProgress, so no progress updates are sent.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
}
