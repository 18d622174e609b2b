// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk), written for this project.
// sendReq hands the share request to the WeChat app (package com.tencent.mm) as an Intent.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Ignores checkSignature, which the WeChat SDK uses to verify the WeChat app's signature;
 * registerApp just stores any non-empty id, and sendReq accepts only SendMessageToWX.Req.
 */
public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_SEND_MESSAGE = "com.tencent.mm.sdk.action.SEND_MESSAGE_TO_WX";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.equals("")) {
				return false;
			}
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof SendMessageToWX.Req)) {
				return false;
			}
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			Intent intent = new Intent(ACTION_SEND_MESSAGE);
			intent.setPackage(WECHAT_PACKAGE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("appId", appId);
			intent.putExtra("callerPackage", context.getPackageName());
			intent.putExtra("transaction", send.transaction);
			intent.putExtra("scene", send.scene);
			if (send.message != null) {
				intent.putExtra("title", send.message.title);
				intent.putExtra("description", send.message.description);
				intent.putExtra("thumbData", send.message.thumbData);
				if (send.message.mediaObject != null) {
					intent.putExtra("webpageUrl", send.message.mediaObject.webpageUrl);
				}
			}
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}
}
