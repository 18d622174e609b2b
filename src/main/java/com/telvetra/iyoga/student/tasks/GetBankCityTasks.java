/*
 * Fetches the cities of one province for bank selection and hands them to BankCityListActivity.
 * doInBackground sends the province id and token and parses each element of the data array into a
 * CityInfo added to listData, then returns "S". onPostExecute passes the list, with the value 2,
 * to showListData, or passes the flag to callFailback.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.BankCityListActivity;
import com.telvetra.iyoga.student.getinfo.AddressInfo;
import com.telvetra.iyoga.student.getinfo.CityInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求银行所在城市列表任务
 * 
 * 
 */
public class GetBankCityTasks extends AsyncTask<String, String, String> {

	// Activity类对象
	private BankCityListActivity getActivity;
	private List<CityInfo> listData = new ArrayList<CityInfo>();

	/**
	 * 带参数的构造方法
	 * 
	 * @param getActivity
	 */
	public GetBankCityTasks(BankCityListActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {
			AddressInfo info = new AddressInfo();
			// params[0] is the province id and params[1] the token.
			info.setToken(params[1]);
			info.setProvinceId(params[0]);
			String requestUrl = "http://www.app-server.example/index.php/usermoney/list_city/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, info);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			// No errcode is checked; a reply without a data array throws before "S" is set.
			if (!result.equals("")) {
				JSONObject mJsonObject = new JSONObject(result);

				JSONArray mJsonArray = mJsonObject.getJSONArray("data");
				for (int k = 0; k < mJsonArray.length(); k++) {
					JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);

					CityInfo cityInfo = new CityInfo();
					cityInfo.setCityId(jsonObject.getString("id"));
					cityInfo.setProvinceId(jsonObject.getString("province_id"));
					cityInfo.setCityName(jsonObject.getString("name"));
					listData.add(cityInfo);
				}
				resultFlag = "S";
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			// resultFlag is not reassigned here, so an exception returns the empty string and
			// onPostExecute passes "" to callFailback.
			e.printStackTrace();
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {

		if (result.equals("S")) {
			getActivity.showListData(listData,2);
		} else {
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
