/*
 * Loads a page of a room's messages for the chat screen. doInBackground requests it with the first
 * ChatSendVo, converts each element of the data array through getChatMessage into msgList, and
 * returns "S", an error text or ""; onPostExecute then passes the list to showUnReadList or toasts
 * the text on the UI thread. getChatMessage is shared with GetChatMsgTask, so both tasks build
 * messages the same way.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.chat.data.ChatMessage;
import com.telvetra.iyoga.student.chat.data.ChatSendVo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取聊天房间的消息: msg_id为"0"时取最新一页, 否则取msg_id之前的一页; 列表按时间从旧到新.
 */
public class GetUnReadMessageTask extends AsyncTask<ChatSendVo, String, String> {

	private ChattingActivity getActivity;
	private List<ChatMessage> msgList = new ArrayList<>();

	public GetUnReadMessageTask(ChattingActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(ChatSendVo... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yogachat.example/index.php/message/getUnreadMessage/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);

			if(!result.equals("")){
				JSONObject resultJson = new JSONObject(result);
				if(resultJson.getInt("errcode") == 0){
					JSONArray mJsonArray = resultJson.getJSONArray("data");

					for(int k=0;k<mJsonArray.length();k++){
						// Elements are kept in array order; a non-object element makes the cast
						// throw and the whole page is dropped with a "" flag.
						msgList.add(getChatMessage((JSONObject) mJsonArray.opt(k)));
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

	/**
	 * 服务器消息转换 (src_user_id为发送者, 与本人id相同时显示为自己发的消息)
	 */
	static ChatMessage getChatMessage(JSONObject mJsonObject) {
		// The constructor arguments are positional, so this order must match ChatMessage's
		// parameter order; any absent field becomes "" rather than null.
		return new ChatMessage(mJsonObject.optString("msg_id"),
				mJsonObject.optString("src_user_id"),
				mJsonObject.optString("dst_user_id"),
				mJsonObject.optString("msg"),
				mJsonObject.optString("flag"),
				mJsonObject.optString("fileurl"),
				mJsonObject.optString("create_time"),
				mJsonObject.optString("src_user_headpic"),
				mJsonObject.optString("msg_type"),
				mJsonObject.optString("src_user_name"),
				mJsonObject.optString("dst_user_headpic"),
				mJsonObject.optString("dst_user_name"),
				mJsonObject.optString("spantime"));
	}

	@Override
	protected void onPostExecute(String result) {

		if(result.equals("S")){
			getActivity.showUnReadList(msgList);
		}else if(!result.equals("")){
			ShowToast.showShort(getActivity, result);
		}
		super.onPostExecute(result);
	}
}
