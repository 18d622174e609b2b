/*
 * Fetches the student's bookings for one status in the background and returns them to TableForOne
 * as YuekeInfo items. params[0] is the status number and params[1] the token. Both go into a
 * YuekeVo, which ResponseUtils.getResponseStr turns into the request URL. The parsed status is
 * kept in a field so onPostExecute can pass it back with the list, telling the screen which status
 * the rows belong to.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.TableForOne;
import com.telvetra.iyoga.student.getinfo.YuekeInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.YuekeVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetYuekeListTasks extends AsyncTask<String, String, String>{

	private TableForOne getActivity;
	private List<YuekeInfo> listData = new ArrayList<YuekeInfo>();
	/**
	 * Set in doInBackground and read again on the UI thread. It stays 0 if parsing fails before
	 * the assignment.
	 */
	private int status;
	
	public GetYuekeListTasks(TableForOne getActivity) {
		super();
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		
		try {
			String requestUrl = "http://www.yogaapp.example/index.php/student/courses/List_teacherAndStudent_Yueke/";
			// A non-numeric params[0] throws NumberFormatException. The catch block then reports
			// the parse-failure message, and the status field is still 0.
			status = Integer.parseInt(params[0]);
			
			YuekeVo customerInfo = new YuekeVo();
			customerInfo.setToken(params[1]);
			customerInfo.setStatus(status);
			
			requestUrl = ResponseUtils.getResponseStr(requestUrl, customerInfo);
			HttpUtils_2 httputils= new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			
			if(!result.equals("")){
				JSONObject resultAllData = new JSONObject(result);
				// A nonzero errcode returns errdesc at once, before data is touched. errdesc is
				// read only on this path, so a success response does not need it.
				if (resultAllData.getInt("errcode") != 0) {
					return resultAllData.getString("errdesc");
				}
				JSONArray mJsonArray = resultAllData.getJSONArray("data");
				for(int k=0;k<mJsonArray.length();k++){
					JSONObject jsonObject = (JSONObject) mJsonArray.opt(k);
					YuekeInfo info = new YuekeInfo();
					// Every row carries the requested status; for example, a request with "4" tags
					// each row 4.
					info.setStatus(status);
					info.setO2OId(jsonObject.getString("one2one_id"));
					info.setOrderId(jsonObject.getString("order_id"));
					info.setDataId(jsonObject.getString("yueke_id"));
					info.setYuekeNo(jsonObject.getString("yuekeNO"));
					info.setTeacherId(jsonObject.getString("teacher_id"));
					info.setSubjectDate(jsonObject.getString("subject_date"));
					info.setSubjecttime(jsonObject.getString("subject_time"));
					info.setYuyueKeshi(jsonObject.getString("subject_spantime"));
					info.setIs_cofirm(jsonObject.getString("is_teacher_confirm"));
					info.setTeacherName(jsonObject.getString("teacher_name"));
					info.setTeacherHead(jsonObject.getString("teacher_headpic"));
					info.setTeacherMobile(jsonObject.getString("teacher_mobile"));
					info.setShengyu(jsonObject.getString("classhour_shengyu"));
					info.setSubjectName(jsonObject.getString("one2one_name"));
					info.setTeachWay(jsonObject.getString("teachingmethods"));
					info.setMemo(jsonObject.getString("memo"));
					
					// comment states are only sent for status 4
					if(status==4){
						// getInt needs a number or a numeric string. For any status other than 4,
						// neither comment-status setter is called.
						info.setIsStuCredit(jsonObject.getInt("student_comment_status"));
						info.setIsTeacherCredit(jsonObject.getInt("teacher_comment_status"));
					}
					listData.add(info);
				}
				resultFlag = "S";
				
			}else{
				resultFlag = "\u670d\u52a1\u5668\u8fde\u63a5\u5931\u8d25\u4e86,\u8bf7\u7a0d\u540e\u518d\u8bd5\u54e6";
			}
		} catch (Exception e) {
			// Entries parsed before the failure stay in listData but are not delivered, because
			// the flag is not "S".
			e.printStackTrace();
			resultFlag = "\u6570\u636e\u89e3\u6790\u5931\u8d25";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		// The status goes back with the list, so a screen that runs several of these tasks can
		// route each result. Every non-"S" flag, whether errdesc or a fixed message, goes to
		// callFaileBack.
		if(result.equals("S")){
			getActivity.getYuekeList(status,listData);
		}else{
			getActivity.callFaileBack(result);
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
