/*
 * Binds a list of ChatMessage items to chat rows. Each row uses the received or the sent layout,
 * chosen by comparing the message's getMyId with the userToken given at construction. The row then
 * shows text, an image or a voice button according to getMsg_type. Avatars come from the two
 * bitmaps passed to the constructor and are applied only when a row view is newly inflated. One
 * MediaManager is shared by every row, so tapping any voice button either resumes that shared
 * player or starts a new playback that releases the player when it completes.
 */
package com.telvetra.iyoga.student.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.activity.CameraActivity;
import com.telvetra.iyoga.student.chat.data.ChatMessage;
import com.telvetra.iyoga.student.chat.tasks.MediaManager;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.widget.CircularImage;

import java.util.List;

/**
 * 聊天信息的适配器，判断是别人的聊天信息还是用户自己发出的信息，以及是图片、语音还是文字内容。
 * */

public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * A single player is shared by all voice rows; its isPause flag decides whether a click
	 * resumes playback or starts a new sound.
	 */
	private MediaManager voicePlay = new MediaManager();
	private List<ChatMessage> mDatas;
	private Context context;
	private Bitmap mimeBitmap;// 本人头像
	private Bitmap friendBitmap;//其他人头像
	/**
	 * Compared with each message's getMyId; a match means the current user sent the message.
	 */
	private String userToken="";//当前用户标识

	public ChatMessageAdapter(Context context, List<ChatMessage> mDatas,
			Bitmap mimeBitmap, Bitmap friendBitmap, String userToken) {
		this.context = context;
		this.mDatas = mDatas;
		this.mimeBitmap = mimeBitmap;
		this.friendBitmap = friendBitmap;
		this.userToken=userToken;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Reports two view types, matching the two row layouts (received and sent) that getView
		// can inflate.
		return 2;
	}

	// 用位置生成唯一的标签key
	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatMessage chatMessage = mDatas.get(position);
		ViewHolder viewHolder = null;
		// A fresh row and holder are built whenever no view is supplied or the supplied view has
		// no tag under the position-derived key, so the holder lookup in the else branch runs only
		// when that keyed tag is present.
		if (convertView == null || convertView.getTag(0x7f020146+position)==null) {
			viewHolder = new ViewHolder();

			// A sender id that differs from userToken gets the received layout with the friend
			// avatar; an equal id gets the sent layout with the user's own avatar.
			if (!chatMessage.getMyId().equals(userToken)) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_from_msg, parent, false);
				viewHolder.chat_head = (CircularImage) convertView
						.findViewById(R.id.chat_icon);
				// The avatar is set only when a bitmap was supplied; otherwise the layout's own
				// image stays.
				if (friendBitmap != null) {
					viewHolder.chat_head.setImageBitmap(friendBitmap);
				}
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.chat_send_msg, null);
				viewHolder.chat_head = (CircularImage) convertView
						.findViewById(R.id.chat_icon);
				if (mimeBitmap != null) {
					viewHolder.chat_head.setImageBitmap(mimeBitmap);
				}

			}
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.chat_content);
			viewHolder.msg_pic = (ImageView) convertView
					.findViewById(R.id.image);
			viewHolder.sound_btn = (TextView) convertView
					.findViewById(R.id.sound);
			// 用位置生成唯一的标签
			convertView.setTag(0x7f020146+position);

		}else {
			viewHolder = (ViewHolder) convertView.getTag(0x7f020146+position);
		}
		// 设置内容

		// 根据msg_type判断图片、语音还是文字
		if (chatMessage.getMsg_type().equals("text")) {
			// 文字
			viewHolder.msg_pic.setVisibility(View.GONE);
			// The row layout holds all three content views, so each branch hides the two it does
			// not use; a msg_type other than text, picture or voice changes no visibility at all.
			viewHolder.sound_btn.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.content.setText(chatMessage.getMessage());
		} else if (chatMessage.getMsg_type().equals("picture")) {
			// 图片
			viewHolder.msg_pic.setVisibility(View.VISIBLE);
			viewHolder.sound_btn.setVisibility(View.GONE);
			viewHolder.content.setVisibility(View.GONE);
			// 显示图片
			LoadImageUtils.getInstance(context).display(viewHolder.msg_pic,chatMessage.getFileurl());
			// Tapping the image opens CameraActivity with the message's file URL under the
			// "camera" extra.
			viewHolder.msg_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent showintent = new Intent(context,
							CameraActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("camera", chatMessage.getFileurl());// 地址
					showintent.putExtras(bundle);
					context.startActivity(showintent);

				}
			});
		} else if (chatMessage.getMsg_type().equals("voice")) {
			// 语音
			viewHolder.content.setVisibility(View.GONE);
			viewHolder.msg_pic.setVisibility(View.GONE);
			viewHolder.sound_btn.setVisibility(View.VISIBLE);

			// 设置声音时长
			if (chatMessage.getSpeakTime().length() > 3) {
				// The duration is cut to its first three characters before the closing mark, so
				// "12.75" shows as 12. followed by ” while "8" shows as 8”.
				viewHolder.sound_btn
						.setText(chatMessage.getSpeakTime()
								.substring(0, 3) + "”");// 最多显示三个字符
			} else {
				viewHolder.sound_btn.setText(chatMessage.getSpeakTime() + "”");
			}
			// 点击事件
			viewHolder.sound_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Because voicePlay is shared, a paused playback from any row is resumed here
					// instead of this row's file being started.
					if(voicePlay.isPause){
						voicePlay.resume();
					}else{
						playVoice(chatMessage.getFileurl());
					}
				}
			});
		}

		return convertView;

	}
	
	/**
	 * Starts the given file on the shared player and releases the player when playback completes.
	 */
	private void playVoice(String voicePath) {

		voicePlay.playSound(voicePath, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				//结束之后
				voicePlay.release();
			}
		});
	}

	/**
	 * Holds the four views found once per inflated row, so binding does not call findViewById
	 * again.
	 */
	private class ViewHolder {
		public CircularImage chat_head;
		public TextView content;
		public ImageView msg_pic;// 消息类型的图片
		public TextView sound_btn;// 声音按钮

	}
}
