/*
 * Shows a student's bookings in four tabbed lists, numbered 1 to 4, each fetched by its own
 * background request and kept in its own field. Every fetch result comes back through
 * getYuekeList, which stores that list, refreshes all four tab counts and redraws whichever tab
 * the static status selects. Touching a tab header only changes status and redraws from the stored
 * lists, without a new request. Pull-to-refresh, system pushes, a pending-refresh flag on resume
 * and confirmations each refetch the selected tab only.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.adapter.YuekeAdapter;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver.onNewSystemListener;
import com.telvetra.iyoga.student.getinfo.YuekeInfo;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.order.OrderDetailActivity;
import com.telvetra.iyoga.student.order.YuekeDetailActivity;
import com.telvetra.iyoga.student.tasks.ConfirmYuekeTasks;
import com.telvetra.iyoga.student.tasks.GetYuekeListTasks;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.PullDownView;
import com.telvetra.iyoga.student.widget.PullDownView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class TableForOne extends Fragment implements IXListViewListener, OnTouchListener, onNewSystemListener {
	
	private PullDownView oderlistView;
	/**
	 * The four lists start empty, so counts and the selected tab can be drawn before every request
	 * has answered; each is replaced whole, not merged, when its type's result arrives.
	 */
	private List<YuekeInfo> preyueke_listData = new ArrayList<YuekeInfo>();
	private List<YuekeInfo> going_listData = new ArrayList<YuekeInfo>();
	private List<YuekeInfo> premoney_listData = new ArrayList<YuekeInfo>();
	private List<YuekeInfo> precredit_listData = new ArrayList<YuekeInfo>();
	
	private YuekeAdapter otherAdpater;
	private PrepareYuekeAdapter preAdapter;
	private TextView preyueke_count;
	private TextView going_count;
	private TextView premoney_count;
	private TextView precredit_count;
	
	private ImageView daiyueke_line;
	private ImageView daishangke_line;
	private ImageView daiqueren_line;
	private ImageView daicredit_line;
	
	/**
	 * Rebuilt from zero on every result; it counts only tab 4 entries whose student-credit flag is
	 * not 1, so it can be smaller than that list.
	 */
	private int pcredit_count = 0;
	private SharePreferenceUtil tSpUtil;
	private RelativeLayout btn_preyuke;
	private RelativeLayout btn_preclass;
	private RelativeLayout btn_preprice;
	private RelativeLayout btn_credit;
	
	/**
	 * Static, so the selected tab is shared by every instance of this fragment and survives the
	 * fragment being recreated; values 1 to 4 match the request types.
	 */
	private static int status = 1;
	/**
	 * Registers for system pushes before the first fetch and starts one request per type, 1
	 * through 4, so all four counts fill in as the results return.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyPushMessageReceiver.systemListeners.add(this);
		tSpUtil = new SharePreferenceUtil(getActivity(), "userLogin");
		for(int i = 1;i < 5;i++){
			 startgetTask(i);
		}
	}
	/**
	 * Only looks up views; the list gets its adapter later, when a result or tab touch calls
	 * updatePreView or updateView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View tableLayout = inflater.inflate(R.layout.user_class_table, container, false);
		
		btn_preyuke = (RelativeLayout) tableLayout.findViewById(R.id.btn_preyueke);
		btn_preyuke.setOnTouchListener(this);
		
		btn_preclass = (RelativeLayout) tableLayout.findViewById(R.id.btn_preclass);
		btn_preclass.setOnTouchListener(this);
		
		btn_preprice = (RelativeLayout) tableLayout.findViewById(R.id.btn_prepingjia);
		btn_preprice.setOnTouchListener(this);
		
		btn_credit = (RelativeLayout) tableLayout.findViewById(R.id.btn_credit);
		btn_credit.setOnTouchListener(this);
		
		preyueke_count	= (TextView) tableLayout.findViewById(R.id.yueke_preyueke);
		going_count		= (TextView) tableLayout.findViewById(R.id.yueke_going);
		premoney_count	= (TextView) tableLayout.findViewById(R.id.yueke_premoney);
		precredit_count	= (TextView) tableLayout.findViewById(R.id.yueke_credit);
		
		daiyueke_line	= (ImageView) tableLayout.findViewById(R.id.daiyueke_line);
		daishangke_line	= (ImageView) tableLayout.findViewById(R.id.daishangke_line);
		daiqueren_line	= (ImageView) tableLayout.findViewById(R.id.daiqueren_line);
		daicredit_line	= (ImageView) tableLayout.findViewById(R.id.credit_line);
		
		oderlistView	= (PullDownView)tableLayout.findViewById(R.id.user_table_list);
		return tableLayout;
	}
	/**
	 * Refetches only the selected tab when the shared flag asks for it; getYuekeList clears that
	 * flag on the next result.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(UserContants.Is_Need_Refresh_YueKe){
			startgetTask(status);
		}
	}
	/**
	 * The type travels as a string and is sent together with the stored login token; with no
	 * network only a toast is shown and nothing is requested.
	 */
	public void startgetTask(int yuekeType){
		if(NetWorkUtils.isNetworkAvailable(getActivity())){
			GetYuekeListTasks mTask = new GetYuekeListTasks(this);
			mTask.execute(yuekeType + "",tSpUtil.getToken());
		} else{
			ShowToast.showShort(getActivity(),R.string.net_break);
		}
	}
	/**
	 * 收到系统推送消息时，重新请求当前列表
	 */
	@Override
	public void onNewSystem(String messageType) {
		// The message type is not inspected, so any system push refetches the selected tab.
		startgetTask(status);
	}
	/**
	 * Works for any type: for example, a type 2 result replaces going_listData, all four counts
	 * are rewritten, and if status is 1 the tab 1 list is redrawn from its stored data. A type
	 * outside 1 to 4 stores nothing but still refreshes counts and the view.
	 */
	public void getYuekeList(int type,List<YuekeInfo> listData){
		pcredit_count = 0;
		
		UserContants.Is_Need_Refresh_YueKe = false;
		if(type == 1){
			preyueke_listData = listData;
		} else if(type == 2){
			going_listData = listData;
		} else if(type == 3){
			premoney_listData = listData;
		} else if(type == 4){
			precredit_listData = listData;
		}
		for(YuekeInfo m : precredit_listData){
			if(m.getIsStuCredit() != 1){
				pcredit_count ++;
			}
		}
		setBackground(status);
		preyueke_count.setText("待约课" + preyueke_listData.size());
		going_count		.setText("待上课" + going_listData.size());
		premoney_count	.setText("待确认课酬" + premoney_listData.size());
		precredit_count	.setText("待评价" + pcredit_count);
		if(status == 1){
			updatePreView(preyueke_listData);
		} else if(status == 2){
			updateView(going_listData);
		} else if(status == 3){
			updateView(premoney_listData);
		} else if(status == 4){
			updateView(precredit_listData);
		}
	}
	/**
	 * Tab 1 uses the booking adapter with its action buttons; tabs 2 to 4 share YuekeAdapter.
	 * Returning false leaves the touch unconsumed for other handlers.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.btn_preyueke:
			status = 1;
			setBackground(status);
			updatePreView(preyueke_listData);
			break;
		case R.id.btn_preclass:
			status = 2;
			setBackground(status);
			updateView(going_listData);
			break;
		case R.id.btn_prepingjia:
			status = 3;
			setBackground(status);
			updateView(premoney_listData);
			break;
		case R.id.btn_credit:
			status = 4;
			setBackground(status);
			updateView(precredit_listData);
			break;
		}
		return false;
	}

	/**
	 * Builds a fresh adapter each time rather than updating the old one, and rebinds the refresh
	 * and click listeners to the list.
	 */
	private void updatePreView(final List<YuekeInfo> updateList){
		preAdapter = new PrepareYuekeAdapter(updateList);
		oderlistView.setAdapter(preAdapter);
		oderlistView.setXListViewListener(this);
		oderlistView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Subtracts one from the clicked position, so position 1 opens list index 0.
				position = position -1;
				YuekeInfo info=updateList.get(position);
				LookUpDetail(info);
			}
		});
	}
	/*
	 * 更新页面
	 */
	private void updateView(final List<YuekeInfo> going_list) {
		// Passes this fragment to YuekeAdapter along with the list, while the tab 1 adapter is an
		// inner class that reaches the fragment directly.
		otherAdpater = new YuekeAdapter(this, going_list);
		oderlistView.setAdapter(otherAdpater);
		oderlistView.setXListViewListener(this);
		oderlistView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				position = position -1;
				YuekeInfo info=going_list.get(position);
				LookUpDetail(info);
			}
		});
	}
    /**
     * 查看约课详情
     * @param intentinfo
     */
	private void LookUpDetail(YuekeInfo intentinfo) {
		Intent intent=new Intent();
		// Only a status 1 entry with an empty confirm value opens the order screen, keyed by order
		// ID; every other entry is passed whole as a serializable extra to the booking detail
		// screen.
		if(intentinfo.getStatus()==1 && intentinfo.getIs_cofirm().equals("")){
			intent.putExtra("orderid", intentinfo.getOrderId());//Intent传递的是订单ID
			intent.setClass(getActivity(), OrderDetailActivity.class);
			startActivity(intent);
		}else {
			Bundle bundle=new Bundle();
			bundle.putSerializable("yuekeInfo", intentinfo);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), YuekeDetailActivity.class);
			startActivity(intent);
		}	
	}
	/**
	 * The refresh time is stamped when the request starts, not when its result arrives.
	 */
	@Override
	public void onRefresh() {
		startgetTask(status);
		oderlistView.setRefreshTime(TimeUtil.getNowDate() + " " + TimeUtil.getNowTime());
	}
	
	/**
	 * 调用确认接口开启的异步任务
	 * @param confirmId
	 * @param Tsktype
	 */
	public void confirmTask(String confirmId ,String Tsktype){
		// Sends the ID, the action type and the stored token in that order; the tab 1 confirm
		// button passes "1" as the type.
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			ConfirmYuekeTasks confirm = new ConfirmYuekeTasks(this);
			confirm.execute(confirmId,Tsktype,tSpUtil.getToken());
		}else {
			ShowToast.showShort(getActivity(), R.string.network_exception);
		}
	}
	/**
	 * 确认之后，重新请求数据
	 */
	public void confirmBack(){
		// Refetches the selected tab so the list reflects the confirmation.
		startgetTask(status);
	}
	/**
	 * Unregisters before the superclass call so the static listener list stops reaching this
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		MyPushMessageReceiver.systemListeners.remove(this);
		super.onDestroy();
	}

	/**
	 * Draws tab 1 rows, each with one action button whose look and click depend on the entry's
	 * confirm value: "1", "2" or anything else.
	 */
	class PrepareYuekeAdapter extends BaseAdapter {
		private List<YuekeInfo> list;
		public PrepareYuekeAdapter(List<YuekeInfo> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public YuekeInfo getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Rows are recycled through the holder, so each branch sets visibility, text, background
		 * and enabled state again rather than relying on a freshly inflated row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final YuekeInfo info = list.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.prepare_yueke_item, null);
				holder.stu_pic			= (ImageView)convertView.findViewById(R.id.student_pic); //老师的图片
				holder.stu_mobile		= (TextView) convertView.findViewById(R.id.stu_mobile);
				holder.subject_name	    = (TextView) convertView.findViewById(R.id.subject_name); 
				holder.teach_way 		= (TextView) convertView.findViewById(R.id.teach_way); //上课方式
				holder.top_ly			= (RelativeLayout) convertView.findViewById(R.id.dai_stu_confirm);
				holder.subject_date		= (TextView) convertView.findViewById(R.id.yuke_date_info);
				holder.doing_btn 		= (TextView) convertView.findViewById(R.id.doing_btn);
				holder.shengyu_keshi 	= (TextView) convertView.findViewById(R.id.shengyu_keshi);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An empty head URL skips loading and clears the picture a recycled row last showed.
			if(!info.getTeacherHead().equals("")){
				LoadImageUtils.getInstance(getActivity()).show(holder.stu_pic, info.getTeacherHead());
			}else{
				holder.stu_pic.setImageDrawable(null);
			}
			
			holder.shengyu_keshi.setText("剩余" + info.getShengyu()+"课时");
			holder.stu_mobile.setText(info.getTeacherMobile());
			holder.subject_name.setText(info.getSubjectName());
			holder.teach_way.setText(CustomerUtil.checkTeachway(getActivity(), info.getTeachWay()));
			// Value "1" shows the time block and a disabled button, so it waits on the teacher and
			// needs no new click handler.
			if(info.getIs_cofirm().equals("1")){
				holder.top_ly.setVisibility(View.VISIBLE);
				String text = Utils.getTimeText(info.getSubjectDate(), info.getSubjecttime(), info.getYuyueKeshi());
				holder.subject_date.setText(text);
				holder.doing_btn.setText(R.string.pre_teacher_confirm);
				holder.doing_btn.setBackgroundResource(R.drawable.jinli_time_bj);
				holder.doing_btn.setEnabled(false);
			}else if(info.getIs_cofirm().equals("2")){
				holder.top_ly.setVisibility(View.VISIBLE);
				String text = Utils.getTimeText(info.getSubjectDate(), info.getSubjecttime(), info.getYuyueKeshi());
				holder.subject_date.setText(text);
				holder.doing_btn.setText("");
				holder.doing_btn.setEnabled(true);
				holder.doing_btn.setBackgroundResource(R.drawable.qryk_button);
				holder.doing_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmTask(info.getDataId(),"1");
					}
				});
			} else{
				holder.top_ly.setVisibility(View.GONE);
				holder.doing_btn.setBackgroundResource(R.drawable.start_yueke);
				holder.doing_btn.setText("");
				holder.doing_btn.setEnabled(true);
				holder.doing_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("orderId", info.getOrderId());
						intent.putExtra("teacherId", info.getTeacherId());
						intent.putExtra("shengyu", info.getShengyu());
						intent.setClass(getActivity(), StartYuekeActivity.class);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the row's child views in the row's tag so recycled rows skip repeated lookups.
		 */
		private class ViewHolder {
			ImageView stu_pic;
			TextView stu_mobile;
			TextView subject_name;
			TextView teach_way;
			RelativeLayout top_ly;
			TextView subject_date;
			TextView doing_btn;
			TextView shengyu_keshi;
		}
	}
	/**
	 * Shows the given result text to the user as a short toast.
	 */
	public void callFaileBack(String result){
		ShowToast.showShort(getActivity(), result);
	}
	/**
	 * Hides all four underlines first, so exactly one shows for a value of 1 to 4 and none for any
	 * other value.
	 */
	private void setBackground(int intype){
		daiyueke_line.setVisibility(View.INVISIBLE);
		daishangke_line.setVisibility(View.INVISIBLE);
		daiqueren_line.setVisibility(View.INVISIBLE);
		daicredit_line.setVisibility(View.INVISIBLE);
		switch (intype) {
		case 1:
			daiyueke_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			daishangke_line.setVisibility(View.VISIBLE);
			break;
		case 3:
			daiqueren_line.setVisibility(View.VISIBLE);
			break;
		case 4:
			daicredit_line.setVisibility(View.VISIBLE);
			break;
		}
	}
	
}
