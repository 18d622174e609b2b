/*
 * Sends an update request built from params[0] with ResponseUtils.getResponseStr and reads the
 * JSON reply's errcode. It returns "S" when errcode is 0, the server's errdesc otherwise, or a
 * fixed message on an empty reply or an exception. onPostExecute then calls
 * MenuActivity.showUpBaiduBack on "S" or shows the returned text as a short toast.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

public class UpLoginBaiduIdTask extends AsyncTask<Object, String, String>  {


	private MenuActivity getActivity;

	public UpLoginBaiduIdTask(MenuActivity getActivity) {
		super();
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(Object... params) {

		String resultFlag = "";

		try {
			String requestUrl = "http://www.studio-server.example/index.php/app/register/update_UseridChannelid/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);


			if(!result.equals("")){

				JSONObject resultJson = new JSONObject(result);
				// Both keys are read before errcode is checked, so a reply without errdesc ends in
				// the catch even when errcode is 0.
				int errcode  = resultJson.getInt("errcode");
				String errdesc = resultJson.getString("errdesc");
				if(errcode == 0 ){

					resultFlag ="S";

				}else{

					// The server's own description becomes the toast text.
					resultFlag = errdesc;
				}



			}else{

				resultFlag = "服务器连接失败了,请稍后再试哦";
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
			getActivity.showUpBaiduBack();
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
