/*
 * Shows the user's chat rooms in a pull-to-refresh list, with a fixed row above it that opens the
 * system-message screen. A load starts from onResume, from a pull-down refresh and from each
 * push-message callback. Each load runs GetChatRoomListTasks with the token from the "userLogin"
 * preferences. showList takes the loaded rooms and swaps in a fresh adapter. The fragment is in
 * MyPushMessageReceiver.msgListeners only from onResume to onPause, so new messages reload the
 * list only while it is on screen. Tapping a room opens ChattingActivity with that room's
 * ChatRoomInfo.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.chat.tasks.GetChatRoomListTasks;
import com.telvetra.iyoga.student.chat.tasks.MyPushMessageReceiver;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.utils.Utils;
import com.telvetra.iyoga.student.widget.CircularImage;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class ContactBook extends Fragment implements PullDownView.IXListViewListener,
		AdapterView.OnItemClickListener, MyPushMessageReceiver.onNewMessageListener {
	/**
	 * showList replaces this list as a whole. The adapter reads this field on every call, so it
	 * shows whatever list was delivered last. It starts empty, so the count is zero before the
	 * first load.
	 */
	private List<ChatRoomInfo> RoomList = new ArrayList<ChatRoomInfo>();
	private PullDownView friendslistView;
	private FriendsListAdapter mAdapter;
	private LayoutInflater mInflater;
	private SharePreferenceUtil cSpUtil;
	private RelativeLayout system_ly;
	private CircularImage system_icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the adapter's getView, which inflates rows outside onCreateView.
		mInflater = LayoutInflater.from(getActivity());
		// Reads the login preferences file, whose token is sent with each room-list request.
		cSpUtil = new SharePreferenceUtil(getActivity(), "userLogin");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View messageLayout = inflater.inflate(R.layout.contactbook, container,
				false);
		system_ly = (RelativeLayout) messageLayout.findViewById(R.id.system_ly);
		system_ly.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The row is clickable, so the whole gesture comes here: it opens once, on release.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SystemInfoActivity.class);
					startActivity(intent);
				}
				return false;
			}
		});

		system_icon = (CircularImage) messageLayout
				.findViewById(R.id.system_icon);
		system_icon.setImageResource(R.drawable.xiaomishu_cicon);
		friendslistView = (PullDownView) messageLayout
				.findViewById(R.id.friendslist);
		return messageLayout;
	}

	@Override
	public void onResume() {
		LoadingData();
		// Registered after the load starts. It is paired with the removal in onPause, so push
		// callbacks stop once the fragment leaves the screen.
		MyPushMessageReceiver.msgListeners.add(this);
		super.onResume();
	}

	@Override
	public void onNewMessage(String roomId, String msg_id, String title) {
		// Reloads the whole list whatever room the message belongs to; none of the arguments are
		// used.
		LoadingData();
	}

	public void onPause() {
		MyPushMessageReceiver.msgListeners.remove(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		MyPushMessageReceiver.msgListeners.remove(this);
		super.onDestroy();
	}

	/**
	 * Without a network it only shows a toast and keeps the current list; GetChatRoomListTasks
	 * calls showList with the result.
	 */
	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			GetChatRoomListTasks getChatRoom = new GetChatRoomListTasks(this);
			getChatRoom.execute(cSpUtil.getToken());
		} else {
			ShowToast.showShort(getActivity(), R.string.net_break);
		}
	}

	/**
	 * Receives the loaded rooms. Each load sets a new adapter instead of notifying the old one.
	 * The refresh and item-click listeners are attached only here, so pulling down and tapping
	 * work only after the first list has arrived.
	 */
	public void showList(List<ChatRoomInfo> mlistData) {
		this.RoomList = mlistData;
		mAdapter = new FriendsListAdapter();
		friendslistView.setAdapter(mAdapter);
		friendslistView.setXListViewListener(this);
		friendslistView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
		LoadingData();
		// The task runs asynchronously, so the indicator is stopped right away, before showList
		// gets the new data.
		friendslistView.stopRefresh();
		friendslistView.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps in quick succession are ignored, so a burst of taps opens only one chat screen.
		if (!NetWorkUtils.isFastDoubleClick()) {
			// row 0 is the pull-down header
			ChatRoomInfo roominfo = RoomList.get(position - 1);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The whole ChatRoomInfo goes into the extras in serialized form under the key
			// "roomInfo".
			bundle.putSerializable("roomInfo", roominfo);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), ChattingActivity.class);
			startActivity(intent);
		}
	}

	private class FriendsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return RoomList.size();
		}

		@Override
		public Object getItem(int position) {
			return RoomList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			ChatRoomInfo user_room = RoomList.get(position);
			// A recycled row carries its ViewHolder in its tag, so the findViewById lookups run
			// only once for each inflated row.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tab_friends_item,
						parent, false);
				holder = new ViewHolder();
				holder.head_icon = (CircularImage) convertView
						.findViewById(R.id.chat_room_head);
				holder.nickname = (TextView) convertView
						.findViewById(R.id.chat_friend_name);
				holder.unread_count = (TextView) convertView
						.findViewById(R.id.chat_unread_count);
				holder.last_chat_time = (TextView) convertView
						.findViewById(R.id.chat_last_time);
				holder.last_unread_msg = (TextView) convertView
						.findViewById(R.id.chat_last_message);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// An empty head URL skips the image load, and the row's image view keeps what it
			// already shows.
			if (!user_room.getFriendHead().equals(""))
				LoadImageUtils.getInstance(getActivity()).show(
						holder.head_icon, user_room.getFriendHead());

			holder.nickname.setText(user_room.getFriendName());
			// Only the three known message types set the preview. A picture or voice message shows
			// a fixed label instead of its content.
			if (user_room.getLastMsgType().equals("text")) {
				holder.last_unread_msg.setText(user_room.getLastMsg());
			} else if (user_room.getLastMsgType().equals("picture")) {
				holder.last_unread_msg.setText(R.string.picture);
			} else if (user_room.getLastMsgType().equals("voice")) {
				holder.last_unread_msg.setText(R.string.voice);
			}

			// A count of 0 hides the badge; a count of 3 shows "3".
			if (user_room.getUnreadCount() == 0)
				holder.unread_count.setVisibility(View.GONE);
			else {
				holder.unread_count.setVisibility(View.VISIBLE);
				holder.unread_count.setText(user_room.getUnreadCount() + "");
			}

			String createTime = user_room.getCreateTime();
			// The room's creation time string is formatted for display by Utils.chatPastTime.
			holder.last_chat_time.setText(Utils.chatPastTime(createTime));
			return convertView;
		}

		/**
		 * Caches the child views of one row so that rebinding a recycled row skips the lookups.
		 */
		private final class ViewHolder {
			TextView nickname;
			CircularImage head_icon;
			TextView unread_count;
			TextView last_unread_msg;
			TextView last_chat_time;
		}
	}
}
