/*
 * Fetches a list of class videos from the backend on a worker thread and turns each JSON entry,
 * with its nested uploader record, into a RecommendTeacherInfo. It then hands the list to
 * TabHomeActivity on the main thread. doInBackground fills listData and returns "S" on success or
 * a message string otherwise. onPostExecute checks that string and either calls showTeacherData or
 * shows a short toast, so the activity only sees the list after parsing has finished.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.TabHomeActivity;
import com.telvetra.iyoga.student.getinfo.RecommendTeacherInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendTeacherTask extends AsyncTask<String, String, String>{
	/**
	 * Filled in doInBackground and read in onPostExecute. It is never cleared, which fits
	 * AsyncTask allowing each instance to execute only once.
	 */
	private List<RecommendTeacherInfo> listData = new ArrayList<RecommendTeacherInfo>();
	
	private TabHomeActivity getActivity;
	
	public RecommendTeacherTask(TabHomeActivity getActivity) {
		this.getActivity = getActivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String resultFlag;
		try {
			String requestUrl = "http://www.yoga-backend.example/index.php/classvideo/list_classvideo/";
			requestUrl = Utils.checkURL(requestUrl);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			// An empty body skips parsing and falls through to the fixed message returned at the
			// end of the method.
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				if (errcode == 0) {
					JSONArray  mJsonArray = resultAllData.getJSONArray("data");
					// A missing key or a non-object element throws, and the catch returns its own
					// message. The partly filled listData is then never shown, because the result
					// is not "S".
					for(int k=0;k<mJsonArray.length();k++){
						JSONObject jsonObject=(JSONObject)mJsonArray.opt(k);
						RecommendTeacherInfo info = new RecommendTeacherInfo();
						info.setId(jsonObject.getString("id"));
						info.setContent(jsonObject.getString("content"));
						info.setTitle(jsonObject.getString("title"));
						info.setFileurl(jsonObject.getString("fileurl"));
						info.setClassid(jsonObject.getString("class_id"));
						info.setCreatetime(jsonObject.getString("createtime"));
						// getString returns the nested value as text whether userinfo arrives as a
						// JSON object or as an encoded string, so re-parsing it works for both
						// shapes.
						JSONObject userObject = new JSONObject(jsonObject.getString("userinfo"));
						info.setTeacherId(userObject.getString("id"));
						info.setTeacherName(userObject.getString("name"));
						info.setTeacherPic(userObject.getString("headpic"));
						listData.add(info);
					}
					return "S";
				} else {
					resultFlag = errdesc;
					return resultFlag;
				}
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "数据解析失败";
			return resultFlag;
		}
		return resultFlag;
	}

	protected void onPostExecute(String result) {
		// Only the exact string "S" counts as success. Every other value, including a server
		// errdesc, is shown to the user as a toast.
		if (result.equals("S")) {
			getActivity.showTeacherData(listData);
		} else {
			ShowToast.showShort(getActivity, result);
		}

		super.onPostExecute(result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
	}

}
