/*
 * Tells the server on a worker thread that chat messages are read, then reports failure on the UI
 * thread. doInBackground reduces the reply to one flag for onPostExecute: "S" on success, an error
 * text to toast, or "" when a step threw, which shows nothing.
 */
package com.telvetra.iyoga.student.chat.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.chat.data.ConfimMsgVo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.utils.ShowToast;

import org.json.JSONObject;

/**
 * 确认消息已读 (到lastMsg_id为止)
 */
public class ConfirmMsgTask extends AsyncTask<ConfimMsgVo, String, String> {

	private ChattingActivity getActivity;

	public ConfirmMsgTask(ChattingActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(ConfimMsgVo... params) {
		String resultFlag = "";

		try {

			String requestUrl = "http://www.yogachat.example/index.php/message/confirmMessage/";
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);

			HttpUtils_2 httputils = new HttpUtils_2();

			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);

			if(!result.equals("")){
				JSONObject resultJson = new JSONObject(result);
				// getInt throws when errcode is absent or not numeric, so such a reply ends in the
				// catch with ""; an absent errdesc also gives "" and so no toast.
				if(resultJson.getInt("errcode") == 0){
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

		// 成功时无需处理
		if(!result.equals("S") && !result.equals("")){
			ShowToast.showShort(getActivity, result);
		}
		super.onPostExecute(result);
	}
}
