/*
 * Shows the logged-in user's friends in a pull-down list and opens a chat when a friend is tapped.
 * onCreate checks the network and the stored login token, then starts GetFriensListTasks with that
 * token. showList swaps in the friends it receives, builds a fresh FriendAdapter and wires the
 * refresh and click listeners, so the list has no adapter until it runs. showList depends on
 * friendsview, which onCreateView sets. A pull-down refresh calls the same loading path again.
 */
package com.telvetra.iyoga.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvetra.iyoga.student.R;
import com.telvetra.iyoga.student.chat.data.ChatRoomInfo;
import com.telvetra.iyoga.student.chat.data.FriendsInfo;
import com.telvetra.iyoga.student.chat.tasks.GetFriensListTasks;
import com.telvetra.iyoga.student.http.LoadImageUtils;
import com.telvetra.iyoga.student.http.NetWorkUtils;
import com.telvetra.iyoga.student.utils.CustomerUtil;
import com.telvetra.iyoga.student.utils.SharePreferenceUtil;
import com.telvetra.iyoga.student.utils.ShowToast;
import com.telvetra.iyoga.student.utils.TimeUtil;
import com.telvetra.iyoga.student.widget.CircularImage;
import com.telvetra.iyoga.student.widget.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsList extends Fragment implements PullDownView.IXListViewListener {

	private PullDownView friendsview;
	private FriendAdapter mAdapter;
	/**
	 * Reads the "userLogin" preferences, which supply both the token sent with the request and the
	 * user id used to build chat room ids.
	 */
	private SharePreferenceUtil fSpUtil;// 文件读取
	// 好友列表
	private List<FriendsInfo> friendlist = new ArrayList<FriendsInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fSpUtil = new SharePreferenceUtil(getActivity(), "userLogin");
		LoadingData();
	}

	/**
	 * Toasts only when the network is down; with an empty token it returns silently and the list
	 * stays as it was.
	 */
	private void LoadingData() {
		if (NetWorkUtils.isNetworkAvailable(getActivity())) {
			if (!fSpUtil.getToken().equals("")) {
				// The task hands the friends it gets to showList.
				GetFriensListTasks fTask = new GetFriensListTasks(this);
				fTask.execute(fSpUtil.getToken());
			}
		} else {
			ShowToast.showShort(getActivity(), R.string.net_break);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns this view and the framework attaches
		// it.
		View friendsLayout = inflater.inflate(R.layout.main_tab_friends,
				container, false);
		friendsview = (PullDownView) friendsLayout
				.findViewById(R.id.id_listview_friends);
		return friendsLayout;
	}

	/**
	 * Keeps the given list reference as-is, and each call builds a new adapter and re-registers
	 * both listeners. A null list shows zero rows through getCount.
	 */
	public void showList(List<FriendsInfo> listData) {
		friendlist = listData;
		mAdapter = new FriendAdapter();
		friendsview.setAdapter(mAdapter);
		friendsview.setXListViewListener(this);
		friendsview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list's first row is the pull-down header
				FriendsInfo friend = friendlist.get(position - 1);
				// The room id comes from the friend id and the user's own id, and an empty id is
				// treated as a failure with a toast. On success the id is computed a second time
				// for the room info.
				if (!CustomerUtil.getChatRoomId(friend.getFriendId(),
						fSpUtil.getUserId()).equals("")) {
					ChatRoomInfo roominfo = new ChatRoomInfo();
					roominfo.setRoom(CustomerUtil.getChatRoomId(
							friend.getFriendId(), fSpUtil.getUserId()));
					roominfo.setFriendHead(friend.getHeadpic());
					roominfo.setFriendName(friend.getFriendname());
					roominfo.setSendId(friend.getFriendId());
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// ChattingActivity receives the room as a Serializable under the key
					// "roomInfo".
					bundle.putSerializable("roomInfo", roominfo);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), ChattingActivity.class);
					startActivity(intent);
				} else {
					ShowToast.showShort(getActivity(),
							R.string.getdata_exception);
				}

			}

		});

	}

	/**
	 * Reads the fragment's friendlist field directly, so every row reflects whatever list showList
	 * last stored.
	 */
	class FriendAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friendlist == null ? 0 : friendlist.size();
		}

		@Override
		public FriendsInfo getItem(int position) {
			return friendlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			FriendsInfo friend = friendlist.get(position);
			// Views are inflated and looked up only when there is no recycled row, and the holder
			// rides along in the view's tag for reuse.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.my_friends_item, null);
				holder.friend_name = (TextView) convertView
						.findViewById(R.id.friend_name);
				holder.head_pic = (CircularImage) convertView
						.findViewById(R.id.friend_headpic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.friend_name.setText(friend.getFriendname());
			// Rows with an empty picture path show no picture, not the recycled view's.
			if (!friend.getHeadpic().equals(""))
				LoadImageUtils.getInstance(getActivity()).show(
						holder.head_pic, friend.getHeadpic());
			else
				holder.head_pic.setImageDrawable(null);
			return convertView;
		}

		/**
		 * Caches a row's views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView friend_name;
			CircularImage head_pic;
		}
	}

	/**
	 * stopRefresh runs right after the load starts, not when it ends. The spinner stops at once
	 * and the new data arrives later through showList.
	 */
	@Override
	public void onRefresh() {
		LoadingData();
		friendsview.stopRefresh();
		// The refresh label is the current date and time joined by a single space.
		friendsview.setRefreshTime(TimeUtil.getNowDate() + " "
				+ TimeUtil.getNowTime());
	}
}
