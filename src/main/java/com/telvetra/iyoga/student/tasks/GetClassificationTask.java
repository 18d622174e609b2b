/*
 * Fetches the category list for TabHomeActivity off the main thread and turns each entry of the
 * reply's "data" array into a ClassificationPojo. The first execute argument, of any type, goes to
 * ResponseUtils.getResponseStr, and the string it returns is the URL requested. onPostExecute
 * shows the list when the flag is "S" and toasts the flag text otherwise.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.TabHomeActivity;
import com.telvetra.iyoga.student.getinfo.ClassificationPojo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetClassificationTask extends AsyncTask<Object, String, String> {
	private TabHomeActivity getActivity;
	private List<ClassificationPojo> listData=new ArrayList<ClassificationPojo>();
	
	public GetClassificationTask(TabHomeActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag="";
		HttpUtils_2 httputils;
		try {
			String requestUrl="http://www.app-server.example/index.php/categorys/getCategoryList/";
			// params[0] must exist; executing with no arguments throws
			// ArrayIndexOutOfBoundsException, which the catch below handles.
			requestUrl=ResponseUtils.getResponseStr(requestUrl, params[0]);
			httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			if(!result.equals("")){
				JSONObject resultAllData=new JSONObject(result);
				JSONArray mJsonArray=resultAllData.getJSONArray("data");
				for(int k=0; k<mJsonArray.length();k++){
					JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
					ClassificationPojo info=new ClassificationPojo();
					info.setId(jsonObject.getString("id"));
					info.setName(jsonObject.getString("name"));
					info.setHid(jsonObject.getString("hid"));
					// getInt accepts a JSON number or a numeric string. Any other value for
					// is_top, levels or total_levels throws and ends in the parse-failure message.
					info.setIs_top(jsonObject.getInt("is_top"));
					info.setLevels(jsonObject.getInt("levels"));
					info.setTotalLevels(jsonObject.getInt("total_levels"));
					info.setShunxu(jsonObject.getString("shunxu"));
					info.setFileUrl(jsonObject.getString("fileurl3"));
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
			getActivity.showClassificationData(listData);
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
