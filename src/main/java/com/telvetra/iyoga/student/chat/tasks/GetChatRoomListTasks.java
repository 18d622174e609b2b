/*
 * Loads the chat room list for the contact screen. doInBackground sends the first string parameter
 * with the request through ResponseUtils.getTokenResponse, copies each element of the reply's data
 * array into a ChatRoomInfo in roomList, and returns "S", an error text or "". onPostExecute, on
 * the UI thread, shows the list or toasts the text.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.ContactBook;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天房间列表
 */
public class GetChatRoomListTasks extends AsyncTask<String, String, String> {

	private ContactBook getFragment;
	/**
	 * Filled on the worker thread and read in onPostExecute; an AsyncTask instance can execute
	 * only once, so the list never mixes two loads.
	 */
	private List<ChatRoomInfo> roomList = new ArrayList<>();

	public GetChatRoomListTasks(ContactBook getFragment) {
		this.getFragment = getFragment;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yogachat.example/index.php/message/getRoomList/";
			requestUrl = ResponseUtils.getTokenResponse(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);

			if(!result.equals("")){
				JSONObject resultJson = new JSONObject(result);
				if(resultJson.getInt("errcode") == 0){
					JSONObject mJsonObject = null;
					JSONArray mJsonArray = resultJson.getJSONArray("data");

					for(int k=0;k<mJsonArray.length();k++){

						// A non-object element makes the cast throw; the catch then returns "" and
						// the partly filled list is never shown.
						mJsonObject = (JSONObject) mJsonArray.opt(k);
						ChatRoomInfo info = new ChatRoomInfo();
						info.setRoom(mJsonObject.optString("room"));
						info.setSendId(mJsonObject.optString("send_id"));
						info.setFriendName(mJsonObject.optString("friend_name"));
						info.setFriendHead(mJsonObject.optString("friend_headpic"));
						info.setLastMsg(mJsonObject.optString("last_msg"));
						info.setLastMsgType(mJsonObject.optString("last_msg_type"));
						// optInt gives 0 when unread_count is absent or not a number, and each
						// optString gives "" for an absent field.
						info.setUnreadCount(mJsonObject.optInt("unread_count"));
						info.setCreateTime(mJsonObject.optString("create_time"));
						roomList.add(info);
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
				getFragment.showList(roomList);
			}else if(!result.equals("")){
				ShowToast.showShort(getFragment.getActivity(), result);
			}
		}
		super.onPostExecute(result);
	}
}
