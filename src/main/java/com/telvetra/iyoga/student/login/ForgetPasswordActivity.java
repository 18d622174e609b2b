/*
 * Lets a user reset a password by phone number. The get-code button starts a GetCheckCodeTask and
 * a 90-second countdown on that button. The submit button validates every field before
 * FindPasswordTask receives the phone, new password and code. The code stored through
 * showcheckcode is kept in confirm_code, and checkInput compares the typed code against it, so
 * submitting only passes after showcheckcode has been called. findPasswordcallback shows a success
 * toast and closes the screen, and onDestroy cancels the countdown.
 */
package com.telvetra.iyoga.student.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.tasks.FindPasswordTask;
import com.telvetra.iyoga.student.tasks.GetCheckCodeTask;
import com.telvetra.iyoga.student.utils.ShowToast;

/**
 * 找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private Spinner country_spinner;
	private RelativeLayout ly_back;
	private EditText phone_number;
	private EditText check_code;
	private TextView get_check_code;
	private EditText password;
	private EditText repassword;
	private Button  get_pwd;
	private ArrayAdapter<String> adapter;
	private String strPhone_number;
	private String strCheckcode;
	/**
	 * Starts as an empty string rather than null, so the equals call in checkInput can run before
	 * any code is stored; until then any non-empty typed code fails the match.
	 */
	private String confirm_code = "";
    private String strPassword;
    private String strRePassword;

	/**
	 * Labels for the spinner only; the selection listener is empty, so nothing in this class reads
	 * the chosen country.
	 */
	private static final String[] country = new String[] { "中国", "美国", "加拿大",
			"日本", "韩国", "其他" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initViews();
	}

	private void initViews() {
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnClickListener(this);
		phone_number = (EditText) findViewById(R.id.phone_number);
		check_code = (EditText) findViewById(R.id.check_code_input);
		password = (EditText) findViewById(R.id.password_input);
		repassword  = (EditText) findViewById(R.id.confirm_input);
		get_pwd = (Button) findViewById(R.id.get_pwd);
		get_pwd.setOnClickListener(this);
        get_check_code = (TextView) findViewById(R.id.get_check_code);
        get_check_code.setOnClickListener(this);
		country_spinner = (Spinner) findViewById(R.id.country_spinner);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, country);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		country_spinner.setAdapter(adapter);
		country_spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		country_spinner.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
	    // Clicks for which NetWorkUtils.isFastDoubleClick returns true are dropped before any
	    // branch runs.
	    if(!NetWorkUtils.isFastDoubleClick()){
            switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.get_pwd:
                // All four fields are re-read and trimmed at submit time, so checkInput sees the
                // current text.
                strPassword = password.getText().toString().trim();
                strRePassword = repassword.getText().toString().trim();
                strPhone_number = phone_number.getText().toString().trim();
                strCheckcode = check_code.getText().toString().trim();
                if (checkInput()) {

                    findPassword();
                }
                break;
            case R.id.get_check_code:
                strPhone_number = phone_number.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone_number)) {
                    phone_number.setError(getString(R.string.phone_empty));
                } else {
                    getCheckcode();
                    // The countdown starts whenever the phone field is non-empty, including when
                    // getCheckcode found no network and only showed a toast.
                    timer.start();
                }

                break;
            default:
                break;
            }
	    }
	}

	/**
	 * Both callbacks are empty, so changing the spinner selection changes no state.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	}
	
	 /**
	  * Runs for 90000 ms in 1000 ms ticks. While it runs, the button is disabled and shows the
	  * whole seconds left; for example, 45300 ms left shows 45 followed by the checkcode_text
	  * string. onFinish re-enables the button with its original label.
	  */
	 private CountDownTimer timer = new CountDownTimer(90000, 1000) {
	        /**
	         * 定时时间间隔内回调一次的接口
	         */
	        @Override
	        public void onTick(long millisUntilFinished) {
	            get_check_code.setEnabled(false);
	            get_check_code.setText(millisUntilFinished / 1000 + getString(R.string.checkcode_text));

	        }

	        /**
	         * 定时时间到的回调接口
	         */
	        @Override
	        public void onFinish() {
	            get_check_code.setEnabled(true);
	            get_check_code.setText(R.string.get_checkcode);
	        }
	    };
	 
	    /**
	     * 保存获取到的验证码
	     * @param code
	     */
	    public void showcheckcode(String code){
	        // checkInput requires the typed code to equal this value exactly, and each new call
	        // overwrites the previous code.
	        confirm_code = code;
	    }
	    
	/**
	 * 请求网络获取验证码
	 */
	public void getCheckcode() {
		if (NetWorkUtils.isNetworkAvailable(this)) {

			GetCheckCodeTask getTask = new GetCheckCodeTask(this);

			// The task is given this activity, and the phone number is its only parameter.
			getTask.execute(new String[] { strPhone_number });
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	/**
	 * 修改密码 请求网络获取数据
	 */
	private void findPassword() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			FindPasswordTask findpwdtask = new FindPasswordTask(this);
			// The parameter order is phone, new password, code.
			findpwdtask.execute(new String[] { strPhone_number, strPassword, strCheckcode });
		} else {
			ShowToast.showShort(this, R.string.check_network);
		}
	}

	/**
	 * 检验输入信息
	 */
	private boolean checkInput() {
		// Checks run in a fixed order, and only the first failure gets a setError. For example, a
		// matching code with password "abc12" (5 characters) stops at the length check before the
		// confirmation field is looked at.
		if (TextUtils.isEmpty(strPhone_number)) {
			phone_number.setError(getString(R.string.phone_empty));

		} else if (TextUtils.isEmpty(strCheckcode)) {
            check_code.setError(getString(R.string.checkcode_empty));
       }else if (!confirm_code.equals(strCheckcode)) {
            check_code.setError(getString(R.string.checkcode_wrong));
       } else if (TextUtils.isEmpty(strPassword)) {
            password.setError(getString(R.string.login_password_empty));
       } else if(strPassword.trim().length()<6){
           password.setError(getString(R.string.password_length_alert));      
       }else if (TextUtils.isEmpty(strRePassword)) {
            repassword.setError(getString(R.string.register_repassword_empty));
       }else if (!strPassword.equals(strRePassword)) {
            repassword.setError(getString(R.string.password_different));
       }else {
           return true;
       }
       return false;
	}

	/**
	 * 找回密码成功回调接口
	 */
	public void findPasswordcallback() {
		// Shows the success toast, then finishes, returning to the screen below in the back stack.
		ShowToast.showShort(this.getApplicationContext(), R.string.update_password_success);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further onTick or onFinish calls from running after the activity
		// is destroyed.
		timer.cancel();
		super.onDestroy();
	}
}
