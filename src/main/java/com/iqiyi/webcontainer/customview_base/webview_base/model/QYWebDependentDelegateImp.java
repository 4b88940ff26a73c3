/*
 * Implements the web container's dependency interface. Most answers come from cloud-control
 * strings read afresh from shared preferences on each call, and actions are handed to other
 * modules. The native API whitelist is a comma-separated domain list matched against the URL's
 * host. The blacklist is JSON whose "blacklist" array is compared with the URL minus its query.
 * The other lists use a plain substring test. One instance is created lazily through HolderClass.
 * Sharing, saving images, activity results and destroy are passed on to the share module, the
 * image loader and the bridge callback singleton.
 */
package com.iqiyi.webcontainer.customview_base.webview_base.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.commonwebview.CommonWebViewClientImp;
import com.iqiyi.webcontainer.commonwebview.QYWebViewCoreBridgerAgentCallbackImp;
import com.iqiyi.webcontainer.dependent.QYWebDependentDelegate;
import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.utils.CommonWebViewUtils;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.context.QyContext;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * QYWebDependentDelegate的实现类
 */
public class QYWebDependentDelegateImp implements QYWebDependentDelegate {

	private static final String PS_NAME = "apm_policy";
	private static final String PS_KEY_WEBVIEW_TAUTHCOOKIE = "webViewTauthCookie";

	public static final String TAG = "QYWebDependentDelegateImp";


	/**
	 * INSTANCE is built the first time getInstance touches HolderClass, and JVM class
	 * initialization runs that only once.
	 */
	public static class HolderClass {
		@SuppressLint("StaticFieldLeak")
		private static final QYWebDependentDelegateImp INSTANCE = new QYWebDependentDelegateImp();
	}

	private QYWebDependentDelegateImp(){}

	public static QYWebDependentDelegateImp getInstance() {
		return HolderClass.INSTANCE;
	}

	/**
	 *判断是否可以将WebView中的视频转换为native视频播放
	 */
	@Override
	public boolean isConvertWebToNativeVedio() {

		DebugLog.v(TAG, new Object[]{"value", SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_CONVERT_NATIVE_VIDEO","")+"" });

        // True only when the stored value is exactly "1"; a missing key yields "" and so false.
        return TextUtils.equals("1",SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_CONVERT_NATIVE_VIDEO",""));
	}

	/**
	 * 加载本地视频的方法，目前已关闭
	 */
	@Override
	public boolean loadNativeVedio(Activity activity, String vedioUrl) {
		return false;
	}

	/**
	 * 该方法是判断api是否可以被调用
	 * 看当前的url获取该url的host如果 在可调用的jsbridge的list中则说明可以调用
	 */
	@Override
	public boolean isInAPIInvokeWhiteList(String url) {

		DebugLog.v(TAG, new Object[] {"value", SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_NATIVE_API_WHITE_LIST","")+"" });

		boolean isApiInvokeWhiteList = false;
		Uri webURI = Uri.parse(url);
		String host = webURI.getHost();
		if (!StringUtils.isEmpty(host) &&  getJsBridgeList()!= null) {
			String[] arrStr = getJsBridgeList();
			for (String anArrStr : arrStr) {
		        if (isHostInDomain(host, anArrStr)) {
		            isApiInvokeWhiteList = true;
		            break;
		        }
		    }
		}

		return isApiInvokeWhiteList;
	}

	/**
	 * host与domain相同，或者是domain的子域名时返回true
	 */
	private static boolean isHostInDomain(String host, String domain) {
		if (host == null || domain == null) {
			return false;
		}
		// Trimming and lower-casing let " Example.COM" match "example.com". A leading dot is
		// dropped, so ".example.com" acts the same as "example.com".
		String h = host.trim().toLowerCase(Locale.ROOT);
		String d = domain.trim().toLowerCase(Locale.ROOT);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		// An empty entry, such as one left between two commas, is rejected rather than compared.
		if (d.isEmpty()) {
			return false;
		}
		// The dot before d keeps the match on a label boundary: "badexample.com" does not match
		// "example.com", but "a.example.com" does.
		return h.equals(d) || h.endsWith("." + d);
	}

	@Override
	public boolean isInAPIInvokeBlackList(String url) {
		return UrlIsInAPIInvokeBlackList(url, getNativeApiBlackList());
	}

	@Override
	public boolean isInWhiteList(String url) {
		
		DebugLog.v(TAG, new Object[] {"value", SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_WHITE_LIST","")+""});

		// This tests whether url occurs anywhere inside the whole stored string, not whether it
		// equals one entry.
		return SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_WHITE_LIST","")!= null &&
				SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_WHITE_LIST","").contains(url);
	}

	@Override
	public boolean isGlobalOfflineCache() {

		DebugLog.v(TAG, new Object[] {"value", SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_OFFLINE","")+""});

		// The same exact "1" rule as the native-video switch applies.
		return TextUtils.equals("1",SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_OFFLINE",""));

	}

	/**
	 * 该方法是判断该URL，是否可以缓存
	 */
	@Override
	public boolean isInOfflineWhiteList(String url) {
		
		DebugLog.v(TAG, new Object[] {"value", SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_OFFLINE_WHILE_LIST","")+""});

		// The same substring test as isInWhiteList, against the offline list.
		return SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_OFFLINE_WHILE_LIST","")!= null &&
				SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_OFFLINE_WHILE_LIST","").contains(url);
	}

	/*
	 * 判断该URL，是否可以缓存，目前总是返回false
	 */
	@Override
	public boolean isURLOfflineCache(String url) {
		return false;
	}

	/**
	 * 读取url对应的离线包数据，目前未实现
	 * @param url 离线包的key值，即URL
	 * @return 总是返回null
	 */
	@Override
	public byte[] readOfflineCacheBuffer(String url) {
		return null;
	}
	
	
	

	@Override
	public boolean isURLCanStartThridAPP(String url) {

		DebugLog.v(TAG, new Object[] {"value", SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_WAKE_WHILE_LIST","")+""});

		// The same substring test, against the list of URLs allowed to wake other apps.
		return SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_WAKE_WHILE_LIST","")!= null &&
                SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_WEB_WAKE_WHILE_LIST","").contains(url);
	}

	/*
	 * 获取UserAgent的方法
	 */
	@Override
	public String initUserAgent() {
		StringBuffer sb = new StringBuffer();
        // The underscores become dots, and the result is compared with the app's package name; a
        // match picks "iqiyi", otherwise "pps".
        String pbStr ="com_velreren_video".replaceAll("_", ".");
        String userAgentStr = "pps";
        if (QyContext.sAppContext.getPackageName().equals(pbStr)) {
            userAgentStr = "iqiyi";

        }
        try {
            PackageInfo manager = QyContext.sAppContext.getPackageManager()
                    .getPackageInfo(QyContext.sAppContext.getPackageName(), 0);
            String vStr = manager.versionName;
            // The result starts with a space: " IqiyiApp/<name> IqiyiVersion/<versionName>". If
            // the package lookup throws, nothing has been appended yet and "" is returned.
            sb.append(" ").append("IqiyiApp/").append(userAgentStr)
                    .append(" ").append("IqiyiVersion/").append(vStr);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return sb.toString();
	}
	
	private  String [] getJsBridgeList() {
		
		String result = SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_NATIVE_API_WHITE_LIST","");
		String[] resultSplit  = null;

		if (!StringUtils.isEmpty(result)) {
            try{

                // split(",") keeps empty entries in the middle and drops trailing ones; an empty
                // stored value leaves the result null.
                resultSplit = result.split(",");

            } catch(Exception exception) {

            }

		}
		
		return resultSplit;
	}

	private JSONArray getNativeApiBlackList() {
		JSONArray apiBlackListJSONArray = null;
		try {
			// An empty or malformed stored value throws JSONException and returns null. A missing
			// or non-array "blacklist" key also gives null through optJSONArray; either way no URL
			// counts as blacklisted.
			JSONObject jsonObject = new JSONObject(SharedPreferencesFactory.get(QyContext.sAppContext,"_NC_NATIVE_API_BLACK_LIST",""));
			apiBlackListJSONArray = jsonObject.optJSONArray("blacklist");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apiBlackListJSONArray;
	}

	private boolean UrlIsInAPIInvokeBlackList(String url, JSONArray apiBlackListJSONArray) {
		boolean result = false;
		if (apiBlackListJSONArray == null || url == null) {
			return result;
		}
		for (int i = 0; i < apiBlackListJSONArray.length(); i++) {
			String noQueryParam = url.substring(0, url.contains("?")?url.indexOf("?"):url.length()) ;
			if (TextUtils.equals(noQueryParam, apiBlackListJSONArray.optString(i))) {
				return true;
			}
		}
		return result;
	}

	/**
	 *@Return 针对加载URL的云控信息
	 *
	 */
	@Override
	public String getCloudControlLoadUrl() {
		return SharedPreferencesFactory.get(QyContext.sAppContext, "_NC_WEB_LOAD_URL_LIST", "");
	}
	
	/**
	 * 返回BaseWebViewClient对象
	 */
	@Override
	public INewBaseWebViewClient getIBaseWebViewClient() {
		// A new client object is returned on every call.
		return new CommonWebViewClientImp();
	}
	
	/**
	 * 获取手机外网连接网络类型
	 */
	@Override
	public String getNetWorkApnType(Context context) {
		return NetWorkTypeUtils.getNetWorkApnType(context);
	}
	
	/**
	 *  处理沉浸式标题栏
	 */
	@Override
	public void setIsImmersionTitleBar(QYWebContainer webContainer) {

		// Only a CommonWebView is changed; any other container is left as it is.
		if (webContainer instanceof CommonWebView) {

			CommonWebView commonWebView = (CommonWebView)webContainer;

			commonWebView.setIsImmersionTitleBar();
		}
	}

	/**
	 * Webview Tauthcookie开关
	 */
	@Override
	public String getTauthcookieSwitch(Context context) {

		 // This reads from the preference file named by PS_NAME, not from the default one used
		 // elsewhere in this class.
		 return SharedPreferencesFactory.get(context, PS_KEY_WEBVIEW_TAUTHCOOKIE, "", PS_NAME);
	}

	/**
	 * 获取Tauthcookie
	 */
	@Override
	public String getTauthCookie() {

		// The passport module's reply is cast to String.
		return (String)ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(102));

	}

	/**
	 * 添加onAcitityResult方法处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		QYWebViewCoreBridgerAgentCallbackImp.getInstance().onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 创建分享弹窗
	 */
	@Override
	public WebViewCallBack.ISharePopWindow createSharePopWindow(final QYWebviewCorePanel webviewCorePanel) {
		return new WebViewCallBack.ISharePopWindow() {
			@Override
			public void onShow(final WebViewShareItem webViewShareItem, String pinbackBlock) {

				ShareBean shareBean = new ShareBean();

				shareBean.setTitle(webViewShareItem.getTitle());
				shareBean.setUrl(webViewShareItem.getLink());
				shareBean.setDes(webViewShareItem.getDesc());

				//若只有单个渠道，则直接分享到该渠道
				if (webViewShareItem.getLastSharePlatforms() != null && webViewShareItem.getLastSharePlatforms().length == 1) {
					shareBean.setPlatform(webViewShareItem.getLastSharePlatforms()[0]);
				} else {
					shareBean.setPlatform(webViewShareItem.getPlatform());
				}

				shareBean.setShareType(webViewShareItem.getShareType());
				shareBean.setShareResultListener(webViewShareItem.getIonShareResultListener());
				shareBean.setMiniAppBundle(webViewShareItem.getMPBundle());

				//自定义渠道的回传
				if (webViewShareItem.getLastSharePlatforms() != null) {
					// Any non-null array is passed back as customized items, a single-entry one
					// included.
					shareBean.setCustomizedSharedItems(webViewShareItem.getLastSharePlatforms());
				}


				//设置分享图片地址
				if (!StringUtils.isEmpty(webViewShareItem.getImgUrl())) {
					shareBean.setBitmapUrl(webViewShareItem.getImgUrl());
				}
				// Only the "titlebar" block gives the rpage "webview"; every other block, null
				// included, gives "undefinition_page".
				if("titlebar".equals(pinbackBlock)) {
					shareBean.setRpage("webview");
				} else {
					shareBean.setRpage("undefinition_page");
				}

				// The host activity becomes the share context before the bean is sent. A click
				// pingback then records rpage "webview", rseat "share_click" and the given block.
				shareBean.context = webviewCorePanel.mHostActivity;
				ModuleManager.getInstance().getShareModule().sendDataToModule(shareBean);

				ClickPingbackStatistics clickPingbackNoDanmukuStatistics = new ClickPingbackStatistics();
				clickPingbackNoDanmukuStatistics.rpage = "webview";
				clickPingbackNoDanmukuStatistics.rseat = "share_click";

				clickPingbackNoDanmukuStatistics.block = pinbackBlock;
				PingbackTool.deliverClickPingback(webviewCorePanel.mHostActivity, clickPingbackNoDanmukuStatistics);
			}
		};
	}

	/**
	 * 关闭界面时，执行的操作
	 */
	@Override
	public void destroy() {
		QYWebViewCoreBridgerAgentCallbackImp.getInstance().destroy();
	}

	/**
	 * 保存图片到相册的方法
	 */
	@Override
	public void saveBitmap2Album(String url) {
		if (url != null) {
			// A null url does nothing. On success the bitmap goes into the system image store,
			// titled WEBVIEW_ followed by date and time digits and ".jpg"; on failure only the
			// error code is logged.
			ImageLoader.getBitmapRawData(QyContext.sAppContext, url, true, new AbstractImageLoader.ImageListener() {
				@Override
				public void onSuccessResponse(final Bitmap bitmap, String url) {
					MediaStore.Images.Media.insertImage(QyContext.sAppContext.getContentResolver() , bitmap
							, new SimpleDateFormat("'WEBVIEW'_yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())+".jpg", null );
				}

				@Override
				public void onErrorResponse(int errorCode) {
					DebugLog.e(TAG , "" + errorCode);
				}
			});
		}

	}

	@Override
	public String addParams(String url) {
		if (!url.contains("www.pps.tv")) {
            url = CommonWebViewUtils.getUrlWithCommonParams(QyContext.sAppContext, url);
            return url;
        }
        return url;
	}

	/**
	 * 获取云控Key为“DOWNLOAD_REMIND_INTERVAL”的云控参数值
	 */
	@Override
	public String getDownloadRemindInterval(Context context) {
		// Returns "" when the key is absent.
		return SharedPreferencesFactory.get(context, "DOWNLOAD_REMIND_INTERVAL", "");
	}

}
