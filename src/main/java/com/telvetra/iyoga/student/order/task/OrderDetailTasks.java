/*
 * Loads the full details of one order in the background and hands them to OrderDetailActivity on
 * the UI thread. doInBackground builds a GET request from an id and a token, parses the JSON reply
 * into the orderInfo field, and returns a status string. The parsed data covers the order, its
 * teacher, its student, the teacher address and a list of booked-class records. onPostExecute
 * calls showOrderdetail when that string is "S", and otherwise calls callFailback with the string
 * as the message.
 */
package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.OrderDetailInfo;
import com.telvetra.iyoga.student.getinfo.OrderForYuekeInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.OrderDetailActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情信息
 */
public class OrderDetailTasks extends AsyncTask<String, String, String> {
	
	/**
	 * Filled on the background thread and read in onPostExecute, which AsyncTask runs afterwards
	 * on the UI thread. A task instance can execute only once, because a second execute throws
	 * IllegalStateException, so this object is never refilled.
	 */
	private OrderDetailInfo orderInfo = new OrderDetailInfo();
	/**
	 * Gets one entry per yukeInfo element and is attached to orderInfo after the loop. It is not
	 * cleared before the loop.
	 */
	private List<OrderForYuekeInfo> listData = new ArrayList<OrderForYuekeInfo>();
	private OrderDetailActivity getActivity;
	
	/**
	 * 获得Activity对象
	 */
	public OrderDetailTasks(OrderDetailActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		// The return value is a status string: "S" marks success, and any other value is a message
		// shown through callFailback.
		String resultFlag = "";
		try{
			String requestUrl = "http://www.service-host.example/index.php/app/t_orders/info_teacherOne2oneOrder/";
			CustomerTYInfo regiInfo = new CustomerTYInfo();
			// params[0] is the order id and params[1] the token. Calling execute with fewer than
			// two strings throws ArrayIndexOutOfBoundsException, and the catch below turns that
			// into the parse-failure message.
			regiInfo.setId(params[0]);
			regiInfo.setToken(params[1]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl,regiInfo);
		    HttpUtils_2 httputils = new HttpUtils_2();
		    httputils.getHttpClient();
		    String result = httputils.doGet(requestUrl);
		    
		    // An empty reply is reported as a connection failure. A null reply would throw on
		    // equals and also end in the catch.
		    if(!result.equals("")){
		    	JSONObject resultAllData = new JSONObject(result);
		    	int errcode = resultAllData.getInt("errcode");
		    	String errdesc = resultAllData.getString("errdesc");
		    	// Fields are parsed only when errcode is 0. For any other code, the server's
		    	// errdesc is passed on unchanged as the message.
		    	if(errcode == 0){
		    		// Any key missing from here on makes getString or getInt throw JSONException.
		    		// The task then reports a parse failure even if some fields were already set,
		    		// and those are never shown.
		    		JSONObject userAllData = new JSONObject(resultAllData.getString("data"));
		    		orderInfo.setOrderId(userAllData.getString("order_id"));
		    		orderInfo.setClassHour(userAllData.getString("classhour"));
		    		orderInfo.setShengyu(userAllData.getString("classhour_shengyu"));
		    		orderInfo.setPrice(userAllData.getString("price"));
		    		orderInfo.setTotalPrice(userAllData.getString("totalprice"));
		    		orderInfo.setMoney(userAllData.getString("yingfu_money"));
		    		orderInfo.setOrderNo(userAllData.getString("orderNO"));
		    		orderInfo.setCreatTime(userAllData.getString("createtime"));
		    		orderInfo.setLiuyan(userAllData.getString("liuyan"));
		    		orderInfo.setShangkeRen(userAllData.getString("shangkeren"));
		    		orderInfo.setOrderState(userAllData.getInt("zhuangtai"));
		    		orderInfo.setSubjectName(userAllData.getString("one2one_name"));
		    		orderInfo.setTeachWay(userAllData.getString("teacher_method"));
		    		orderInfo.setShsuStatus(userAllData.getInt("appeal_status"));
		    		orderInfo.setTuikStatus(userAllData.getInt("tuikuan_status"));
		    		orderInfo.setStuCredit(userAllData.getInt("student_comment_status"));     
		    		orderInfo.setTeacherCredit(userAllData.getInt("teacher_comment_status"));
		    		orderInfo.setAccountBalance(userAllData.getString("yue"));    //学生帐户余额
		    		// teacherInof
		    		JSONObject teacherAllData = new JSONObject(userAllData.getString("teacherInof"));
		    		orderInfo.setTeacherId(teacherAllData.getString("id"));
		    		orderInfo.setTeacherName(teacherAllData.getString("name"));
		    		orderInfo.setTeacherMobile(teacherAllData.getString("mobile"));
		    		orderInfo.setTeacherHead(teacherAllData.getString("headpic"));
		    		// studentInof
		    		JSONObject studentAllData = new JSONObject(userAllData.getString("studentInof"));
		    		orderInfo.setStudentId(studentAllData.getString("id"));
		    		orderInfo.setStudentName(studentAllData.getString("name"));
		    		orderInfo.setStuHead(studentAllData.getString("headpic"));
		    		orderInfo.setStuMobile(studentAllData.getString("mobile"));
		    		// teacher_address
		    		JSONObject addressJson = new JSONObject(userAllData.getString("teacher_address"));
		    		orderInfo.setAddress(addressJson.getString("address"));
		    		// Latitude is read from "x" and longitude from "y".
		    		orderInfo.setLat(addressJson.getString("x"));
		    		orderInfo.setLng(addressJson.getString("y"));
		    		// yukeInfo
		    		JSONArray mJsonArray = userAllData.getJSONArray("yukeInfo");
					for(int k = 0;k<mJsonArray.length();k++){
						// opt returns null for an index with no value, and the cast fails for a
						// non-object element. Either error lands in the catch.
						JSONObject jsonObject = (JSONObject)mJsonArray.opt(k);
						
						OrderForYuekeInfo info  = new OrderForYuekeInfo();
						info.setYuekeNo(jsonObject.getString("yuekeNO"));
						info.setSubjectDate(jsonObject.getString("subject_date"));
						info.setSubjecttime(jsonObject.getString("subject_time"));
						info.setYuekeStatus(jsonObject.getInt("yueke_status"));
						info.setYuyueKeshi(jsonObject.getString("subject_spantime"));
						info.setIs_cofirm(jsonObject.getString("is_teacher_confirm"));
						info.setMemo(jsonObject.getString("memo"));
						
						listData.add(info);
					}
					// An empty yukeInfo array still counts as success and gives an empty list.
					orderInfo.setListInfo(listData);
		    		resultFlag ="S";
		    			    		
		    	}else{
		    		resultFlag =errdesc;
		    	}
		    }else{
		    	resultFlag ="服务器连接失败了,请稍后再试哦";
		    }
		}catch(Exception e){
			e.printStackTrace();
			resultFlag ="数据解析失败";
		}
		return resultFlag;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread after doInBackground returns, so the activity can update views
		// here.
		if(result.equals("S")){
			getActivity.showOrderdetail(orderInfo);
		}else{
			getActivity.callFailback(result);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * This and the callbacks below only delegate to AsyncTask and add no behaviour.
	 */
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
