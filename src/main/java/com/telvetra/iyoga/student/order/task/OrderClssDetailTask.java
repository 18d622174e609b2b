package com.telvetra.iyoga.student.order.task;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.getinfo.OrderClssDetailInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.order.ClssOrderDetailActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;

import org.json.JSONObject;

public class OrderClssDetailTask extends AsyncTask<String, String, String> {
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

			CustomerTYInfo regiInfo = new CustomerTYInfo();
			regiInfo.setOrderId(params[0]);
			regiInfo.setToken(params[1]);

			requestUrl = ResponseUtils.getResponseStr(requestUrl, regiInfo);

			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.toString().equals("")) {
				JSONObject resultAllata = new JSONObject(result.toString());
				int errcode = resultAllata.getInt("errcode");
				String errdesc = resultAllata.getString("errdesc");

				if (errcode == 0) {
					JSONObject userAllata = new JSONObject(
							resultAllata.getString("data"));

					orderInfo.setOrderId(userAllata.getString("order_id"));
					orderInfo.setOrderNo(userAllata.getString("orderNO"));
					orderInfo.setOrderStatus(userAllata.getInt("zhuangtai"));
					orderInfo.setMoney(userAllata.getString("yingfu_money"));
					orderInfo.setCreateTime(userAllata.getString("createtime"));
					orderInfo.setMemo(userAllata.getString("liuyan"));
					orderInfo.setShangKR(userAllata.getString("shangkeren"));
					orderInfo.setAccountBalance(userAllata.getString("yue"));

					JSONObject teacherAllata = new JSONObject(
							userAllata.getString("teacherInof"));
					orderInfo.setTeacherId(teacherAllata.getString("id"));
					orderInfo.setTeacherName(teacherAllata.getString("name"));
					orderInfo.setTeacherMobile(teacherAllata
							.getString("mobile"));
					orderInfo.setTeacherPic(teacherAllata.getString("headpic"));

					JSONObject studentAllata = new JSONObject(
							userAllata.getString("studentInof"));
					orderInfo.setStuId(studentAllata.getString("id"));
					orderInfo.setStuName(studentAllata.getString("name"));
					orderInfo.setStuHeadPic(studentAllata.getString("headpic"));
					orderInfo.setStuMobile(studentAllata.getString("mobile"));

					JSONObject clssAllata = new JSONObject(
							userAllata.getString("classInfo"));
					orderInfo.setClassNo(clssAllata.getString("classNO"));
					orderInfo.setTitle(clssAllata.getString("title"));
					orderInfo.setOldprice(clssAllata.getString("old_price"));
					orderInfo.setClassType(clssAllata.getInt("class_type"));
					orderInfo.setClassMethod(clssAllata.getInt("class_method"));
					orderInfo.setSubName(clssAllata.getString("subject_name"));
					orderInfo.setFitPeople(clssAllata
							.getString("optimum_pop"));
					orderInfo.setIntroduce(clssAllata
							.getString("class_introduction"));

					JSONObject addressJson = new JSONObject(
							clssAllata.getString("addressInfo"));
					orderInfo.setAddress(addressJson.getString("address"));
					orderInfo.setLat(addressJson.getString("x"));
					orderInfo.setLng(addressJson.getString("y"));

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
