/*
 * Signs a student in. Credentials stored in the "userinfor" preferences prefill the form, and a
 * touch on the login area validates the two fields and runs LoginTasks behind a progress dialog.
 * The outcome arrives through callbackLogin or notLogin. On success, the saved credentials are
 * written or cleared according to the checkbox, and MenuActivity is opened. An inType extra of "1"
 * makes back simply finish the screen; otherwise back clears stored user data, and the back key
 * needs a second press to exit.
 */
package com.telvetra.iyoga.student.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.MenuActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.LoginTasks;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.PushSharedPreferences;
import com.telvetra.iyoga.student.utils.ShowToast;

public class LoginActivity extends BaseActivity implements View.OnTouchListener {
	private EditText username;
	private EditText password;
	private Spinner country_spinner;
	private RelativeLayout forget_pwd;
	private RelativeLayout btn_login;
	private RelativeLayout btn_register;
	private RelativeLayout ly_back;
	private ArrayAdapter<String> adapter;
	private CheckBox save_password;
	private boolean isSave;
	private String loginName;
	private String loginPasswords;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always exceed the 2000 ms window.
	 */
	private long mExitTime = 0;
	/**
	 * Index 0 holds the user name and index 1 the password, matching the value arrays read in
	 * initData and written in savePwd.
	 */
	private final String[] keys = { "username", "password" };
	private PushSharedPreferences userinforPreferences;
    /**
     * Empty by default, so only an explicit "1" extra selects the finish-only behaviour.
     */
    private String inType = "";
    private TextView login_tip;

	private static final String[] country = new String[] { "中国", "美国", "加拿大", "日本", "韩国", "其他" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_stu);
		initViews();
		initData();
	}

	private void initViews() {
		ExitApplication.getInstance().addActivity(this);
		MangeActivityApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		login_tip = (TextView) findViewById(R.id.login_tip);
		forget_pwd = (RelativeLayout) findViewById(R.id.forget_pwd);
		forget_pwd.setOnTouchListener(this);
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		save_password = (CheckBox) findViewById(R.id.save_pwd);
		btn_login = (RelativeLayout) findViewById(R.id.login_ly);
		btn_login.setOnTouchListener(this);
		btn_register = (RelativeLayout) findViewById(R.id.register_ly);
		btn_register.setOnTouchListener(this);
		country_spinner = (Spinner) findViewById(R.id.country_spinner);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, country);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country_spinner.setAdapter(adapter);
		country_spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		country_spinner.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化账号密码
	 */
	private void initData() {

		userinforPreferences = new PushSharedPreferences(this, "userinfor");
		String[] values = userinforPreferences.getStringValuesByKeys(keys);
		// Prefills only when both name and password are stored; the checkbox is ticked to match,
		// and the cursor is moved to the end of the name.
		if (!TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1])) {
			save_password.setChecked(true);
			username.setText(values[0]);
			username.setSelection(values[0].length());
			password.setText(values[1]);
		}
		Intent intent = getIntent();
		if(intent.getExtras()!=null){
		    inType = intent.getStringExtra("inType");
		    // A value of "1" hides the login tip; the same value later changes how back is
		    // handled.
		    if(inType.equals("1")){
		        login_tip.setVisibility(View.INVISIBLE);
		    }
		}
	}

	/**
	 * 保存账号密码
	 */
	private void savePwd() {
		userinforPreferences.saveStringValuesToSharedPreferences(keys, new String[] { loginName, loginPasswords });
	}

	/**
	 * 清除账号密码
	 */
	private void clearPwd() {
		userinforPreferences.clearSharedPreferences();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The method returns false after every case, so the touch is left unconsumed.
		switch (v.getId()) {
		case R.id.btn_back:
            if (inType.equals("1")) {
                finish();
            }else{
                
                // When inType is not "1", leaving this screen clears the BaseActivity preferences
                // and the stored customer info, then opens MenuActivity.
                mSpUtil.clearSharedPreferences();
                CustomerUtil.deleteUserInfo(this);
                this.startActivity(MenuActivity.class);
                finish();
            }
			
			break;
		case R.id.forget_pwd:
			startActivity(ForgetPasswordActivity.class);
			break;
		case R.id.login_ly:
			loginName = username.getText().toString().trim();
			// Trimming only shortens the text, so the trimmed length is always a valid cursor
			// position within the field.
			username.setSelection(loginName.length());
			loginPasswords = password.getText().toString().trim();
			// The checkbox state is captured here; callbackLogin uses this value, not the state
			// when the task finishes.
			isSave = save_password.isChecked();
			if (checkInput()) {
				userlogin();
			}
			break;
		case R.id.register_ly:
			startActivity(RegisterActivity.class);
			break;
		default:
			break;
		}

		return false;
	}

	private void userlogin() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			// 显示加载数据提示框
			loadProgressDialog(getString(R.string.login_str), true);
			LoginTasks logintask = new LoginTasks(this);
			logintask.execute(new String[] { loginName, loginPasswords });
		} else {
			ShowToast.showShort(this, R.string.check_network);
		}
	}

	/**
	 * 登录失败的回调
	 * @param result 提示信息
	 */
	public void notLogin(String result) {
		// Closes the dialog, shows the message passed in and re-enables the login area.
		dismissProgressDialog();
		ShowToast.showShort(this, result);
		btn_login.setEnabled(true);
	}

	/**
	 * 登录成功的回调
	 */
	public void callbackLogin() {
		dismissProgressDialog();
		// Credentials are saved only after a successful login; an unticked box wipes the whole
		// userinfor store.
		if (isSave) {
			savePwd();
		} else {
			clearPwd();
		}
		// tabmark is set to 1 before MenuActivity starts, and then this activity is handed to
		// ExitApplication.exitActivity.
		MenuActivity.tabmark = 1;
		startActivity(MenuActivity.class);
		ExitApplication.getInstance().exitActivity(this);
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}

	/**
	 * 检验登录信息
	 */
	private boolean checkInput() {
		// Only emptiness is checked, and only the first empty field gets an error.
		if (TextUtils.isEmpty(loginName)) {
			username.setError(getString(R.string.login_username_empty));
		} else if (TextUtils.isEmpty(loginPasswords)) {
			password.setError(getString(R.string.login_password_empty));
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 退出程序提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat events from holding the key are ignored; only the initial press counts.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			// Two presses within 2000 ms exit. A press at time t sets mExitTime to t; a second
			// press at t+1500 has a 1500 ms gap and takes the exit branch. With inType "1", the
			// first press just finishes.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
                if (!inType.equals("1")) {
                    ShowToast.showShort(this, R.string.exit_app);
                    mExitTime = System.currentTimeMillis();
                }else{
                    finish();
                }
			} else {
			    
				// On exit, an unticked box clears the stored credentials even though no login
				// happened.
				isSave = save_password.isChecked();
				if(!isSave){
					clearPwd();
				}
				
				ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
				// Asks the system to kill background processes for the named package, then calls
				// ExitApplication.exit with this activity.
				activityManager.killBackgroundProcesses("com.v2tech");
				ExitApplication.getInstance().exit(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
