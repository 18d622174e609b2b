/*
 * Shows one teacher's profile page. onCreate binds the views, reads the teacher id from the
 * launching intent and starts a TeacherHomePageTask; the widgets are filled only when showData
 * receives the loaded profile, lists and media, and until then the chat and more-reviews controls
 * stay disabled. Touches switch between the two included panes and expand or collapse text
 * sections. Clicks toggle the saved state through SaveTeacherTask, with callback reporting the
 * result, and open related screens. Coming back from the organization screen with another teacher
 * id reloads the whole page for that teacher.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.ExperienceAdapter;
import com.telvetra.iyoga.student.adapter.ShareAdapter;
import com.telvetra.iyoga.student.adapter.TeacherHomeClassAdapter;
import com.telvetra.iyoga.student.adapter.TeacherHomeOtoAdapter;
import com.telvetra.iyoga.student.adapter.UserCreditAdapterTwo;
import com.telvetra.iyoga.student.adapter.VideoViewPagerAdapter;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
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
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.tasks.SaveTeacherTask;
import com.telvetra.iyoga.student.tasks.TeacherHomePageTask;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click, touch and item-click listener, so each handler dispatches on the
 * view ids wired up in init_views.
 */
public class TeacherDetailPageActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private ImageView head_icon;
	private ImageButton zxjl_btn, zxkf_btn;
	private Button btn_share;
	private TextView teacher_name2, teacher_info, teacher_msg, t_introduce,
			t_techang, t_method, t_good_count, t_stu_count, t_teach_time,
			jlid_text, t_jude_count, orgran_name, orgran_introduce,text_class,text_experience;
	private ImageView save_this;
	private RelativeLayout ly_back,jj_ly,td_ly,fs_ly;
	private RelativeLayout ly_teacher_class, ly_teacher_experience,
			more_credit, organ_btn;
	private View ly_view1, ly_view2;
	private ImageView orgran_logo,class_imageview_line,experience_imageview_line;
	private MyListView t_experience_list, t_share_list, t_oto_list,
			t_class_list, creditlistview;
	private ExperienceAdapter Expadapter;
	private ShareAdapter shareAdapter;
	private TeacherHomeOtoAdapter otoAdapter;
	private TeacherHomeClassAdapter classAdapter;
	private UserCreditAdapterTwo creditAdapter;
	/**
	 * Starts as an empty TeacherHomeInfo, so click handlers that read it before showData runs have
	 * an object to call; showData replaces it with the loaded one.
	 */
	private TeacherHomeInfo homeInfo = new TeacherHomeInfo();
	private List<ExperienceInfo> experiencelist = new ArrayList<ExperienceInfo>();
	private List<ShareInfo> sharelist = new ArrayList<ShareInfo>();
	private List<OTOListInfo> otolist = new ArrayList<OTOListInfo>();
	private List<ClassDeatailInfo> classlist = new ArrayList<ClassDeatailInfo>();
	private List<TeacherCreditInfo> creditlist = new ArrayList<TeacherCreditInfo>();
	private List<DiscountBagInfo> discountlist = new ArrayList<DiscountBagInfo>();
	private List<IntroduceVideoInfo> introvediolist = new ArrayList<IntroduceVideoInfo>();
	private ViewPager viewPager;
	private ImageView[] imageViews;
	private ImageView imageView;
	private ViewGroup diangroup;
	/**
	 * Raw media entries from the load. piclist holds only their file URLs and is an ArrayList
	 * because putStringArrayListExtra needs that type.
	 */
	private List<MediaInfo> picinfolist=new ArrayList<MediaInfo>();
	private ArrayList <String> piclist=new ArrayList<String>();
	/**
	 * Scratch reference that getTeachWay overwrites with each one-to-one offering's way list in
	 * turn.
	 */
	private List<TeachWayInfo> way_list=new ArrayList<TeachWayInfo>();
	private TextView pic_number;  //获取老师照片个数
	/**
	 * Id of the teacher being shown and sent to both tasks; the logged-in user's own id comes from
	 * mSpUtil.getUserId() instead.
	 */
	private String userId="";
	/**
	 * Mirrors the saved state. onClick flips it before the request is sent, and callback reads the
	 * flipped value.
	 */
	private boolean is_save = false;
	/**
	 * Each flag is 1 while its text section is limited to one line and 2 while it is fully
	 * expanded.
	 */
	private int jj_flag=1,td_flag=1,fs_flag=1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_detail);
		init_views();
		init_data();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		viewPager = (ViewPager) findViewById(R.id.viewpaper);
		diangroup = (ViewGroup) findViewById(R.id.diandain);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		head_icon = (ImageView) findViewById(R.id.head_icon);
		head_icon.setOnClickListener(this);
		ly_teacher_class = (RelativeLayout) findViewById(R.id.teacher_clas);
		ly_teacher_class.setOnTouchListener(this);
		ly_teacher_experience = (RelativeLayout) findViewById(R.id.teacher_jingli);
		ly_teacher_experience.setOnTouchListener(this);
		jj_ly=(RelativeLayout)findViewById(R.id.jj_ly);
		jj_ly.setOnTouchListener(this);
		td_ly=(RelativeLayout)findViewById(R.id.td_ly);
		td_ly.setOnTouchListener(this);
		fs_ly=(RelativeLayout)findViewById(R.id.fs_ly);
		fs_ly.setOnTouchListener(this);
		
		teacher_name2 = (TextView) findViewById(R.id.teacher_name2);
		teacher_info = (TextView) findViewById(R.id.teacher_info_text);
		teacher_msg = (TextView) findViewById(R.id.teacher_info_msg);
		jlid_text = (TextView) findViewById(R.id.jlid_text);
		pic_number=(TextView)findViewById(R.id.pic_number);
		save_this = (ImageView) findViewById(R.id.btn_save_teacher);
		save_this.setOnClickListener(this);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_share.setOnClickListener(this);
		ly_view1 = findViewById(R.id.include_ly_one);
		t_introduce = (TextView) ly_view1.findViewById(R.id.teacher_introduce);
		t_techang = (TextView) ly_view1.findViewById(R.id.teacher_techang);
		t_method = (TextView) ly_view1.findViewById(R.id.teacher_method);
		t_class_list = (MyListView) ly_view1
				.findViewById(R.id.teacher_classlist);
		t_oto_list = (MyListView) ly_view1.findViewById(R.id.teacher_otolist);
		t_jude_count = (TextView) ly_view1
				.findViewById(R.id.teacher_jude_count);
		creditlistview = (MyListView) ly_view1
				.findViewById(R.id.teacher_page_creditview);
		organ_btn = (RelativeLayout) ly_view1
				.findViewById(R.id.organ_ly_btn);
		organ_btn.setOnClickListener(this);
		more_credit = (RelativeLayout) ly_view1
				.findViewById(R.id.teacher_more_credit);
		more_credit.setOnClickListener(this);
		// Stays disabled until showData has loaded the id that the more-reviews screen needs.
		more_credit.setEnabled(false);
		orgran_logo = (ImageView) ly_view1.findViewById(R.id.organ_logo);
		orgran_name = (TextView) ly_view1.findViewById(R.id.organ_name);
		orgran_introduce = (TextView) ly_view1
				.findViewById(R.id.organ_introduce);

		ly_view2 = findViewById(R.id.include_ly_two);
		t_good_count = (TextView) ly_view2.findViewById(R.id.teacher_good_jude);
		t_stu_count = (TextView) ly_view2.findViewById(R.id.teacher_stu_count);
		t_teach_time = (TextView) ly_view2
				.findViewById(R.id.teacher_teach_time);
		t_experience_list = (MyListView) ly_view2
				.findViewById(R.id.teacher_experience_view);
		t_share_list = (MyListView) ly_view2
				.findViewById(R.id.teacher_share_view);
		text_class=(TextView)findViewById(R.id.text_class);
		text_experience=(TextView)findViewById(R.id.text_experience);
		class_imageview_line=(ImageView)findViewById(R.id.class_image_line);
		experience_imageview_line=(ImageView)findViewById(R.id.experience_image_line);
		zxkf_btn = (ImageButton) findViewById(R.id.zxkf_btn);
		zxkf_btn.setOnClickListener(this);
		zxjl_btn = (ImageButton) findViewById(R.id.zxjl_btn);
		zxjl_btn.setOnClickListener(this);
		// Chat stays disabled until showData runs, because askThatTeacher builds the room from
		// homeInfo's id.
		zxjl_btn.setEnabled(false);
	}

	private void init_data() {
		Intent intent = getIntent();
		// With no extras nothing is loaded and the page keeps its empty views. With extras but no
		// "userid" entry, userId becomes null.
		if (intent.getExtras() != null) {
			userId = intent.getStringExtra("userid");
			LoadingData(userId);
		} else {
			ShowToast.showShort(TeacherDetailPageActivity.this,
					R.string.getdata_exception);
		}
	}

	private void LoadingData(String teacher_id) {
		if (NetWorkUtils.isNetworkAvailable(TeacherDetailPageActivity.this)) {
			// The dialog is closed by showData on success or by callFailback on failure.
			loadProgressDialog(getString(R.string.loadingstr), true);
			TeacherHomePageTask mTask = new TeacherHomePageTask(
					TeacherDetailPageActivity.this);
			// Parameters go in this order: teacher id first, then the stored token.
			mTask.execute(new String[] { teacher_id,mSpUtil.getToken() });
		} else {
			ShowToast.showShort(TeacherDetailPageActivity.this,
					R.string.net_break);
		}
	}

	/**
	 * This sends userId, the id of the teacher shown. The server is expected to toggle
	 * the saved state; is_save was already flipped in onClick before this call.
	 */
	private void saveTeacher() {
		if (NetWorkUtils.isNetworkAvailable(TeacherDetailPageActivity.this)) {
			SaveTeacherTask mTask = new SaveTeacherTask(
					TeacherDetailPageActivity.this);
			mTask.execute(new String[] { userId, mSpUtil.getToken() });
		} else {
			// Nothing was sent, so the flip made in onClick is undone.
			is_save = !is_save;
			ShowToast.showShort(TeacherDetailPageActivity.this,
					R.string.net_break);
		}
	}
     
	//获得授课方式
	private void getTeachWay(){
		List<String> list=new ArrayList<String>();
		// Gathers the non-empty teaching-way names of every one-to-one offering, in offering
		// order.
		for(int i=0;i<otolist.size();i++){
			OTOListInfo info=otolist.get(i);
			way_list=info.getWayList();
			for(int j=0;j<way_list.size();j++){
				TeachWayInfo tinfo=way_list.get(j);
				if(!tinfo.getTname().equals("")){
					list.add(tinfo.getTname());
				}
			}
		}
	// The return value is not used, so only a change made to list in place affects the text below.
	Utils.removeDuplicateWithOrder(list);
	int length=list.toString().length();
		// Strips the brackets from List.toString, e.g. [A, B] becomes "A, B"; an empty list gives
		// "[]", and substring(1, 1) yields "".
		String text=list.toString().substring(1, length-1);
		t_method.setText(text);
	}
	
	public void showData(TeacherHomeInfo mhomeInfo,
			List<ExperienceInfo> mexperiencelist, List<ShareInfo> msharelist,
			List<OTOListInfo> motolist, List<ClassDeatailInfo> mclasslist,
			List<TeacherCreditInfo> mcreditlist,
			List<DiscountBagInfo> mbreakslist,
			List<IntroduceVideoInfo>mintrovediolist,
			List<MediaInfo>mpiclist) {
		dismissProgressDialog();
		homeInfo = mhomeInfo;
		experiencelist = mexperiencelist;
		sharelist = msharelist;
		otolist = motolist;
		// Must run after otolist is assigned, because getTeachWay reads the field rather than the
		// parameter.
		getTeachWay();  //获取调用授课方式方法
		classlist = mclasslist;
		creditlist = mcreditlist;
		discountlist=mbreakslist;
		introvediolist=mintrovediolist;
		picinfolist=mpiclist;
		// piclist and the count text are rebuilt for the teacher shown; without pictures both are empty.
		piclist.clear();
		pic_number.setText("");
		// The count uses picinfolist's size, e.g. three entries give "3张照片".
		if(picinfolist.size()>0){
			for(MediaInfo info:picinfolist){
				piclist.add(info.getFileUrl());
			}	
			if(piclist.size()>0){
				pic_number.setText(picinfolist.size()+"张照片");
			}
		}
		// An is_collect of 0 means not saved; any other value counts as saved.
		if (homeInfo.getIs_collect() ==0) {
			is_save = false;
			save_this.setBackgroundResource(R.drawable.shoucang_button);
		} else {
			is_save=true;
			save_this.setBackgroundResource(R.drawable.shoucang_button_yes);
		}
		if(!homeInfo.getHeadIcon().equals("")){
			
			LoadImageUtils.getInstance(TeacherDetailPageActivity.this).show(head_icon,
					homeInfo.getHeadIcon());
		}
		teacher_name2.setText(homeInfo.getName());
		// Empty fields are replaced with "0" in homeInfo itself. This must come before the texts
		// below and CustomerUtil.getCreditCount read the credit count.
		if (homeInfo.getJiaoling().equals("")) {
			homeInfo.setJiaoling("0");
		}
		if (homeInfo.getRenzheng().equals("")) {
			homeInfo.setRenzheng("0");
		}
		if (homeInfo.getCreditCount().equals("")) {
			homeInfo.setCreditCount("0");
		}

		// For example, renzheng "2", credit count "5" and hits 10 give "2项认证 | 5条评价 | 10人访问".
		teacher_info.setText(homeInfo.getRenzheng() + "项认证" + " | "
				+ homeInfo.getCreditCount() + "条评价" + " | " 
				+ homeInfo.getHits()+ "人访问");
		teacher_msg.setText(homeInfo.getSex() + " | "
				+ TimeUtil.getAge(homeInfo.getBirthday())
				+ " | " + homeInfo.getJiaoling() + "年教龄");
		t_introduce.setText(homeInfo.getIntroduce());
		t_techang.setText(homeInfo.getTedian());
		// 计算好评率
		t_good_count.setText(CustomerUtil.getCreditCount(homeInfo.getCreditCount(), homeInfo.getGoodCredit())) ;
		// 学生总数
		if (homeInfo.getStuCount().equals("")) {
			t_stu_count.setText("0");
		} else {
			t_stu_count.setText(homeInfo.getStuCount());
		}
		// 授课时长
		if (homeInfo.getClassHour().equals("")) {
			t_teach_time.setText("0");
		} else {
			t_teach_time.setText(homeInfo.getClassHour());
		}
		// 评论条数
		t_jude_count.setText(homeInfo.getCreditCount() + "条评价");
		// 简历ID
		jlid_text.setText(getString(R.string.teacher_id_text)
				+ homeInfo.getId());
		// 工作经历
		Expadapter = new ExperienceAdapter(this, experiencelist);
		t_experience_list.setAdapter(Expadapter);
		// 获奖记录
		shareAdapter = new ShareAdapter(this, sharelist);
		t_share_list.setAdapter(shareAdapter);
		// 一对一
		otoAdapter = new TeacherHomeOtoAdapter(this, otolist, discountlist,
				mSpUtil.getToken());
		t_oto_list.setAdapter(otoAdapter);
		// 班课
		classAdapter = new TeacherHomeClassAdapter(this, classlist,
				mSpUtil.getToken(),homeInfo.getName());
		t_class_list.setAdapter(classAdapter);
		// onItemClick treats the clicked position as an index into classlist, the same list this
		// adapter was given.
		t_class_list.setOnItemClickListener(this);
		// 评价
		creditAdapter = new UserCreditAdapterTwo(this, creditlist, 0);
		creditlistview.setAdapter(creditAdapter);
		// 机构信息
		if (homeInfo.getOrgan_id() != null) {
			if (!homeInfo.getOrgan_Logo().equals("")) {
				organ_btn.setVisibility(View.VISIBLE);
				LoadImageUtils.getInstance(TeacherDetailPageActivity.this).show(
						orgran_logo, homeInfo.getOrgan_Logo());
			}
			orgran_name.setText(homeInfo.getOrgan_Name());
			orgran_introduce.setText(homeInfo.getOrgan_introduce());
		}
		// Both controls need homeInfo's id, which is only valid from here on.
		zxjl_btn.setEnabled(true);
		more_credit.setEnabled(true);  //设置点击查看更多评价
		
		   // The dots are built before the listener that recolors them is attached.
		   updatedot();
		   viewPager.setAdapter(new VideoViewPagerAdapter(this, introvediolist));
	       viewPager.setOnPageChangeListener(new PageChangeListener());

	}

	private void updatedot(){
		// The array is sized to the video count but filled only when there are two or more videos.
		// With one video its single slot stays null, and with none it is empty. For three videos,
		// three 15×15 dots are added and the first is highlighted.
		imageViews = new ImageView[introvediolist.size()];
		if (introvediolist.size() > 1) {
			for (int i = 0; i < introvediolist.size(); i++) {
				imageView = new ImageView(this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						15, 15);
				lp.setMargins(5, 0, 5, 0);
				imageView.setLayoutParams(lp);
				imageView.setPadding(40, 0, 40, 0);
				imageViews[i] = imageView;
				if (i == 0) {
					imageViews[i]
							.setBackgroundResource(R.drawable.img_dian_down);
				} else {
					imageViews[i]
							.setBackgroundResource(R.drawable.img_dian_normal);
				}
				// Dots are appended to diangroup, never replaced, so onActivityResult clears the
				// group before loading another teacher.
				diangroup.addView(imageViews[i]);
			}
		}
	}




	@Override
	public void onClick(View v) {
		// This shared intent is used by the share and login cases; the other cases build their
		// own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.head_icon:
			// Does nothing until showData has filled piclist with at least one picture URL.
			if(piclist.size()>0){
				Intent picintent=new Intent(TeacherDetailPageActivity.this,TeacherPicActivity.class);
				picintent.putStringArrayListExtra("piclist", piclist);
			startActivity(picintent);
			}
			break;
		case R.id.btn_share:
			intent.setClass(TeacherDetailPageActivity.this, ShowShareDialogActivity.class);
			// The share dialog opens even without a share URL, just without the URL and name
			// extras.
			if(homeInfo!= null){
				if(homeInfo.getShareUrl()!=null && !homeInfo.getShareUrl().equals("")){
					intent.putExtra("shareurl",homeInfo.getShareUrl());
					intent.putExtra("teacherName", homeInfo.getName());
				}	
			}
			startActivity(intent);
			break;
		case R.id.btn_save_teacher:
			if(mSpUtil.getToken().equals("")){
				ShowToast.showShort(TeacherDetailPageActivity.this,R.string.goto_login);
			}else{
	  		    // Optimistic flip before the request. saveTeacher undoes it when offline, and
	  		    // callback shows whichever state results.
	  		    if(is_save){
	  		    	is_save=false;
	  		    }else{
	  		    	is_save=true;
	  		    }
			    saveTeacher();
			}
				break;
		case R.id.zxkf_btn:
			// ACTION_CALL places the call directly instead of opening the dialer, so the app must
			// hold the CALL_PHONE permission.
			Intent telintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
		    startActivity(telintent); //这行代码就是实现打电话的语句了
			break;
		case R.id.zxjl_btn:
			if(mSpUtil.getToken().equals("")){
				ShowToast.showShort(TeacherDetailPageActivity.this,R.string.goto_login);
				intent.putExtra("inType", "1");
				intent.setClass(TeacherDetailPageActivity.this,LoginActivity.class);
				startActivity(intent);
			}else{
				askThatTeacher();
			}
			break;
		case R.id.organ_ly_btn:
			Intent organ=new Intent();
			organ.putExtra("organ_title", homeInfo.getOrgan_Name());
			organ.putExtra("organ_url", homeInfo.getOrgan_Url());
			organ.setClass(TeacherDetailPageActivity.this,OrganizitionActivity.class);
			// The request code 0x11 is matched in onActivityResult to pick up a teacher id chosen
			// on the organization screen.
			startActivityForResult(organ, 0x11);
			break;
		case R.id.teacher_more_credit:
			Intent Morecredit=new Intent();
			Morecredit.putExtra("TeacherID", homeInfo.getId());
			Morecredit.setClass(TeacherDetailPageActivity.this, ShowCreditListActivity.class);
			startActivity(Morecredit);
			break;
		default:
			break;
		}

	}

	// 跳转到咨询
	private void askThatTeacher() {
		
		// The room id is derived from the teacher's id and the logged-in user's id. An empty
		// result means no room can be opened, and only an error toast is shown.
		if(!CustomerUtil.getChatRoomId(homeInfo.getId(), mSpUtil.getUserId()).equals("")){
			ChatRoomInfo roominfo=new ChatRoomInfo();
			roominfo.setRoom(CustomerUtil.getChatRoomId(homeInfo.getId(), mSpUtil.getUserId()));
			roominfo.setFriendHead(homeInfo.getHeadIcon());
			roominfo.setFriendName(homeInfo.getName());
			roominfo.setSendId(homeInfo.getId());
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("roomInfo", roominfo);
			intent.putExtras(bundle);
			intent.setClass(TeacherDetailPageActivity.this, ChattingActivity.class);
			startActivity(intent);	
		}else{
			ShowToast.showShort(this, R.string.getdata_exception);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		// The actions run on every event except ACTION_UP, for example on ACTION_DOWN. The
		// listener returns true only for ACTION_UP and false for everything else.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.btn_back:
				TeacherDetailPageActivity.this.finish();
				break;
			case R.id.teacher_clas:
				ly_view1.setVisibility(View.VISIBLE);
				ly_view2.setVisibility(View.GONE);
				class_imageview_line.setVisibility(View.VISIBLE);
				experience_imageview_line.setVisibility(View.INVISIBLE);
				text_class.setTextColor(getResources().getColor(R.color.title_bg_color));
				text_experience.setTextColor(getResources().getColor(R.color.black));
				break;
			case R.id.teacher_jingli:
				ly_view1.setVisibility(View.GONE);
				ly_view2.setVisibility(View.VISIBLE);
				class_imageview_line.setVisibility(View.INVISIBLE);
				experience_imageview_line.setVisibility(View.VISIBLE);
				text_class.setTextColor(getResources().getColor(R.color.black));
				text_experience.setTextColor(getResources().getColor(R.color.title_bg_color));
				break;
			case R.id.jj_ly:
				if(jj_flag==1){
					// Integer.MAX_VALUE removes the line limit so the whole text shows; the next
					// touch limits it to one line again.
					t_introduce.setMaxLines(Integer.MAX_VALUE);
					jj_flag=2;
				}else{
					t_introduce.setMaxLines(1);
					jj_flag=1;
				}
				break;
			case R.id.td_ly:
				if(td_flag==1){
					t_techang.setMaxLines(Integer.MAX_VALUE);
					td_flag=2;
				}else{
					t_techang.setMaxLines(1);
					td_flag=1;
				}
				break;
			case R.id.fs_ly:
				if(fs_flag==1){
					t_method.setMaxLines(Integer.MAX_VALUE);
					fs_flag=2;
				}else{
					t_method.setMaxLines(1);
					fs_flag=1;
				}
				break;
			default:
				break;
			}
		} else {
			flag = true;
		}
		return flag;
	}

	// 调用成功方法
	public void callback() {
		// is_save was already flipped in onClick, so true here means the teacher was just saved
		// and false means the save was removed.
		if (is_save) {
			ShowToast.showShort(TeacherDetailPageActivity.this,R.string.saveteacher_success);
			save_this.setBackgroundResource(R.drawable.shoucang_button_yes);
		} else {
			ShowToast.showShort(TeacherDetailPageActivity.this,R.string.cancel_save);
			save_this.setBackgroundResource(R.drawable.shoucang_button);
		}
	}

	// 调用失败的方法
	public void callFailback(String result) {
		// After a failure the call and share buttons stay disabled for the life of this activity;
		// chat comes back once a later load succeeds.
		zxjl_btn.setEnabled(false);
		// Only zxjl_btn is re-enabled later, by showData; the call and share buttons have no other
		// code that enables them again.
		zxkf_btn.setEnabled(false);
		btn_share.setEnabled(false);
		dismissProgressDialog();
		ShowToast.showShort(TeacherDetailPageActivity.this, result);
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Accepts only the organization screen's request 0x11 with result 0x12, whose "data" extra
		// carries the next teacher's id. An empty id leaves the page unchanged.
		if(requestCode==0x11){
			if(resultCode==0x12){
				if(data!=null){
				String teacherId=data.getStringExtra("data");
				if(!teacherId.equals("")){
					diangroup.removeAllViews();
					userId = teacherId;
					LoadingData(teacherId);
				}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
            // position indexes imageViews directly. Each pass highlights the selected dot and
            // resets every other dot to the normal image.
            for(int i =0;i<imageViews.length;i++){
            	imageViews[position].setBackgroundResource(R.drawable.img_dian_down);
            	if(position!=i){
            		imageViews[i].setBackgroundResource(R.drawable.img_dian_normal);
            	}
            }
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes classlist, the list given to classAdapter, and that class's course id
		// is passed to ClassDetailActivity.
		ClassDeatailInfo classInfo=classlist.get(position);
		Intent intent=new Intent();
		intent.putExtra("course_id", classInfo.getCourseId());
		intent.setClass(TeacherDetailPageActivity.this, ClassDetailActivity.class);
		startActivity(intent);
	}

}
