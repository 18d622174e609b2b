/*
 * First step of setting a payment password: the user types into a GridPasswordView, and once the
 * entry is six characters long the screen hands it to ConfirmPayPasswordActivity under the extra
 * "UserFirstPwd". The activity registers with MangerMoneyBagApplication, and the back button
 * closes it through that shared exit call.
 */
package com.telvetra.iyoga.moneybag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.pay.pwd.GridPasswordView;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;

public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_back;
	private GridPasswordView password;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_paypassword);
		init_views();
	}
	
	private void init_views(){
		MangerMoneyBagApplication.getInstance().addActivity(SetPayPasswordActivity.this);
		btn_back = (RelativeLayout)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		password = (GridPasswordView)findViewById(R.id.password);
		password.setOnPasswordChangedListener(passlistener);
	}

	GridPasswordView.OnPasswordChangedListener passlistener = new GridPasswordView.OnPasswordChangedListener() {

		@Override
		public void onMaxLength(String psw) {
			
		}

		@Override
		public void onChanged(String psw) {
			// Runs on every change, so each time the text becomes exactly six characters long a
			// new confirm screen is started; shorter entries do nothing here.
			if(psw.length()==6){
				Intent intent = new Intent(SetPayPasswordActivity.this,ConfirmPayPasswordActivity.class);
				intent.putExtra("UserFirstPwd", psw);
				startActivity(intent);
			}
		}

	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			// Back goes through the application's exit call with this activity instead of a plain
			// finish().
			MangerMoneyBagApplication.getInstance().exit(SetPayPasswordActivity.this);
			break;
		}
	}

}
