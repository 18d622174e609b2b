// Stand-in for the WeChat Open SDK (old package com.tencent.mm.sdk), written for this project.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
