/*
 * Fetches the one-to-one video list in the background and hands it to the screen that started the
 * task. Each JSON entry, with its nested teacher object, becomes one VideoListInfo. The
 * constructor records the caller as either a TabHomeActivity or a MoreGoodTeacherActivity.
 * doInBackground fills listData and returns "S" or a message string. onPostExecute runs on the UI
 * thread and uses that flag to pick the success path or the failure path of the recorded screen.
 */
package com.telvetra.iyoga.student.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.telvetra.iyoga.student.TabHomeActivity;
import com.telvetra.iyoga.student.activity.MoreGoodTeacherActivity;
import com.telvetra.iyoga.student.getinfo.VideoListInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetVideoListTask extends AsyncTask<String, String, String>{

	/**
	 * Set only when the constructing Context is a TabHomeActivity. Otherwise it stays null, and
	 * onPostExecute checks it before use.
	 */
	private TabHomeActivity tabhomeActivity;
	
	private MoreGoodTeacherActivity moreActivity;
	
	/**
	 * Written in doInBackground and read in onPostExecute, and AsyncTask makes those writes
	 * visible to the UI thread. An instance can execute only once, so the list is never refilled.
	 */
	private List<VideoListInfo> listData = new ArrayList<VideoListInfo>();
	
	/**
	 * Any other Context leaves both fields null. The fetch still runs, but onPostExecute delivers
	 * its result to no screen.
	 */
	public GetVideoListTask(Context getActivity) {
		if(getActivity instanceof TabHomeActivity){
			tabhomeActivity = (TabHomeActivity)getActivity;
		}
		
		if(getActivity instanceof MoreGoodTeacherActivity){
			moreActivity = (MoreGoodTeacherActivity)getActivity;
		}
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		
		try {
			
			String requestUrl = "http://www.yogaapp.example/index.php/classvideo/list_one2onevideo/";
			requestUrl = Utils.checkURL(requestUrl);
			HttpUtils_2 httputils= new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			
			// An empty response skips parsing and returns the fixed message string below instead
			// of "S".
			if(!result.equals("")){
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errmsg = resultAllData.getString("errdesc");
				
				// errcode 0 means success. Any other code makes the server's errdesc text the
				// flag, which the caller then shows or reports.
				if(errcode == 0){
					
					JSONArray mJsonArray = resultAllData.getJSONArray("data");
					for(int k=0;k<mJsonArray.length();k++){
						JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);
						VideoListInfo info = new VideoListInfo();
						info.setId(jsonObject.getString("id"));
						info.setFenlei(jsonObject.getString("fenlei"));
						info.setNumber(jsonObject.getString("qishu"));
						info.setAddress(jsonObject.getString("dizhi"));
						info.setFileUrl(jsonObject.getString("fileurl"));
						info.setTitle(jsonObject.getString("title"));
						
						// userinfo is read as a string and parsed again, so it must hold a JSON
						// object. Any missing key here or above throws and aborts the whole list.
						JSONObject userObject = new JSONObject(jsonObject.getString("userinfo"));
						info.setTeacherId(userObject.getString("id"));
						info.setTeacherName(userObject.getString("name"));
						info.setHeadpic(userObject.getString("headpic"));
						
						listData.add(info);
					}
					resultFlag = "S";

				}else{
					resultFlag = errmsg;
				}
			}else{
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
			
		} catch (Exception e) {
			// Every exception ends here, whether from the request or from a missing JSON key.
			// Entries already added stay in listData, but they are never shown because the flag is
			// not "S".
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The two fields are checked separately, and the constructor sets at most one of them. On
		// failure the home tab shows a toast, while the more-teachers screen gets its own
		// callback.
		if(result.equals("S")){
			if(tabhomeActivity!=null){
				tabhomeActivity.showVideoData(listData);
			}
			
			if(moreActivity!=null){
				moreActivity.showMoreList(listData);
			}

		}else{
			if(tabhomeActivity!=null){
				ShowToast.showShort(tabhomeActivity, result);
			}
			if(moreActivity!=null){
				moreActivity.callFailback(result);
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
