/*
 * Loads the province list for BankCityListActivity using a token passed as the first execute
 * argument. ResponseUtils.getTokenResponse builds the URL that is fetched, and each "data" element
 * becomes a ProvinceInfo holding its id and name. onPostExecute gives the list to showListData or
 * the flag text to callFailback.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.BankCityListActivity;
import com.telvetra.iyoga.student.getinfo.ProvinceInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetProvinceTasks extends AsyncTask<String, String, String> {
	private List<ProvinceInfo> listData=new ArrayList<ProvinceInfo>();
	private BankCityListActivity getActivity;

	public GetProvinceTasks(BankCityListActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag="";
		HttpUtils_2 httputils;
		try {
			String requestUrl="http://www.app-server.example/index.php/usermoney/list_porvince/";
			requestUrl=ResponseUtils.getTokenResponse(requestUrl, params[0]);
			httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			// An empty reply sets the connection-failure message. A non-empty one must be a JSON
			// object with a "data" array, or parsing throws.
			if(!result.equals("")){
				JSONObject resultAllData=new JSONObject(result);
				JSONArray mJsonArray=resultAllData.getJSONArray("data");
				for(int k=0; k<mJsonArray.length();k++){
					JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
					ProvinceInfo provinceInfo=new ProvinceInfo();
					provinceInfo.setProvinceId(jsonObject.getString("id"));
					provinceInfo.setName(jsonObject.getString("name"));
					listData.add(provinceInfo);
				}
				resultFlag="S";
			}else{
				resultFlag="服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
		    e.printStackTrace();
		    resultFlag = "数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result.equals("S")){
			// On success the list is passed together with the constant 1. Failure text goes to the
			// activity's own callFailback rather than to a toast.
			getActivity.showListData(listData,1);
		}else{
			getActivity.callFailback(result);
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
