/*
 * Collects a student's review of a teacher and submits it with `WriteCreditTask`. The review has
 * an overall grade from three buttons, three star ratings and free text. `init_data` fills the
 * shared `creditInfo` from intent extras with defaults: grade "3" and every rating "5". The click
 * and rating listeners then overwrite single fields as the user edits. On done, the text is copied
 * in and the task runs. `showCallBack` flags the right list for refresh and exits, while
 * `failedCallback` re-enables the button so the user can retry.
 */
package com.telvetra.iyoga.student.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.getinfo.TeacherCreditInfo;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.order.task.WriteCreditTask;
import com.telvetra.iyoga.student.utils.ShowToast;

public class WriteCreditActivity extends BaseActivity implements
        View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private RelativeLayout ly_back;
    private EditText content_input;
    private RadioButton good_btn;
    private RadioButton middle_btn;
    private RadioButton low_btn;
    private RatingBar bar_one;
    private RatingBar bar_two;
    private RatingBar bar_three;

    private Button update_btn;

    /**
     * Single payload mutated by every listener; its defaults only exist when the intent carried
     * extras.
     */
    private TeacherCreditInfo creditInfo = new TeacherCreditInfo();

    private String credit_content = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_credit);
        init_view();
        init_data();
    }

    private void init_view() {
        MangeActivityApplication.getInstance().addActivity(this);
        ly_back = (RelativeLayout) findViewById(R.id.btn_back);
        ly_back.setOnClickListener(this);
        update_btn = (Button) findViewById(R.id.done_btn);
        update_btn.setOnClickListener(this);
        good_btn = (RadioButton) findViewById(R.id.good_credit);
        good_btn.setOnClickListener(this);
        middle_btn = (RadioButton) findViewById(R.id.middle_credit);
        middle_btn.setOnClickListener(this);
        low_btn = (RadioButton) findViewById(R.id.low_credit);
        low_btn.setOnClickListener(this);
        content_input = (EditText) findViewById(R.id.content_input);
        bar_one = (RatingBar) findViewById(R.id.credit_bar_one);
        bar_one.setOnRatingBarChangeListener(this);
        bar_two = (RatingBar) findViewById(R.id.credit_bar_two);
        bar_two.setOnRatingBarChangeListener(this);
        bar_three = (RatingBar) findViewById(R.id.credit_bar_three);
        bar_three.setOnRatingBarChangeListener(this);

    }

    /**
     * Ratings are stored as float text, so a four-star choice becomes "4.0", while untouched bars
     * keep the default "5".
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
            boolean fromUser) {
        switch (ratingBar.getId()) {
        case R.id.credit_bar_one:
            creditInfo.setCreditInfo1(rating + "");
            break;
        case R.id.credit_bar_two:
            creditInfo.setCreditInfo2(rating + "");
            break;
        case R.id.credit_bar_three:
            creditInfo.setCreditInfo3(rating + "");
            break;

        default:
            break;
        }
    }

    private void init_data() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            creditInfo.setToken(mSpUtil.getToken());
            creditInfo.setOrderId(intent.getStringExtra("OrderId"));
            creditInfo.setToid(intent.getStringExtra("Teacher_Id"));
            creditInfo.setSubName(intent.getStringExtra("SubName"));
            // The "SubjectType" extra decides in `showCallBack` which list gets refreshed: "order"
            // or anything else.
            creditInfo.setCreditType(intent.getStringExtra("SubjectType"));
            // Grade defaults to "3", the same value the good button sets, so submitting without a
            // tap sends a good grade.
            creditInfo.setCredit("3");
            creditInfo.setDevType("3");
            creditInfo.setContent(credit_content);
            creditInfo.setCreditInfo1("5");
            creditInfo.setCreditInfo2("5");
            creditInfo.setCreditInfo3("5");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.done_btn:
            // The text is sent untrimmed, and an empty string is allowed.
            credit_content = content_input.getText().toString();
            creditInfo.setContent(credit_content);
            upMyCredit();
            break;
        // The grade buttons map good, middle and low to "3", "2" and "1". Each case also swaps all
        // three backgrounds so only the chosen one looks pressed.
        case R.id.good_credit:
            creditInfo.setCredit("3");
            good_btn.setBackgroundResource(R.drawable.good_credit_pressed);
            middle_btn.setBackgroundResource(R.drawable.middle_credit_normal);
            low_btn.setBackgroundResource(R.drawable.low_credit_normal);
            break;
        case R.id.middle_credit:
            creditInfo.setCredit("2");
            good_btn.setBackgroundResource(R.drawable.good_credit_normal);
            middle_btn.setBackgroundResource(R.drawable.middle_credit_pressed);
            low_btn.setBackgroundResource(R.drawable.low_credit_normal);
            break;
        case R.id.low_credit:
            creditInfo.setCredit("1");
            good_btn.setBackgroundResource(R.drawable.good_credit_normal);
            middle_btn.setBackgroundResource(R.drawable.middle_credit_normal);
            low_btn.setBackgroundResource(R.drawable.low_credit_pressed);
            break;
        default:
            break;
        }

    }

    private void upMyCredit() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The button is disabled to block duplicate submits while the request runs;
            // failedCallback re-enables it.
            update_btn.setEnabled(false);
            WriteCreditTask writeTsk = new WriteCreditTask(this);
            writeTsk.execute(creditInfo);
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    /**
     * The button is left disabled here because the activity exits straight after a success.
     */
    public void showCallBack() {
        ShowToast.showShort(this, R.string.credit_success);
        if (creditInfo.getCreditType().equals("order")) {
            UserContants.Is_Need_Refresh_Order = true;
        } else {
            UserContants.Is_Need_Refresh_YueKe = true;
        }
        MangeActivityApplication.getInstance().exit(this);
    }

    /**
     * Shows the message text passed in and re-enables the done button that `upMyCredit` disabled,
     * allowing another submit.
     */
    public void failedCallback(String result) {
        update_btn.setEnabled(true);
        ShowToast.showShort(this, result);

    }
}
