/*
 * Submits a rating comment in the background and tells WriteCreditActivity the outcome.
 * doInBackground sends a GET request and returns "S" when the reply's errcode is 0, or otherwise a
 * message. onPostExecute calls showCallBack on "S" and failedCallback with the message otherwise.
 */
package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.WriteCreditActivity;

import org.json.JSONObject;

/**
 *写评价
 */
public class WriteCreditTask extends AsyncTask<Object, String, String> {
	
	private WriteCreditActivity getActivity;

	/**
	 * 获得Activity对象
	 */
	public WriteCreditTask(WriteCreditActivity getActivity) {
		this.getActivity = getActivity;
	}


	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";
		try{
			String requestUrl = "http://www.service-host.example/index.php/app/t_comment/add_comment/";
			// params[0] may be any object and is passed unchanged to ResponseUtils.getResponseStr
			// to build the request. Any parameters after it are ignored.
			requestUrl = ResponseUtils.getResponseStr(requestUrl,params[0]);
		    HttpUtils_2 httputils = new HttpUtils_2();
		    httputils.getHttpClient();
		    String result = httputils.doGet(requestUrl);
		    
		    if(!result.equals("")){
		    	JSONObject resultAllData = new JSONObject(result);
		    	int errcode = resultAllData.getInt("errcode");
		    	String errdesc = resultAllData.getString("errdesc");
		    	// A zero errcode alone means success; nothing else is read from the reply.
		    	if(errcode == 0){       
		    		resultFlag ="S"; 
		    	}else{
		    		resultFlag =errdesc;
		    	}
		    }else{
		    	resultFlag ="服务器连接失败了,请稍后再试哦";
		    }
		}catch(Exception e){
			e.printStackTrace();
			// Covers malformed JSON, missing errcode or errdesc keys, and a null reply.
			resultFlag ="数据解析失败";
		}
		return resultFlag;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// "S" calls showCallBack; every other value, including the connection-failure text, goes
		// to failedCallback.
		if(result.equals("S")){
			getActivity.showCallBack();
		}else{
			getActivity.failedCallback(result);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * These callbacks add nothing beyond AsyncTask's defaults.
	 */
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
