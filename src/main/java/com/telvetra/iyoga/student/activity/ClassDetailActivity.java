/*
 * Shows one course's details, loaded by the course id passed in the launching Intent. onCreate
 * binds the views, init_data reads the extras, and LoadingData starts a ClssDetailTask that is
 * given this activity. showDetailData and callFailback take the outcome of that load.
 * showDetailData fills the text fields, builds one indicator dot per photo, attaches the photo
 * pager and plan list adapters, and decides whether the order button is shown and enabled. The
 * "classflag" extra picks the button image and what a click does, and touch handlers switch tabs
 * and expand or collapse long text.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.PicViewPagerAdapter;
import com.telvetra.iyoga.student.adapter.TeachPlanAdapter;
import com.telvetra.iyoga.student.getinfo.ClassDeatailInfo;
import com.telvetra.iyoga.student.getinfo.ClssPhotos;
import com.telvetra.iyoga.student.getinfo.ClssPlanDetail;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.order.CreateClassOrderActivity;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.tasks.ClssDetailTask;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailActivity extends BaseActivity implements
		View.OnTouchListener, View.OnClickListener {
	private RelativeLayout ly_back, bottom_rl;
	private TextView class_title, teacher_name, stu_count, class_hour,
			class_plan, teach_addr, class_introduce, text_intro, text_plan,
			fit_people, order_pay_total_price;
	private RelativeLayout address_ly;
	private ViewGroup diangroup;
	private ImageView imageView, class_introduce_imageview,
			teach_plan_imageview;
	private ViewPager viewPager;
	/**
	 * Replaced by the loaded course in showDetailData; a click before that would hand this empty
	 * instance to the order screen.
	 */
	private ClassDeatailInfo classInfo = new ClassDeatailInfo();
	private List<ClssPhotos> photolist = new ArrayList<ClssPhotos>();
	private List<ClssPlanDetail> planlist = new ArrayList<ClssPlanDetail>();
	/**
	 * One dot per photo, indexed like the pager pages, rebuilt by updatedot and recoloured by
	 * PageChangeListener.
	 */
	private ImageView[] imageViews;
	private ImageButton order_to_pay;
	private String course_id = "";// 接收从listview_item选择的课程的course_id
	private String flag = "";// 判断订单流向
	private RelativeLayout ly_item_one, ly_item_two;
	private View ly_view1, ly_view2;
	private MyListView plan_listview;
	private String nickName = "";// 昵称
	/**
	 * 0 means the matching text is collapsed to two lines and 1 means expanded; onTouch flips
	 * them.
	 */
	private int plan_flag = 0, fit_flag = 0;
	private UserInfo mcustomInfo = new UserInfo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.class_detail);
		init_views();
		init_data();
	}

	private void init_views() {
		ExitApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		bottom_rl = (RelativeLayout) findViewById(R.id.bottom_rl);
		bottom_rl.setOnTouchListener(this);
		address_ly = (RelativeLayout) findViewById(R.id.address_ly);
		class_title = (TextView) findViewById(R.id.class_title);
		order_pay_total_price = (TextView) findViewById(R.id.order_pay_total_price); 
		diangroup = (ViewGroup) findViewById(R.id.class_diandain);
		viewPager = (ViewPager) findViewById(R.id.class_viewpaper);
		order_to_pay = (ImageButton) findViewById(R.id.order_to_pay);
		order_to_pay.setOnClickListener(this);
		ly_item_one = (RelativeLayout) findViewById(R.id.btn_item_one);
		ly_item_one.setOnTouchListener(this);
		ly_item_two = (RelativeLayout) findViewById(R.id.btn_item_two);
		ly_item_two.setOnTouchListener(this);
		class_introduce_imageview = (ImageView) findViewById(R.id.class_introduce_imageview);
		teach_plan_imageview = (ImageView) findViewById(R.id.teach_plan_imageview);
		text_intro = (TextView) findViewById(R.id.text_intro);
		text_plan = (TextView) findViewById(R.id.text_plan);
		ly_view1 = findViewById(R.id.include_item_one);
		teacher_name = (TextView) ly_view1.findViewById(R.id.class_teacher_name);
		stu_count = (TextView) ly_view1.findViewById(R.id.class_stu_count);
		class_hour = (TextView) ly_view1.findViewById(R.id.class_hour);
		class_plan = (TextView) ly_view1.findViewById(R.id.class_plan);
		teach_addr = (TextView) ly_view1.findViewById(R.id.class_teach_addr);
		class_plan.setOnTouchListener(this);
		fit_people = (TextView) ly_view1.findViewById(R.id.class_fit_people);
		fit_people.setOnTouchListener(this);
		class_introduce = (TextView) ly_view1.findViewById(R.id.class_introduce);

		ly_view2 = findViewById(R.id.include_item_two);
		plan_listview = (MyListView) ly_view2.findViewById(R.id.class_my_plan_list);
	}

	private void init_data() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			course_id = intent.getStringExtra("course_id");
			flag = intent.getStringExtra("classflag");
			// Only the exact value "goclass" selects the first image and later the meeting branch
			// in onClick; a missing or other value selects the second image and the order screen.
			if(flag != null && flag.equals("goclass")) {
				order_to_pay.setImageResource(R.drawable.jrkt_button);
			}else {
				order_to_pay.setImageResource(R.drawable.ljbm_button);
			}
			LoadingData(course_id);
		} else {
			ShowToast.showShort(ClassDetailActivity.this,
					R.string.getclassinfo_exception);
		}
	}

	
	private void LoadingData(String course_id) {
		// The progress dialog is only opened when a request really starts, so the offline branch
		// has nothing to dismiss.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			loadProgressDialog(getString(R.string.loadingstr), true);
			ClssDetailTask getTsk = new ClssDetailTask(ClassDetailActivity.this);
			getTsk.execute(course_id);
		} else {
			ShowToast.showShort(ClassDetailActivity.this,
					getString(R.string.net_break));
		}
	}
	public void showDetailData(ClassDeatailInfo clssDetail,
			List<ClssPhotos> piclist, List<ClssPlanDetail> plandetaillist) {

		dismissProgressDialog();// 取消进度条
		// The three fields are replaced before updatedot and the adapters run, because those read
		// photolist and planlist.
		classInfo = clssDetail;
		photolist = piclist;
		planlist = plandetaillist;
		class_title.setText(classInfo.getTitle());
		teacher_name.setText(classInfo.getTeacherName());
		stu_count.setText(classInfo.getStuCount() + "人");
		class_plan.setText(classInfo.getPlan());
		fit_people.setText(classInfo.getFitPeople());
		// Skips null, empty and the literal text "null", so the label never reads "null小时"; a
		// value of "2" shows "2小时".
		if(classInfo.getTotaltime() != null && !classInfo.getTotaltime().equals("") && !classInfo.getTotaltime().equals("null")) {
			class_hour.setText(classInfo.getTotaltime()+"小时");
		}
		teach_addr.setText(classInfo.getAddress());
		class_introduce.setText(classInfo.getIntroduce());
		order_pay_total_price.setText("￥"+classInfo.getClassPrice());
		// Class method 1 shows the address row; any other value hides it.
		if (classInfo.getClassMethod() == 1) {
			address_ly.setVisibility(View.VISIBLE);
		} else {
			address_ly.setVisibility(View.GONE);
		}
		// Must run before the page listener is set, since onPageSelected indexes imageViews built
		// here.
		updatedot();// 根据图片数设置相应的点
		viewPager.setAdapter(new PicViewPagerAdapter(ClassDetailActivity.this,
				photolist));
		viewPager.setOnPageChangeListener(new PageChangeListener());
		plan_listview.setAdapter(new TeachPlanAdapter(ClassDetailActivity.this, planlist));
		bottom_rl.setVisibility(View.VISIBLE);
		// Without a flag the button is live only while places remain: a student count of 10 with 9
		// paid enables it, while 10 with 10 dims it to 0.3 alpha and disables it. With a flag it
		// is hidden only for class method 1.
		if(flag == null || "".equals(flag)) {
			order_to_pay.setVisibility(View.VISIBLE);
			if(classInfo.getStuCount() > classInfo.getPaycount()){
				order_to_pay.setAlpha(1f);
				order_to_pay.setEnabled(true);
			}else {
				order_to_pay.setAlpha(0.3f);
				order_to_pay.setEnabled(false);
			}
		}else {
     		if(clssDetail.getClassMethod() == 1) {
     			order_to_pay.setVisibility(View.GONE);
			}
		}
	}

	public void callFailback(String result) {
		dismissProgressDialog();// 取消进度条
		// Hiding the bottom bar removes the order button, so nothing can be ordered for a course
		// that failed to load.
		bottom_rl.setVisibility(View.GONE);
		ShowToast.showShort(this, result);

	}

	/**
	 * 设置圆点
	 */
	private void updatedot() {
		// With no photos the array is empty and no dots are added. Otherwise the first dot starts
		// highlighted, matching the pager's first page.
		imageViews = new ImageView[photolist.size()];
		if (photolist.size() > 0) {
			for (int i = 0; i < photolist.size(); i++) {
				imageView = new ImageView(this);
				// 15 by 15 pixels with 5 pixels of horizontal margin.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15,
						15);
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
				diangroup.addView(imageViews[i]);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_to_pay:
			Intent intent=new Intent();
			// An empty token means no login, so the user goes to LoginActivity with inType "1"
			// instead of ordering.
			if (mSpUtil.getToken().equals("")) {
				intent.putExtra("inType", "1");
				intent.setClass(ClassDetailActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				if(flag != null && flag.equals("goclass")){
					// Falls back to the mobile number when the nickname is null or empty.
					mcustomInfo = CustomerUtil.getUserInfo(this);
					if (mcustomInfo.getNickname()!=null && !mcustomInfo.getNickname().equals("")) {
						nickName = mcustomInfo.getNickname();
					} else {
						nickName = mcustomInfo.getMobile();
					}
					// No meeting is started without a course id.
					if (!course_id.equals("")) {
						CustomerUtil.startMeeting(this, nickName, mSpUtil.getUserId(), course_id, 2);
					}
				} else {
					Bundle bundle=new Bundle();
					// The loaded course is handed to the order screen as a Serializable under
					// "clss_Info".
					bundle.putSerializable("clss_Info", classInfo);
					intent.putExtras(bundle);
					intent.setClass(ClassDetailActivity.this, CreateClassOrderActivity.class);
					startActivity(intent);			
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Returns false so the touch is not consumed and the views still get their normal handling.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The two tabs are mutually exclusive: each shows its panel and marker, hides the other's,
		// and highlights its own label.
		case R.id.btn_item_one:
			ly_view1.setVisibility(View.VISIBLE);
			ly_view2.setVisibility(View.GONE);
			class_introduce_imageview.setVisibility(View.VISIBLE);
			teach_plan_imageview.setVisibility(View.GONE);
			text_intro.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			text_plan.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.btn_item_two:
			ly_view1.setVisibility(View.GONE);
			ly_view2.setVisibility(View.VISIBLE);
			class_introduce_imageview.setVisibility(View.GONE);
			teach_plan_imageview.setVisibility(View.VISIBLE);
			text_intro.setTextColor(getResources().getColor(R.color.black));
			text_plan.setTextColor(getResources().getColor(
					R.color.title_bg_color));
			break;
		case R.id.class_plan:
			// Toggles between all lines and two lines, so each tap on the text flips its state.
			if(plan_flag == 0) {
				class_plan.setMaxLines(Integer.MAX_VALUE);
				plan_flag = 1;
			}else {
				class_plan.setMaxLines(2);
				plan_flag = 0;	
			}
			break;
		case R.id.class_fit_people:
			if(fit_flag == 0) {
				fit_people.setMaxLines(Integer.MAX_VALUE);
				fit_flag = 1;
			}else {
				fit_people.setMaxLines(2);
				fit_flag = 0;	
			}
			break;
		default:
			break;
		}
		return false;
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Highlights the dot at position and resets every other dot. For example, page 2 of 4
		 * highlights dot 2 and resets dots 0, 1 and 3.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position]
						.setBackgroundResource(R.drawable.img_dian_down);
				if (position != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.img_dian_normal);
				}
			}
		}
	}

}
