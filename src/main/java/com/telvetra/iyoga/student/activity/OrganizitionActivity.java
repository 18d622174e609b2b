/*
 * Shows a titled web page whose title and address arrive as the intent extras "organ_title" and
 * "organ_url". JavaScript is on, and cached copies are preferred over the network. Links without a
 * query load inside the WebView, while links with a '?' go to setOtherActivity. That method either
 * returns a teacher id to the caller or opens a course's detail screen. The back key walks the
 * WebView history before closing the screen.
 */
package com.telvetra.iyoga.student.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.application.ExitApplication;
import com.telvetra.iyoga.student.BaseActivity;
import com.telvetra.iyoga.student.R;

@SuppressLint("SetJavaScriptEnabled")
public class OrganizitionActivity extends BaseActivity implements
		View.OnTouchListener {

	private RelativeLayout ly_back;
	private WebView organ_view;
	private TextView organ_title;

	/**
	 * Defaults are replaced from the extras. If a key is missing, getStringExtra gives null in its
	 * place.
	 */
	private String title = "";
	private String weburl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organizition);
		init_view();
		init_data();
	}

	private void init_view() {
		ExitApplication.getInstance().addActivity(this);
		ly_back = (RelativeLayout) findViewById(R.id.btn_back);
		ly_back.setOnTouchListener(this);
		organ_title = (TextView) findViewById(R.id.organ_title);
		organ_view = (WebView) findViewById(R.id.organ_webview);

	}

	private void init_data() {
		final Intent intent = getIntent();
		// With no extras at all, nothing is loaded and the title stays unset.
		if (intent.getExtras() != null) {
			title = intent.getStringExtra("organ_title");
			weburl = intent.getStringExtra("organ_url");
			organ_title.setText(title);
			organ_view.loadUrl(weburl);
			organ_view.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// links with a query are handled natively
					if (containsString(url, "?")) {
						setOtherActivity(url);
					} else {
						view.loadUrl(url);
					}
					// Returning true tells the WebView the app handled the link, so it never loads
					// the original on its own; the else branch loads it explicitly.
					return true;
				}
			});
			WebSettings webSettings = organ_view.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even if it is
			// stale.
			organ_view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

	}

	/**
	 * Reads only the first key=value pair after '?'. Example: "x?teacher_id=7&y=1" returns "7" as a
	 * result with code 18 and closes; "x?course_id=3" opens the course detail. Other keys, and a
	 * key without a value, are ignored.
	 */
	protected void setOtherActivity(String inurl) {
		// The -1 limit keeps trailing empties, so "x?" yields ["x", ""] and the next check stops.
		// For "a?b?c", only "b" is read.
		String[] webStr = inurl.split("[?]", -1);
		if (!webStr[1].equals("")) {
			String[] intentStr = webStr[1].split("&")[0].split("=", -1);
			// A pair with no '=' splits into one part and is dropped. "course_id=" splits into two
			// parts and passes an empty value on.
			if (intentStr.length < 2) {
				return;
			}
			if (intentStr[0].equals("teacher_id")) {
				Intent intent = new Intent();
				intent.putExtra("data", intentStr[1]);
				// Code 18 with the extra "data" is for the activity that started this one for a
				// result.
				setResult(18, intent);
				finish();
			} else if (intentStr[0].equals("course_id")) {
				Intent intent = new Intent();
				intent.putExtra("course_id", intentStr[1]);
				intent.setClass(this, ClassDetailActivity.class);
				startActivity(intent);
			}

		}

	}

	private boolean containsString(String src, String dest) {
		return src.contains(dest);
	}

	/**
	 * The back row works as in the other screens: it acts on any action except ACTION_UP, which is
	 * consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			return true;
		}

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While there is page history, back steps through it and consumes the key. Otherwise the
		// activity finishes, and the key still goes to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (organ_view.canGoBack()) {
				organ_view.goBack();// 返回上一页面
				return true;
			} else {
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
