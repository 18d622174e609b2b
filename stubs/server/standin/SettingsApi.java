// Stand-in for the app's backend, written for this project: profile, avatar upload, feedback.
package standin;

final class SettingsApi {

	private SettingsApi() {
	}

	static void register(BackendServer s) {
		// Endpoints of this area (to be filled in):
		// student/users/uploadFile      UserInfoActivity.upLoadPic (multipart POST, part "uploadfile"; answers top-level {"avatar": url})
		// student/users/updateUser      UpdateUserInfoTask
		// users/submit_suggestion       UploadFeedbackTask
	}
}
