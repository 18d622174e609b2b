/*
 * Fetches a single chat message from the server and hands it to the chat screen. doInBackground
 * requests it with the first ChatSendVo, converts the data object into chatMsg through
 * GetUnReadMessageTask.getChatMessage, and returns "S", an error text or "" for onPostExecute on
 * the UI thread.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.chat.data.ChatMessage;
import com.telvetra.iyoga.student.chat.data.ChatSendVo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

/**
 * 获取推送通知的一条新消息
 */
public class GetChatMsgTask extends AsyncTask<ChatSendVo, String, String> {

	private ChattingActivity getActivity;
	/**
	 * Written only in doInBackground and only on success, so it is non-null whenever onPostExecute
	 * sees "S"; AsyncTask makes the background write visible to the UI thread.
	 */
	private ChatMessage chatMsg;

	public GetChatMsgTask(ChattingActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(ChatSendVo... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yogachat.example/index.php/message/getMessage/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);

			if(!result.equals("")){
				JSONObject resultJson = new JSONObject(result);
				if(resultJson.getInt("errcode") == 0){
					// getJSONObject throws if data is absent or not an object; the catch then
					// leaves the flag "" and nothing is shown.
					chatMsg = GetUnReadMessageTask.getChatMessage(resultJson.getJSONObject("data"));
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

		if(result.equals("S")){
			getActivity.showChatmsg(chatMsg);
		}else if(!result.equals("")){
			ShowToast.showShort(getActivity, result);
		}
		super.onPostExecute(result);
	}
}
