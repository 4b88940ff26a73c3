/*
 * A WebView that runs third-party OAuth login and account binding inside a page. login or bind
 * loads a start URL. The WebViewClient then intercepts every navigation: a URL matching a known
 * callback host and path is replayed natively with the page's cookies, and the parsed reply goes
 * to the login or bind callback. Any other URL loads in this view. mLoginType, mBtype and
 * bind_type, set by login and bind, are read later by the interceptor, so login or bind, and the
 * matching callback setter, must run before a callback URL arrives.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.external.http.IParser;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.parser.SNSBindParser;
import com.iqiyi.passportsdk.thirdparty.parser.SNSLoginParser;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.ErrorReporter;
import app.util.LoginPingback;
import app.util.FingerPrintHelper;
import app.util.CommonUtils2;
import app.util.VerifyInfo;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONObject;

public class ThirdpartyWebView extends EzWebView {
    private static final String TAG = "ThirdpartyWebView--->";
    /**
     * Source passed to bind. SNSBindParser reads it to interpret the bind reply.
     */
    private int bind_type;
    /**
     * Login type string derived from mLoginType. It is recorded in VerifyInfo and LoginFlow on
     * every navigation.
     */
    private String mBtype;
    /**
     * Numeric login type. It is used for handleResponse and for restarting the login on P01119.
     */
    private int mLoginType;
    private ThirdpartyBindCallback thirdpartyBindCallback;
    private ThirdpartyLoginCallback thirdpartyLoginCallback;

    public ThirdpartyWebView(Context context) {
        super(context);
        initial();
    }

    // Matches only when the URL's host is the pattern's host (or a subdomain of it) and its path starts with the pattern's path.
    private boolean containsUrl(String url, String pattern) {
        // The pattern must have text before its first slash. "a.example/x/y" splits into host
        // "a.example" and path "/x/y". Host "m.a.example" matches because it ends with
        // ".a.example", but "xa.example" does not. Query strings do not affect the path check.
        int slash = pattern.indexOf('/');
        if (url == null || slash <= 0) {
            return false;
        }
        String host = pattern.substring(0, slash);
        String path = pattern.substring(slash);
        Uri uri = Uri.parse(url);
        String urlHost = uri.getHost();
        String urlPath = uri.getPath();
        if (urlHost == null || urlPath == null) {
            return false;
        }
        // Only the URL host is lowercased. The pattern host and both paths are compared
        // case-sensitively.
        String lowerHost = urlHost.toLowerCase(Locale.ROOT);
        return (lowerHost.equals(host) || lowerHost.endsWith("." + host)) && urlPath.startsWith(path);
    }

    private void initial() {
        setWebViewClient(new WebViewClient() {
            // Every navigation, ordinary pages included, first records the type and URL in
            // VerifyInfo and LoginFlow and sends a verify-begin pingback.
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                final VerifyInfo instance = VerifyInfo.getInstance();
                instance.initVerify(ThirdpartyWebView.this.mBtype, url);
                LoginFlow.get().setThirdBtype(ThirdpartyWebView.this.mBtype);
                LoginFlow.get().setReqUrl(url);
                LoginPingback.sendVerifyBegin("");
                if (ThirdpartyWebView.this.containsUrl(url, "passport.video.example/apis/thirdparty/callback.action") || ThirdpartyWebView.this.containsUrl(url, "passport.stream.example/apis/thirdparty/pps_oauth_callback.action") || ThirdpartyWebView.this.containsUrl(url, "passport.video.example/apis/thirdparty/facebook_callback.action") || ThirdpartyWebView.this.containsUrl(url, "passport.video.example/oauth/callback.php") || ThirdpartyWebView.this.containsUrl(url, "i.stream.example/oauth/iqiyi_oauth_callback.php") || ThirdpartyWebView.this.containsUrl(url, "passport.video.example/oauth/closepage.php")) {
                    // beforeLogin runs before the callback URL is replayed.
                    ThirdpartyWebView.this.getThirdpartyLoginCallback().beforeLogin();
                    HashMap hashMap = new HashMap();
                    // Attaches the WebView's stored cookies for this URL, or "" when there are
                    // none, so the native request carries the page's session.
                    hashMap.put("Cookie", PsdkUtils.toStr(CookieManager.getInstance().getCookie(url), ""));
                    // The login replay appends the app version to the URL. The bind replay below
                    // sends the URL unchanged.
                    PassportApi2.getHttpProxy().request(HttpRequest.create(String.class).url(CommonParams.appendAppVersionForGet(url)).headers(hashMap).parser(new StringParser()).maxRetry(1).disableAddOtherParams().callback(new ICallback<String>() {
                        public void onFailed(Object obj) {
                            ThirdpartyWebView.this.getThirdpartyLoginCallback().onFailed("", "");
                            ErrorReporter.logError("", obj);
                        }

                        public void onSuccess(String response) {
                            // StringParser hands back JSON text, which SNSLoginParser reads into a
                            // code and message. VerifyInfo receives that code and message before
                            // any branching.
                            UserInfo.LoginResponse parse = new SNSLoginParser().parse(response);
                            instance.setTokenAndPin(parse.code, parse.msg);
                            // Each P01119 reply restarts the whole web login with the same type,
                            // which reloads the start page.
                            if ("P01119".equals(parse.code)) {
                                LoginPingback.sendVerifyFailedDetail("", parse.code, parse.msg);
                                ThirdpartyWebView.this.login(ThirdpartyWebView.this.mLoginType);
                                return;
                            }
                            ThirdpartyLogin.handleResponse(url, ThirdpartyWebView.this.mLoginType, parse.code, parse.msg, ThirdpartyWebView.this.getThirdpartyLoginCallback());
                        }
                    }));
                } else if (ThirdpartyWebView.this.containsUrl(url, "passport.video.example/sns/oauthcallback.php")) {
                    ThirdpartyWebView.this.getThirdpartyBindCallback().onBefore();
                    Hashtable hashtable = new Hashtable();
                    hashtable.put("Cookie", PsdkUtils.toStr(CookieManager.getInstance().getCookie(url), ""));
                    PassportApi2.getHttpProxy().request(HttpRequest.create(String.class).url(url).headers(hashtable).parser(new StringParser()).maxRetry(1).disableAddOtherParams().callback(new ICallback<String>() {
                        public void onFailed(Object obj) {
                            ThirdpartyWebView.this.getThirdpartyBindCallback().onFailed();
                            ErrorReporter.logError("", obj);
                        }

                        public void onSuccess(String response) {
                            // Only A00000 from SNSBindParser, using the bind_type set by bind,
                            // counts as a successful bind.
                            if ("A00000".equals(new SNSBindParser().parse(ThirdpartyWebView.this.bind_type, response))) {
                                LoginPingback.sendVerifySuccess("");
                                ThirdpartyWebView.this.getThirdpartyBindCallback().onSuccess();
                                return;
                            }
                            ThirdpartyWebView.this.getThirdpartyBindCallback().onFailed();
                            LoginPingback.sendVerifyFailedDetail("", "", "");
                        }
                    }));
                } else if (webView != null) {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
    }

    private void loadUrlWithParams(String url) {
        // Moves the qd_sf query value into a "pass-sign" header. For example, "...?a=1&qd_sf=XY"
        // loads "...?a=1" with header pass-sign XY. Everything after the last "&qd_sf=" is
        // dropped, so the URL builders place it last.
        String queryParameter = Uri.parse(url).getQueryParameter("qd_sf");
        HashMap hashMap = new HashMap(1);
        if (!CommonUtils2.isEmpty(queryParameter)) {
            hashMap.put("pass-sign", queryParameter);
            url = url.substring(0, url.lastIndexOf("&qd_sf="));
        }
        loadUrl(url, hashMap);
    }

    public void bind(int source) {
        this.bind_type = source;
        // Binding goes to the account of the current session's authcookie.
        loadUrlWithParams(H5CommonParams.appendForGetH5("https://passport.video.example/apis/thirdparty/oauth_bind.action?isapp=1&source=" + source + "&authcookie=" + PassportUtils.getAuthcookie()));
    }

    public ThirdpartyBindCallback getThirdpartyBindCallback() {
        // Throws with a setup message when no bind callback is set, so a bind reply cannot be
        // silently dropped.
        if (this.thirdpartyBindCallback != null) {
            return this.thirdpartyBindCallback;
        }
        throw new NullPointerException("must call thirdpartyWebView.setThirdpartyBindCallback");
    }

    public ThirdpartyLoginCallback getThirdpartyLoginCallback() {
        // Throws with a setup message when no login callback is set.
        if (this.thirdpartyLoginCallback != null) {
            return this.thirdpartyLoginCallback;
        }
        throw new NullPointerException("must call thirdpartyWebView.setThirdpartyLoginCallback");
    }

    /**
     * Type 28 uses the facebook_login endpoint, which sends no isapp or type. Every other type
     * goes to mobile_login with type=loginType. The login state is reset before the page loads.
     */
    public void login(int loginType) {
        this.mLoginType = loginType;
        this.mBtype = PsdkUtils.transLoginType(loginType);
        // Login state is reset before the start page loads, so state from an earlier attempt does
        // not leak into this one.
        LoginFlow.get().resetLoginState();
        if (loginType == 28) {
            loadUrlWithParams(CommonUtils2.appendUrlParam("https://passport.video.example/apis/thirdparty/facebook_login.action", H5CommonParams.appendForPostDataH5(("app_version=" + CommonUtils2.getVersionName(PassportApi2.app())) + "&envinfo=" + CommonUtils2.encoding(FingerPrintHelper.getDefaultFingerPrint()) + "&verifyPhone=1&is_reg_confirm=1")));
            return;
        }
        loadUrlWithParams(CommonUtils2.appendUrlParam("https://passport.video.example/apis/thirdparty/mobile_login.action", H5CommonParams.appendForPostDataH5("isapp=1&type=" + loginType + "&app_version=" + CommonUtils2.getVersionName(PassportApi2.app()) + "&envinfo=" + CommonUtils2.encoding(FingerPrintHelper.getDefaultFingerPrint()) + "&verifyPhone=1&is_reg_confirm=1")));
    }

    public void setThirdpartyBindCallback(ThirdpartyBindCallback thirdpartyBindCallback2) {
        this.thirdpartyBindCallback = thirdpartyBindCallback2;
    }

    public void setThirdpartyLoginCallback(ThirdpartyLoginCallback thirdpartyLoginCallback2) {
        this.thirdpartyLoginCallback = thirdpartyLoginCallback2;
    }

    public ThirdpartyWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initial();
    }

    public ThirdpartyWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initial();
    }

    private class StringParser implements IParser<String> {
        /**
         * Returns the response JSON re-serialised as text, because the SNS parsers take a string.
         */
        private StringParser() {
        }

        public String parse(JSONObject jSONObject) {
            return jSONObject.toString();
        }
    }
}
