/*
 * Shows one booking passed in the launching Intent as the Serializable extra "yuekeInfo" and lets
 * the user act on it. onCreate binds the views first and then fills them from that booking, so
 * init_data can write to every view. The status code 1 to 4 is read twice: once to style the
 * banner and action button, and again in onClick to decide what the same button does. Status 4
 * also builds yuekeCreditInfo and starts a background fetch whose list arrives through
 * showYuekeCreditList. confirmBack is public so code outside this class can close the screen after
 * a confirm or cancel.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.ChattingActivity;
import com.telvetra.iyoga.student.activity.ChooseTimeActivity;
import com.telvetra.iyoga.student.adapter.UserCreditAdapterTwo;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.getinfo.YuekeInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.sendinfo.YuekeCreditInfo;
import com.telvetra.iyoga.student.tasks.CancelYuekeTask;
import com.telvetra.iyoga.student.tasks.ConfirmYuekeTasks;
import com.telvetra.iyoga.student.tasks.GetYuekeCreditListTasks;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CircularImage;
import com.telvetra.iyoga.student.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class YuekeDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView yueke_date,yueke_time,yueke_NO,subject_detail,stu_name,stu_info;
	private CircularImage head_icon;
	private ImageView status_icon,yueke_confirm,change_time;
	private RelativeLayout status_bg,ly_back,orderdetail_ly,bottom_rl;
	private ImageButton chat_him;
	private MyListView creditlistview;
	/**
	 * The model fields start as empty objects, not null. If the Intent has no extras, onClick
	 * still works on this default booking.
	 */
	private YuekeInfo yuekeInfo= new YuekeInfo();
	private YuekeCreditInfo yuekeCreditInfo= new YuekeCreditInfo();
	private List<TeacherCreditInfo> credit_list= new ArrayList<TeacherCreditInfo>();
	private String nickName= "";
	private UserInfo mcustomInfo= new UserInfo();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue_ke_detail);
		init_views();
		init_data();
	}
	
	private void init_views(){
		// Registers this screen with the application-wide singleton through addActivity.
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back= (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		bottom_rl= (RelativeLayout) findViewById(R.id.bottom_rl);
		status_bg= (RelativeLayout) findViewById(R.id.yueke_status_bg);
		orderdetail_ly= (RelativeLayout) findViewById(R.id.orderdetail_ly);
		orderdetail_ly.setOnClickListener(this);
		status_icon= (ImageView) findViewById(R.id.yueke_status_icon);
		yueke_date= (TextView) findViewById(R.id.yueke_date);
		yueke_time= (TextView) findViewById(R.id.yueke_time);
		yueke_NO= (TextView) findViewById(R.id.yueke_detail_No);
		subject_detail= (TextView) findViewById(R.id.yueke_detail_subinfo);
		stu_name= (TextView) findViewById(R.id.yueke_detail_stu_name);
		stu_info= (TextView) findViewById(R.id.yueke_detail_stuname);
		head_icon= (CircularImage) findViewById(R.id.yueke_circular_head_icon);
		// The default avatar is set before any data loads. It stays if the booking has an empty
		// head URL.
		head_icon.setImageResource(R.drawable.head_icon);
		chat_him= (ImageButton) findViewById(R.id.yueke_call_him);
		chat_him.setOnClickListener(this);
		yueke_confirm= (ImageView) findViewById(R.id.yueke_confirm);
		yueke_confirm.setOnClickListener(this);
		change_time= (ImageView) findViewById(R.id.change_time);
		change_time.setOnClickListener(this);
		creditlistview= (MyListView) findViewById(R.id.pingjialist);
	}
	/**
	 * The button look chosen here for each status and confirm flag must match the branches in
	 * onClick's yueke_confirm case. Otherwise the button would show one action and run another.
	 */
	private void init_data(){
		Intent intent= getIntent();
		if(intent.getExtras()!=null){
			yuekeInfo= (YuekeInfo) intent.getSerializableExtra("yuekeInfo");
			// For status 1, a confirm flag of "2" shows the confirm button. A flag of "1" shows
			// the cancel button and also reveals change_time. Any other flag leaves both at their
			// layout defaults.
			if(yuekeInfo.getStatus()==1){
				status_bg.setBackgroundResource(R.drawable.daiqr_bg);
				if(yuekeInfo.getIs_cofirm().equals("2")){
					status_icon.setImageResource(R.drawable.daiqr_icon);
					yueke_confirm.setBackgroundResource(R.drawable.qryk_button);
				}else if(yuekeInfo.getIs_cofirm().equals("1")){
					status_icon.setImageResource(R.drawable.daiqueren_icon);
					change_time.setVisibility(View.VISIBLE);
					yueke_confirm.setBackgroundResource(R.drawable.quxiaokecheng_button);
				}
			}else if(yuekeInfo.getStatus()==2){
				status_bg.setBackgroundResource(R.drawable.daisk_bg);
				status_icon.setImageResource(R.drawable.daisk_icon);
				// Only teach ways "tm_4" and "tm_5" get a new button image. Other status 2
				// bookings keep the layout's default background, but a click still starts the
				// meeting.
				if(yuekeInfo.getTeachWay().equals("tm_4")||yuekeInfo.getTeachWay().equals("tm_5")){
					yueke_confirm.setBackgroundResource(R.drawable.jrkt_button);
				}
			}else if(yuekeInfo.getStatus()==3){
				yueke_confirm.setBackgroundResource(R.drawable.qrkc_button);
				status_bg.setBackgroundResource(R.drawable.daikc_bg);
				status_icon.setImageResource(R.drawable.daikc_icon);
			}else if(yuekeInfo.getStatus()==4){
				status_bg.setBackgroundResource(R.drawable.daipingjia_bj);
				status_icon.setImageResource(R.drawable.daipingjia_icon);
				// A booking whose IsStuCredit is already 1 hides the whole bottom bar, so no
				// rating button can be pressed.
				if(yuekeInfo.getIsStuCredit()!=1){
					yueke_confirm.setBackgroundResource(R.drawable.pj_button);
				}else{
					bottom_rl.setVisibility(View.GONE);
				}
				// The request object must be filled before LoadingCreditData runs, because the
				// task is executed with this same instance.
				yuekeCreditInfo.setToken(mSpUtil.getToken());
				yuekeCreditInfo.setYueke_id(yuekeInfo.getDataId());
				yuekeCreditInfo.setOrder_id(yuekeInfo.getOrderId());
				yuekeCreditInfo.setStatus(4);
				LoadingCreditData();
			}
			String subject_spantime= yuekeInfo.getYuyueKeshi();
			String date= yuekeInfo.getSubjectDate();
			String time= yuekeInfo.getSubjecttime();
			String alltime= date+" "+time;
			// Date and time are joined with a space so the Utils helpers can parse one string into
			// month, day and weekday.
			String yueke_d= Utils.getMonth(alltime)+"月"+Utils.getDay(alltime)+"日"+" "+Utils.timeToWeekDay(alltime);
			yueke_date.setText(yueke_d);
			// The end time is the start time plus the booked duration from getYuyueKeshi, passed
			// to Utils.addDateMinut as hours (e.g. "1.5").
			String mtimeTo= Utils.addDateMinut(Utils.timeTotime2(time), subject_spantime);
			// The shown range is am_pm label, start, dash, end. For example, a start of 9:00 with
			// a duration of "1.5" ends at 10:30.
			String yueke_t= Utils.am_pm(time)+" "+Utils.timeTotime2(time)+"-"+mtimeTo;
			yueke_time.setText(yueke_t);
			yueke_NO.setText("约课编号:"+yuekeInfo.getYuekeNo());
			subject_detail.setText(yuekeInfo.getSubjectName()+"   "+CustomerUtil.checkTeachway(this, yuekeInfo.getTeachWay()));
			// The attendee line prefers getShangkeren when it is non-null and non-empty, and falls
			// back to the teacher's name otherwise.
			if(yuekeInfo.getShangkeren()!=null&&!yuekeInfo.getShangkeren().equals("")){
				stu_info.setText(getString(R.string.person_to_class)+yuekeInfo.getShangkeren());
			}else{
				stu_info.setText(getString(R.string.person_to_class)+yuekeInfo.getTeacherName());
			}
			stu_name.setText(yuekeInfo.getTeacherMobile());
			// An empty head URL skips the image loader, so the default avatar from init_views
			// stays.
			if(!yuekeInfo.getTeacherHead().equals("")){
			LoadImageUtils.getInstance(this).show(head_icon, yuekeInfo.getTeacherHead());
			}
			
		}
	}
	public void LoadingCreditData(){
		// When offline, only a toast is shown and credit_list stays empty. Nothing retries later.
		if(NetWorkUtils.isNetworkAvailable(this)){
			GetYuekeCreditListTasks mTask= new GetYuekeCreditListTasks(this);
			mTask.execute(yuekeCreditInfo);
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	/**
	 * Each call swaps in the new list and builds a fresh adapter with mode 2, replacing any
	 * earlier one.
	 */
	public void showYuekeCreditList(List<TeacherCreditInfo> list){
		credit_list= list;
		UserCreditAdapterTwo mAdapter= new UserCreditAdapterTwo(this, credit_list, 2);
		creditlistview.setAdapter(mAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.yueke_call_him:
			// An empty room id from getChatRoomId means no chat can be opened, so a toast is shown
			// instead. The id is computed again below with the same arguments for the room info.
			if(!CustomerUtil.getChatRoomId(yuekeInfo.getTeacherId(), mSpUtil.getUserId()).equals("")){
                ChatRoomInfo roominfo = new ChatRoomInfo();
                roominfo.setRoom(CustomerUtil.getChatRoomId(yuekeInfo.getTeacherId(), mSpUtil.getUserId()));  
                roominfo.setFriendHead(yuekeInfo.getTeacherHead());
                roominfo.setFriendName(yuekeInfo.getTeacherName());
                roominfo.setSendId(yuekeInfo.getTeacherId());
                Intent intent = new Intent();  
                Bundle bundle = new Bundle();  
                bundle.putSerializable("roomInfo", roominfo);
                intent.putExtras(bundle); 
                intent.setClass(this, ChattingActivity.class);  
                startActivity(intent); 
			}else{
				ShowToast.showShort(this, R.string.getdata_exception);
			}
			break;
		case R.id.orderdetail_ly:
			// Only the order id is passed. OrderDetailActivity is given nothing else from this
			// booking.
			Intent orderintent= new Intent();
			orderintent.putExtra("orderid", yuekeInfo.getOrderId());
			orderintent.setClass(this, OrderDetailActivity.class);
			startActivity(orderintent);
			break;
		case R.id.change_time:
			// The "2" inType flag is sent with the booking, order and teacher ids, plus getShengyu
			// and the booking date, to ChooseTimeActivity.
			Intent changetime= new Intent();
			changetime.putExtra("inType", "2");
			changetime.putExtra("YuekeId", yuekeInfo.getDataId());
			changetime.putExtra("orderId", yuekeInfo.getOrderId());
			changetime.putExtra("teacherId", yuekeInfo.getTeacherId());
			changetime.putExtra("shengyu", yuekeInfo.getShengyu());
			changetime.putExtra("date", yuekeInfo.getSubjectDate());
			changetime.setClass(this, ChooseTimeActivity.class);
			startActivity(changetime);
			break;
		case R.id.yueke_confirm:
			// Status 1 with flag "2" sends confirm type "1", and flag "1" cancels. Any other flag
			// does nothing on click.
			if(yuekeInfo.getStatus()==1){//确认或取消
				if(yuekeInfo.getIs_cofirm().equals("2")){
					confirmYueke(yuekeInfo.getDataId(), "1");
				}else if(yuekeInfo.getIs_cofirm().equals("1")){
					cancelYuekeTask(yuekeInfo.getDataId());
				}
			}else if(yuekeInfo.getStatus()==2){//开始
			    // The meeting display name is the stored nickname when present. A null or empty
			    // nickname falls back to the mobile number.
			    mcustomInfo= CustomerUtil.getUserInfo(this);
				if(mcustomInfo.getNickname()!=null&&!mcustomInfo.getNickname().equals("")){
					nickName= mcustomInfo.getNickname();
				}else{
					nickName= mcustomInfo.getMobile();
				}
                CustomerUtil.startMeeting(this, nickName,mSpUtil.getUserId(), yuekeInfo.getDataId(), 1);
			}else if(yuekeInfo.getStatus()==3){//确认
				// Status 3 reuses the confirm request but with type "2", which keeps it apart from
				// the status 1 confirm.
				confirmYueke(yuekeInfo.getDataId(), "2");
			}else if(yuekeInfo.getStatus()==4){//评分
				Intent intent= new Intent();
				// The booking's data id is sent under the key "OrderId", together with the teacher
				// id and subject name, tagged as type "yueke".
				intent.putExtra("OrderId", yuekeInfo.getDataId());
				intent.putExtra("Teacher_Id", yuekeInfo.getTeacherId());
				intent.putExtra("SubName", yuekeInfo.getSubjectName());
				intent.putExtra("SubjectType", "yueke");
				intent.setClass(this, WriteCreditActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	private void cancelYuekeTask(String yuekeId){
		if(NetWorkUtils.isNetworkAvailable(this)){
			CancelYuekeTask cancel= new CancelYuekeTask(this);
			// The task takes a positional array of booking id then token, so the element order
			// must match what CancelYuekeTask reads.
			cancel.execute(new String[]{yuekeId,mSpUtil.getToken()});
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	private void confirmYueke(String confirmId,String Tsktype){
		if(NetWorkUtils.isNetworkAvailable(this)){
			ConfirmYuekeTasks confirm= new ConfirmYuekeTasks(this);
			// The positional array is booking id, request type, then token. Offline, this path
			// shows network_exception, while the cancel and credit paths show net_break.
			confirm.execute(new String[]{confirmId,Tsktype,mSpUtil.getToken()});
		}else{
			ShowToast.showShort(this, R.string.network_exception);
		}
	}
	
	/**
	 * Sets the static UserContants refresh flag, readable from any class, before closing this
	 * screen.
	 */
	public void confirmBack(){
		UserContants.Is_Need_Refresh_YueKe= true;
		finish();
	}
}
