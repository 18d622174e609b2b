/*
 * Downloads the country list, each country with its cities, and passes it to CityListActivity.
 * doInBackground fills listData from the "data" array and returns "S" or a message. onPostExecute
 * then calls showListData on success or callFailback otherwise. An AsyncTask runs only once, so
 * listData starts empty on each run.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.CityListActivity;
import com.telvetra.iyoga.student.getinfo.CityInfo;
import com.telvetra.iyoga.student.getinfo.CountryInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCityTasks  extends AsyncTask<String, String, String> {
	private CityListActivity getActivity;
	private List<CountryInfo> listData=new ArrayList<CountryInfo>();
	
	public GetCityTasks(CityListActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag="";
		HttpUtils_2 httputils;
		try {
			String requestUrl="http://www.app-server.example/index.php/student/courses/get_countryCity/";
			httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			if(!result.equals("")){
				JSONObject resultAllData=new JSONObject(result);
				JSONArray mJsonArray=resultAllData.getJSONArray("data");
				// Each array element becomes one CountryInfo with its countryId, name and areacode
				// as strings, and its "cityInfo" array becomes a CityInfo list. For example, a
				// country holding two cities yields one entry whose city list has size 2.
				for(int k=0; k<mJsonArray.length();k++){
					JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
					CountryInfo country=new CountryInfo();
					country.setCountryId(jsonObject.getString("countryId"));
					country.setCountryName(jsonObject.getString("name"));
					country.setCountryCode(jsonObject.getString("areacode"));
					JSONArray cityArray=jsonObject.getJSONArray("cityInfo");
					List<CityInfo> citylist=new ArrayList<CityInfo>();
					for(int j=0; j<cityArray.length();j++){
						JSONObject cityObject=(JSONObject) cityArray.opt(j);
						CityInfo city=new CityInfo();
						city.setCityId(cityObject.getString("cityId"));
						city.setCityName(cityObject.getString("name"));
						city.setCityCode(cityObject.getString("zipcode"));
						citylist.add(city);
					}
					country.setCityList(citylist);
					listData.add(country);
				}
				resultFlag="S";
			}else{
				resultFlag="服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result.equals("S")){
			getActivity.showListData(listData);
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
