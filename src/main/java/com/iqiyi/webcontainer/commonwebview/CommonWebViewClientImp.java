/*
 * Intercepts URLs the web view is about to load and sends custom-scheme links to native actions.
 * Plugin paths are left alone, dial links open the phone dialer, and the app's action scheme is
 * dispatched by keyword to passport login, registration, user-info refresh, service calls and ad
 * downloads. urlLoading is the entry point and reaches doWebViewBtnAction for the action scheme,
 * which talks to the passport module through ModuleManager with request beans. pageStarted and
 * pageFinished drive the share flow: the first resets the static fields of WebShareUtils and
 * pushes the rewritten page URL, and the second runs JavaScript on the page to collect the title,
 * description and image. onResume loads a pending jumpUrl once the user is logged in.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.interactive.INewBaseWebViewClient;
import com.iqiyi.webcontainer.utils.WebPassportUtils;
import com.iqiyi.webcontainer.utils.WebShareUtils;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

@Deprecated
public class CommonWebViewClientImp extends INewBaseWebViewClient {

    public static final String TAG = "CustomWebViewClientImp";
    /**
     * Number dialed by the service branch of doWebViewBtnAction.
     */
    private final static String IQIYI_SERVICE_CALL_NUMBER = "4001234567";
    /**
     * Pending URL that onResume loads once the user is logged in; it is cleared after loading, so
     * it is opened at most once.
     */
    private String jumpUrl;
    /**
     * Last path segments that mark a plugin URL; built on the first isPlugin call and reused
     * afterwards.
     */
    private Set<String> sPluginPids;

    /**
     * Checks run in a fixed order: the null-panel and mobile-prefix guard, the plugin test, the
     * back-to-player link, then dispatch by scheme. Returns true for URLs it acts on here
     * (activity finished, native action, dialer) and false for every other URL.
     */
    @Override
    public boolean urlLoading(QYWebviewCorePanel webviewCorePanel, WebView webView, String url) {
        // A null panel is refused before any use of mHostActivity below; URLs with the mobile
        // prefix are also left unhandled.
        if (webviewCorePanel == null || url.startsWith("iqiyi://mobile")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // The plugin test comes before any scheme check, so a plugin path returns false whatever
        // its scheme.
        if (isPlugin(uri)) {
            return false;
        } else if ("iqiyi-phone".equals(scheme) && url.contains("backToPlayer")) {
            // A phone-scheme link containing backToPlayer closes the host activity instead of
            // jumping.
            doFinishActivity(webviewCorePanel.mHostActivity);
            return true;
        }

        // 判断url协议并分别处理
        if ("iqiyi".equals(scheme)) {
            return doWebViewBtnAction(webviewCorePanel, webView, uri);
        } else if (scheme.equals("iqiyi-phone") && !uri.toString().toLowerCase().contains("external=1")) { //带external=1时不走原生跳转
            onCommonNativeJump(webviewCorePanel, uri);
            return true;
        } else if (scheme.equals("wtai")) {  // scheme形如"wtai://wp/mc;号码"
            toCallService(webviewCorePanel, Uri.parse("tel:" + url.substring(url.indexOf(";") + 1)));
            return true;
        } else if (scheme.equals("tel")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity is checked first because startActivity with no matching dialer
            // throws ActivityNotFoundException; in that case the link is only logged but still
            // reported as handled.
            if (intent.resolveActivity(webviewCorePanel.mHostActivity.getPackageManager()) != null) {
                webviewCorePanel.mHostActivity.startActivity(intent);
            } else {
                DebugLog.log(TAG, "there is no activity to match the intent:", intent.toString());
            }
            return true;
        }
        return false;
    }

    private void doFinishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    /**
     * True when the last path segment is one of the plugin ids, or the path has exactly two
     * segments and the first is register_business. For example /a/mall and /register_business/x
     * both match, while /register_business/x/y does not; a null uri gives false.
     */
    private boolean isPlugin(Uri uri) {
        boolean res = false;
        if (uri != null) {
            if (sPluginPids == null) {
                sPluginPids = new HashSet<>();
                sPluginPids.add("ticket");
                sPluginPids.add("movieticketcoupon");
                sPluginPids.add("show");
                sPluginPids.add("reader");
                sPluginPids.add("mall");
                sPluginPids.add("game");
                sPluginPids.add("appstore");
                sPluginPids.add("ugc");
                sPluginPids.add("comic");
                sPluginPids.add("payment");
            }

            // 路径为两段且第一段为register_business时也视为插件

            boolean matchPidScheme = false;
            List<String> syncPaths = uri.getPathSegments();
            if (syncPaths != null && syncPaths.size() == 2) {
                String firstPath = syncPaths.get(0);
                if (TextUtils.equals("register_business", firstPath)) {
                    matchPidScheme = true;
                }
            }

            // getLastPathSegment is null for an empty path, and HashSet.contains(null) is then
            // false, so only the register_business rule can match.
            if (sPluginPids.contains(uri.getLastPathSegment()) || matchPidScheme) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 使用authcookie获取新的用户信息
     */
    private void doUpdateUserInfoFromH5(String authcookie) {
        // Only a logged-in session is refreshed; without login the cookie from the page is
        // ignored.
        if (!WebPassportUtils.isLogin()) {
            return;
        }
        //step 1.获取module
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        //step 2.初始化PassportExBean
        PassportExBean passportExBean = PassportExBean.obtain(304);
        passportExBean.authcookie = authcookie;
        //step 3.发送请求
        passportModule.sendDataToModule(passportExBean);
    }

    /**
     * 用本地authcookie登录，成功后打开passport页面并关闭当前页面
     */
    private void doUpdateUserInfo(QYWebviewCorePanel webviewCorePanel) {
        // Reads the locally stored auth cookie and logs in with it; only on success does the
        // passport screen open and the current page close.
        String authCookie = getAuthCookie();
        loginByAuth(authCookie, new Callback<UserInfo.LoginResponse>() {
            @Override
            public void onSuccess(UserInfo.LoginResponse data) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.iqiyi.intent.action.passport." + webviewCorePanel.mHostActivity.getPackageName());
                    webviewCorePanel.mHostActivity.startActivity(intent);
                    webviewCorePanel.mHostActivity.finish();
                } catch (ActivityNotFoundException | IllegalArgumentException e) {
                    ExceptionUtils.logException(e);
                }
            }
        });
    }

    /**
     * Matches keywords against the whole lower-cased URL in a fixed order, so the first keyword
     * found wins; auth_login must be tested before login, which it contains. indexOf greater than
     * 0 skips a match at position 0, but the scheme always comes first, so any keyword after it
     * still matches. Returns false when no keyword matches, or when a logged-in user hits the
     * login branch.
     */
    private boolean doWebViewBtnAction(QYWebviewCorePanel webviewCorePanel, WebView webView, Uri uri) {
        DebugLog.log(TAG, "doWebViewBtnAction");
        String query = uri.toString();
        if (StringUtils.isEmpty(query)) {
            return false;
        }
        if ((query.toLowerCase().indexOf("auth_login")) > 0) {
            //更新用户信息
            doUpdateUserInfoFromH5(uri.getQueryParameter("authcookie"));
            String appendUrl = uri.getQueryParameter("url");
            // Only an http or https follow-up URL is loaded into the web view; any other scheme is
            // dropped, though the link still counts as handled.
            if (!StringUtils.isEmpty(appendUrl) && ("http".equalsIgnoreCase(Uri.parse(appendUrl).getScheme())
                    || "https".equalsIgnoreCase(Uri.parse(appendUrl).getScheme()))) {
                webView.loadUrl(appendUrl);
            }
            return true;
        } else if ((query.toLowerCase().indexOf("login")) > 0) {
            //登录
            if (!WebPassportUtils.isLogin()) {
                onCommonNativeJump(webviewCorePanel, Uri.parse("iqiyi-phone://com.velreren.video/res?pid=7"));
                return true;
            }

        } else if ((query.toLowerCase().indexOf("register")) > 0) {
            //注册
            Intent intent = new Intent();
            // Opens the passport screen through an action built from the host package name, with
            // the action and register extras, then finishes the current page.
            intent.setAction("com.iqiyi.intent.action.passport." + webviewCorePanel.mHostActivity.getPackageName());
            intent.putExtra("actionid", 4);
            intent.putExtra("registerid", 1);
            webviewCorePanel.mHostActivity.startActivity(intent);
            webviewCorePanel.mHostActivity.finish();

            return true;
        } else if ((query.toLowerCase().indexOf("update") > 0) ||
                (query.toLowerCase().indexOf("refresh_userinfo") > 0)) {
            //更新并刷新用户信息
            doUpdateUserInfo(webviewCorePanel);
            return true;
        } else if (query.toLowerCase().indexOf("service") > 0) {
            // 切换到拨打电话界面，电话号码为客服专属号码
            toCallService(webviewCorePanel, Uri.parse("tel:" + IQIYI_SERVICE_CALL_NUMBER));
            return true;
        } else if (query.toLowerCase().indexOf("share") > 0) {
            //分享
            return true;
        } else if (query.toLowerCase().indexOf("installrecommend") > 0) { //下载广告
            String chName = uri.getQueryParameter("ad_name");
            String url = uri.getQueryParameter("ad_link");
            // A missing app_id becomes -1, which the check below treats as absent.
            int notifyId = StringUtils.toInt(uri.getQueryParameter("app_id"), -1);
            DebugLog.d("CustomWebViewClientImp", "chName: ", chName);
            DebugLog.d("CustomWebViewClientImp", "url: ", url);
            DebugLog.d("CustomWebViewClientImp", "notifyId: ", notifyId);
            if (!StringUtils.isEmpty(url) && notifyId != -1) {
                // An empty ad name is replaced by a single space, so doDownLoad always receives a
                // non-empty name.
                chName = StringUtils.isEmpty(chName) ? " " : chName;

                doDownLoad(webviewCorePanel, chName, url, notifyId);
            }
            return true;
        }
        return false;
    }

    private void doDownLoad(QYWebviewCorePanel webviewCorePanel, String chName, String url, int notifyId) {
        // Depends on an available network from NetWorkTypeUtils.
        if (NetWorkTypeUtils.getAvailableNetWorkInfo(webviewCorePanel.mHostActivity) != null) {
            Activity activity = webviewCorePanel.mHostActivity;
        } else {
            // With no available network, the user only sees a toast.
            ToastUtils.showMessage(webviewCorePanel.mHostActivity,
                    "\u4eb2\uff0c\u7f51\u7edc\u6709\u70b9\u95ee\u9898\uff0c\u8fc7\u4f1a\u513f\u518d\u8bd5\u8bd5\u5427");
        }
    }

    /**
     * Reads the auth cookie synchronously from the passport module with a request bean; the cast
     * assumes the module returns a String for this request.
     */
    public static String getAuthCookie() {
        //获取AuthCookie
        String authCookie = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(
                102));
        return authCookie;
    }

    /**
     * 用authCookie登录
     */
    public static void loginByAuth(String authCookie, final Callback<UserInfo.LoginResponse> callback) {
        ICommunication module = ModuleManager.getInstance().getPassportModule();
        PassportExBean exBean = PassportExBean.obtain(200);
        exBean.authcookie = authCookie;
        // Without a callback the login request is sent with no reply; with one, the module reports
        // the login response through it.
        if (callback == null)
            module.sendDataToModule(exBean);
        else
            module.sendDataToModule(exBean, callback);
    }

    private void initShareData(String url) {
        // The URL is rewritten before prepareShareData pushes it, so the stack holds the rewritten
        // form.
        WebShareUtils.actionURL = appendShareURL(url);
        prepareShareData();
    }

    private void prepareShareData() {
        // Clears the previous page's image, title and description before pageFinished asks the new
        // page for its own.
        WebShareUtils.imgSrc = "";
        WebShareUtils.title = "";
        WebShareUtils.desc = "";

        // The push is skipped when the shared stack has not been created.
        if (WebShareUtils.actionURLStack != null) {
            WebShareUtils.actionURLStack.push(WebShareUtils.actionURL);
        }
    }

    /**
     * 去掉ua等参数后，在链接后面添加参数share=iqiyi
     */
    private String appendShareURL(String url) {
        // Strips the ua, platform, version, md5 and ov parameters, then appends the share
        // parameter with the right separator. For example p?x=1 gets an ampersand first, p? and
        // p?x=1& get it with no separator, and p gets a question mark first.
        String shareUrl = WebShareUtils.replaceAccessTokenReg(url, new String[]{"ua", "platform", "version",
                "md5", "ov"}, "");
        if (shareUrl.contains("?")) {
            if (!shareUrl.endsWith("?") && !shareUrl.endsWith("&")) {
                return shareUrl + "&" + "share=iqiyi";
            } else {
                return shareUrl + "share=iqiyi";
            }
        } else {
            return shareUrl + "?share=iqiyi";
        }
    }

    private void getShareDataFromH5(WebView webView) {
        if (webView == null) return;

        // Each script runs inside try/catch, so a page without the bridge object or the desc and
        // wx elements fails inside JavaScript without stopping the next script.
        webView.loadUrl("javascript:try{window.qiyi.getHtmlTitle(document.title);}catch(e){}");
        webView.loadUrl("javascript:try{window.qiyi.getHtmlDesc(document.getElementById('desc').content);}catch(e){}");
        webView.loadUrl("javascript:try{window.qiyi.getHtmlImg(document.getElementById('wx').src);}catch(e){}");

        // Passes the page's global data and share_android values, serialized as JSON, to the
        // WebviewShare bridge.
        webView.loadUrl("javascript:try{window.WebviewShare.getShareData(JSON.stringify({\"data\":data,\"share_android\":share_android.toString()}))}catch(e){}");
    }

    private void toCallService(QYWebviewCorePanel webviewCorePanel, Uri uri) {
        DebugLog.log(TAG, "tel uri:", uri.toString());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(webviewCorePanel.mHostActivity.getPackageManager()) != null) {
            webviewCorePanel.mHostActivity.startActivity(intent);
        } else {
            DebugLog.log(TAG, "there is no activity to match the intent:", intent.toString());
        }
    }

    private void onCommonNativeJump(QYWebviewCorePanel webviewCorePanel, Uri uri) {
    }

    @Override
    public void pageStarted(QYWebviewCorePanel webviewCorePanel, WebView webView, String url, Bitmap bitmap) {
        // Runs for each page start, so every navigation resets the share fields and pushes one
        // stack entry.
        initShareData(url);
    }

    @Override
    public void pageFinished(QYWebviewCorePanel webviewCorePanel, WebView webView, String url) {
        getShareDataFromH5(webView);
    }

    public void onResume(QYWebviewCorePanel webviewCorePanel) {
        // Acts only when logged in and a jumpUrl is pending; the URL gets the login cookie and
        // user id appended and is loaded with loadUrlWithOutFilter.
        if (WebPassportUtils.isLogin() && !StringUtils.isEmpty(jumpUrl)) {
            if (webviewCorePanel == null) {
                DebugLog.log(TAG, "jumpUrl >>>> webView is null");
                return;
            }
            UserInfo info = WebPassportUtils.getUserInfo();
            String cookieQiyi = info.getLoginResponse().cookie_qencry;
            String dfp = info.getLoginResponse().getUserId();
            jumpUrl = StringUtils.appendUserInfo(jumpUrl, cookieQiyi, dfp);
            webviewCorePanel.loadUrlWithOutFilter(jumpUrl);
            // Clearing jumpUrl keeps later resumes from loading it again.
            jumpUrl = null;
            DebugLog.d(TAG, "jumpUrl >>>>", jumpUrl);
        }

    }


}
