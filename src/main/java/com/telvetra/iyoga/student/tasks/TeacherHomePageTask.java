/*
 * Loads one teacher's profile page in the background and passes it to TeacherDetailPageActivity.
 * doInBackground sends a user id and token, parses the "data" object into homeInfo and eight lists
 * held as fields, and returns "S" or a message. onPostExecute, on the UI thread, hands homeInfo
 * and all eight lists to showData on "S", or the message to callFailback otherwise. Parsing is
 * all-or-nothing for the caller: any missing key or type mismatch stops the rest and reports the
 * parse-failure message, and the partly filled fields are never shown.
 */
package com.telvetra.iyoga.student.tasks;

import android.os.AsyncTask;

import com.telvetra.iyoga.student.activity.TeacherDetailPageActivity;
import com.telvetra.iyoga.student.getinfo.ClassDeatailInfo;
import com.telvetra.iyoga.student.getinfo.DiscountBagInfo;
import com.telvetra.iyoga.student.getinfo.ExperienceInfo;
import com.telvetra.iyoga.student.getinfo.IntroduceVideoInfo;
import com.telvetra.iyoga.student.getinfo.MediaInfo;
import com.telvetra.iyoga.student.getinfo.OTOListInfo;
import com.telvetra.iyoga.student.getinfo.ShareInfo;
import com.telvetra.iyoga.student.getinfo.TeachWayInfo;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.getinfo.TeacherHomeInfo;
import com.telvetra.iyoga.student.http.HttpUtils_2;
import com.telvetra.iyoga.student.http.ResponseUtils;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//老师主页任务
public class TeacherHomePageTask extends AsyncTask<String, String, String> {
	private TeacherDetailPageActivity getActivity = null;
	/**
	 * Created in the constructor and filled field by field in doInBackground. It and the lists
	 * below are read back in onPostExecute, which AsyncTask runs after doInBackground returns.
	 */
	private TeacherHomeInfo homeInfo;
	/**
	 * Each list starts empty and gets one entry per element of the matching JSON array, in array
	 * order; an empty array leaves it empty.
	 */
	private List<ExperienceInfo> experiencelist = new ArrayList<ExperienceInfo>();
	private List<ShareInfo> sharelist = new ArrayList<ShareInfo>();
	private List<OTOListInfo> otolist = new ArrayList<OTOListInfo>();
	private List<ClassDeatailInfo> classlist = new ArrayList<ClassDeatailInfo>();
	private List<TeacherCreditInfo> creditlist = new ArrayList<TeacherCreditInfo>();
	private List<DiscountBagInfo> discountlist = new ArrayList<DiscountBagInfo>();
	private List<IntroduceVideoInfo> introvediolist = new ArrayList<IntroduceVideoInfo>();
	private List<MediaInfo> piclist = new ArrayList<MediaInfo>();

	public TeacherHomePageTask(TeacherDetailPageActivity getActivity) {
		this.getActivity = getActivity;
		homeInfo = new TeacherHomeInfo();
	}

	@Override
	protected String doInBackground(String... params) {
		String resultFlag = "";
		try {
			String requestUrl = "http://www.yogaservice.example/index.php/categorys/getTeacherById/";
			CustomerTYInfo sendInfo = new CustomerTYInfo();
			// params must be the user id first and the token second. Both go into CustomerTYInfo,
			// which getResponseStr turns into the request URL.
			sendInfo.setUserId(params[0]);
			sendInfo.setToken(params[1]);
			requestUrl = ResponseUtils.getResponseStr(requestUrl, sendInfo);
			HttpUtils_2 httputils = new HttpUtils_2();
			httputils.getHttpClient();
			String result = httputils.doGet(requestUrl);
			if (!result.equals("")) {
				JSONObject allResult = new JSONObject(result);
				int errorCode = allResult.getInt("errcode");
				// A nonzero errcode skips all parsing and returns the server's errdesc for
				// callFailback.
				if (errorCode == 0) {
					// Android's org.json getString returns the value's text form, so reparsing it
					// works whether "data" is a nested object or a JSON-encoded string.
					JSONObject resultAllData = new JSONObject(allResult.getString("data"));
					homeInfo.setId(resultAllData.getString("id"));
					homeInfo.setName(resultAllData.getString("name"));
					homeInfo.setEmail(resultAllData.getString("email"));
					homeInfo.setJiaoling(resultAllData.getString("jiaoling"));
					homeInfo.setBirthday(resultAllData.getString("dob"));
					homeInfo.setSex(resultAllData.getString("sex"));
					homeInfo.setHits(resultAllData.getString("hits"));
					homeInfo.setIntroduce(resultAllData.getString("introduce"));
					homeInfo.setTedian(resultAllData.getString("tedian"));
					homeInfo.setRenzheng(resultAllData.getString("total_authentication"));
					homeInfo.setCreditCount(resultAllData.getString("total_comment"));
					homeInfo.setGoodCredit(resultAllData.getString("total_goodcomment"));
					homeInfo.setStuCount(resultAllData.getString("studeng_count"));
					homeInfo.setClassHour(resultAllData.getString("total_classhour"));
					homeInfo.setHeadIcon(resultAllData.getString("avatar"));
					// iscollect is read as an int, unlike the string profile fields around it.
					homeInfo.setIs_collect(resultAllData.getInt("iscollect"));
					homeInfo.setShareUrl(resultAllData.getString("shareurl"));
					// Uses the same getString-and-reparse pattern as for data. The organization
					// key itself must still exist, or the whole parse fails.
					JSONObject organJson = new JSONObject(resultAllData.getString("organization"));
					// An empty object serialises to exactly "{}", so a teacher with no
					// organization leaves every organ field unset instead of failing on the first
					// missing key. A non-empty object must carry all six keys.
					if (!organJson.toString().equals("{}")) {
						homeInfo.setOrgan_id(organJson.getString("id"));
						homeInfo.setOrgan_Name(organJson.getString("name"));
						homeInfo.setOrgan_Logo(organJson.getString("logo"));
						homeInfo.setOrgan_introduce(organJson.getString("introduce"));
						homeInfo.setOrgan_Url(organJson.getString("url"));
						homeInfo.setOrgan_Web(organJson.getString("weburl"));
					}
					// The two media arrays share the same three keys but feed different types:
					// mediaIntroduce goes to IntroduceVideoInfo and photolist to MediaInfo.
					JSONArray mediaJsonArray = resultAllData.getJSONArray("mediaIntroduce");
					for (int h = 0; h < mediaJsonArray.length(); h++) {
						// Elements are cast straight to JSONObject. A null or non-object element
						// throws, which ends in the parse-failure message; the same holds for
						// every array below.
						JSONObject mediajsonObject = (JSONObject) mediaJsonArray.opt(h);
						IntroduceVideoInfo info = new IntroduceVideoInfo();
						info.setTitle(mediajsonObject.getString("title"));
						info.setFile_url(mediajsonObject.getString("fileurl"));
						info.setPicture_fileurl(mediajsonObject.getString("picture_fileurl"));
						introvediolist.add(info);
					}
					JSONArray picJsonArray = resultAllData.getJSONArray("photolist");
					for (int h = 0; h < picJsonArray.length(); h++) {
						JSONObject picjsonObject = (JSONObject) picJsonArray.opt(h);
						MediaInfo info = new MediaInfo();
						info.setTitle(picjsonObject.getString("title"));
						info.setFileUrl(picjsonObject.getString("fileurl"));
						info.setPic_url(picjsonObject.getString("picture_fileurl"));
						piclist.add(info);
					}
					JSONArray eJsonArray = resultAllData.getJSONArray("experience");
					for (int k = 0; k < eJsonArray.length(); k++) {
						JSONObject ejsonObject = (JSONObject) eJsonArray.opt(k);
						ExperienceInfo info = new ExperienceInfo();
						info.setId(ejsonObject.getString("id"));
						info.setStartdate(ejsonObject.getString("startdate"));
						info.setEnddate(ejsonObject.getString("enddate"));
						info.setInputMsg(ejsonObject.getString("shuoming"));
						experiencelist.add(info);
					}
					JSONArray shareJsonArray = resultAllData.getJSONArray("share");
					for (int i = 0; i < shareJsonArray.length(); i++) {
						JSONObject sjsonObject = (JSONObject) shareJsonArray.opt(i);
						ShareInfo info = new ShareInfo();
						info.setId(sjsonObject.getString("id"));
						info.setTitle(sjsonObject.getString("title"));
						info.setSharedate(sjsonObject.getString("date"));
						info.setInputMsg(sjsonObject.getString("shuoming"));
						sharelist.add(info);
					}
					// Each one-to-one subject carries its own teachMethods array. It is parsed
					// into a fresh way_list, so entries never carry over between subjects.
					JSONArray otoJsonArray = resultAllData.getJSONArray("oneToOne");
					for (int j = 0; j < otoJsonArray.length(); j++) {
						JSONObject otojsonObject = (JSONObject) otoJsonArray.opt(j);
						OTOListInfo info = new OTOListInfo();
						info.setSubjectId(otojsonObject.getString("id"));
						info.setSubjectInfo(otojsonObject.getString("name"));
						info.setBeizhu(otojsonObject.getString("beizhu"));
						info.setMaxPrice(otojsonObject.getString("max_price"));
						info.setMinPrice(otojsonObject.getString("min_price"));
						JSONArray teachwayArray = otojsonObject.getJSONArray("teachMethods");
						List<TeachWayInfo> way_list = new ArrayList<TeachWayInfo>();
						for (int t = 0; t < teachwayArray.length(); t++) {
							JSONObject twjsonObject = (JSONObject) teachwayArray.opt(t);
							TeachWayInfo teachway = new TeachWayInfo();
							teachway.setTm_Id(twjsonObject.getString("tm_id"));
							teachway.setTname(twjsonObject.getString("name"));
							teachway.setPrice(twjsonObject.getString("price"));
							teachway.setFname(twjsonObject.getString("fieldname"));
							way_list.add(teachway);
						}
						info.setWayList(way_list);
						otolist.add(info);
					}
					JSONArray classJsonArray = resultAllData.getJSONArray("classList");
					for (int m = 0; m < classJsonArray.length(); m++) {
						JSONObject classjsonObject = (JSONObject) classJsonArray.opt(m);
						ClassDeatailInfo info = new ClassDeatailInfo();
						info.setCourseId(classjsonObject.getString("id"));
						info.setTitle(classjsonObject.getString("title"));
						info.setClassPrice(classjsonObject.getString("now_price"));
						// class_method, student_count and registeredStudentCount are taken as
						// ints; the other class fields stay strings.
						info.setClassMethod(classjsonObject.getInt("class_method"));
						info.setPlan(classjsonObject.getString("plan_title"));
						info.setStuCount(classjsonObject.getInt("student_count"));
						info.setPaycount(classjsonObject.getInt("registeredStudentCount"));
						info.setTotaltime(classjsonObject.getString("hours"));
						// Unlike organization, address_info is read with getJSONObject, so it must
						// be a real nested object and not a string. Only its address field is
						// kept.
						JSONObject addressJson = classjsonObject.getJSONObject("address_info");
						info.setAddress(addressJson.getString("address"));
						classlist.add(info);
					}
					// Each comment entry maps total_comment to the credit value and comment_info_1
					// through comment_info_3 to CreditInfo1 through CreditInfo3, in that order.
					JSONArray creditJsonArray = resultAllData.getJSONArray("commentList");
					for (int n = 0; n < creditJsonArray.length(); n++) {
						JSONObject creditjsonObject = (JSONObject) creditJsonArray.opt(n);
						TeacherCreditInfo info = new TeacherCreditInfo();
						info.setDataId(creditjsonObject.getString("id"));
						info.setUsername(creditjsonObject.getString("username"));
						info.setCreateTime(creditjsonObject.getString("createtime"));
						info.setSubName(creditjsonObject.getString("subject_or_order_name"));
						info.setMethod(creditjsonObject.getString("teacher_method"));
						info.setCredit(creditjsonObject.getString("total_comment"));
						info.setContent(creditjsonObject.getString("content"));
						info.setFileUrl(creditjsonObject.getString("fileurl"));
						info.setHeadpic(creditjsonObject.getString("headpic"));
						info.setCreditInfo1(creditjsonObject.getString("comment_info_1"));
						info.setCreditInfo2(creditjsonObject.getString("comment_info_2"));
						info.setCreditInfo3(creditjsonObject.getString("comment_info_3"));
						creditlist.add(info);
					}
					JSONArray breaksJsonArray = resultAllData.getJSONArray("listBreaks");
					for (int b = 0; b < breaksJsonArray.length(); b++) {
						JSONObject breakjsonObject = (JSONObject) breaksJsonArray.opt(b);
						DiscountBagInfo bagInfo = new DiscountBagInfo();
						bagInfo.setId(breakjsonObject.getString("id"));
						bagInfo.setKeshi(breakjsonObject.getString("keshi"));
						// The zhekou value is stored as the bag's discount.
						bagInfo.setDiscount(breakjsonObject.getString("zhekou"));
						bagInfo.setIntroduce(breakjsonObject.getString("introduce"));
						discountlist.add(bagInfo);
					}
					// Reached only after every array above has parsed without an exception.
					resultFlag = "S";
				}else {
					resultFlag = allResult.getString("errdesc");
				}
			} else {
				resultFlag = "服务器连接失败了,请稍后再试哦";
			}
		} catch (Exception e) {
			// Catches both network and JSON errors. The lists may already hold entries, but they
			// are not passed on, because onPostExecute calls showData only on "S".
			e.printStackTrace();
			resultFlag = "数据解析失败";
		}
		return resultFlag;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("S")) {
			// The argument order must match showData's parameter order. The lists passed are the
			// same instances this task filled.
			getActivity.showData(homeInfo, experiencelist, sharelist, otolist,
					classlist, creditlist, discountlist, introvediolist, piclist);
		} else {
			// Receives errdesc, the connection-failure text or the parse-failure text; this task
			// shows no toast itself.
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
