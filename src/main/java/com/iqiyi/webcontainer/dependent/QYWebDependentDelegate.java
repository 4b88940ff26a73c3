/*
 * Contract the host app implements so the web container can reach host features. It covers user
 * agent and URL parameters, offline cache lookup, API allow and block lists, and navigation bar
 * styling. It also covers native video handling, auth cookie values, bottom download styling,
 * share window creation, forwarding of activity results, a custom web view client, and a location
 * permission callback. DelegateUtil holds the registered implementation. It forwards its
 * network-type, download remind interval and user agent calls to that implementation, and returns
 * null when none is set.
 */
package com.iqiyi.webcontainer.dependent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.model.BottomDownloadViewItem;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.basecore.widget.commonwebview.WebViewCallBack;

public interface QYWebDependentDelegate {

	/**
	 * Told when the page's location permission request has been answered.
	 */
	interface LocationPermissionCallback {
		/**
		 * Takes no arguments and returns nothing, so any detail of the answer must come from state
		 * the implementation keeps.
		 */
		void callback();
	}

	

	/**
	 * 返回要使用的UA，如不需要修改UA，就返回空或者null
	 * @return
	 */
	public String initUserAgent();




	/**
	 * 给url添加前端需要的一些参数
	 *
	 * @param url
	 * @return
	 */
	public String addParams(String url);



	/**
	 * 判断url是否可以使用离线包buffer
	 */
	public boolean isInOfflineWhiteList(String url);

	/**
	 * 是否全局使用离线包
	 */
	public boolean isGlobalOfflineCache();

	/*
    *@Return byte[]: 返回url在离线包所对应的文件数据
    */
	public byte[] readOfflineCacheBuffer(String url);

	/**
	 * 判断url是否可直接使用离线包的html文件
	 */
	public boolean isURLOfflineCache(String url);


	/** 保存图片到相册 */
	public void saveBitmap2Album(String imgPath);



	/**
	 * 设置webview是否为沉浸式状态栏
	 * @param mPanel
	 */
	public void setIsImmersionTitleBar(QYWebContainer mPanel);

	/**
	 * 设置标题栏背景色
	 * @param color
	 */
	public void setNavBackgroundColor(int color);
	/**
	 * 获取导航栏背景色
	 */
	public int getNavBackgroundColor();

	/**
	 * 获取webview内核
	 */
	public int getWebviewOptimizel(Context context);
	


	/**
	 * 判断本地设置是否需要拦截webview接口
	 */
	boolean isInAPIInvokeWhiteList(String invokeapi);


	/**
	 * 判断本地设置是否在api黑名单列表里
	 */
	boolean isInAPIInvokeBlackList(String invokeapi);


	/**
	 * Receives the activity and the video address; the returned boolean reports the
	 * implementation's own outcome.
	 */
	boolean loadNativeVedio(Activity activity, String videoUrl);

	public boolean isConvertWebToNativeVedio();

	/**
	 * 设置webview加载网址云控显示前端loading
	 * @return
	 */
	public String getCloudControlLoadUrl();

	/**
	 * 是否开启TdsCookie注入
	 *
	 * @param context
	 * @return
	 */
	public String getTauthcookieSwitch(Context context);
	/**
	 * 获取TdsCookie值
	 * @return
	 */
	public String getTauthCookie();



	public void onActivityResult(int requestCode, int resultCode, Intent intent);

	public String getNetWorkApnType(Context context);

	public String getDownloadRemindInterval(Context context);

	/**
	 * getBottomDownloadStyle returns the style item, while setBottomDownloadStyle takes no
	 * arguments, so any style it applies comes from the implementation's own state.
	 */
	BottomDownloadViewItem getBottomDownloadStyle();

	void setBottomDownloadStyle();

	/**
	 * 创建分享window对象，如果主业务不实现则使用框架默认的分享界面，如果主业务要自定义分享界面则通过实现此接口返回自定义分享界面到此
	 */
	WebViewCallBack.ISharePopWindow createSharePopWindow(QYWebviewCorePanel panel);

	/**
	 * get instance of LinstenerWebViewClient having extend BaseWebViewClient
	 * @return
	 */
	INewBaseWebViewClient getIBaseWebViewClient();

	void destroy();

	/**
	 * Pairs with getLocationPermissionCallback: the callback stored here is the one expected back
	 * from that getter.
	 */
	public void setLocationPermissionCallback(LocationPermissionCallback callback);

	public LocationPermissionCallback getLocationPermissionCallback();

    /**
     * 判断url是否在白名单内
     * @param url
     * @return
     */
    boolean isInWhiteList(String url);

    /**
     * Decides per URL whether the page may open another app; the rule lives entirely in the
     * implementation.
     */
    boolean isURLCanStartThridAPP(String url);

}
