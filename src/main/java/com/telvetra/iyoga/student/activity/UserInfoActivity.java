/*
 * Shows the signed-in student's stored profile and lets them edit nickname, real name, sex,
 * birthday and city through dialogs, and replace the head picture from the camera or gallery. Two
 * UserInfo objects share the work: mcustomInfo holds the stored profile, and sendInfo starts as a
 * copy of it and collects edits. MsgStyle records which row opened the current dialog, so
 * showTextView can write the chosen value into the matching TextView and sendInfo field. The save
 * button sends sendInfo through UpdateUserInfoTask, and updateCallBack then copies the edits into
 * mcustomInfo and stores them. The picture upload is separate: it writes a cache file, posts it
 * with AsyncHttpClient and saves the returned avatar address at once.
 */
package com.telvetra.iyoga.student.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.DownLoadImage;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.login.LoginActivity;
import com.telvetra.iyoga.student.sendinfo.CustomerTYInfo;
import com.telvetra.iyoga.student.sendinfo.UserInfo;
import com.telvetra.iyoga.student.tasks.UpdateUserInfoTask;
import com.telvetra.iyoga.student.utils.Base64Utils;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CircularImage;
import com.telvetra.iyoga.student.widget.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:用户信息界面
 */
public class UserInfoActivity extends BaseActivity implements OnTouchListener,OnClickListener {
	
	//用户信息和昵称,头像,实名,性别,生日,居住城市等列表
	private RelativeLayout ly_back,ly_nick_name,ly_head_icon,ly_real_name,ly_sex,ly_birthday,ly_address;
	//选择性别和选取照片的dialog;
	private CustomDialog cDialog;
	/**
	 * Circular avatar view, filled from the stored address on start and again after each
	 * successful upload.
	 */
	private CircularImage head_icon;
	private TextView tvnickname,tvaddress,tvbirthday,tvrealname,tvtelphone,tvsex;
	//用户信息
	private UserInfo mcustomInfo = new UserInfo();
	/**
	 * Collects pending edits and is sent on save; mcustomInfo only receives them in
	 * updateCallBack, so leaving without saving keeps the stored profile unchanged.
	 */
	private UserInfo sendInfo = new UserInfo();
	//信息输入用的dialog和输入框;
	private Dialog mDialog;
	private EditText inputMsg;
	//输入内容样式,1 代表昵称，3 代表真实姓名，4 代表性别,5 代表生日,6 代表地址;
	private int MsgStyle;
	/**
	 * Scratch value handed from a dialog to showTextView; it is reset to "" after each use so the
	 * birthday dialog can tell whether the picker was moved.
	 */
	private String allMsg = "";
	//保存或退出登陆按钮;
	private Button change_done_btn,ly_cancel_login;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		init_views();	
		init_data();
	}
	
	/**
	 * 初始化视图
	 */
	private void init_views(){
		ExitApplication.getInstance().addActivity(this);
		//返回键;
		ly_back = (RelativeLayout)findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		//退出登陆按钮;
		ly_cancel_login = (Button)findViewById(R.id.btn_exit_app);
		ly_cancel_login.setOnClickListener(this);
		//保存用户更改信息的按钮;
		change_done_btn = (Button)findViewById(R.id.change_done_btn);
		change_done_btn.setOnClickListener(this);
		
		head_icon = (CircularImage)findViewById(R.id.cust_head_icon);
		tvnickname = (TextView)findViewById(R.id.cust_nick_name);
		tvaddress = (TextView)findViewById(R.id.cust_address);
		tvbirthday = (TextView)findViewById(R.id.cust_birthday);
		
		tvrealname = (TextView)findViewById(R.id.cust_real_name);
		tvsex = (TextView)findViewById(R.id.cust_sex);
		tvtelphone = (TextView)findViewById(R.id.cust_telphone);
		
		//用户信息界面各选项的触摸事件
		ly_nick_name = (RelativeLayout)findViewById(R.id.ly_user_nickname);
		ly_nick_name.setOnTouchListener(this);
		ly_head_icon = (RelativeLayout)findViewById(R.id.ly_user_head_icon);
		ly_head_icon.setOnTouchListener(this);
		ly_real_name = (RelativeLayout)findViewById(R.id.ly_user_realname);
		ly_real_name.setOnTouchListener(this);
		ly_sex = (RelativeLayout)findViewById(R.id.ly_user_sex);
		ly_sex.setOnTouchListener(this);
		ly_birthday = (RelativeLayout)findViewById(R.id.ly_user_birthday);
		ly_birthday.setOnTouchListener(this);
		ly_address = (RelativeLayout)findViewById(R.id.ly_user_address);
		ly_address.setOnTouchListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	private void init_data(){
		// Each editable field plus the token is copied into sendInfo, so fields the user never
		// touches are sent back with their stored values.
		mcustomInfo = CustomerUtil.getUserInfo(this);
		sendInfo.setToken(mcustomInfo.getToken());
		sendInfo.setNickname(mcustomInfo.getNickname());
		sendInfo.setRealName(mcustomInfo.getRealName());
		sendInfo.setSex(mcustomInfo.getSex());
		sendInfo.setBirthday(mcustomInfo.getBirthday());
		sendInfo.setCity(mcustomInfo.getCity());
		if (mcustomInfo != null) {
			tvtelphone.setText(mcustomInfo.getMobile());
			if(mcustomInfo.getNickname() != null && !"".equals(mcustomInfo.getNickname())){
				tvnickname.setText(mcustomInfo.getNickname());
			}
			if(mcustomInfo.getHeadicon() != null && !"".equals(mcustomInfo.getHeadicon())){
				// The avatar loads asynchronously from the stored address; an empty or null
				// address leaves the layout's default image.
				new DownLoadImage(head_icon).execute(mcustomInfo.getHeadicon());						
			}
			if(mcustomInfo.getRealName() != null && !"".equals(mcustomInfo.getRealName())){
				tvrealname.setText(mcustomInfo.getRealName());
			}
			if(mcustomInfo.getSex() != null && !"".equals(mcustomInfo.getSex())){
				tvsex.setText(mcustomInfo.getSex());
			}
			// A birthday of "0000-00-00" counts as unset and leaves the row's default text.
			if(!mcustomInfo.getBirthday().equals("0000-00-00")){
				tvbirthday.setText(mcustomInfo.getBirthday());
			}
			if(mcustomInfo.getCity() != null && !"".equals(mcustomInfo.getCity())){
				tvaddress.setText(mcustomInfo.getCity());
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean b = true;
		// 除抬起外的触摸事件都会执行对应选项的操作
		if (event.getAction() != MotionEvent.ACTION_UP) {
			
			switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
				
			case R.id.ly_user_nickname:
				String nn = tvnickname.getText().toString();
				// showInputDialog must run first because it creates a new inputMsg; the selection
				// then puts the cursor after the existing text, e.g. index 3 for a 3-character
				// nickname.
				showInputDialog(getString(R.string.reg_onestep_picknameinput));
				inputMsg.setText(nn);
				inputMsg.setSelection(nn.length());
				MsgStyle = 1;
				break;
				
			case R.id.ly_user_head_icon:
				cDialog = new CustomDialog(this);
				cDialog.showTakePhotoDialog(new android.view.View.OnClickListener() {
					Intent cam_intent;

					@Override
					public void onClick(View v) {
						cam_intent = new Intent();
						// If a package named com.android.camera has a launch intent, the capture
						// intent is pinned to it; otherwise any app handling ACTION_IMAGE_CAPTURE
						// may answer. Request code 17 selects the camera branch in
						// onActivityResult.
						Intent intent_camera = UserInfoActivity.this.getPackageManager().getLaunchIntentForPackage("com.android.camera");
						if (intent_camera != null) {
							cam_intent.setPackage("com.android.camera");
						}
						cam_intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
						UserInfoActivity.this.startActivityForResult(cam_intent, 17);
						cDialog.dismiss();
					}

				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
						getAlbum.setType("image/*");
						// Request code 24 selects the gallery branch in onActivityResult.
						UserInfoActivity.this.startActivityForResult(getAlbum, 24);
						cDialog.dismiss();
					}
				}, getResources().getString(R.string.take_photo), getResources().getString(R.string.choose_photo));
				
				break;
				
			case R.id.ly_user_realname:
				
				String rn = tvrealname.getText().toString();
				showInputDialog(getString(R.string.reg_onestep_realnameinput));
				inputMsg.setText(rn);
				inputMsg.setSelection(rn.length());
				MsgStyle = 3;
				break;
				
			case R.id.ly_user_sex:
				// MsgStyle is set before the dialog opens, so either sex button's value is routed
				// to tvsex and sendInfo's sex.
				MsgStyle = 4;
				cDialog = new CustomDialog(this);
				cDialog.showSexDialog(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						allMsg = getString(R.string.sex_male);
						showTextView(allMsg);
						cDialog.dismiss();
						allMsg = "";
					}

				}, new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						allMsg = getString(R.string.sex_female);
						showTextView(allMsg);
						cDialog.dismiss();
						allMsg = "";
					}
				});
				
				break;
				
			case R.id.ly_user_birthday:
				
				// Set before the picker opens so its confirmed date goes to the birthday row.
				MsgStyle = 5;
				showTimePickerDialog();
				break;
				
			case R.id.ly_user_address:
				
				String add = tvaddress.getText().toString();
				showInputDialog(getString(R.string.home_address_input));
				inputMsg.setText(add);
				inputMsg.setSelection(add.length());
				MsgStyle = 6;
				break;

			default:
				break;
			}

			b = false;
		}
		return b;
	}
    
	/**
	 * 拍照或选择相册图片后调用此方法，保存图片并上传为头像
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * 
	 */
	@SuppressLint("SdCardPath")
	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		String path = TimeUtil.getNowDate() + TimeUtil.getNowTime() + ".jpg";
		// Every '-' and ':' is stripped from the date-and-time text, and the result names the
		// cache file in both branches.
		path = path.replaceAll("-", "").replaceAll(":", "");
		/**
		 * 照相
		 */
		if ((requestCode == 17) && (resultCode == RESULT_OK) && (data != null)) {

			// 判断SD卡是否挂载好了
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				ShowToast.showShort(this, R.string.no_sdcard);
			} else {

				Bundle bundle = data.getExtras();
				// Without an output file in the intent, the camera returns its picture as a Bitmap
				// in the "data" extra.
				Bitmap bitmap = (Bitmap) bundle.get("data");

				FileOutputStream fout = null;
				File imgFile = new File(UserContants.IMAGE_CACHE_PATH);
				if (!imgFile.exists()) {
					imgFile.mkdirs();
				}

				String filename = imgFile.getPath() + "/" + path;

				try {
					fout = new FileOutputStream(filename);
					// PNG compression is lossless, so the quality value 100 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fout != null) {
							fout.flush();
							fout.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// The bitmap is only needed until it is written; the upload reads the file path.
				bitmap.recycle();
				
				upLoadPic(filename);
				
			}
		}

		/**
		 * 从相册中选择图片进行设置
		 */
		else if (requestCode == 24) {
			// This branch does not check resultCode and runs whenever an intent with data comes
			// back.
			if (data != null) {

				try {
					Uri originalUri = data.getData();

					BitmapFactory.Options op = new BitmapFactory.Options();
					// A sample size of 4 decodes a quarter of the width and height, e.g. a
					// 2000x1600 image becomes 500x400, which limits memory use.
					op.inSampleSize = 4;

					ContentResolver resolver = getContentResolver();
					InputStream in = resolver.openInputStream(originalUri);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
					in.close();
					// decodeStream returns null when the content cannot be decoded as an image;
					// nothing is saved or uploaded then.
					if (bitmap == null) {
						ShowToast.showShort(this, R.string.open_failed);
						return;
					}

					FileOutputStream fout = null;
					File imgFile = new File(UserContants.IMAGE_CACHE_PATH);
					if (!imgFile.exists()) {
						imgFile.mkdirs();
					}

					String filename = imgFile.getPath() + "/" + path;

					try {
						fout = new FileOutputStream(filename);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (fout != null) {
								fout.flush();
								fout.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					bitmap.recycle();
					
					upLoadPic(filename);

				} catch (IOException e) {
					// Failures to open or close the chosen content show the same message as an
					// undecodable image.
					ShowToast.showShort(this, R.string.open_failed);
				}

			}
		}
	}
	
	/**
	 * 上传图片
	 *
	 * @param msgPath 要发送的图片路径
	 * 
	 */
	public void upLoadPic(String msgPath) {
		try {
			String requestUrl = "http://api.yoga-app.example/index.php/student/users/uploadFile/";    //接口对接地址

			CustomerTYInfo info = new CustomerTYInfo();
			// The token comes from mSpUtil, not from mcustomInfo.
			info.setToken(mSpUtil.getToken());
			Gson gson = new Gson();
			String str = gson.toJson(info);

			// base64编码
			str = Base64Utils.getBase64(str);
			// The JSON holding the token is Base64-encoded and each '/' becomes '-', so the token
			// stays one path segment of the URL.
			str = str.replace("/", "-");
			// 调用后台前半段
			requestUrl = Utils.checkURL(requestUrl + str);
			
			RequestParams params = new RequestParams();

			File file = new File(msgPath);
			// The file is attached only if it exists and is not empty; otherwise the request is
			// posted without it.
			if (file.exists() && file.length() > 0) {
				params.put("uploadfile", file);
			}
			// 使用AsyncHttpClient完成网络请求
			AsyncHttpClient client = new AsyncHttpClient();

			client.post(requestUrl,params, new AsyncHttpResponseHandler() {	
				
				@Override
				public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
					
					ShowToast.showShort(UserInfoActivity.this, R.string.headicon_upload_failed);
				}
				
				@Override
				public void onSuccess(int responseCode, Header[] headers, byte[] resultmsg) {
					// Only status 200 is handled; any other success code shows no message.
					if(responseCode == 200){
						String strBody = new String(resultmsg);
						try {
							JSONObject resultAllData = new JSONObject(strBody);
							// A response without an "avatar" key throws JSONException and shows
							// the failure message, as an empty value does.
							if(!resultAllData.getString("avatar").equals("")){
								mcustomInfo.setHeadicon(resultAllData.getString("avatar"));
								new DownLoadImage(head_icon).execute(mcustomInfo.getHeadicon());
								// The new avatar address is stored at once, independent of the
								// save button.
								CustomerUtil.saveUserInfo(UserInfoActivity.this, mcustomInfo);
								ShowToast.showShort(UserInfoActivity.this, R.string.headicon_upload_success);
							}else{
								ShowToast.showShort(UserInfoActivity.this, R.string.headicon_upload_failed);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ShowToast.showShort(UserInfoActivity.this, R.string.headicon_upload_failed);
						}
					}
				}					
			});
		} catch (Exception e) {
			// Errors while building the request are only printed; the user sees no message.
			e.printStackTrace();
		}
	}
	
	/**
	 * 昵称、真实姓名和地址的点击事件，出现弹窗让用户可以编辑输入;
	 *
	 * @param title 弹窗上显示的标题;
	 * 
	 */
	public void showInputDialog(String title){

		// Each call inflates a new dialog and replaces mDialog and inputMsg, which the calling
		// case in onTouch then fills with the current text.
		View diaView = View.inflate(mContext, R.layout.input_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);
		TextView mtitle = (TextView) diaView.findViewById(R.id.input_title);
		mtitle.setText(title);
		inputMsg= (EditText) diaView.findViewById(R.id.input);
		LinearLayout mconfirm = (LinearLayout) diaView.findViewById(R.id.btn_ok);
		mconfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The confirmed text is applied as typed, including an empty string.
				allMsg = inputMsg.getText().toString();
				showTextView(allMsg);
				allMsg = "";
				changeSoftInput();
				mDialog.dismiss();
			}
		});
    	mDialog.show();
	}
	
	/**
	 * 出生年月日的点击事件，出现日期弹窗让用户可以编辑选择;
	 * 
	 */
	public void showTimePickerDialog() {
		//初始化日期;
		Calendar calendar = Calendar.getInstance();

		int year = calendar.get(Calendar.YEAR);
		int monthOfYear = calendar.get(Calendar.MONTH);
		int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		View diaView = View.inflate(mContext, R.layout.time_picker_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);
		// 初始化日期选项控件;
		DatePicker datePicker = (DatePicker) diaView.findViewById(R.id.birday_picker);
		// The upper limit is the current time, so future birthdays cannot be chosen; the picker
		// opens on today.
		datePicker.setMaxDate(calendar.getTimeInMillis());
		datePicker.init(year, monthOfYear, dayOfMonth, new OnDateChangedListener() {
			// 初始化日期选择,把年月日以字符串形式显示
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months run from 0, hence the +1; year 1990, month 0, day 5 gives
				// "1990-01-05".
				allMsg = String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
				
			}
		});
		
		LinearLayout mconfirm = (LinearLayout) diaView.findViewById(R.id.confirm_btn);
		mconfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(allMsg.equals("")){
					// If the picker was never moved, allMsg is still "" and today's date from
					// TimeUtil is used, matching the date the picker opened on.
					allMsg = TimeUtil.getNowDate();
				}
				showTextView(allMsg);
				allMsg = "";
				mDialog.dismiss();
			}
		});
    	mDialog.show();
	}
	
	/**
	 * 重置中间信息列表的的textView的值;
	 *
	 * @param inputMessage 点击相应的textview出现dialog用户编辑输入完成后，重新给textview赋值;
	 * 
	 */
	private void showTextView(String inputMessage) {
		// Cases match the MsgStyle values set in onTouch; any other value leaves the rows and
		// sendInfo unchanged.
		switch (MsgStyle) {
		case 1:
			tvnickname.setText(inputMessage);
			sendInfo.setNickname(inputMessage);
			break;
		case 3:
			tvrealname.setText(inputMessage);
			sendInfo.setRealName(inputMessage);
			break;
		case 4:
			tvsex.setText(inputMessage);
			sendInfo.setSex(inputMessage);
			break;
		case 5:
			tvbirthday.setText(inputMessage);
			sendInfo.setBirthday(inputMessage);
			break;
		case 6:
			tvaddress.setText(inputMessage);
			sendInfo.setCity(inputMessage);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_done_btn:
			updateTask();
			break;
		case R.id.btn_exit_app:
			// Logout clears preferences and the stored profile before opening the login screen,
			// then calls ExitApplication to exit this activity.
			mSpUtil.clearSharedPreferences();
			CustomerUtil.deleteUserInfo(this);
			startActivity(LoginActivity.class);
			ExitApplication.getInstance().exitActivity(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改用户信息的网络请求
	 */
	private void updateTask() {
		
		if(NetWorkUtils.isNetworkAvailable(this)){
			if(sendInfo != null){
				// The progress dialog stays up until updateCallBack or callFailBack dismisses it.
				loadProgressDialog(getString(R.string.loadingstr), true);
				UpdateUserInfoTask uptask = new UpdateUserInfoTask(this);
				uptask.execute(sendInfo);
			}
		}else{
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	
	/**
	 * Success path for the save: copies the five editable fields from sendInfo into mcustomInfo,
	 * stores it and closes the screen.
	 */
	public void updateCallBack() {
		dismissProgressDialog();
		ShowToast.showShort(this, R.string.userinfo_saved_success);
		mcustomInfo.setNickname(sendInfo.getNickname());
		mcustomInfo.setRealName(sendInfo.getRealName());
		mcustomInfo.setSex(sendInfo.getSex());
		mcustomInfo.setBirthday(sendInfo.getBirthday());
		mcustomInfo.setCity(sendInfo.getCity());
		CustomerUtil.saveUserInfo(this, mcustomInfo);		
		finish();
	}
	
	/**
	 * Failure path for the save: hides the progress dialog and shows the given message, keeping
	 * the screen open with the edits intact.
	 */
	public void callFailBack(String result) {
		dismissProgressDialog();
		ShowToast.showShort(this, result);
	}
}
