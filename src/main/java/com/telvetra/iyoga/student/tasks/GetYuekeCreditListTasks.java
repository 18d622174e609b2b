/*
 * Loads the comment list for one booked lesson in the background and gives it to
 * YuekeDetailActivity as TeacherCreditInfo items. The request is built from params[0] by
 * ResponseUtils.getResponseStr. onPostExecute, on the UI thread, either shows the list or toasts
 * the returned message.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.YuekeDetailActivity;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetYuekeCreditListTasks extends AsyncTask<Object, String, String>{

	private YuekeDetailActivity getActivity;
	
	/**
	 * Filled in doInBackground and read in onPostExecute once the flag is "S".
	 */
	private List<TeacherCreditInfo> list = new ArrayList<TeacherCreditInfo>();
	
	public GetYuekeCreditListTasks(YuekeDetailActivity getActivity) {
		super();
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(Object... params) {
		String resultFlag = "";
		
		try {
			String requestUrl = "http://www.yogaapp.example/index.php/app/t_orders/yueke_detail/";
			// params[0] must be supplied. An empty params array throws
			// ArrayIndexOutOfBoundsException, which the catch block turns into the parse-failure
			// message.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, params[0]);
			HttpUtils_2 httputils= new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			
			if(!result.equals("")){
				// No errcode is read here. Success depends only on the yuekecommentlist array
				// being present, so a response without it lands in the catch block.
				JSONObject resultAllData = new JSONObject(result);
				
				JSONArray mJsonArray = resultAllData.getJSONArray("yuekecommentlist");
				for(int k=0;k<mJsonArray.length();k++){
					JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);
					TeacherCreditInfo info = new TeacherCreditInfo();
					info.setDataId(jsonObject.getString("id"));
					info.setCreateTime(jsonObject.getString("createtime"));
					info.setSubName(jsonObject.getString("subject_or_order_name"));
					info.setMethod(jsonObject.getString("teacher_method"));
					info.setCredit(jsonObject.getString("total_comment"));
					info.setContent(jsonObject.getString("content"));
					info.setFileUrl(jsonObject.getString("fileurl"));
					info.setCreditInfo1(jsonObject.getString("comment_info_1"));
					info.setCreditInfo2(jsonObject.getString("comment_info_2"));
					info.setCreditInfo3(jsonObject.getString("comment_info_3"));
					info.setUsername(jsonObject.getString("username"));
					info.setHeadpic(jsonObject.getString("headpic"));
					list.add(info);
				}
				// Reached only after every entry has parsed. An empty array still gives "S" and an
				// empty list.
				resultFlag = "S";
				
			}else{
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
		} catch (Exception e) {
			// Any missing key in any entry discards the whole list and returns the fixed message
			// string.
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// getActivity is used without a null check, so the task must be built with a live
		// activity.
		if(result.equals("S")){
			getActivity.showYuekeCreditList(list);
			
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
