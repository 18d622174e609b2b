/*
 * Lets a student request a refund for an order by picking one of five fixed causes and adding
 * optional text. `init_data` builds the cause rows and preselects the first one. It also fills the
 * shared `sendinfo` with the order id and token from the intent. Row taps rewrite `selectMap` and
 * the refund case code. The submit button copies the text and starts `SubmitTuiKuanTask` with
 * `sendinfo`. `callBack` closes the dialog, flags the order list for refresh and exits.
 */
package com.telvetra.iyoga.student.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.MangeActivityApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.http.UserContants;
import com.telvetra.iyoga.student.sendinfo.ShensuInfo;
import com.telvetra.iyoga.student.tasks.SubmitTuiKuanTask;
import com.telvetra.iyoga.student.utils.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class TuikuanActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_back;
    private ListView listview_cause;
    private List<ShensuInfo> list = new ArrayList<ShensuInfo>();
    private TuikuanAdapter adapter;
    /**
     * Holds at most one key, the selected row position; the adapter shows a tick only for
     * positions present in this map.
     */
    private HashMap<Integer, String> selectMap = new HashMap<Integer, String>();
    /**
     * Request payload reused across taps and submits; fields are overwritten in place rather than
     * rebuilt.
     */
    private ShensuInfo sendinfo = new ShensuInfo();
    private EditText content_input;
    private String order_id = "";
    private Button submit;
    private String input_case = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuikuan);
        init_views();
        init_data();
    }

    private void init_views() {
        MangeActivityApplication.getInstance().addActivity(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        btn_back = (RelativeLayout) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        content_input = (EditText) findViewById(R.id.content_input);
        listview_cause = (ListView) findViewById(R.id.listview_cause);
        listview_cause.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing first keeps the choice single. For example, tapping the third row
                // leaves only key 2 and sets refund case "3", because codes are 1-based positions.
                selectMap.clear();
                selectMap.put(position, "yes");
                adapter.notifyDataSetChanged();
                sendinfo.setRefundCase(position+1+"");
            }
        });
    }

    private void init_data() {
        String[] cause = {
                getString(R.string.cause_teacher_cancel),
                getString(R.string.cause_dissatisfy_teacher),
                getString(R.string.cause_class_outplan),
                getString(R.string.cause_dissatisfy_teachercredit),
                getString(R.string.cause_other)};
        // Each cause gets code i+1, so the first cause is "1" and the fifth is "5", matching the
        // `position+1` mapping on tap.
        for (int i = 0; i < cause.length; i++) {
            ShensuInfo info = new ShensuInfo();
            info.setAppeal_cause(i+1+"");
            info.setCause(cause[i]);
            list.add(info);
        }
        // Preselecting row 0 with case "1" means a submit without any tap still sends a valid
        // cause.
        selectMap.put(0, "yes");
        sendinfo.setRefundCase("1");
        // The free-text reason defaults to ""; `onClick` only replaces it when the trimmed input
        // is non-empty.
        sendinfo.setTKcase("");
        adapter = new TuikuanAdapter();
        listview_cause.setAdapter(adapter);

        Intent intent = getIntent();
        // Without extras, `order_id` and token are never set on `sendinfo`.
        if (intent.getExtras() != null) {
            order_id = intent.getStringExtra("order_id");
            sendinfo.setOrder_id(order_id);
            sendinfo.setToken(mSpUtil.getToken());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.submit:
                input_case = content_input.getText().toString().trim();
                // Blank or whitespace-only input leaves the reason at its earlier value, either ""
                // or text from a previous submit.
                if (!input_case.equals("")) {
                    sendinfo.setTKcase(input_case);
                }
                startTask();
                break;
            default:
                break;
        }
    }

    class TuikuanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the `ViewHolder` tag, so the tick's visibility is set on both
         * branches to clear state left by a reused view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(TuikuanActivity.this).inflate(R.layout.shensu_item, null);
                holder.cause_text = (TextView) convertView.findViewById(R.id.cause_text);
                holder.gouxuan = (ImageView) convertView.findViewById(R.id.gouxuan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (selectMap.get(position) == null) {
                holder.gouxuan.setVisibility(View.INVISIBLE);
            } else {
                holder.gouxuan.setVisibility(View.VISIBLE);
            }
            holder.cause_text.setText(list.get(position).getCause());
            return convertView;
        }

        private class ViewHolder {
            TextView cause_text;
            ImageView gouxuan;
        }
    }

    /**
     * The progress dialog opened here is dismissed in `callBack`. Without a network, only a toast
     * is shown and nothing is sent.
     */
    public void startTask() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            loadProgressDialog(getString(R.string.loadingstr), true);
            SubmitTuiKuanTask mTask = new SubmitTuiKuanTask(this);
            mTask.execute(sendinfo);
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }


    /**
     * Sets the static `Is_Need_Refresh_Order` flag so the order screen can reload, then leaves via
     * `MangeActivityApplication.exit` instead of `finish`.
     */
    public void callBack() {
        dismissProgressDialog();
        ShowToast.showShort(this, R.string.submit_success);
        UserContants.Is_Need_Refresh_Order = true;
        MangeActivityApplication.getInstance().exit(this);
    }
}
