/*
 * Shows the service agreement text from the asset file protocol.txt, read through CustomerUtil, in
 * a single TextView, with one back control that finishes the screen.
 */
package com.telvetra.iyoga.student.login;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.utils.CustomerUtil;

/**
 * 查看瑜伽馆用户服务协议
 */
public class LookProtocolActivity extends BaseActivity implements View.OnClickListener {
	private TextView show_protocol;
	private RelativeLayout btn_protocol_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.look_protocal);
		btn_protocol_back= (RelativeLayout) findViewById(R.id.btn_protocol_back);
		btn_protocol_back.setOnClickListener(this);
		show_protocol = (TextView) findViewById(R.id.show_protocol);
		// The file is read during onCreate, so its whole text is set before the screen first
		// appears.
		String text = CustomerUtil.readAssetFile(this, "protocol.txt");
		show_protocol.setText(text);
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_protocol_back:
            finish();
            break;

        default:
            break;
        }
    }

}
