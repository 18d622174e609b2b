/*
 * Loads category entries from the backend and delivers them to whichever of two activities created
 * the task. The constructor checks the runtime type of the Context to set at most one target
 * field. doInBackground fills listData from the reply's data array. onPostExecute sends the list
 * to that target's showListData, or shows any other result as a toast in the same activity.
 */
package com.telvetra.iyoga.student.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.ClassificationActivity;
import com.telvetra.iyoga.student.activity.SecondClassificationActivity;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecondClassificationTask extends AsyncTask<Object, String, String>{
	private List<ClassificationPojo> listData = new ArrayList<ClassificationPojo>();
	
	private ClassificationActivity thirdActivity = null;
	private SecondClassificationActivity secondActivity = null;
	
	/**
	 * A Context that is neither activity leaves both fields null, and onPostExecute then delivers
	 * nothing.
	 */
	public SecondClassificationTask(Context getActivity) {
		if(getActivity instanceof ClassificationActivity){
			thirdActivity = (ClassificationActivity) getActivity;
		}
		if(getActivity instanceof SecondClassificationActivity){
			secondActivity = (SecondClassificationActivity) getActivity;
		}
	}
	
	@Override
	protected String doInBackground(Object... params) {
		String resultFlag;
		try {
			String requestUrl="http://www.yoga-backend.example/index.php/categorys/getCategoryList/";
			
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			// errcode is not checked here. The reply must contain a data array, or getJSONArray
			// throws and the catch message is returned.
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				JSONArray  mJsonArray = resultAllData.getJSONArray("data");
				for(int k=0;k<mJsonArray.length();k++){
					JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
					ClassificationPojo info = new ClassificationPojo();
					info.setId(jsonObject.getString("id"));
					info.setName(jsonObject.getString("name"));
					info.setHid(jsonObject.getString("hid"));
					// is_top and levels are read as ints, so a non-numeric value throws. The other
					// fields are kept as strings, and the image URL comes from fileurl2.
					info.setIs_top(jsonObject.getInt("is_top"));
					info.setLevels(jsonObject.getInt("levels"));
					info.setShunxu(jsonObject.getString("shunxu"));
					info.setFileUrl(jsonObject.getString("fileurl2"));
					listData.add(info);
				}
				return "S";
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
		// thirdActivity is checked first, so it takes precedence if the Context matched both
		// types.
		if(thirdActivity!=null){
			if (result.equals("S")) {
				thirdActivity.showListData(listData);
			} else {
				ShowToast.showShort(thirdActivity, result);
			}
		}else if(secondActivity!=null){
			if (result.equals("S")) {
				secondActivity.showListData(listData);
			} else {
				ShowToast.showShort(secondActivity, result);
			}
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
