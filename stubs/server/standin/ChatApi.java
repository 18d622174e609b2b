// Stand-in for the app's backend, written for this project: chat messages and system notices.
package standin;

final class ChatApi {

	private ChatApi() {
	}

	static void register(BackendServer s) {
		// Endpoints of this area (to be filled in):
		// message/send_message          ChattingActivity.upLoadAllMsg (multipart POST; data = stored file URL, "" for text)
		// message/actionGetCollectList  SystemMsgTasks (system notices, E0)
		// message/getRoomList          GetChatRoomListTasks
		// message/getFriendsList       GetFriensListTasks
		// message/getUnreadMessage     GetUnReadMessageTask
		// message/getMessage           GetChatMsgTask
		// message/confirmMessage       ConfirmMsgTask
		// (these five tasks are new; read their parsing code for the keys)
	}
}
