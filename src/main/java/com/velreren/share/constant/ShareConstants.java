/*
 * Gathers constants for the share module: tracking keys for each share item, platform identifiers,
 * text length caps, image size limits, a default logo drawable and download addresses. The private
 * constructor keeps the class from being instantiated.
 */
package com.velreren.share.constant;

import com.velreren.share.R;

public class ShareConstants {
	
	public static final String IQIYI_ANDROID_APP_SIGN = "2_22_222";
	public static String IQIYI_LOGO_URL = "http://images.example/common/20151208/87b50785390941e58c30b681d82d76b9.png";
	/**
	 * Not final, so the default drawable can be replaced at runtime.
	 */
	public static int defaultImg = R.drawable.share_default_logo;

	/**
	 * These tracking values differ from the PLATFORM_ strings below (for example "share_weibo"
	 * against "weibo"), so the two sets are not interchangeable.
	 */
	public static final String RSEAT_SHARE_WECHAT_FEIEND = "share_wechat_friend";
	public static final String RSEAT_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
	public static final String RSEAT_SHARE_LINK = "share_link";
	public static final String RSEAT_SHARE_SINA = "share_weibo";
	public static final String RSEAT_SHARE_QQ = "share_qq_friend";
	public static final String RSEAT_SHARE_QQZONE = "share_qq_zone";
	
	public static final String PLATFORM_WECHAT_FRIEND = "wechat_friend";
	public static final String PLATFORM_WECHAT_CIRCLE = "wechat_circle";
	public static final String PLATFORM_WEIBO = "weibo";
	public static final String PLATFORM_QQ_FRIEND = "qq_friend";
	public static final String PLATFORM_QQ_ZONE = "qq_zone";
	public static final String PLATFORM_PAOPAO = "paopao";
	public static final String PLATFORM_LINK = "link";
	/** Not a platform: the share sheet's "save video" item. */
	public static final String OPERATION_SAVE = "save";
	public static final String PLATFORM_LINE = "line";
	public static final String PLATFORM_FACEBOOK = "facebook";
	public static final String PLATFORM_ZHIFUBAO_FRIEND = "zhifubao_friend";
	
	/**
	 * The QQ Zone caps (200 and 600) are much larger than the QQ friend caps below (30 and 40).
	 */
	public static final int QQZONE_TITLE_LENGTH = 200;
	public static final int QQZONE_DES_LENGTH = 600;
	
	public static final int QQ_TITLE_LENGTH = 30;
	public static final int QQ_DES_LENGTH = 40;
	
	public static final int DESC_MAX_LENTH = 1024;
	public static final int TITLE_MAX_LENTH = 512;
	
	// WEIXIN相关图片参数
	public static final int THUMB_MAX_WIDTH_HEIGHT = 150;   //缩略图
	public static final int THUMB_MAX_WIDTH_WIDTH = 150;   //缩略图
	/**
	 * Declared as a double, like the Sina size limits, although the value is whole.
	 */
	public static final double WECHAT_MINI_APP_IMAGE_MAX_SIZE = 128; //小程序封面限制
	
	//新浪相关文案最大限制
	public static final int SINA_TITLE_MAX_LENGTH = 140;
	public static final int SINA_DES_MAX_LENGTH = 1024;
	public static final int SINA_DES_MAX2_LENGTH = 100;
	/**
	 * Evaluates to 140 - 20 = 120 at compile time.
	 */
	public static final int SINA_DEFAULT_MAX_LENGTH = SINA_TITLE_MAX_LENGTH-20;
	
	public static final double SINA_SHARE_IMAGE_MAX_LENGTH    = 300d; //图片大小限制
	public static final double SINA_SHARE_BITMAP_MAX_LENGTH   = 300d; // 图片最大限制
	/**
	 * 10 * 1024 = 10240, in the same unit as the two 300 limits above.
	 */
	public static final double SINA_SHARE_GIF_MAX_LENGTH      = 10*1024d; //gif动图限制
	
	// 微信下载地址
    public static String WEIXIN_DOWNLOAD_URL_GOOGLE = "https://play.google.com/store/apps/details?id=com.tencent.mm";
    public static String WEIXIN_DOWNLOAD_URL = "http://weixin.qq.com";
	
	private ShareConstants(){
		
	}

}
