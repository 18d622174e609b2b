/*
 * Loads the full detail of a class order and hands it to ClssOrderDetailActivity. The detail
 * covers the order, teacher, student, class and address. The task takes String arguments, the
 * order id then the token, and wraps them in a CustomerTYInfo before building the URL.
 * doInBackground fills the orderInfo field from nested objects and returns "S" or a message.
 * onPostExecute shows the detail or calls callFailback.
 */
package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.OrderClssDetailInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.ClssOrderDetailActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;

import org.json.JSONObject;

public class OrderClssDetailTask extends AsyncTask<String, String, String> {
	/**
	 * Written only in doInBackground and read in onPostExecute after "S" is returned.
	 */
	private OrderClssDetailInfo orderInfo = new OrderClssDetailInfo();
	private ClssOrderDetailActivity getActivity;

	public OrderClssDetailTask(ClssOrderDetailActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {

			String requestUrl = "http://www.yoga-app.example/index.php/student/orders/info_classInfo/";

			// execute needs at least two strings: params[0] is the order id and params[1] is the
			// token. Fewer throw ArrayIndexOutOfBoundsException, which the catch reports as the
			// parse-failure message.
			CustomerTYInfo regiInfo = new CustomerTYInfo();
			regiInfo.setOrderId(params[0]);
			regiInfo.setToken(params[1]);

			// The URL is built from the CustomerTYInfo object rather than the raw argument, as the
			// other order tasks do.
			requestUrl = ResponseUtils.getResponseStr(requestUrl, regiInfo);

			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");

				if (errcode == 0) {
					// Every key read below is required. The first missing one aborts parsing and
					// leaves the remaining fields unset, and the activity then gets the
					// parse-failure message.
					JSONObject userAllData = new JSONObject(
							resultAllData.getString("data"));

					orderInfo.setOrderId(userAllData.getString("order_id"));
					orderInfo.setOrderNo(userAllData.getString("orderNO"));
					// zhuangtai is read with getInt, which accepts a number or a numeric string
					// such as "2". Other text throws.
					orderInfo.setOrderStatus(userAllData.getInt("zhuangtai"));
					orderInfo.setMoney(userAllData.getString("yingfu_money"));
					orderInfo.setCreateTime(userAllData.getString("createtime"));
					orderInfo.setMemo(userAllData.getString("liuyan"));
					orderInfo.setShangKR(userAllData.getString("shangkeren"));
					orderInfo.setAccountBalance(userAllData.getString("yue"));

					// teacherInof and studentInof must match the reply's keys exactly as written
					// here. A different spelling throws and ends in the catch.
					JSONObject teacherAllData = new JSONObject(
							userAllData.getString("teacherInof"));
					orderInfo.setTeacherId(teacherAllData.getString("id"));
					orderInfo.setTeacherName(teacherAllData.getString("name"));
					orderInfo.setTeacherMobile(teacherAllData
							.getString("mobile"));
					orderInfo.setTeacherPic(teacherAllData.getString("headpic"));

					JSONObject studentAllData = new JSONObject(
							userAllData.getString("studentInof"));
					orderInfo.setStuId(studentAllData.getString("id"));
					orderInfo.setStuName(studentAllData.getString("name"));
					orderInfo.setStuHeadPic(studentAllData.getString("headpic"));
					orderInfo.setStuMobile(studentAllData.getString("mobile"));

					// classInfo is parsed again from its text, as are the teacher and student
					// sections above.
					JSONObject clssAllData = new JSONObject(
							userAllData.getString("classInfo"));
					orderInfo.setClassNo(clssAllData.getString("classNO"));
					orderInfo.setTitle(clssAllData.getString("title"));
					orderInfo.setOldprice(clssAllData.getString("old_price"));
					// class_type and class_method are kept as int codes, so a non-numeric value
					// fails the whole parse.
					orderInfo.setClassType(clssAllData.getInt("class_type"));
					orderInfo.setClassMethod(clssAllData.getInt("class_method"));
					orderInfo.setSubName(clssAllData.getString("subject_name"));
					orderInfo.setFitPeople(clssAllData
							.getString("optimum_pop"));
					orderInfo.setIntroduce(clssAllData
							.getString("class_introduction"));

					// addressInfo sits inside classInfo, not at the top of data.
					JSONObject addressJson = new JSONObject(
							clssAllData.getString("addressInfo"));
					orderInfo.setAddress(addressJson.getString("address"));
					// x is stored as the latitude and y as the longitude.
					orderInfo.setLat(addressJson.getString("x"));
					orderInfo.setLng(addressJson.getString("y"));

					// Reached only after the order, teacher, student, class and address sections
					// have all parsed.
					resultFlag = "S";
				} else {
					resultFlag = errdesc;
				}
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}

		} catch (Exception e) {
			e.printStackTrace();
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {

		if (result.equals("S")) {
			// orderInfo is fully filled at this point, since "S" is set only after its last field.
			getActivity.showOrderdetail(orderInfo);
		} else {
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
