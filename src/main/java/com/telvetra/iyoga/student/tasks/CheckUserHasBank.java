/*
 * Loads the user's wallet summary and bank cards and hands them to whichever wallet screen started
 * the task. The constructor keeps the Context in one of two typed fields depending on whether it
 * is a MoneyBagActivity or a WithdrawToCardActivity. doInBackground sends the token in a GET
 * request, fills the shared moneybag and bankinfolist fields from the reply's data object, and
 * returns "S" or a message; onPostExecute then passes those same two fields to showBankInfo on the
 * UI thread. A Context of neither type leaves both fields null, so the result goes nowhere.
 */
package com.telvetra.iyoga.student.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvetra.iyoga.moneybag.MoneyBagActivity;
import com.telvetra.iyoga.moneybag.WithdrawToCardActivity;
import com.telvetra.iyoga.student.getinfo.BankInfo;
import com.telvetra.iyoga.student.getinfo.MoneyBagInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckUserHasBank extends AsyncTask<String, String, String> {

	private MoneyBagActivity moneybagActivity;
	private WithdrawToCardActivity confirmActivity;
	/**
	 * Filled on the background thread and read in onPostExecute; AsyncTask runs the two in order,
	 * so the list is complete before it is shown. It is only ever appended to, never cleared.
	 */
	private List<BankInfo> bankinfolist = new ArrayList<BankInfo>();
	private MoneyBagInfo moneybag = new MoneyBagInfo();
	public CheckUserHasBank(Context getActivity) {
		if(getActivity instanceof MoneyBagActivity){
			this.moneybagActivity = (MoneyBagActivity)getActivity;
		}
		if(getActivity instanceof WithdrawToCardActivity){
			this.confirmActivity = (WithdrawToCardActivity)getActivity;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {
			String requestUrl = "http://www.yoga-app.example/index.php/usermoney/check_userbank/";
			
			CustomerTYInfo regiInfo =new CustomerTYInfo();
			regiInfo.setToken(params[0]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl, regiInfo);
			
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					// data is read with getString and parsed again, so the card list and balance
					// all come from this one nested object.
					JSONObject resultJson = new JSONObject(resultAllData.getString("data"));
					moneybag.setAccount(resultJson.getString("yue"));
					moneybag.setLast_time(resultJson.getString("lastTixianDate"));
					// isset_zhifutixianpass is read with getInt; if it is missing, or any of the
					// three keys here is, the whole load ends in the catch with the parse-failure
					// message.
					moneybag.setCheckSetPwd(resultJson.getInt("isset_zhifutixianpass"));
					JSONArray mJsonArray = resultJson.getJSONArray("bankInfo");
					for(int i = 0;i<mJsonArray.length();i++){
						// opt(i) returns the raw element, so an element that is not a JSON object
						// makes this cast throw; every key read below must be present too, since
						// getString throws on a missing key.
						JSONObject jsonObject = (JSONObject) mJsonArray.opt(i);
						BankInfo bankinfo = new BankInfo();
						bankinfo.setId(jsonObject.getString("id"));//银行卡id
					    bankinfo.setUserId(jsonObject.getString("userid"));
					    bankinfo.setCardName(jsonObject.getString("cardname"));
					    bankinfo.setMobile(jsonObject.getString("mobile"));
					    bankinfo.setCId_NO(jsonObject.getString("CA_NO"));
					    bankinfo.setBankId(jsonObject.getString("adbank_id"));//银行id
					    bankinfo.setCountryId(jsonObject.getString("country_id"));
					    bankinfo.setPrivinceId(jsonObject.getString("province_id"));
					    bankinfo.setCityId(jsonObject.getString("city_id"));
					    bankinfo.setBankName(jsonObject.getString("bank_name"));
					    bankinfo.setBankNo(jsonObject.getString("bankNO"));
					    bankinfo.setCountryName(jsonObject.getString("country_name"));
					    bankinfo.setProviceName(jsonObject.getString("province_name"));
					    bankinfo.setCityName(jsonObject.getString("city_name"));
					    bankinfo.setBankType(jsonObject.getString("banktype"));
					    bankinfo.setBankTypeName(jsonObject.getString("banktype_name"));
					    // If an exception hits partway through, cards already added stay in the
					    // list, but the result is not "S", so onPostExecute never shows them.
					    bankinfolist.add(bankinfo);
					}
	
					resultFlag = "S";
				} else if(errcode == 1) {//errcode 1 也按成功处理,银行卡列表为空
					// moneybag is left as constructed here, not filled from the reply, and
					// showBankInfo receives it with the empty list.
					resultFlag = "S";
				} else{
					resultFlag = errdesc;
				}
			} else {
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// Each screen has its own check; whichever field the constructor set receives the result,
		// either the data or a toast.
		if (moneybagActivity != null) {
			if (result.equals("S")) {
				// 显示银行卡内容
				moneybagActivity.showBankInfo(moneybag,bankinfolist);
			} else {
				// 显示错误信息
				ShowToast.showShort(moneybagActivity, result);
			}
		} 
		if(confirmActivity != null){
			if (result.equals("S")) {
				confirmActivity.showBankInfo(moneybag,bankinfolist);
			} else {
				ShowToast.showShort(confirmActivity, result);
			}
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
