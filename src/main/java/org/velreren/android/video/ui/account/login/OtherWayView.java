/*
 * Shows a paged panel of alternative login methods inside a host login activity and carries out
 * whichever one the user taps. Construction reads the page tag from LoginFlow and resolves the
 * host activity. It then builds a list of WayItem entries from client switches, splits it into
 * pages of four for the ViewPager and adds page dots. onClick reads the way id from the tapped
 * view's tag, sends a pingback, and either moves the host to another page or starts a third-party
 * login through ThirdLoginPresenter, whose results come back through the View callbacks below. A
 * successful login leads to phone binding, or to a multi-account check that ends with the host
 * finishing.
 */
package org.velreren.android.video.ui.account.login;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import app.account.multiaccount.MultiAccountDialog;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.FingerLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.XiaomiHandler;

/**
 * Acts as its own click listener, as the multi-account view and as the third-party login view, so
 * the presenters report their results directly to this panel.
 */
public class OtherWayView extends RelativeLayout implements View.OnClickListener, IMultiAccountContract.IView, ThirdLoginContract.View {

    //登录方式标识
    private static final int WEIXIN = 0;
    /**
     * These way ids, together with WayItem.MOBILE = 15, are stored in WayItem.wayId and matched
     * against the tapped view's tag. No way uses 2. They belong to this panel only and are not the
     * login_type numbers that loginSnsWay sends.
     */
    private static final int QQ = 1;
    private static final int WEIBO = 3;
    private static final int XIAOMI = 4;
    private static final int BAIDU = 5;
    private static final int SNS_ali_pay = 6;
    private static final int FACEBOOK = 7;
    private static final int SNS_google = 8;
    private static final int HUAWEI = 9;
    private static final int MAIL = 10;
    private static final int SMS = 11;
    private static final int QR = 12;
    private static final int PASSWORD = 13;
    private static final int SSO = 14;
    private static final int FINGER = 16;

    private ViewPager viewPager;
    private TextView otherWayText;
    /**
     * One dot per page, handed to the page change listener. It is filled only when there is more
     * than one page.
     */
    private List<View> pointViews;
    /**
     * Maps a page index to the up to four WayItem entries shown on that page.
     */
    private SparseArray<List<WayItem>> wayPages;
    /**
     * Set only after initFbSdk has initialised the SDK. doFacebookLogin reads it to choose between
     * SDK login and the SNS page.
     */
    private boolean facebookInited;
    private Fragment fragment;
    /**
     * Resolved once in findViews. Every page jump, toast, loading bar and dialog in this class
     * goes through this activity.
     */
    private PBActivity host;
    private ThirdLoginPresenter loginPresenter;
    /**
     * Captured once at construction. It selects the pingback name in getRpage, hides the SSO and
     * FACEBOOK ways on the zalvofen page, and picks the password page and the pingback style.
     */
    private String pageTag;
    private XiaomiHandler xiaomiHandler;
    private MultiAccountDialog multiAccountDialog;
    /**
     * Created fresh by isSatisfyMultiAccount. onSwitchLogin and the multi-account dialog use this
     * instance afterwards.
     */
    private IMultiAccountContract.IPresenter multiAccountPresenter;
    /**
     * Both receivers stay null until the first non-app WEIXIN login. The null checks in
     * doWeixinLogin keep each one from being registered twice.
     */
    private WxLoginSuccessReceiver wxSuccessReceiver;
    private WxLoginEndReceiver wxEndReceiver;
    private final String logTag = "OtherWayView";
    /**
     * Number of pages, or 0 when no login way is available.
     */
    private int pageCount = 0;
    /**
     * Id of a way to hide, or -1 for none. It is set through exclude().
     */
    private int excludedWayId = -1;

    public OtherWayView(Context context) {
        super(context);
        initView(context);
    }

    public OtherWayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * findViews must run first, because buildWayPages reads pageTag, host and loginPresenter.
     */
    private void initView(Context context) {
        findViews(context);
        setupViewPager(context);
    }

    /**
     * Builds wayPages and pageCount before the adapter and the indicator, which both read them.
     * exclude() runs this again to rebuild the panel.
     */
    private void setupViewPager(Context context) {
        buildWayPages();
        OtherWayPageAdapter otherWayPageAdapter = new OtherWayPageAdapter(context, wayPages, this);
        viewPager.setAdapter(otherWayPageAdapter);
        initPageIndicator(context);
        OtherWayPageChangeListener pageChangeListener = new OtherWayPageChangeListener(pointViews);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * The context must be ZalvofenActivity, LiteAccountActivity or an A_BaseUIPageActivity,
     * otherwise the final cast throws ClassCastException. loginPresenter is created here because
     * addDomesticWays may call initHuaweiLogin, and initFbSdk uses the presenter.
     */
    private void findViews(Context context) {
        inflate(context, R.layout.psdk_other_login_way, this);
        pageTag = LoginFlow.get().getPageTag();
        viewPager = findViewById(R.id.vp_content);
        otherWayText = findViewById(R.id.ptv_other_way);
        if (context instanceof ZalvofenActivity) {
            host = (ZalvofenActivity) context;
        } else if(context instanceof LiteAccountActivity){
            host = (LiteAccountActivity)context;
        } else {
            host = (A_BaseUIPageActivity) context;
        }
        loginPresenter = new ThirdLoginPresenter(this);
    }

    private void buildWayPages() {
        List<WayItem> wayItemList = new ArrayList<>();
        // Taiwan mode uses its own shorter list, which never applies excludedWayId.
        if (PL.client().isTaiwanMode()) {
            addTaiwanWays(wayItemList);
        } else {
            addDomesticWays(wayItemList);
        }

        //每页四个
        if (wayItemList.size() > 0) {
            // pageCount is the ceiling of size / 4. For example, 9 items give 9 / 4 + 1 = 3 pages,
            // while 8 items give exactly 2 pages.
            if (wayItemList.size()%4 == 0) {
                pageCount = wayItemList.size() / 4;
            } else {
                pageCount = wayItemList.size() / 4 + 1;
            }
        }

        wayPages = new SparseArray<>();
        for (int i=0, end=0; i<pageCount; i++) {
            if (wayItemList.size() > 0) {
                List<WayItem> itemList;
                // On the last page the remainder is copied as subList(end, size - 1) plus the
                // final item. With 6 items: at i = 0, end = 0 and 4 >= 6 is false, so the page
                // holds items 0 to 3. At i = 1, end = 4 and 8 >= 6 is true, so the page holds item
                // 4 and then item 5. With exactly 4 items the first branch still yields all four.
                if (end + 4 >= wayItemList.size()) {
                    itemList = new ArrayList<>(wayItemList.subList(end, wayItemList.size() - 1));
                    itemList.add(wayItemList.get(wayItemList.size() - 1));
                } else {
                    itemList = new ArrayList<>(wayItemList.subList(end, end + 4));
                }
                wayPages.put(i, itemList);
                end += 4;
            } else {
                wayPages.put(0, new ArrayList<WayItem>(0));
            }
        }
    }

    /**
     * The order of these calls sets the order of the icons across the pages.
     */
    private void addDomesticWays(List<WayItem> wayItemList) {
        // The iQiyi SSO entry is hidden on ZalvofenActivity itself, because tapping it starts
        // that activity again.
        if (PL.client().sdkLogin().isIqiyiLoginEnable() && InterflowSdk.isIqiyiSupport(host) && !"ZalvofenActivity".equals(pageTag)) {
            wayItemList.add(new WayItem(SSO, R.string.psdk_sms_iqiyi, R.drawable.psdk_share_login_iqiyi));
        }

        addFingerWay(wayItemList);

        addMobileWay(wayItemList);

        addFacebookWay(wayItemList);

        addWeixinWay(wayItemList);

        addQqWay(wayItemList);

        addQrWay(wayItemList);

        addPasswordWay(wayItemList);

        addWeiboWay(wayItemList);

        if (PL.client().sdkLogin().isBaiduSdkLoginEnable()) {
            wayItemList.add(new WayItem(BAIDU, R.string.psdk_sns_title_baidu, R.drawable.psdk_share_baidu));
        }

        // HUAWEI and XIAOMI never appear together. The Huawei SDK is initialised on the host
        // before its item is added, and XIAOMI is offered only when Huawei login is closed and the
        // device runs MIUI.
        if (PassportHelper.openHuaweiSdkLogin(getContext())) {
            loginPresenter.initHuaweiLogin(host);
            wayItemList.add(new WayItem(HUAWEI, R.string.psdk_sns_title_huawei, R.drawable.psdk_share_huawei));
        } else if (PL.client().sdkLogin().isXiaomiSdkLoginEnable() && PsdkUtils.isMIUI()) {
            wayItemList.add(new WayItem(XIAOMI, R.string.psdk_sns_title_xiaomi, R.drawable.psdk_share_xiaomi));
        }

        // Every item with the excluded id is removed, including duplicates. Matches are collected
        // first and removed with removeAll, because removing inside the for-each loop would throw
        // ConcurrentModificationException.
        if (excludedWayId != -1) {
            //排除指定登录方式
            List<WayItem> exclude = new ArrayList<>();
            for (WayItem item : wayItemList) {
                if (excludedWayId == item.wayId) {
                    exclude.add(item);
                }
            }
            wayItemList.removeAll(exclude);
        }
    }

    /**
     * 是否显示微信登录
     * @param checkForLogin 是否需要校验微信是否已安装
     * @return 是否显示微信登录
     */
    public boolean showWeixin(boolean checkForLogin) {
        // When checkForLogin is false, installation is not queried, so the result depends only on
        // the switches. addWeixinWay calls it that way. When it is true, an IWXAPI is created for
        // the host and the app id, and the app is registered before asking whether it is
        // installed.
        boolean isWXappInstalled = true;
        if (checkForLogin) {
            String mAppId = PL.client().sdkLogin().getWeixinAppid();
            IWXAPI wxapi = WXAPIFactory.createWXAPI(host, mAppId, true);
            wxapi.registerApp(mAppId);
            isWXappInstalled = wxapi.isWXAppInstalled();
        }

        return PL.client().sdkLogin().isWxLoginEnable() && ThirdLoginStrategy.showWxSdkLogin() && isWXappInstalled;
    }

    public boolean showQQ() {
        boolean showQQLogin;
        // True only when QQ login is enabled and either SDK login is shown and usable on this
        // host, or web login is shown.
        if (PL.client().sdkLogin().isQQLoginEnable()
                && ((ThirdLoginStrategy.showQQSdkLogin() && PL.client().sdkLogin().isQQSdkEnable(host))
                || ThirdLoginStrategy.showQQWebLogin())) {
            showQQLogin = true;
        } else {
            showQQLogin = false;
        }
        return showQQLogin;
    }

    public boolean showWeibo() {
        boolean showWeiboLogin;
        // && binds tighter than ||, so this groups exactly like showQQ: (SDK shown and SDK usable)
        // or web shown, all under the Weibo enable switch.
        if (PL.client().sdkLogin().isWeiboLoginEnable()
                && (ThirdLoginStrategy.showWbSdkSdkLogin() && PL.client().sdkLogin().isWeiboSdkEnable(host) || ThirdLoginStrategy.showWbWebLogin())) {
            showWeiboLogin = true;
        } else {
            showWeiboLogin = false;
        }
        return showWeiboLogin;
    }

    /**
     * This list is fixed. It has no SSO, WEIBO, BAIDU, HUAWEI or XIAOMI entry and no exclusion
     * step.
     */
    private void addTaiwanWays(List<WayItem> wayItemList) {
        addFingerWay(wayItemList);

        addMobileWay(wayItemList);

        addFacebookWay(wayItemList);

        addQrWay(wayItemList);

        addPasswordWay(wayItemList);

        addWeixinWay(wayItemList);

        addQqWay(wayItemList);
    }

    /**
     * Exactly one of two items with the same title and icon is added. MOBILE is added when the
     * mobile switch, the mobile SDK and a valid prefetch all hold, otherwise SMS.
     */
    private void addMobileWay(List<WayItem> wayItemList) {
        boolean isMobileLoginEnable = PL.client().sdkLogin().isMobileLoginEnable();
        boolean isMobileSdkEnable = PassportHelper.isMobileSdkEnable(host);
        boolean isMobilePrefechSuccess = PassportHelper.isPrefetchValid();
        if (isMobileLoginEnable && isMobileSdkEnable && isMobilePrefechSuccess) {
            wayItemList.add(new WayItem(WayItem.MOBILE, R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
        } else {
            addOnceLoginWay(wayItemList);
        }
    }

    private void addPasswordWay(List<WayItem> wayItemList) {
        wayItemList.add(new WayItem(PASSWORD, R.string.psdk_title_my_account_pwd_login, R.drawable.psdk_share_login_pwd));
    }

    private void addQrWay(List<WayItem> wayItemList) {
        if (PL.client().sdkLogin().isQrLoginEnable()) {
            wayItemList.add(new WayItem(QR, R.string.psdk_title_my_account_scan_login, R.drawable.psdk_share_login_qr));
        }
    }

    private void addFacebookWay(List<WayItem> wayItemList) {
        // Facebook is offered only off a mainland IP and never on the zalvofen page. The item is
        // added even when the SDK cannot be initialised; doFacebookLogin then uses the SNS page
        // instead.
        if (!PL.client().isMainlandIP() && !"ZalvofenActivity".equals(pageTag)) {
            initFbSdk(host);
            wayItemList.add(new WayItem(FACEBOOK, R.string.psdk_sns_title_facebook, R.drawable.psdk_share_facebook));
        }
    }

    /**
     * All three finger checks must pass, including a stored last user id and phone, which
     * loginWithFinger later reads.
     */
    private void addFingerWay(List<WayItem> wayItemList) {
        boolean supportLogin = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
        boolean checkLastUid = FingerSDKLoginHelper.checkLastuserUidAndPhoneNum();
        boolean fingerSwithc = FingerSDKLoginHelper.getFingerLoginAvailableSign();
        if (supportLogin && checkLastUid && fingerSwithc) {
            wayItemList.add(new WayItem(FINGER, R.string.psdk_login_by_finger, R.drawable.psdk_share_login_finger));
        }
    }

    private void addOnceLoginWay(List<WayItem> wayItemList) {
        wayItemList.add(new WayItem(SMS, R.string.psdk_once_login, R.drawable.psdk_share_login_phone));
    }

    private void addWeixinWay(List<WayItem> wayItemList) {
        if (showWeixin(false)) {
            wayItemList.add(new WayItem(WEIXIN, R.string.psdk_sns_title_weixin, R.drawable.psdk_share_login_wx));
        }
    }

    private void addQqWay(List<WayItem> wayItemList) {
        if (showQQ()) {
            wayItemList.add(new WayItem(QQ, R.string.psdk_sns_title_qq, R.drawable.psdk_share_login_qq));
        }
    }

    private void addWeiboWay(List<WayItem> wayItemList) {
        if (showWeibo()) {
            wayItemList.add(new WayItem(WEIBO, R.string.psdk_sns_title_weibo, R.drawable.psdk_share_login_sina));
        }
    }

    /**
     * Old dots are removed first because exclude() rebuilds the indicator. Sizes and margins are
     * in pixels, since LayoutParams takes raw pixel values.
     */
    private void initPageIndicator(Context context) {
        LinearLayout linearLayout = findViewById(R.id.ll_point);
        linearLayout.removeAllViews();
        if (pageCount == 0) {
            linearLayout.setVisibility(GONE);
            return;
        } else {
            pointViews = new ArrayList<>(pageCount);
            // A single page gets one invisible 14 by 14 placeholder. It keeps the row's height but
            // is not added to pointViews, so no dot is ever updated.
            if (pageCount == 1) {
                //隐藏指示器
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
                view.setVisibility(INVISIBLE);
                linearLayout.addView(view);
            } else {
                for (int i=0; i<pageCount; i++) {
                    View view = new View(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
                    // The first dot stays fully opaque because page 0 is selected when the pager
                    // opens. Every later dot starts at 0.3 alpha with a 16 pixel gap.
                    if (i != 0) {
                        params.leftMargin = 16;
                        view.setAlpha(0.3f);
                    }
                    view.setLayoutParams(params);
                    view.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);
                    linearLayout.addView(view);
                    pointViews.add(view);
                }
            }
        }
    }

    /**
     * Runs the SDK setup at most once per view. If the app is missing or SDK login is off,
     * facebookInited stays false and FACEBOOK taps go to the SNS page instead.
     */
    public void initFbSdk(Context context) {
        if (!facebookInited && PassportHelper.isFacebookInstalled(context) && PL.client().sdkLogin().isFacebookSdkLoginEnable(context)) {
            loginPresenter.initFacebookSdk();
            facebookInited = true;
        }
    }

    /**
     * Maps pageTag to the page name sent with pingbacks, with "other_loginpanel" for any other
     * tag. A switch on a null String throws NullPointerException, so pageTag must be set.
     */
    private String getRpage() {
        String rpage;
        switch (pageTag) {
            case "LoginByPhoneUI":
                rpage = "account_login";
                break;
            case "LoginBySMSUI":
                rpage = "sms_login";
                break;
            case "LoginByResmsUI":
                rpage = "re_sms_login";
                break;
            case "LoginByQRCodeUI":
                rpage = LoginFlow.get().isQrCodeSuccess() ? "qr_login_ok" : "qr_login";
                break;
            case "ZalvofenActivity":
                rpage = "sso_login";
                break;
            default:
                rpage = "other_loginpanel";
        }
        return rpage;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view){
        int loginType = -1;
        try {
            loginType = (int) view.getTag();
        } catch (Exception e) {
            PassportLog.d(logTag, e.getMessage());
        }

        switch (loginType){
            case QQ:
                // On the LoginByMobileUI page, the QQ, WEIXIN, SMS and PASSWORD taps send
                // mobileSdkPingback codes 4, 3, 2 and 5 instead of the click pingback.
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(4);
                } else {
                    PassportPingback.click("ol_go_qq", getRpage());
                }

                doQQLogin(host);

                break;

            case WEIXIN:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(3);
                } else {
                    PassportPingback.click("ol_go_wx", getRpage());
                }

                doWeixinLogin(host, false);

                break;
            case SNS_ali_pay:
            case SNS_google:
                loginSnsWay(host, loginType);
                break;
            case WEIBO:
                PassportPingback.click("ol_go_wb", getRpage());

                doWeiboLogin(host);

                break;
            case FACEBOOK:
                doFacebookLogin(host, fragment);
                break;
            case BAIDU:
                PassportPingback.click("ol_go_bd", getRpage());

                doBaiduLogin(host);

                break;
            case XIAOMI:
                PassportPingback.click("ol_go_xm", getRpage());

                loginWithXiaomi(host);

                break;
            case HUAWEI:
                PassportPingback.click("ol_go_hw", getRpage());

                loginWithHuawei();

                break;
            case MAIL:
                PassportPingback.click("psprt_go2mil", getRpage());

                openMailLogin(host);

                break;
            case SSO:
                PassportPingback.click("psprt_go2sso", getRpage());

                restartZalvofen();

                break;
            case SMS:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(2);
                } else {
                    PassportPingback.click("psprt_go2sl", getRpage());
                }

                openSmsLogin(host);

                break;
            case PASSWORD:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(5);
                } else {
                    PassportPingback.click("psprt_go2al", getRpage());
                }

                doPwdLogin(host);

                break;
            case QR:
                PassportPingback.click("psprt_go2qr", getRpage());

                openQrLogin(host);

                break;
            case WayItem.MOBILE:
                // The origin is recorded in LoginFlow before the jump, so the mobile login page
                // can read it.
                LoginFlow.get().setMobileLoginOrigin(1);
                PassportPingback.click("psprt_qkln_btn", "psprt_qkln");
                jumpToMobileLogin();
                break;
            case FINGER:
                loginWithFinger();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the user id and phone kept from the last logout. addFingerWay offers this way only
     * when checkLastuserUidAndPhoneNum passes.
     */
    private void loginWithFinger() {
        String lastUserID = PassportUtil.getLastUserIdWhenLogout();
        String lastPhone = PassportUtil.getUserPhoneWhenLogout();
        FingerLoginHelper.requestFingerLoginReal(host, true, lastUserID, lastPhone, true);
    }

    /**
     * With SDK login shown and the SDK usable, the SDK is used only if checkWbSdkLogin passes.
     * With SDK login shown but unusable, it falls back to web. Otherwise web is used if shown, and
     * if nothing is shown the tap does nothing.
     */
    public void doWeiboLogin(PBActivity host) {
        if (ThirdLoginStrategy.showWbSdkSdkLogin()) {
            if(PL.client().sdkLogin().isWeiboSdkEnable(host)) {
                if (ThirdLoginStrategy.checkWbSdkLogin(host, host.getString(R.string.psdk_wbsdk_cant_login))) {
                    loginPresenter.doSinaWeiboSdkLogin(host);
                }
            } else {
                loginWeiboWeb(host);
            }
        } else if (ThirdLoginStrategy.showWbWebLogin()) {
            loginWeiboWeb(host);
        }
    }

    private void loginWeiboWeb(Activity host) {
        // checkWbWebLogin receives the three tip texts to show when web login cannot proceed. Only
        // a passing check opens the SNS page for WEIBO.
        if (ThirdLoginStrategy.checkWbWebLogin(host, host.getString(R.string.psdk_wbsdk_cant_login), host.getString(R.string.psdk_login_shareplugin_not_installed_tips), host.getString(R.string.psdk_wbweb_login_wb_not_installed_tips))) {
            loginSnsWay(host, WEIBO);
        }
    }

    /**
     * The web fallback is reached only after checkQQSdkLogin has passed and the SDK is unusable.
     * When that check fails, no login starts at all.
     */
    public void doQQLogin(Activity host) {
        PassportLog.d(logTag, "do doQQLogin");
        if (ThirdLoginStrategy.showQQSdkLogin()) {
            if (ThirdLoginStrategy.checkQQSdkLogin(host, host.getString(R.string.psdk_qqsdk_cant_login))) {
                if (PL.client().sdkLogin().isQQSdkEnable(host)) {
                    PassportLog.d(logTag, "do QQSDK login");
                    loginPresenter.doQQSdkLogin(host);
                } else if (ThirdLoginStrategy.showQQWebLogin()) {
                    loginQqWeb(host);
                }
            }
        } else if (ThirdLoginStrategy.showQQWebLogin()) {
            loginQqWeb(host);
        }
    }

    private void loginQqWeb(Activity host) {
        String qqWebTip = host.getString(R.string.psdk_qqweb_login_tips);
        if (ThirdLoginStrategy.checkQQWebLogin(host, host.getString(R.string.psdk_qqsdk_cant_login), host.getString(R.string.psdk_login_shareplugin_not_installed_tips), host.getString(R.string.psdk_qqweb_login_qq_not_installed_tips))) {
            loginSnsWay(host, QQ);
            PassportLog.d(logTag, "do QQWeb login");
        }
    }

    /**
     * SDK-only variant with no web fallback. All three conditions must hold before the presenter
     * is called.
     */
    public void doQQSDkLogin(Activity host) {
        PassportLog.d(logTag, "do doQQSDK Login single");
        if (ThirdLoginStrategy.showQQSdkLogin() && PL.client().sdkLogin().isQQSdkEnable(host)
                && ThirdLoginStrategy.checkQQSdkLogin(host, host.getString(R.string.psdk_qqsdk_cant_login))) {
            PassportLog.d(logTag, "do QQSDK login");
            loginPresenter.doQQSdkLogin(host);
        }
    }

    public void doBaiduLogin(Activity host) {
        // The zalvofen host receives a numeric page id, while other page hosts receive the
        // BAIDU_LOGIN UiId ordinal. Any other host ignores the tap, the same split used by the
        // other page jumps here.
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(6, null);
        } else if(host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) host).openUIPage(UiId.BAIDU_LOGIN.ordinal());
        }
    }

    private void loginWithXiaomi(PBActivity host) {
        // Each tap creates a new handler and replaces the reference, so release() clears only the
        // latest one.
        xiaomiHandler = new XiaomiHandler(host);
        xiaomiHandler.doXiaomiLogin(host);
    }

    private void openMailLogin(Activity host) {
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(23, null);
        } else if(host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) this.host).replaceUIPage(UiId.LOGIN_MAIL.ordinal(), null);
        }
    }

    private void openSmsLogin(Activity host) {
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(10, null);
        } else if(host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) host).replaceUIPage(UiId.LOGIN_SMS.ordinal(), null);
        }
    }

    private void openQrLogin(Activity host) {
        // The QR page name is stored in LoginFlow before the jump.
        LoginFlow.get().setQrloginRpage("qr_login");
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(11, null);
        } else if(host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) this.host).replaceUIPage(UiId.LOGIN_QR_CODE.ordinal(), null);
        }
    }


    /**
     * On an A_BaseUIPageActivity, the LoginByResmsUI page leads to LOGIN_REPWD and every other
     * page leads to LOGIN_PHONE.
     */
    public void doPwdLogin(Activity host) {
        if (host instanceof ZalvofenActivity) {
            ZalvofenActivity mHost = (ZalvofenActivity)host;
            // On the zalvofen host the password page depends on whether a login-success listener
            // is set: 24 without one, 30 with one.
            if (LoginFlow.get().getOnLoginSuccessListener() == null) {
                mHost.jumpToPage(24, null);
            } else {
                mHost.jumpToPage(30, null);
            }
        } else if(host instanceof A_BaseUIPageActivity) {
            A_BaseUIPageActivity mHost = (A_BaseUIPageActivity) host;
            if ("LoginByResmsUI".equals(pageTag)) {
                mHost.replaceUIPage(UiId.LOGIN_REPWD.ordinal(), null);
            } else {
                mHost.replaceUIPage(UiId.LOGIN_PHONE.ordinal(), null);
            }
        }
    }

    private void restartZalvofen() {
        // The new ZalvofenActivity is started before the current host is finished.
        Intent intent = new Intent(host, ZalvofenActivity.class);
        host.startActivity(intent);
        host.finish(0, 0);
    }

    public void doFacebookLogin(Activity host, Fragment fragment) {
        // The pingback is always sent. The SDK is used only if initFbSdk succeeded earlier,
        // otherwise the SNS page handles the login.
        PassportPingback.click("ol_go_fb", getRpage());

        if (facebookInited) {
            loginPresenter.doFacebookLogin(fragment);
        } else {
            loginSnsWay(host, FACEBOOK);
        }
    }

    private void jumpToMobileLogin() {
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(33, null);
        }  else if(host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity) this.host).replaceUIPage(UiId.LOGIN_MOBILE.ordinal(), null);
        }
    }

    private void loginWithHuawei() {
        loginPresenter.doHuaweiLogin();
    }

    /**
     * Without a network the method toasts and returns before any state changes. WXLoginCall is set
     * to 1 for app login and 0 otherwise, and then overwritten with 3 on a PhoneAccountActivity
     * host.
     */
    public void doWeixinLogin(Activity host, boolean isAppLogin) {
        if (PsdkUtils.getAvailableNetWorkInfo(host) == null) {
            PToast.toast(host, R.string.psdk_toast_account_vip_net_failure);
            return;
        }

        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(isAppLogin ? 1 : 0));

        if (host instanceof PhoneAccountActivity) {
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(3));
        }

        if (ThirdLoginStrategy.checkWxSdkLogin(host, host.getString(R.string.psdk_wechat_cant_login))) {
            loginPresenter.doWeixinLogin(host);

            //非isAppLogin时监听微信登录成功和结束的广播
            if (!isAppLogin) {
                // Only non-app logins listen. The receivers are registered on the application-wide
                // LocalBroadcastManager, so they stay registered until exitAfterLogin removes
                // them.
                if (wxSuccessReceiver == null) {
                    wxSuccessReceiver = new WxLoginSuccessReceiver();
                    LocalBroadcastManager.getInstance(PL.app()).registerReceiver(wxSuccessReceiver, new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
                }
                if (wxEndReceiver == null) {
                    wxEndReceiver = new WxLoginEndReceiver();
                    LocalBroadcastManager.getInstance(PL.app()).registerReceiver(wxEndReceiver, new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_END"));
                }
            }
        }
    }

    /**
     * Builds the SNS descriptor for web or fallback login; an unlisted type leaves SNSType at its
     * defaults. On an zalvofen host it travels in a Bundle under "BUNDLEKEY", which needs SNSType
     * to be Serializable.
     */
    private void loginSnsWay(Activity host, int loginType) {
        SNSType mSNSType = new SNSType();
        // Only QQ, SNS_ali_pay and SNS_google send their pingback here. Callers of WEIBO and
        // FACEBOOK send theirs before calling.
        switch (loginType) {
            case QQ:
                PassportPingback.click("ol_go_QQ", getRpage());

                mSNSType.config_name = "qqWeb";
                mSNSType.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
                mSNSType.login_type = 4;
                break;
            case WEIBO:
                mSNSType.config_name = "weibo";
                mSNSType.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
                mSNSType.login_type = 2;
                break;
            case FACEBOOK:
                mSNSType.config_name = "facebook";
                mSNSType.login_type = 28;
                break;
            case SNS_ali_pay:
                PassportPingback.click("ol_go_zfb", getRpage());

                mSNSType.config_name = "zhifubao";
                mSNSType.login_type = 5;
                break;
            case XIAOMI:
                mSNSType.config_name = "xiaomi";
                mSNSType.login_type = 30;
                break;
            case SNS_google:
                PassportPingback.click("ol_go_gg", getRpage());

                mSNSType.config_name = "google";
                mSNSType.login_type = 32;
                break;
            default:
                break;
        }
        // If the host is neither type, the descriptor is built but no page opens.
        if (host instanceof ZalvofenActivity) {
            ZalvofenActivity zalvofenActivity = (ZalvofenActivity)host;
            Bundle args = new Bundle();
            args.putSerializable("BUNDLEKEY", mSNSType);
            zalvofenActivity.jumpToPage(25, args);
        } else if (host instanceof A_BaseUIPageActivity) {
            A_BaseUIPageActivity mHost = (A_BaseUIPageActivity) host;
            mHost.openUIPage(UiId.SNSLOGIN.ordinal(), mSNSType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // facebook login
        loginPresenter.onFacebookLoginResult(requestCode, resultCode, data);
    }


    /**
     * Drops pending callbacks and messages of the last XiaomiHandler. Nothing happens if XIAOMI
     * was never tapped.
     */
    public void release() {
        if (xiaomiHandler != null) {
            xiaomiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoading() {
        host.showLoginLoadingBar(host.getString(R.string.psdk_loading_login));
    }

    @Override
    public void dismissLoading() {
        host.dismissLoadingBar();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onThirdLoginFailed(int type) {
        if (type == 28) {
            PL.client().sdkLogin().logout_facebook();
        }
        PToast.toast(host, host.getString(R.string.psdk_sns_login_fail, host.getString(PassportHelper.getNameByLoginType(type))));

        // When the failed QQ login started from the mobile page on a PhoneAccountActivity,
        // prePhone(false) is called on that activity.
        if (LoginFlow.get().isQQFromMobilePage() && host instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity)host).prePhone(false);
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onThirdLoginSuccess(int type) {
        // The type is stored as the last login way before the pingbacks. Types 28 and 2 match the
        // login_type values that loginSnsWay uses for FACEBOOK and WEIBO.
        PassportUtil.setLoginType(type);
        UserBehavior.setLastLoginWay(String.valueOf(type));
        if (type == 22) {
            PassportPingback.show("mba3rdlgnok_hw");
        } else if (type == 28) {
            PassportPingback.show("mba3rdlgnok_fb");
        } else if (type == 2) {
            PassportPingback.show("mba3rdlgnok_wb");
        }
        PassportPingback.show(getRpage());

        PToast.toast(host, host.getString(R.string.psdk_sns_login_success, host.getString(PassportHelper.getNameByLoginType(type))));
        // Phone binding is required when the verification state is not 1 and the helper asks for
        // binding after login. Otherwise the multi-account check decides how the page closes.
        if ((PassportUtil.getVerificationState() != 1) && PassportHelper.isNeedToBindPhoneAfterLogin()) {
            if (host instanceof ZalvofenActivity) {
                ZalvofenActivity zalvofenActivity = (ZalvofenActivity)host;
                zalvofenActivity.jumpToPage(3, null);
            } else if(host instanceof A_BaseUIPageActivity) {
                ((A_BaseUIPageActivity)host).replaceUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
            }
        } else {
            isSatisfyMultiAccount();
        }
    }

    @Override
    public void onLoginNewDevice() {
        // The keyboard is hidden and device verification opens with isSetPrimaryDevice set to
        // false.
        CommonUtils2.hideSoftkeyboard(host);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSetPrimaryDevice", false);
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(9, bundle);
        } else if (host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity)host).openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
        }
    }

    @Override
    public void onLoginNewDeviceH5() {
        CommonUtils2.hideSoftkeyboard(host);
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(29, null);
        } else if (host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity)host).openUIPage(UiId.VERIFY_DEVICE_H5.ordinal(), null);
        }
    }

    @Override
    public void onLoginProtect(String safe_center_tips) {
        // The server's safe-center tips are shown in a dialog together with this page's name.
        CommonUtils2.hideSoftkeyboard(host);
        ConfirmDialog.showLoginProtectTipsDialog(host, safe_center_tips, getRpage());
    }

    @Override
    public void onLoginMustVerifyPhone() {
        CommonUtils2.hideSoftkeyboard(host);
        // Flags the flow as a third-party login that is not a password login before the phone
        // verification page opens.
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        if (host instanceof ZalvofenActivity) {
            ((ZalvofenActivity)host).jumpToPage(16, null);
        } else if (host instanceof A_BaseUIPageActivity) {
            ((A_BaseUIPageActivity)host).openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String msg) {
        // Only msg is shown. The title is not used.
        CommonUtils2.hideSoftkeyboard(host);
        ConfirmDialog.showWhenRemoteSwiterOff(host, msg, null);
    }

    @Override
    public void onShowReigsterProtocol(String content, String name) {
        // content and name are not used. The dialog is built from the host alone.
        CommonUtils2.hideSoftkeyboard(host);
        ConfirmDialog.showRegisterProtocolDialog(host);
    }

    /**
     * Only one way can be excluded; a later call replaces the earlier id. The whole pager and
     * indicator are rebuilt at once.
     */
    public void exclude(int wayId) {
        excludedWayId = wayId;
        setupViewPager(getContext());
    }

    /**
     * Holds the way id plus the title and icon resources for one button. MOBILE = 15 fills the gap
     * between SSO and FINGER in the outer ids.
     */
    public class WayItem {
        int wayId;
        int titleRes;
        int iconRes;

        public static final int MOBILE = 15;

        WayItem(int wayId, int titleRes, int iconRes) {
            this.wayId = wayId;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }
    }


    /**
     * 弹出多账号选择框
     */
    @Override
    public void popSelectBox(MultiAccountResult result) {
        // Dismisses the loading bar that isSatisfyMultiAccount showed. The dialog appears only for
        // a recommended result, and both its cancel button and the non-recommended case end the
        // same way.
        host.dismissLoadingBar();
        if (result != null && result.isRecommend) {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setOnCanclClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FingerLoginHelper.showFingerGuideDialog(host, false);
                    exitAfterLogin();
                }
            });
            multiAccountDialog.setData(multiAccountPresenter, result, this.host);
            multiAccountDialog.show(host.getSupportFragmentManager(), "multiAccount");
        } else {
            FingerLoginHelper.showFingerGuideDialog(host, false);
            exitAfterLogin();
        }
    }

    /**
     * 点击多账号列表一项
     */
    @Override
    public void onSwitchLogin(final String code, String message, String authcookie) {
        // Assumes the dialog from popSelectBox is showing. With an authcookie, the login switches
        // to that account and the host finishes on success.
        multiAccountDialog.dismiss();
        if (authcookie != null) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            multiAccountPresenter.loginbyAuth(authcookie, new RequestCallback() {
                @Override
                public void onFailed(String errCode, String errMsg) {
                    host.dismissLoadingBar();
                    ConfirmDialog.show(host, errMsg, errCode, getRpage());
                }

                @Override
                public void onSuccess() {
                    host.dismissLoadingBar();
                    MultiAccountResult.MultiAccount multiAccount = LoginFlow.get().getMultiAccount();
                    String msg = String.format(host.getString(R.string.psdk_use_account_login), multiAccount != null ? multiAccount.name : "");
                    PToast.toast(host, msg);
                    host.finish();
                }

                @Override
                public void onNetworkError() {
                    host.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getRpage());
                    PToast.toast(host, R.string.psdk_tips_network_fail_and_try);
                }
            });
        } else if ("P00606".equals(code)) {
            // Code P00606 opens phone verification with verify mode 4 and the multi-account phone,
            // or an empty string when there is no account. Any other message is shown in a dialog,
            // and no message at all is treated as a network failure.
            RegisterManager.getInstance().setVerifyPhone(4);
            Bundle args = new Bundle();
            args.putString("phoneNumber", LoginFlow.get().getMultiAccount() != null ? LoginFlow.get().getMultiAccount().phone : "");
            if (host instanceof ZalvofenActivity) {
                ((ZalvofenActivity)host).jumpToPage(16, args);
            } else if (host instanceof A_BaseUIPageActivity) {
                ((A_BaseUIPageActivity)host).replaceUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, args);
            }
        } else if(message != null){
            ConfirmDialog.show(host, message, code, getRpage());
        } else {
            PassportPingback.click("psprt_timeout", getRpage());
            PToast.toast(host, R.string.psdk_tips_network_fail_and_try);
        }
    }

    /**
     * 登录成功后判断是否满足多账号功能
     */
    protected void isSatisfyMultiAccount(){
        // Runs only on a mainland IP outside Taiwan mode. The presenter answers asynchronously
        // through popSelectBox, and everything else exits at once.
        if (PL.client().isMainlandIP() && !PL.client().isTaiwanMode()) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            multiAccountPresenter = new MultiAccountPresenter(this);
            multiAccountPresenter.isMultiAccount();
        } else {
            FingerLoginHelper.showFingerGuideDialog(host, false);
            exitAfterLogin();
        }
    }

    /**
     * 退出登录页
     */
    private void exitAfterLogin() {
        // Reached from popSelectBox, from its dialog's cancel button and from the WEIXIN end
        // broadcast. Result code 1000 is set on the host before it finishes.
        LocalBroadcastManager.getInstance(PL.app()).unregisterReceiver(wxSuccessReceiver);
        LocalBroadcastManager.getInstance(PL.app()).unregisterReceiver(wxEndReceiver);
        host.setResult(1000);
        host.finish();
    }

    /**
     * 微信登录结束消息
     */
    private class WxLoginEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the login page whenever the WEIXIN login broadcast reports its end.
            exitAfterLogin();
        }
    }

    /**
     * 微信登录成功后消息
     */
    private class WxLoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A WEIXIN success continues with the same multi-account check as an SDK success.
            isSatisfyMultiAccount();
        }
    }

}
