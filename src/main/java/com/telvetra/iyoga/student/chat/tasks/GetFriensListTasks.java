/*
 * Loads the friend list for the friends screen: doInBackground requests it with the first string
 * parameter, maps each data element to a FriendsInfo with id, name and head picture, and returns
 * "S", an error text or "". onPostExecute shows the list or toasts the text on the UI thread.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.MyFriendsList;
import com.telvetra.iyoga.student.chat.data.FriendsInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友列表
 */
public class GetFriensListTasks extends AsyncTask<String, String, String> {

	private MyFriendsList getFragment;
	/**
	 * Holds friends in the order of the server's array; it is read only after a fully successful
	 * parse.
	 */
	private List<FriendsInfo> friendList = new ArrayList<>();

	public GetFriensListTasks(MyFriendsList getFragment) {
		this.getFragment = getFragment;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yogachat.example/index.php/message/getFriendsList/";
			requestUrl = ResponseUtils.getTokenResponse(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);

			if(!result.equals("")){
				JSONObject resultJson = new JSONObject(result);
				if(resultJson.getInt("errcode") == 0){
					JSONObject mJsonObject = null;
					// getJSONArray throws when data is absent or not an array, so an empty friend
					// list reaches "S", and showList with no items, only when the server sends an
					// empty array.
					JSONArray mJsonArray = resultJson.getJSONArray("data");

					for(int k=0;k<mJsonArray.length();k++){

						mJsonObject = (JSONObject) mJsonArray.opt(k);
						FriendsInfo info = new FriendsInfo();
						info.setFriendId(mJsonObject.optString("friend_id"));
						info.setFriendname(mJsonObject.optString("friendname"));
						info.setHeadpic(mJsonObject.optString("headpic"));
						friendList.add(info);
					}
					resultFlag = "S";
				}else{
					resultFlag = resultJson.optString("errdesc");
				}

			}else{


				resultFlag = "服务器连接失败了,请稍后再试哦";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// the fragment may have been detached while loading
		if(getFragment.getActivity() != null){
			if(result.equals("S")){
				getFragment.showList(friendList);
			}else if(!result.equals("")){
				ShowToast.showShort(getFragment.getActivity(), result);
			}
		}
		super.onPostExecute(result);
	}
}
