/*
 * Loads the list of banks a user can choose and shows it in ChooseBankActivity. doInBackground
 * requests it with the token in params[0], maps the id, name and fileurl3 fields of each data
 * element into a BankListInfo, and returns "S". onPostExecute then calls showBankList, or shows
 * any other flag as a short toast.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.moneybag.ChooseBankActivity;
import com.telvetra.iyoga.student.getinfo.BankListInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBankListTsk extends AsyncTask<String, String, String> {
	// 获取的Activity类对象
	private ChooseBankActivity getActivity;
	/**
	 * Written only in doInBackground and read only after "S" is returned, so if parsing throws
	 * midway the partial list is never shown.
	 */
	private List<BankListInfo> listData = new ArrayList<BankListInfo>();

	/**
	 * 构造方法，传递一个获取的Activity类对象
	 * 
	 * @param getActivity
	 */
	public GetBankListTsk(ChooseBankActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {
			String requestUrl = "http://www.app-server.example/index.php/usermoney/list_bank/";
			requestUrl = ResponseUtils.getTokenResponse(requestUrl, params[0]);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject mJsonObject = new JSONObject(result);
				// No errcode is checked. The reply must contain a data array, or the catch returns
				// the parse-failure message.
				JSONArray mJsonArray = mJsonObject.getJSONArray("data");

				for (int k = 0; k < mJsonArray.length(); k++) {
					JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);

					BankListInfo bankinfo = new BankListInfo();
					bankinfo.setBankId(jsonObject.getString("id"));
					bankinfo.setBankName(jsonObject.getString("name"));
					// The logo URL is taken from fileurl3 and stored as given.
					bankinfo.setBanklogo(jsonObject.getString("fileurl3"));
					listData.add(bankinfo);
				}
				resultFlag = "S";
			} else {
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

		if (result.equals("S")) {
			getActivity.showBankList(listData);
		} else {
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
