/*
 * Loads the wallet for a token: the balance, a flag for whether a pay password is set, and the
 * list of money records. All of these are packed into one MoneyBagInfo for MoneyBagActivity.
 * doInBackground fills detailList and moneybag, and attaches the list only after every record has
 * parsed. onPostExecute then either shows that object or toasts the message.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.moneybag.MoneyBagActivity;
import com.telvetra.iyoga.student.getinfo.MoneyBagInfo;
import com.telvetra.iyoga.student.getinfo.MoneyDetail;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyBagTask extends AsyncTask<String, String, String>{

	private MoneyBagActivity getActivity;
	/**
	 * Collects the parsed records and is attached to moneybag only after the loop has finished.
	 */
	private List<MoneyDetail> detailList = new ArrayList<MoneyDetail>();
	/**
	 * Filled field by field in doInBackground. On failure it may already hold a balance, but it is
	 * never passed on.
	 */
	private MoneyBagInfo moneybag = new MoneyBagInfo();
	
	public MoneyBagTask(MoneyBagActivity getActivity) {
		super();
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		
		try {
			String requestUrl = "http://www.yogaapp.example/index.php/usermoney/get_myWallet/";
			// The URL is built by ResponseUtils.getTokenResponse from the token string in
			// params[0], not from a request object.
			requestUrl = ResponseUtils.getTokenResponse(requestUrl, params[0]);
			HttpUtils_2 httputils= new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			
			if(!result.equals("")){
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errmsg = resultAllData.getString("errdesc");
				
				if(errcode == 0){
					
					JSONObject resultJson = new JSONObject(resultAllData.getString("data"));
					moneybag.setAccount(resultJson.getString("yue"));
					// isset_zhifutixianpass is read with getInt, so it must be numeric. Any other
					// value aborts the whole load with the parse-failure message.
					moneybag.setCheckSetPwd(resultJson.getInt("isset_zhifutixianpass"));
					JSONArray mJsonArray = resultJson.getJSONArray("detail");
					
					for(int i=0;i<mJsonArray.length();i++){
						JSONObject jsonObject = (JSONObject) mJsonArray.opt(i);
						MoneyDetail detail = new MoneyDetail();
						
						detail.setDataId(jsonObject.getString("id"));
						detail.setType(jsonObject.getString("type"));
						detail.setMoney(jsonObject.getString("money"));
						detail.setUserId(jsonObject.getString("userid"));
						detail.setBankname(jsonObject.getString("bankname"));
						detail.setBankNo(jsonObject.getString("bankNO"));
						detail.setPayType(jsonObject.getString("pay_type"));
						detail.setStatus(jsonObject.getString("status"));
						detail.setPayId(jsonObject.getString("payid"));
						detail.setCreateTime(jsonObject.getString("create_time"));
						detail.setDescription(jsonObject.getString("description"));
						
						detailList.add(detail);
					}
					
					// Attaching the list after the loop means the activity never sees a partial
					// list. Zero records still succeed, with an empty list.
					moneybag.setMoneyDetail(detailList);
					resultFlag = "S";
					
				}else{
					resultFlag = errmsg;
				}
				
			}else{
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
		} catch (Exception e) {
			// A bad field in any single record discards the balance and every record, because the
			// flag never becomes "S".
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// showMoneyInfo gets the one moneybag object, with the balance, the flag and the list all
		// set.
		if(result.equals("S")){
			getActivity.showMoneyInfo(moneybag);
		}else{
			ShowToast.showShort(getActivity,result);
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
