/*
 * Shows a paged grid of alternative login entries, with at most four per page and indicator dots
 * under it. The entries depend on the region mode and on feature switches. A tap on an entry
 * starts the matching flow: it opens another page of the hosting activity, hands off to a
 * third-party presenter, or starts finger verification. Results come back through the
 * ThirdLoginContract and multi-account view callbacks. A successful login either opens phone
 * binding or runs a multi-account check that ends by finishing the activity with result 1000.
 * Broadcast receivers registered along the way stay active until finishLogin or release removes
 * them.
 */
package psdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.ThirdLoginStrategy;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.SNSType;
import com.iqiyi.passportsdk.multiaccount.IMultiAccountContract;
import com.iqiyi.passportsdk.multiaccount.MultiAccountPresenter;
import com.iqiyi.passportsdk.multiaccount.MultiAccountResult;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.LoginWayStore;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import passport.ui.dialog.ConfirmDialog;
import app.login.qr.OtherLoginWayAdapter;
import app.login.qr.PageAlphaListener;
import app.login.qr.ThirdLoginChecker;
import app.login.finger.FingerLoginHelper;
import app.account.multiaccount.MultiAccountDialog;
import app.account.multiaccount.MultiAccountHandler;
import app.login.xiaomi.XiaomiLoginHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.event.passport.UserTracker;

public class OtherLoginWayView extends RelativeLayout implements ThirdLoginContract.View,
        View.OnClickListener, IMultiAccountContract.IView {
    /**
     * Host activity, set in bindViews. Page changes cast it to PUIPageActivity, so those flows
     * need the host to be of that type.
     */
    PBActivity activity;
    /**
     * When false, a Facebook tap opens the generic SNS login page instead of the presenter's
     * Facebook SDK flow.
     */
    private boolean fbLoginEnabled;
    private TextView otherWayText;
    private ViewPager pager;
    private List<View> pointViews;
    /**
     * Maps a page index to the items on that page, at most four each. buildPages fills it and the
     * adapter reads it.
     */
    private SparseArray<List<LoginWayItem>> pageItems;
    private Fragment fragment;
    /**
     * Tag of the page that hosts this view, read from LoginFlow in bindViews. It picks the
     * pingback variant in onClick and the rpage value in getRpage.
     */
    private String pageTag = "";
    private ThirdLoginPresenter thirdLoginPresenter;
    private XiaomiLoginHandler loginHelper;
    private WxLoginSuccessReceiver wxLoginSuccessReceiver;
    private WxLoginEndReceiver wxLoginEndReceiver;
    private ZalvofenLoginReceiver zalvofenLoginReceiver;
    /**
     * Number of pager pages, the item count divided by four and rounded up. It stays 0 when no
     * item was added.
     */
    private int pageCount = 0;

    /**
     * Recreated on every startMultiAccountCheck. It is also handed to the dialog and to
     * accountSwitcher.
     */
    private IMultiAccountContract.IPresenter multiAccountPresenter;
    private MultiAccountDialog multiAccountDialog;
    /**
     * Created only in popSelectBox when the result recommends a switch. onSwitchLogin depends on
     * it.
     */
    private MultiAccountHandler accountSwitcher;

    /**
     * A value of -1 disables filtering. Any other value removes items with that id, but only in
     * non-Taiwan mode, inside buildLoginItems.
     */
    private int loginTypeFilter = -1;
    private UserTracker userTracker;

    public OtherLoginWayView(Context context) {
        super(context);
        init(context);
    }

    public OtherLoginWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * bindViews has to run first: it sets activity, pager and pageTag, which the item builders and
     * setupPager read.
     */
    private void init(Context context) {
        bindViews(context);
        setupPager(context);
        // The zalvofen receiver is registered only when nobody is logged in at construction.
        // release unregisters it through the same activity context.
        if (!PassportApi2.isLogin()) {
            zalvofenLoginReceiver = new ZalvofenLoginReceiver(activity);
            LocalBroadcastManager.getInstance(activity).registerReceiver(zalvofenLoginReceiver,
                    new IntentFilter("BRORDCAST_ZALVOFEN_LOGIN_SUCCESS"));
        }
    }

    private void setupPager(Context context) {
        // Pages are built before the adapter is created and before the dots are drawn, because
        // both read pageItems and pageCount.
        buildPages();
        OtherLoginWayAdapter adapter = new OtherLoginWayAdapter(context, pageItems, this);
        pager.setAdapter(adapter);
        updatePoints(context);
        // The listener receives the dot views, so each page change can adjust their alpha. With
        // one page the list is empty.
        PageAlphaListener listener = new PageAlphaListener(pointViews);
        pager.addOnPageChangeListener(listener);
    }

    private void addPasswordLoginItem(List<LoginWayItem> list) {
        // Id 13 is routed by onClick to startPhoneLogin, which picks between the password and
        // re-password pages.
        list.add(new LoginWayItem(13, org.velreren.android.video.ui.account.R.string.psdk_title_my_account_pwd_login,
                R.drawable.psdk_share_login_pwd));
    }

    /**
     * Static, with a weak reference, so a receiver still held by LocalBroadcastManager does not
     * keep the activity alive. On the zalvofen broadcast it finishes the activity only if login
     * has actually completed.
     */
    private static class ZalvofenLoginReceiver extends BroadcastReceiver {
        /**
         * Weak, so a registration that outlives the view does not keep the activity alive.
         */
        WeakReference<Activity> activityRef;

        public ZalvofenLoginReceiver(Activity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activityRef.get() == null) {
                return;
            }
            // The broadcast alone does not finish the activity. Login must actually be complete
            // when it arrives.
            if (PassportApi2.isLogin()) {
                activityRef.get().finish();
            }
        }
    }

    private void bindViews(Context context) {
        // Inflates into this layout itself, so the findViewById calls below find the pager and the
        // label inside it.
        View.inflate(context, R.layout.psdk_other_login_way, this);
        pageTag = LoginFlow.get().getPageTag();
        pager = (ViewPager) findViewById(R.id.vp_content);
        otherWayText = (TextView) findViewById(R.id.ptv_other_way);
        // The context must be one of these two activity types. Anything else makes the cast throw
        // ClassCastException.
        if (context instanceof PBActivity) {
            activity = (PBActivity) context;
        } else {
            activity = (PUIPageActivity) context;
        }
        // The presenter gets this view, so its outcomes arrive through the onLogin, onThirdLogin
        // and loading callbacks below.
        thirdLoginPresenter = new ThirdLoginPresenter(this);
    }

    private String getRpage() {
        // A switch on a null String throws NullPointerException, so an empty or null tag is
        // normalised to "". It then falls into the default "other_loginpanel" case.
        if (CommonUtils2.isEmpty(pageTag)) {
            pageTag = "";
        }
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
                // On the QR page the value depends on whether the scan has already succeeded, for
                // example "qr_login_ok" after a successful scan.
                if (LoginFlow.get().isQrCodeSuccess()) {
                    rpage = "qr_login_ok";
                } else {
                    rpage = "qr_login";
                }
                break;
            default:
                rpage = "other_loginpanel";
                break;
        }
        return rpage;
    }

    private void addQrLoginItem(List<LoginWayItem> list) {
        // Id 12 is added only while QR login is enabled. A tap opens the QR page through
        // startQrLogin.
        if (PassportApi2.client().sdkLogin().isQrLoginEnable()) {
            list.add(new LoginWayItem(12, R.string.psdk_title_my_account_scan_login,
                    R.drawable.psdk_share_login_qr));
        }
    }

    private void addOnceLoginItem(List<LoginWayItem> list) {
        // Id 11 leads to the SMS login page. addMobileItem also uses it as the fallback when
        // one-tap mobile login is unavailable.
        list.add(new LoginWayItem(11, R.string.psdk_once_login,
                R.drawable.psdk_share_login_phone));
    }

    private void buildPages() {
        // Example for Taiwan mode with finger, mobile, QR, password, WeChat and QQ all available:
        // 6 items give pageCount 2. Page 0 holds items 0 to 3 and page 1 holds items 4 and 5.
        List<LoginWayItem> items = new ArrayList<>();
        if (PassportApi2.client().isTaiwanMode()) {
            buildTaiwanItems(items);
        } else {
            buildLoginItems(items);
        }
        // 每页最多4个登录方式
        if (items.size() > 0) {
            // Integer ceiling. 8 items give 2 pages, 9 items give 3.
            if (items.size() % 4 == 0) {
                pageCount = items.size() / 4;
            } else {
                pageCount = items.size() / 4 + 1;
            }
        }
        pageItems = new SparseArray<>();
        int begin = 0;
        // With no items pageCount is 0, the loop does not run and pageItems stays empty.
        for (int i = 0; i < pageCount; i++) {
            if (items.size() > 0) {
                int end = begin + 4;
                List<LoginWayItem> itemList;
                // Last page. subList stops one short of the end and the final item is added
                // separately. For 7 items and begin 4 that gives items 4 and 5 plus item 6.
                if (end >= items.size()) {
                    itemList = new ArrayList<>(items.subList(begin, items.size() - 1));
                    itemList.add(items.get(items.size() - 1));
                } else {
                    itemList = new ArrayList<>(items.subList(begin, end));
                }
                pageItems.put(i, itemList);
                // The next page starts where this one ended. After the last page begin may pass
                // size, but the loop has already ended.
                begin = end;
            } else {
                pageItems.put(0, new ArrayList<LoginWayItem>(0));
            }
        }
    }

    private void addWxItem(List<LoginWayItem> list) {
        // The false flag is passed through to the availability check. Id 0 is routed to
        // startWxLogin.
        if (ThirdLoginChecker.isWxLoginAvailable(activity, false)) {
            list.add(new LoginWayItem(0, R.string.psdk_sns_title_weixin,
                    R.drawable.psdk_share_login_wx));
        }
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag keep -1. That matches no case, so the tap only clears the
        // re-login type.
        int id = -1;
        if (v.getTag() instanceof Integer) {
            id = (Integer) v.getTag();
        }
        // The stored re-login type is cleared before any flow starts, whichever entry was tapped.
        PassportSpStore.setCurReLoginType("");
        switch (id) {
            case 0:
                // On the mobile login page a numbered mobile-SDK pingback is sent instead of the
                // click pingback with rpage.
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(3);
                } else {
                    PingbackSender.click("ol_go_wx", getRpage());
                }
                startWxLogin(activity, false);
                break;
            case 1:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(4);
                } else {
                    PingbackSender.click("ol_go_qq", getRpage());
                }
                startQqLogin(activity);
                break;
            case 3:
                PingbackSender.click("ol_go_wb", getRpage());
                startWeiboLogin(activity);
                break;
            case 4:
                PingbackSender.click("ol_go_xm", getRpage());
                // Each Xiaomi tap builds a new handler. release clears only the most recent one.
                initLoginHelper(activity);
                break;
            case 6:
                // Ids 6 and 8 skip any SDK check and open the SNS page with the "zhifubao" or
                // "google" config. startSnsLogin sends their click pingbacks.
                startSnsLogin(activity, id);
                break;
            case 7:
                // The Facebook click pingback is sent inside startFacebookLogin, not here.
                startFacebookLogin(activity, fragment);
                break;
            case 8:
                startSnsLogin(activity, id);
                break;
            case 9:
                PingbackSender.click("ol_go_hw", getRpage());
                startHuaweiLogin();
                break;
            case 5:
                PingbackSender.click("ol_go_bd", getRpage());
                startBaiduLogin(activity);
                break;
            case 10:
                PingbackSender.click("psprt_go2mil", getRpage());
                startMailLogin(activity);
                break;
            case 11:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(2);
                } else {
                    PingbackSender.click("psprt_go2sl", getRpage());
                }
                startSmsLogin(activity);
                break;

            case 12:
                PingbackSender.click("psprt_go2qr", getRpage());
                startQrLogin(activity);
                break;

            case 13:
                if ("LoginByMobileUI".equals(pageTag)) {
                    PassportPingback.mobileSdkPingback(5);
                } else {
                    PingbackSender.click("psprt_go2al", getRpage());
                }
                startPhoneLogin(activity);
                break;

            case 14:
                PingbackSender.click("psprt_go2sso", getRpage());
                startZalvofenLogin();
                break;

            case 15:
                // The origin is recorded in LoginFlow before the mobile page opens, so that page
                // can read where the user came from.
                LoginFlow.get().setMobileLoginOrigin(1);
                PingbackSender.click("psprt_qkln_btn", "psprt_qkln");
                startMobileLogin();
                break;
            case 16:
                // Id 16 is the finger entry. It verifies against the user recorded at logout
                // instead of opening a login page.
                switchAccount();
                break;
        }
    }

    @Override
    public void onLoginMustVerifyPhone() {
        // Flags this as a third-party login that is not a password login before switching to the
        // phone-verification entrance.
        AccountFlowHelper.hideKeyboard(activity);
        LoginFlow.get().setThirdpartyLogin(true);
        LoginFlow.get().setPwdLogin(false);
        ((PUIPageActivity) activity).switchPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onLoginNewDevice() {
        AccountFlowHelper.hideKeyboard(activity);
        Bundle bundle = new Bundle();
        // The verification page is told that this login does not set a primary device.
        bundle.putBoolean("isSetPrimaryDevice", false);
        ((PUIPageActivity) activity).showPage(UiId.VERIFY_QR_CODE.ordinal(), bundle);
    }

    @Override
    public void onLoginNewDeviceH5() {
        AccountFlowHelper.hideKeyboard(activity);
        ((PUIPageActivity) activity).showPage(UiId.VERIFY_DEVICE_H5.ordinal(), null);
    }

    @Override
    public void onLoginProtect(String url) {
        AccountFlowHelper.hideKeyboard(activity);
        // Passes the current rpage, so the verification flow reports under the page that started
        // the login.
        PassportHelper.startQrVerify(activity, url, getRpage());
    }

    @Override
    public void onShowDialogWhenRemoteSwiterOff(String title, String msg) {
        AccountFlowHelper.hideKeyboard(activity);
        // The title argument is not used. Only the message is shown in the error dialog.
        PassportDialogs.showErrorDialog(activity, msg, null);
    }

    @Override
    public void onShowReigsterProtocol(String title, String msg) {
        AccountFlowHelper.hideKeyboard(activity);
        ConfirmDialog.showRegisterDialog(activity);
    }

    @Override
    public void onSwitchLogin(String registerUrl, String cancelBtn, String okBtn) {
        // Expects accountSwitcher to exist, which happens only after popSelectBox has shown the
        // recommend dialog.
        accountSwitcher.handleSwitchReturn(registerUrl, cancelBtn, okBtn);
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onThirdLoginFailed(int loginType, String errorCode, String errorReason) {
        // Every failure is logged in the stats log, tagged as "loginType_" plus the numeric type.
        LoginStatInfo.getInstance().appendAll(errorCode, errorReason, "loginType_" + loginType);
        // Type 28 is the Facebook login type, the same one startSnsLogin assigns to id 7. That SDK
        // session is logged out after a failure.
        if (loginType == 28) {
            PassportApi2.client().sdkLogin().logout_facebook();
        }
        String errMsg;
        // An empty server reason is replaced with a generic failure text that names the platform,
        // for example the QQ title formatted into psdk_sns_login_fail.
        if (CommonUtils2.isEmpty(errorReason)) {
            errMsg = activity.getString(R.string.psdk_sns_login_fail,
                    activity.getString(PassportHelper.getSnsTitleResId(loginType)));
        } else {
            errMsg = errorReason;
        }
        PToast.toast(activity, errMsg);
        // When the QQ attempt came from the mobile page, the phone-account activity is told to
        // leave its third-party state.
        if (LoginFlow.get().isQQFromMobilePage() && activity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) activity).jumpToThirdPartyLogin(false);
        }
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onThirdLoginSuccess(int loginType) {
        // The type is saved as both the current login type and the last-used way before any UI
        // reacts.
        PassportUtils.setLoginType(loginType);
        LoginWayStore.setLastLoginWay(String.valueOf(loginType));
        // Only Huawei (22), Facebook (28) and Weibo (2) send a per-platform success pingback.
        // Every type then sends the rpage pingback.
        if (loginType == 22) {
            PingbackSender.show("mba3rdlgnok_hw");
        } else if (loginType == 28) {
            PingbackSender.show("mba3rdlgnok_fb");
        } else if (loginType == 2) {
            PingbackSender.show("mba3rdlgnok_wb");
        }
        PingbackSender.show(getRpage());
        PToast.toast(activity, activity.getString(R.string.psdk_sns_login_success,
                activity.getString(PassportHelper.getSnsTitleResId(loginType))));
        // Unless the verification state is 1, a bound account is sent to the bind-phone page.
        // Otherwise the multi-account check runs next.
        if (PassportUtil.getVerificationState() != 1 && PassportHelper.isAccountBound()) {
            ((PUIPageActivity) activity).showPageWithAnimation(UiId.BIND_PHONE_NUMBER.ordinal(), true, null);
        } else {
            startMultiAccountCheck();
        }
    }

    @Override
    public void popSelectBox(MultiAccountResult result) {
        // Drops the result when the activity is gone, so no dialog is attached to a dead fragment
        // manager.
        if (!CommonUtils2.isActivityAvailable(activity)) {
            return;
        }
        activity.dismissLoadingBar();

        // A null result or one without a recommendation ends the login directly, after offering
        // finger setup.
        if (result != null && result.isRecommend) {
            multiAccountDialog = new MultiAccountDialog();
            multiAccountDialog.setDismissCallback(new MultiAccountDismissListener(this));
            multiAccountDialog.setData(multiAccountPresenter, result);
            multiAccountDialog.show(activity.getSupportFragmentManager(), "multiAccount");
            // Built after the dialog is shown. onSwitchLogin reaches it when the user chooses to
            // switch.
            accountSwitcher = new MultiAccountHandler(activity, multiAccountPresenter, getRpage());
        } else {
            FingerLoginHelper.guideFingerAfterLogin((Activity) activity, false);
            finishLogin();
        }
    }

    public void setFragment(Fragment frag) {
        fragment = frag;
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_login));
    }

    /**
     * onClick switches on the view's Integer tag using these same id values. textId and iconId are
     * resource ids for the label and icon.
     */
    public class LoginWayItem {
        public int id;
        public int textId;
        public int iconId;

        LoginWayItem(int id, int textId, int iconId) {
            this.id = id;
            this.textId = textId;
            this.iconId = iconId;
        }
    }

    public boolean isWeiboLoginEnabled() {
        return ThirdLoginChecker.isWeiboLoginAvailable(activity);
    }

    public boolean isQqLoginEnabled() {
        return ThirdLoginChecker.isQqLoginAvailable(activity);
    }

    /**
     * 判断SdkWeixin是否允许
     */
    public static boolean isWxLoginAllowed(Activity activity, String noWeixinToast) {
        // Action 2 shows a dialog and action 1 a toast, and both block the login. Any other
        // action, or no strategy, allows it. A non-empty server message replaces the default text.
        ThirdLoginStrategy.Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wxSdk;
        if (strategy != null) {
            String msg = strategy.msg;
            if (!TextUtils.isEmpty(msg)) {
                noWeixinToast = msg;
            }
            if (strategy.action == 2) {
                PassportApi2.UI.showDialog(activity, noWeixinToast, null);
                return false;
            } else if (strategy.action == 1) {
                PToast.toast(activity, noWeixinToast);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断webLoginQQ是否允许
     */
    public static boolean isQqWebLoginAllowed(Activity activity, String noWeixinToast, String noShareToast, String noQQToast) {
        ThirdLoginStrategy.Strategy strategy = LoginFlow.get().getThirdLoginStrategy().qqWeb;
        // Both installation checks run even when no strategy is configured.
        boolean isShare = isSharePluginInstalled(activity);
        boolean isQq = isQqInstalled(activity);
        if (strategy != null) {
            String msg = strategy.msg;
            // The message is chosen by install state. With the share plugin and QQ both present
            // the first argument is used. With only the plugin msg1 is used, with only QQ msg2,
            // and with neither the strategy's msg.
            if (isShare && isQq) {
                msg = noWeixinToast;
            } else if (isShare) {
                msg = strategy.msg1;
            } else if (isQq) {
                msg = strategy.msg2;
            }

            if (!TextUtils.isEmpty(msg)) {
                noWeixinToast = msg;
            }
            if (strategy.action == 2) {
                PassportApi2.UI.showDialog(activity, noWeixinToast, null);
                return false;
            } else if (strategy.action == 1) {
                PToast.toast(activity, noWeixinToast);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断SdkQQ是否允许
     */
    public static boolean isQqSdkAllowed(Activity activity, String noWeixinToast) {
        // Same action rules as the WeChat check, read from the qqSdk strategy.
        ThirdLoginStrategy.Strategy strategy = LoginFlow.get().getThirdLoginStrategy().qqSdk;
        if (strategy != null) {
            String msg = strategy.msg;
            if (!TextUtils.isEmpty(msg)) {
                noWeixinToast = msg;
            }
            if (strategy.action == 2) {
                PassportApi2.UI.showDialog(activity, noWeixinToast, null);
                return false;
            } else if (strategy.action == 1) {
                PToast.toast(activity, noWeixinToast);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断SdkWeiBo是否允许
     */
    public static boolean isWbSdkAllowed(Activity activity, String noWeixinToast) {
        // Same action rules as the WeChat check, read from the wbSdk strategy.
        ThirdLoginStrategy.Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wbSdk;
        if (strategy != null) {
            String msg = strategy.msg;
            if (!TextUtils.isEmpty(msg)) {
                noWeixinToast = msg;
            }
            if (strategy.action == 2) {
                PassportApi2.UI.showDialog(activity, noWeixinToast, null);
                return false;
            } else if (strategy.action == 1) {
                PToast.toast(activity, noWeixinToast);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断webLoginWeibo是否允许
     */
    public static boolean isWbWebLoginAllowed(Activity activity, String noWeixinToast, String noShareToast, String noWbToast) {
        ThirdLoginStrategy.Strategy strategy = LoginFlow.get().getThirdLoginStrategy().wbWeb;
        // Same install-state message choice as the QQ web check, with Weibo in place of QQ.
        boolean isShare = isSharePluginInstalled(activity);
        boolean isWb = isWeiboInstalled(activity);
        if (strategy != null) {
            String msg = strategy.msg;
            if (isShare && isWb) {
                msg = noWeixinToast;
            } else if (isShare) {
                msg = strategy.msg1;
            } else if (isWb) {
                msg = strategy.msg2;
            }
            if (!TextUtils.isEmpty(msg)) {
                noWeixinToast = msg;
            }
            if (strategy.action == 2) {
                PassportApi2.UI.showDialog(activity, noWeixinToast, null);
                return false;
            } else if (strategy.action == 1) {
                PToast.toast(activity, noWeixinToast);
                return false;
            }
        }
        return true;
    }

    public static boolean isSharePluginInstalled(Context context) {
        return PassportApi2.client().sdkLogin().isShareLoginPluginInstalled(context);
    }

    public static boolean isQqInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. The
        // empty catch leaves the result false.
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo pi = pm.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
            if (pi != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return installed;
    }

    public static boolean isWeiboInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            PackageInfo pi = pm.getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);
            if (pi != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        return installed;
    }

    private void updatePoints(Context context) {
        LinearLayout pointLayout = (LinearLayout) findViewById(R.id.ll_point);
        // Removes previous dots first, so a second call does not stack indicators.
        pointLayout.removeAllViews();

        // With no pages the whole indicator row is hidden.
        if (pageCount == 0) {
            pointLayout.setVisibility(GONE);
            return;
        }
        pointViews = new ArrayList<>(pageCount);
        //当只有1页
        if (pageCount == 1) {
            // A single page gets one invisible 14 by 14 view that keeps the row's height. No dots
            // go into pointViews.
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(14, 14));
            view.setVisibility(INVISIBLE);
            pointLayout.addView(view);
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(14, 14);
            // Dots after the first are spaced 16 apart and dimmed to 0.3, so the fully opaque
            // first dot marks page 0.
            if (i != 0) {
                params.leftMargin = 16;
                view.setAlpha(.3f);
            }
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.psdk_shape_other_login_way_point);
            pointLayout.addView(view);
            pointViews.add(view);
        }
    }

    private void addQqItem(List<LoginWayItem> list) {
        // Id 1. The tap goes to startQqLogin, which picks between the SDK and the web flow.
        if (isQqLoginEnabled()) {
            list.add(new LoginWayItem(1, R.string.psdk_sns_title_qq,
                    R.drawable.psdk_share_login_qq));
        }
    }

    private void addWeiboItem(List<LoginWayItem> list) {
        // Id 3. The tap goes to startWeiboLogin.
        if (isWeiboLoginEnabled()) {
            list.add(new LoginWayItem(3, R.string.psdk_sns_title_weibo,
                    R.drawable.psdk_share_login_sina));
        }

    }

    private class WxLoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Success of a WeChat login reported by broadcast leads into the same multi-account
            // check as the other platforms.
            startMultiAccountCheck();
        }
    }

    private class WxLoginEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The end broadcast closes the activity directly, without a multi-account check.
            finishLogin();
        }
    }

    final void finishLogin() {
        // Unregistering both receivers here stops a later broadcast from calling back into a
        // finished activity.
        LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(wxLoginSuccessReceiver);
        LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(wxLoginEndReceiver);
        // Result code 1000 is set before finishing, so the caller sees it in its activity result.
        activity.setResult(1000);
        activity.finish();
    }

    /**
     * Taiwan mode lists no zalvofen, Weibo, Baidu, Huawei or Xiaomi entries and never applies
     * loginTypeFilter.
     */
    private void buildTaiwanItems(List<LoginWayItem> list) {
        // Call order fixes grid order: finger and mobile entries come first, then QR, password,
        // WeChat and QQ.
        addFingerItem(list);
        addMobileItem(list);
        addPlaceholderItem(list);
        addQrLoginItem(list);
        addPasswordLoginItem(list);
        addWxItem(list);
        addQqItem(list);

    }

    private void buildLoginItems(List<LoginWayItem> list) {

        // The zalvofen entry (id 14) is listed first, and only when the SDK enables it and
        // InterflowSdk reports support on this device.
        if (PassportApi2.client().sdkLogin().isIqiyiLoginEnable()) {
            if (InterflowSdk.isIqiyiSupport(activity)) {
                list.add(new LoginWayItem(14, R.string.psdk_sms_iqiyi, R.drawable.psdk_share_login_iqiyi));
            }
        }


        addFingerItem(list);
        addMobileItem(list);
        addPlaceholderItem(list);


        addWxItem(list);
        addQqItem(list);
        addQrLoginItem(list);
        addPasswordLoginItem(list);

        addWeiboItem(list);
        if (PassportApi2.client().sdkLogin().isBaiduSdkLoginEnable()) {
            list.add(new LoginWayItem(5, R.string.psdk_sns_title_baidu,
                    R.drawable.psdk_share_baidu));
        }
        // At most one of the Huawei (id 9) and Xiaomi (id 4) entries is added. Huawei login is
        // prepared on the presenter before its item is added.
        if (PassportHelper.isLoginBlocked(getContext())) {
            thirdLoginPresenter.initHuaweiLogin(activity);
            list.add(new LoginWayItem(9, R.string.psdk_sns_title_huawei,
                    R.drawable.psdk_share_huawei));
        } else if (PassportApi2.client().sdkLogin().isXiaomiSdkLoginEnable() && CommonUtils2.isMIUI()) {
            list.add(new LoginWayItem(4, R.string.psdk_sns_title_xiaomi,
                    R.drawable.psdk_share_xiaomi));
        }
        if (loginTypeFilter != -1) {
            // Matches are collected first and then removed in one step. Removing while iterating
            // with for-each would throw ConcurrentModificationException.
            List<LoginWayItem> deletedList = new ArrayList<>();
            for (LoginWayItem item : list) {
                if (loginTypeFilter == item.id) {
                    deletedList.add(item);
                }
            }
            list.removeAll(deletedList);
        }
    }

    private void addFingerItem(List<LoginWayItem> list) {
        // Id 16 appears only when the finger SDK reports a match. Its tap runs switchAccount.
        if (FingerSDKLoginHelper.matchFingerLogin()) {
            list.add(new LoginWayItem(16, org.velreren.android.video.ui.account.R.string.psdk_login_by_finger,
                    R.drawable.psdk_share_login_finger));
        }
    }

    private void addMobileItem(List<LoginWayItem> list) {
        boolean isEnable = PassportApi2.client().sdkLogin().isMobileLoginEnable();
        boolean isApp = PassportHelper.isMobileLoginAvailable(activity);
        boolean isPreFetch = PassportHelper.isPrefetchValid();
        // One-tap mobile login (id 15) needs all three conditions: SDK switch, app support and a
        // valid prefetch. Otherwise the same label is used with id 11, which leads to SMS login.
        if (isEnable && isApp && isPreFetch) {
            list.add(new LoginWayItem(15, R.string.psdk_once_login,
                    R.drawable.psdk_share_login_phone));
        } else {
            addOnceLoginItem(list);
        }
    }

    private void addPlaceholderItem(List<LoginWayItem> list) {
    }

    private void switchAccount() {
        // Both values come from what PassportUtil stored at logout, so the finger check targets
        // the previous user.
        String uid = PassportUtil.getLastUserIdWhenLogout();

        String phone = PassportUtil.getUserPhoneWhenLogout();
        FingerLoginHelper.requestFingerVerify(activity, true, uid, phone, true);
    }

    private void startZalvofenLogin() {
        // A tap on id 14 hands off to the zalvofen activity. Success later arrives through
        // ZalvofenLoginReceiver.
        ZalvofenActivity.silentLoginDefault(activity);
    }

    private void startMobileLogin() {
        ((PUIPageActivity) activity).showPageDefault(UiId.LOGIN_MOBILE.ordinal(), null);
    }

    private void startMailLogin(Activity activity) {
        ((PUIPageActivity) activity).showPageDefault(UiId.LOGIN_MAIL.ordinal(), null);
    }

    private void startQrLogin(Activity activity) {
        // The QR page's rpage is reset to "qr_login" before the page opens, whatever the earlier
        // scan state was.
        LoginFlow.get().setQrloginRpage("qr_login");
        ((PUIPageActivity) activity).showPageDefault(UiId.LOGIN_QR_CODE.ordinal(), null);
    }

    public void startWxLogin(Activity activity, boolean showImProcess) {
        // Without a network only a toast is shown. LoginFlow is not touched and no receivers are
        // registered.
        if (PsdkUtils.getAvailableNetWorkInfo(activity) == null) {
            PToast.toast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }

        // The call mode is 1 when showImProcess is set and 0 otherwise. A PhoneAccountActivity
        // host always overrides it with 3.
        LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(showImProcess ? 1 : 0));

        if (activity instanceof PhoneAccountActivity) {
            LoginFlow.get().setWxLoginCall(LoginFlow.WXLoginCall.create(3));
        }

        if (isWxLoginAllowed(activity, activity.getString(R.string.psdk_wechat_cant_login))) {
            thirdLoginPresenter.doWeixinLogin(activity);
            // The null checks keep repeated taps from registering a second receiver. Both
            // receivers are registered on the application context and removed in finishLogin or
            // release.
            if (wxLoginSuccessReceiver == null) {
                wxLoginSuccessReceiver = new WxLoginSuccessReceiver();
                LocalBroadcastManager.getInstance(PassportApi2.app()).registerReceiver(wxLoginSuccessReceiver,
                        new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
            }
            if (wxLoginEndReceiver == null) {
                wxLoginEndReceiver = new WxLoginEndReceiver();
                LocalBroadcastManager.getInstance(PassportApi2.app()).registerReceiver(wxLoginEndReceiver,
                        new IntentFilter("IPassportAction.BroadCast.WX_LOGIN_END"));
            }
        }
    }

    private void startSnsLogin(Activity activity, int id) {
        // Fills config name, bind type and login type per entry id, then opens the SNS page with
        // it. Any other id still opens the page with an unfilled SNSType.
        SNSType type = new SNSType();
        switch (id) {
            case 1:
                // The QQ web click pingback is sent here, because onClick has already sent the
                // general QQ one before this branch.
                PingbackSender.click("ol_go_QQ", getRpage());
                type.config_name = "qqWeb";
                type.bind_type = SNSType.SNSBIND_TYPE.QZONE.ordinal();
                type.login_type = 4;
                break;
            case 3:
                type.config_name = "weibo";
                type.bind_type = SNSType.SNSBIND_TYPE.SINA.ordinal();
                type.login_type = 2;
                break;
            case 6:
                PingbackSender.click("ol_go_zfb", getRpage());
                type.config_name = "zhifubao";
                type.login_type = 5;
                break;
            case 4:
                type.config_name = "xiaomi";
                type.login_type = 30;
                break;
            case 8:
                PingbackSender.click("ol_go_gg", getRpage());
                type.config_name = "google";
                type.login_type = 32;
                break;
            case 7:
                type.config_name = "facebook";
                type.login_type = 28;
                break;
            default:
                break;

        }
        ((PUIPageActivity) activity).showPage(UiId.SNSLOGIN.ordinal(), type);
    }


    public void startPhoneLogin(Activity activity) {
        PUIPageActivity pageActivity = (PUIPageActivity) activity;
        // The re-SMS page goes on to the re-password page. Every other page opens plain phone
        // login.
        if ("LoginByResmsUI".equals(pageTag)) {
            pageActivity.showPageDefault(UiId.LOGIN_REPWD.ordinal(), null);
        } else {
            pageActivity.showPageDefault(UiId.LOGIN_PHONE.ordinal(), null);
        }
    }

    private void startSmsLogin(Activity activity) {
        ((PUIPageActivity) activity).showPageDefault(UiId.LOGIN_SMS.ordinal(), null);
    }

    public void startQqLogin(Activity activity) {
        PassportLog.d("OtherWayView", "do doQQLogin");
        // Trace: with the SDK strategy on, the check allowed and the QQ SDK enabled, the SDK login
        // runs. If the SDK is not enabled, the web flow runs when its strategy is on. If the check
        // fails, nothing more happens.
        if (ThirdLoginStrategy.showQQSdkLogin()) {
            if (isQqSdkAllowed(activity, activity.getString(R.string.psdk_qqsdk_cant_login))) {
                if (PassportApi2.client().sdkLogin().isQQSdkEnable(activity)) {
                    PassportLog.d("OtherWayView", "do QQSDK login");
                    thirdLoginPresenter.doQQSdkLogin(activity);
                    // The verify-begin pingback is sent only for the SDK path, after the presenter
                    // call.
                    LoginPingback.sendVerifyBegin(getRpage());
                } else if (ThirdLoginStrategy.showQQWebLogin()) {
                    startQqWebLogin(activity);
                }
            }
        } else {
            if (ThirdLoginStrategy.showQQWebLogin()) {
                startQqWebLogin(activity);
            }
        }

    }

    private void startQqWebLogin(Activity activity) {
        String noQQLogin = activity.getString(R.string.psdk_qqweb_login_tips);
        // Only the first message is used. The plugin and QQ install states inside the check pick
        // the text.
        if (isQqWebLoginAllowed(activity,
                activity.getString(R.string.psdk_qqsdk_cant_login),
                activity.getString(R.string.psdk_login_shareplugin_not_installed_tips),
                activity.getString(R.string.psdk_qqweb_login_qq_not_installed_tips))) {

            // Id 1 in startSnsLogin selects the qqWeb config with login type 4.
            startSnsLogin(activity, 1);

            PassportLog.d("OtherWayView", "do QQWeb login");
        }
    }



    private void startWbWebLogin(Activity activity) {
        if (isWbWebLoginAllowed(activity, activity.getString(R.string.psdk_wbsdk_cant_login),
                activity.getString(R.string.psdk_login_shareplugin_not_installed_tips),
                activity.getString(R.string.psdk_wbweb_login_wb_not_installed_tips))) {

            // Id 3 selects the weibo config with login type 2.
            startSnsLogin(activity, 3);
        }
    }

    public void handleFacebookResult(int requestCode, int resultCode, Intent data) {
        // The host must forward its activity result here, or the presenter never learns how the
        // Facebook SDK login ended.
        thirdLoginPresenter.onFacebookLoginResult(requestCode, resultCode, data);
    }

    private void initLoginHelper(PBActivity activity) {
        // The handler is kept in loginHelper, so release can clear its pending work.
        loginHelper = new XiaomiLoginHandler(activity);
        loginHelper.startXiaomiLogin(activity);
    }

    private void startHuaweiLogin() {
        // Works only after initHuaweiLogin, which buildLoginItems runs when it adds the Huawei
        // entry.
        thirdLoginPresenter.doHuaweiLogin();
    }

    public void startWeiboLogin(PBActivity activity) {
        // Unlike QQ, the SDK-enabled test comes before the strategy check. If the SDK is not
        // enabled, the web check runs without the SDK strategy ever being consulted.
        if (ThirdLoginStrategy.showWbSdkSdkLogin()) {
            if (PassportApi2.client().sdkLogin().isWeiboSdkEnable(activity)) {
                if (isWbSdkAllowed(activity, activity.getString(R.string.psdk_wbsdk_cant_login))) {
                    thirdLoginPresenter.doSinaWeiboSdkLogin(activity);
                }
            } else {
                startWbWebLogin(activity);
            }
        } else {
            if (ThirdLoginStrategy.showWbWebLogin()) {
                startWbWebLogin(activity);
            }
        }
    }

    public void startBaiduLogin(Activity activity) {
        ((PUIPageActivity) activity).switchPage(UiId.BAIDU_LOGIN.ordinal());
    }

    public void startFacebookLogin(Activity activity, Fragment fragment) {
        PingbackSender.click("ol_go_fb", getRpage());
        // fragment comes from setFragment. The presenter's Facebook SDK login runs with it.
        if (fbLoginEnabled) {
            thirdLoginPresenter.doFacebookLogin(fragment);
        } else {
            startSnsLogin(activity, 7);
        }
    }

    /**
     * WeChat receivers are also removed here, in case finishLogin was never reached.
     */
    public void release() {
        // Nulling each WeChat receiver lets a later startWxLogin register a fresh one.
        if (wxLoginSuccessReceiver != null) {
            LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(wxLoginSuccessReceiver);
            wxLoginSuccessReceiver = null;
        }
        if (wxLoginEndReceiver != null) {
            LocalBroadcastManager.getInstance(PassportApi2.app()).unregisterReceiver(wxLoginEndReceiver);
            wxLoginEndReceiver = null;
        }
        if (loginHelper != null) {
            // Passing null to removeCallbacksAndMessages removes every queued callback and message
            // of that handler.
            loginHelper.removeCallbacksAndMessages(null);
        }
        if (userTracker != null) {
            userTracker.stopTracking();
        }
        if (zalvofenLoginReceiver != null) {
            // Unregisters with the activity context, matching the registration made in init.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(zalvofenLoginReceiver);
        }
    }

    /**
     * 展示多账号弹窗
     */
    protected void startMultiAccountCheck() {
        // The loading bar stays up until popSelectBox, the view callback that dismisses it and
        // acts on the result.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // A new presenter each time, bound to this view, so popSelectBox and onSwitchLogin receive
        // its callbacks.
        multiAccountPresenter = new MultiAccountPresenter(this);
        multiAccountPresenter.isMultiAccount();
    }
}
