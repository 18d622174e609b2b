/*
 * Builds and shows modal dialogs from layouts: a confirm/cancel prompt, a two-option photo picker,
 * a sex picker, a text input and a loading animation. Each show method inflates a fresh view,
 * wraps it in a new Dialog stored in mDialog, attaches the caller's click listeners to its views,
 * then shows it. None of the listeners attached here closes the dialog. Callers close the latest
 * dialog through dismiss or dismissProgressDialog, which both need a show call first.
 */
package com.telvetra.iyoga.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;

public class CustomDialog {

	private Context mContext;
	/**
	 * Holds only the dialog from the latest show call. Each show method replaces it, so the
	 * dismiss methods act on that latest dialog.
	 */
	private Dialog mDialog;
	/**
	 * Set only by loadProgressDialog and read by dismissProgressDialog to detach the animation
	 * from the view.
	 */
	private ImageView progress_bar;
	public CustomDialog(Context context) {
		mContext = context;
	}

	public void showYesOrNoDialog(String resMsg, String title,View.OnClickListener positiveListener, View.OnClickListener negativeListener){
		View diaView = View.inflate(mContext, R.layout.widget_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);
		TextView mTextViewMsg = (TextView) diaView.findViewById(R.id.dialog_msg);
		mTextViewMsg.setText(resMsg);
		TextView tText=(TextView)diaView.findViewById(R.id.title);
		tText.setText(title);
		Button mConfirmButton = (Button) diaView.findViewById(R.id.btn_confirm);
		// The caller's listeners are attached as they are, so a listener must call dismiss itself
		// if tapping should close the dialog.
		mConfirmButton.setOnClickListener(positiveListener);
		Button mCancelButton = (Button) diaView.findViewById(R.id.btn_cancel);
		mCancelButton.setOnClickListener(negativeListener);
		mDialog.show();
	}
	public void showTakePhotoDialog(View.OnClickListener takephotoListener,View.OnClickListener selectListener,String option_one,String option_two){
		View diaView = View.inflate(mContext, R.layout.take_photo_dialog, null);
		TextView option_one_tv=(TextView)diaView.findViewById(R.id.option_one);
		option_one_tv.setText(option_one);
		TextView option_two_tv=(TextView)diaView.findViewById(R.id.option_two);
		option_two_tv.setText(option_two);
			mDialog = new Dialog(mContext, R.style.dialog_default);
			mDialog.setContentView(diaView);
			LinearLayout takephoto = (LinearLayout) diaView
					.findViewById(R.id.take_pic);
			takephoto.setOnClickListener(takephotoListener);
			LinearLayout selectphoto =(LinearLayout) diaView.findViewById(R.id.select_from_phone);
			selectphoto.setOnClickListener(selectListener);
			mDialog.show();
	}

	public void showSexDialog(View.OnClickListener menListerner,View.OnClickListener womenListerner){
		View diaView = View.inflate(mContext, R.layout.select_sex_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);
		LinearLayout men = (LinearLayout) diaView
				.findViewById(R.id.select_boy);
		men.setOnClickListener(menListerner);
		LinearLayout women =(LinearLayout) diaView.findViewById(R.id.select_girl);
		women.setOnClickListener(womenListerner);
		mDialog.show();
	}
	/**
	 * On confirm the text typed into the dialog is copied into input before confirmListener runs.
	 */
	public void showInputDialog(String title,final EditText input,final View.OnClickListener confirmListener){
		View diaView = View.inflate(mContext, R.layout.input_dialog, null);
		mDialog = new Dialog(mContext, R.style.dialog_default);
		mDialog.setContentView(diaView);
		TextView mtitle=(TextView)diaView.findViewById(R.id.input_title);
		mtitle.setText(title);
		final EditText text =(EditText) diaView.findViewById(R.id.input);
		LinearLayout mconfirm=(LinearLayout)diaView.findViewById(R.id.btn_ok) ;
		mconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the text at tap time, so input gets whatever is typed when confirm is
				// pressed; confirmListener then runs with the tapped view.
				input.setText(text.getText());
				confirmListener.onClick(v);
			}
		});
		mDialog.show();
	}
	/**
	 * 开始加载数据动画
	 */
	public void loadProgressDialog(String text){
		View diaView = View.inflate(mContext, R.layout.loading_data,null);
		mDialog = new Dialog(mContext, R.style.dialog_progress);
		mDialog.setContentView(diaView);
		progress_bar = (ImageView)diaView.findViewById(R.id.progressImg);
		// The cast needs the drawable resource to be a frame animation. It is started at once so
		// it runs while the dialog is shown.
		AnimationDrawable frameAnim = (AnimationDrawable)diaView.getResources().getDrawable(R.drawable.loading_data);
		progress_bar.setBackgroundDrawable(frameAnim);
		frameAnim.start();
		TextView textView = (TextView) diaView.findViewById(R.id.progressMsg);
		textView.setText(text);
		// Not cancelable, so the back key cannot close it; only dismissProgressDialog or dismiss
		// does.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	/**
	 * 关闭对话框
	 */
	public void dismiss(){
		mDialog.dismiss();
	}
	
	/**
	 * 结束加载动画
	 */
	public void dismissProgressDialog(){
		mDialog.dismiss();
		// Still null if loadProgressDialog never ran on this object.
		if(progress_bar != null){
			progress_bar.setBackgroundDrawable(null);
		}
		
	}
}
