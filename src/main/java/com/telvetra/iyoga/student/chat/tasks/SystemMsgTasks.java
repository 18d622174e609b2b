/*
 * Fetches the notice list from the server on a background thread and passes it to
 * SystemInfoActivity. doInBackground adds params[0] to the request URL through
 * ResponseUtils.getTokenResponse and sends a GET. It parses the reply's "data" array into
 * SystemNoticeInfo objects in noticeList and returns either "S" or a message for the user.
 * onPostExecute runs on the UI thread and uses that string to choose between showSystemList and a
 * short toast. noticeList is filled in the background and read only in onPostExecute, after
 * doInBackground has returned.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.SystemInfoActivity;
import com.telvetra.iyoga.student.chat.data.SystemNoticeInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *系统消息
 */
public class SystemMsgTasks extends AsyncTask<String, String, String> {

	private SystemInfoActivity getActivity;
	private 	List<SystemNoticeInfo> noticeList = new ArrayList<>();

	public SystemMsgTasks(SystemInfoActivity getActivity) {
		this.getActivity = getActivity;

	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.studio-server.example/index.php/message/actionGetCollectList/";
			// params[0] must be supplied; without it the array access throws and the catch below
			// returns the parse-failure message.
			requestUrl = ResponseUtils.getTokenResponse(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);

			// An empty reply is reported as a connection failure rather than parsed.
			if(!result.equals("")){
				JSONObject mJsonObject = null;

				// A reply that is not JSON or has no "data" array throws JSONException, which the
				// catch turns into the parse-failure message.
				JSONArray mJsonArray = new JSONObject(result).getJSONArray("data");

				for(int k=0;k<mJsonArray.length();k++){

					mJsonObject = (JSONObject) mJsonArray.opt(k);
					SystemNoticeInfo info = new SystemNoticeInfo();
					info.setMsg_id(mJsonObject.getString("id"));
					info.setMsg_type(mJsonObject.getString("type"));
					info.setMsgContent(mJsonObject.getString("content"));
					info.setMsg_time(mJsonObject.getString("create_time"));
					noticeList.add(info);
				}
				// "S" is the only value onPostExecute treats as success; any other string is shown
				// to the user as-is.
				resultFlag = "S";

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
			getActivity.showSystemList(noticeList);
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
