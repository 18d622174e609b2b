/*
 * Fetches the student's order list in the background and passes it to OrderFormActivity.
 * doInBackground sends a GET request built from a token, turns each element of the reply's "data"
 * array into an OrderInfo in the ListData field, and returns "S" or an error message.
 * onPostExecute calls showListData on success and callFailback otherwise.
 */
package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.OrderInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.OrderFormActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *获取订单列表
 */
public class OrderFormTask extends AsyncTask<String, String, String> {
	
	/**
	 * Filled only in doInBackground and read in onPostExecute. Since the task runs once, entries
	 * are never added twice.
	 */
	private List<OrderInfo> ListData = new ArrayList<OrderInfo>();
	private OrderFormActivity getActivity;
	
	/**
	 * 获得Activity对象
	 */
	public OrderFormTask(OrderFormActivity getActivity) {
		this.getActivity = getActivity;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try{
			String requestUrl = "http://www.service-host.example/index.php/student/orders/getMyOrders/";
			// params[0] is the token and is the only parameter read.
			requestUrl = ResponseUtils.getTokenResponse(requestUrl,params[0]);
		    HttpUtils_2 httputils = new HttpUtils_2();
		    httputils.getHttpClient();
		    String result = httputils.doGet(requestUrl);
		    
		    // An empty reply means the connection failed. Any other text is parsed as JSON.
		    if(!result.equals("")){
		    	JSONObject resultAllData = new JSONObject(result);
			    	// No errcode is checked before reading the array. A reply without a "data"
			    	// array throws JSONException and is reported as a parse failure, so the
			    	// server's own error text is not shown.
			    	JSONArray mJsonArray = resultAllData.getJSONArray("data");
					for(int k = 0;k<mJsonArray.length();k++){
						// A missing or non-object element throws here, and the catch reports a
						// parse failure for the whole list.
						JSONObject jsonObject = (JSONObject)mJsonArray.opt(k);
						OrderInfo info  = new OrderInfo();
						info.setOrderId(jsonObject.getString("order_id"));
						info.setOrderNo(jsonObject.getString("orderNO"));
						info.setPrice(jsonObject.getString("price"));
						info.setTotalPrice(jsonObject.getString("totalprice"));
						info.setMoney(jsonObject.getString("yingfu_money"));
						info.setClassHour(jsonObject.getString("classhour"));
						info.setShengyu(jsonObject.getString("classhour_shengyu"));
						info.setOrderStatus(jsonObject.getInt("zhuangtai"));
						info.setOrderType(jsonObject.getString("class_type")); 
						info.setSubName(jsonObject.getString("class_title"));	
						info.setTeachWay(jsonObject.getString("class_method"));
						info.setShangkeren(jsonObject.getString("shangkeren"));
						info.setShsuStatus(jsonObject.getInt("appeal_status"));
						info.setTuikStatus(jsonObject.getInt("tuikuan_status"));
						info.setStuCredit(jsonObject.getInt("student_comment_status"));     
						info.setTeacherCredit(jsonObject.getInt("teacher_comment_status"));
			    		info.setAccountBalance(jsonObject.getString("yue"));    //学生帐户余额
			    		// teacherInof
			    		JSONObject teacherJson = new JSONObject(jsonObject.getString("teacherInof"));
			    		info.setTeacherId(teacherJson.getString("id"));
			    		info.setTeacherName(teacherJson.getString("name"));
			    		info.setHeadicon(teacherJson.getString("headpic"));
			    		// studentInof
			    		JSONObject studentJson = new JSONObject(jsonObject.getString("studentInof"));
			    		info.setStu_Id(studentJson.getString("id"));
			    		info.setStu_name(studentJson.getString("name"));
						ListData.add(info);
					}
					// Reached only when every element parsed. An empty "data" array gives "S" with
					// an empty list.
					resultFlag ="S";  
		    	  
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
		// On the UI thread, "S" shows the list, and any other value is passed on as the failure
		// message.
		if(result.equals("S")){
			getActivity.showListData(ListData);
		}else{
			getActivity.callFailback(result);
		}
		super.onPostExecute(result);
	}
	
	/**
	 * These callbacks only delegate to AsyncTask.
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
