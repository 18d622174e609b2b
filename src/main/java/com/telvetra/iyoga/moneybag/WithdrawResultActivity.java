/*
 * Result screen that payCallBack in WithdrawToCardActivity opens after a withdrawal request. It
 * registers with MangerMoneyBagApplication. Back only closes this screen, while the next-step
 * button calls the application's exit with this activity.
 */
package com.telvetra.iyoga.moneybag;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.MangerMoneyBagApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;

public class WithdrawResultActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_nextstep;
    private RelativeLayout ly_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tixian_result);
		init_views();
	}
	
	private void init_views(){
		MangerMoneyBagApplication.getInstance().addActivity(WithdrawResultActivity.this);
	    ly_back = (RelativeLayout)findViewById(R.id.btn_back);
	    ly_back.setOnClickListener(this);
	    btn_nextstep = (Button)findViewById(R.id.btn_nextstep);
	    btn_nextstep.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_nextstep:
			// Next step ends the flow through the shared exit call, unlike back, which only
			// finishes this screen.
			MangerMoneyBagApplication.getInstance().exit(this);
			break;
		}
	}
}
