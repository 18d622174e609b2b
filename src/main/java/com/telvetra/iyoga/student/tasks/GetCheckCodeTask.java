/*
 * Requests a verification code for a mobile number in the background and hands it to whichever of
 * the two activity types started the task. doInBackground stores the code in check_code and
 * returns "S" or a message. onPostExecute runs on the main thread, reads that field, and either
 * shows the code or toasts the message.
 */
package com.telvetra.iyoga.student.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.login.ForgetPasswordActivity;
import com.telvetra.iyoga.student.login.RegisterActivity;
import com.telvetra.iyoga.student.sendinfo.RegisterInfo;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

public class GetCheckCodeTask extends AsyncTask<String, String, String> {
	private RegisterActivity registeractivity;
	private ForgetPasswordActivity forgetPassActivity;
	private String check_code="";


	/**
	 * Only the field whose type matches the context is set. If the context is neither type, both
	 * fields stay null and onPostExecute shows nothing.
	 */
	public GetCheckCodeTask(Context getActivity) {
		if(getActivity instanceof RegisterActivity){
			this.registeractivity = (RegisterActivity) getActivity;
		}
		if(getActivity instanceof ForgetPasswordActivity){
			this.forgetPassActivity=(ForgetPasswordActivity) getActivity;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag="";
		HttpUtils_2 httputils;
		try {
			String requestUrl="http://www.app-server.example/index.php/app/register/send_roundstr/";
			RegisterInfo regiInfo=new RegisterInfo();
			regiInfo.setMobile(params[0]);
			requestUrl=ResponseUtils.getResponseStr(requestUrl, regiInfo);
			httputils=new HttpUtils_2();
			httputils.getHttpClient();
			String result=httputils.doGet(requestUrl);
			if(!result.equals("")){
				JSONObject resultAllData=new JSONObject(result);
				// The code is the "data" string of the JSON reply. A reply that is not JSON, or
				// has no "data" key, throws before the flag becomes "S".
				check_code=resultAllData.getString("data");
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
		if(registeractivity!=null){
			if(result.equals("S")){
				registeractivity.showcheckcode(check_code);
			}else{
				ShowToast.showShort(registeractivity, result);
			}
		}
		if(forgetPassActivity!=null){
			if(result.equals("S")){
				forgetPassActivity.showcheckcode(check_code);
			}else{
				ShowToast.showShort(forgetPassActivity, result);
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
