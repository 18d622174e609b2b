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
	
	private OrderDetailInfo orderInfo = new OrderDetailInfo();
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
		String resultFlag = "";
		try{
			String requestUrl = "http://www.service-host.example/index.php/app/t_orders/info_teacherOne2oneOrder/";
			CustomerTYInfo regiInfo = new CustomerTYInfo();
			regiInfo.setId(params[0]);
			regiInfo.setToken(params[1]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl,regiInfo);
		    HttpUtils_2 httputils = new HttpUtils_2();
		    httputils.getHttpClient();
		    String result = httputils.doGet(requestUrl);
		    
		    if(!result.toString().equals("")){
		    	JSONObject resultAllata = new JSONObject(result.toString());
		    	int errcode = resultAllata.getInt("errcode");
		    	String errdesc = resultAllata.getString("errdesc");
		    	if(errcode == 0){
		    		JSONObject userAllata = new JSONObject(resultAllata.getString("data"));
		    		orderInfo.setOrderId(userAllata.getString("order_id"));
		    		orderInfo.setClassHour(userAllata.getString("classhour"));
		    		orderInfo.setShengyu(userAllata.getString("classhour_shengyu"));
		    		orderInfo.setPrice(userAllata.getString("price"));
		    		orderInfo.setTotalPrice(userAllata.getString("totalprice"));
		    		orderInfo.setMoney(userAllata.getString("yingfu_money"));
		    		orderInfo.setOrderNo(userAllata.getString("orderNO"));
		    		orderInfo.setCreatTime(userAllata.getString("createtime"));
		    		orderInfo.setLiuyan(userAllata.getString("liuyan"));
		    		orderInfo.setShangkeRen(userAllata.getString("shangkeren"));
		    		orderInfo.setOrderState(userAllata.getInt("zhuangtai"));
		    		orderInfo.setSubjectName(userAllata.getString("one2one_name"));
		    		orderInfo.setTeachWay(userAllata.getString("teacher_method"));
		    		orderInfo.setShsuStatus(userAllata.getInt("appeal_status"));
		    		orderInfo.setTuikStatus(userAllata.getInt("tuikuan_status"));
		    		orderInfo.setStuCredit(userAllata.getInt("student_comment_status"));     
		    		orderInfo.setTeacherCredit(userAllata.getInt("teacher_comment_status"));
		    		orderInfo.setAccountBalance(userAllata.getString("yue"));    //学生帐户余额
		    		// teacherInof
		    		JSONObject teacherAllata = new JSONObject(userAllata.getString("teacherInof"));
		    		orderInfo.setTeacherId(teacherAllata.getString("id"));;
		    		orderInfo.setTeacherName(teacherAllata.getString("name"));
		    		orderInfo.setTeacherMobile(teacherAllata.getString("mobile"));
		    		orderInfo.setTeacherHead(teacherAllata.getString("headpic"));
		    		// studentInof
		    		JSONObject studentAllata = new JSONObject(userAllata.getString("studentInof"));
		    		orderInfo.setStudentId(studentAllata.getString("id"));
		    		orderInfo.setStudentName(studentAllata.getString("name"));
		    		orderInfo.setStuHead(studentAllata.getString("headpic"));
		    		orderInfo.setStuMobile(studentAllata.getString("mobile"));
		    		// teacher_address
		    		JSONObject addressJson = new JSONObject(userAllata.getString("teacher_address"));
		    		orderInfo.setAddress(addressJson.getString("address"));
		    		orderInfo.setLat(addressJson.getString("x"));
		    		orderInfo.setLng(addressJson.getString("y"));
		    		// yukeInfo
		    		JSONArray mJsonArray = userAllata.getJSONArray("yukeInfo");
					for(int k = 0;k<mJsonArray.length();k++){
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
		if(result.equals("S")){
			getActivity.showOrderdetail(orderInfo);
		}else{
			getActivity.callFailback(result);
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
