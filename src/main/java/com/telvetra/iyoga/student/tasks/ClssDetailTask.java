/*
 * Loads one course's detail on a worker thread and delivers it to ClassDetailActivity on the UI
 * thread. doInBackground sends the course id and checks the response's errcode. It then fills
 * clssDetail from the course, teacher, address and plan objects, and builds photolist and planlist
 * from the photos and plan_details arrays. It returns "S" only after every part has parsed;
 * onPostExecute then passes all three results to showDetailData, or otherwise passes the returned
 * message to callFailback.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.ClassDetailActivity;
import com.telvetra.iyoga.student.getinfo.ClassDeatailInfo;
import com.telvetra.iyoga.student.getinfo.ClssPhotos;
import com.telvetra.iyoga.student.getinfo.ClssPlanDetail;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情任务
 * 
 * 
 */
public class ClssDetailTask extends AsyncTask<String, String, String> {

	// 获取的Activity类对象
	private ClassDetailActivity getActivity;
	/**
	 * These three results are written only in doInBackground and read only in onPostExecute after
	 * "S" is returned, so a partly filled set is never shown.
	 */
	private ClassDeatailInfo clssDetail = new ClassDeatailInfo();
	private List<ClssPhotos> photolist = new ArrayList<ClssPhotos>();
	private List<ClssPlanDetail> planlist = new ArrayList<ClssPlanDetail>();

	/**
	 * 构造方法，传递一个获取的Activity类对象
	 * 
	 * @param getActivity
	 */
	public ClssDetailTask(ClassDetailActivity getActivity) {
		this.getActivity = getActivity;
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";

		try {
			String requestUrl = "http://www.app-server.example/index.php/student/courses/getClassCourseDetail/";
			// The course id from params[0] is wrapped in a CustomerTYInfo, which getResponseStr
			// turns into the request URL.
			CustomerTYInfo sendinfo = new CustomerTYInfo();
			sendinfo.setCourseId(params[0]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl, sendinfo);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject resultAllData = new JSONObject(result);
				int errcode = resultAllData.getInt("errcode");
				String errdesc = resultAllData.getString("errdesc");
				// Only errcode 0 is parsed further. Any other code returns the server's errdesc as
				// the message passed to callFailback.
				if (errcode == 0) {
					// data, course, teacher, address and plan are each read as a string and
					// reparsed as a JSONObject, so each must hold an object. Otherwise parsing
					// throws and the catch returns the parse-failure message.
					JSONObject resultdata = new JSONObject(
							resultAllData.getString("data"));
					JSONObject courseJson = new JSONObject(
							resultdata.getString("course"));
					clssDetail.setCourseId(courseJson.getString("id"));
					clssDetail.setClassNo(courseJson.getString("classNO"));
					clssDetail.setTitle(courseJson.getString("title"));
					clssDetail.setStuCount(courseJson
							.getInt("student_count"));
					clssDetail
							.setLeastcount(courseJson
									.getInt("least_student_count"));
					clssDetail.setClassPrice(courseJson.getString("now_price"));
					clssDetail.setClassType(courseJson.getInt("class_type"));
					clssDetail.setSubName(courseJson.getString("subjectName"));
					clssDetail.setPaycount(courseJson.getInt("hasPayments"));
					clssDetail.setFitPeople(courseJson
							.getString("optimum_pop"));
					clssDetail.setClassMethod(courseJson
							.getInt("class_method"));
					clssDetail.setClassStatus(courseJson
							.getInt("enrol_status"));
					clssDetail.setIntroduce(courseJson
							.getString("class_introduction"));
					clssDetail.setClassPrice(courseJson.getString("now_price"));
					clssDetail.setTotaltime(courseJson.getString("hours"));

					JSONObject teacherJson = new JSONObject(
							resultdata.getString("teacher"));
					clssDetail.setTeacherId(teacherJson.getString("id"));
					clssDetail.setTeacherName(teacherJson.getString("name"));

					JSONArray photoArray = resultdata.getJSONArray("photos");
					// Each photo keeps a small and an original image URL. An empty photos array
					// leaves photolist empty and still succeeds.
					for (int j = 0; j < photoArray.length(); j++) {
						JSONObject photoObject = (JSONObject) photoArray.opt(j);
						ClssPhotos mPhoto = new ClssPhotos();
						mPhoto.setSmallPic(photoObject.getString("picurl"));
						mPhoto.setOrginPic(photoObject.getString("orginurl"));
						photolist.add(mPhoto);

					}

					JSONObject addressJson = new JSONObject(
							resultdata.getString("address"));
					// An address given as {} is skipped and no address is set. A non-empty object
					// must carry an address key: {"address":"X"} sets X, while {"city":"X"}
					// throws.
					if (!addressJson.toString().equals("{}")) {
						clssDetail.setAddress(addressJson
								.getString("address"));
					}

					JSONObject planJson = new JSONObject(
							resultdata.getString("plan"));
					// Same rule as the address: an empty plan object leaves the plan title unset.
					if (!planJson.toString().equals("{}")) {
						clssDetail.setPlan(planJson.getString("title"));
					}

					JSONArray planArray = resultdata
							.getJSONArray("plan_details");
					// plan_details entries are added to planlist in response order, and an empty
					// array gives an empty list.
					for (int i = 0; i < planArray.length(); i++) {
						JSONObject planObject = (JSONObject) planArray.opt(i);
						ClssPlanDetail plan = new ClssPlanDetail();
						plan.setPlanId(planObject.getString("id"));
						plan.setBeginTime(planObject.getString("begin_time"));
						plan.setEndTime(planObject.getString("end_time"));
						plan.setTitle(planObject.getString("title"));
						plan.setClssHours(planObject.getString("subject_spantime"));
						plan.setDate(planObject.getString("subject_date"));
						planlist.add(plan);
					}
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
			getActivity.showDetailData(clssDetail, photolist, planlist);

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
