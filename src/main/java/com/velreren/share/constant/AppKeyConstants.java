/*
 * Holds the static SDK settings for Weibo, QQ and WeChat: the three keys have no initializer and
 * stay null until assigned, while the Weibo redirect address and scope are fixed when the class
 * loads.
 */
package com.velreren.share.constant;

public class AppKeyConstants {
	
	/*
	 * sina
	 */
	//授权回调页限相关
	public static String SINA_KEY;
	public static String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * A comma-separated scope list built once when the class loads, with no trailing comma after
	 * the last entry.
	 */
	public static String SINA_SCOPE = new StringBuilder()
			        .append("email,")
			        .append("direct_messages_read,")
			        .append("direct_messages_write,")
			        .append("friendships_groups_read,")
			        .append("friendships_groups_write,")
			        .append("statuses_to_me_read,")
			        .append("follow_app_official_microblog,")
			        .append("invitation_write")
			        .toString();
	
	/*
	 * QQ
	 */
	public static String QQ_KEY;
	
	/*
	 * WECHAT
	 */
	public static String WECHAT_KEY;

	public AppKeyConstants() {
		super();
	}
}
