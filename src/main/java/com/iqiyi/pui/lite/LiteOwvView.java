/*
 * Horizontal strip of third-party login icons for the lite login dialogs. Construction builds a
 * RecyclerView whose LoginIconAdapter is given the loginTypes list. initLogin must be called
 * afterwards: it stores the fragment, presenter and source tag, fills the list from the
 * availability checks and creates the OtherLoginWayView. A tap on an icon comes back through
 * onItemClick, which sends a statistic and routes by the type string to a presenter call, to
 * startWxLogin, or to a new fragment or activity. The host context must be a LiteAccountActivity,
 * or construction throws ClassCastException.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.passportsdk.config.PsdkContantsBean;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.account.ui.AccountFlowHelper;
import app.phonelogin.BaseLiteFragment;
import passport.core.PassportApi2;
import passport.core.SdkConstantsHolder;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import account.lite.ui.LoginIconAdapter;
import account.lite.ui.RightSpaceDecoration;
import app.login.qr.ThirdLoginChecker;
import psdk.view.OtherLoginWayView;

public class LiteOwvView extends LinearLayout implements LoginIconAdapter.OnIconClickListener {
    /**
     * Cast from the constructor context, and used by every launch and availability check below.
     */
    private LiteAccountActivity activity;

    private OtherLoginWayView owv;
    private ThirdLoginContract.Presenter presenter;
    /**
     * The initial capacity of 5 is only a sizing hint, since filterLoginTypes can add up to six
     * types.
     */
    private List<String> loginTypes = new ArrayList<>(5);
    private LoginIconAdapter adapter;
    /**
     * Set by initLogin. The QR, phone-password and email starts dismiss it, so initLogin must have
     * run before any icon is tapped.
     */
    private BaseLiteFragment dialog;
    private String sourceTag;

    public LiteOwvView(Context context) {
        this(context, null);
    }

    public LiteOwvView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiteOwvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LiteOwvView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor path ends here, so the list and adapter exist before initLogin is called.
     */
    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        activity = (LiteAccountActivity) context;
        RecyclerView recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        RightSpaceDecoration rightSpaceDecoration = new RightSpaceDecoration();
        recyclerView.addItemDecoration(rightSpaceDecoration);

        // The adapter gets loginTypes and this view as its icon click listener. The list is still
        // empty here and is filled later by filterLoginTypes, which then calls
        // notifyDataSetChanged.
        adapter = new LoginIconAdapter(activity, loginTypes, this);
        recyclerView.setAdapter(adapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(recyclerView, layoutParams);
    }

    /**
     * Appends each available type in a fixed order, then removes the type that the re-login button
     * already offers. Example: switchType 1 with PSDK_WECHAT and PSDK_QQ both available leaves
     * PSDK_QQ and any other types that passed. Nothing clears loginTypes first, so a repeated call
     * appends the available types again.
     */
    private void filterLoginTypes(int switchType) {
        addIqiyiType();
        addWechatType();
        addQqType();
        addSinaType();
        addBaiduType();
        addEmailType();
        // ArrayList.remove(Object) drops only the first match and does nothing if the type was
        // never added. Any other value, including 0 from setupLogin, removes nothing.
        switch (switchType) {
            case 1:
                loginTypes.remove("PSDK_WECHAT");
                break;
            case 2:
                loginTypes.remove("PSDK_QQ");
                break;
            case 3:
                loginTypes.remove("PSDK_EMAIL");
                break;
            case 4:
                loginTypes.remove("PSDK_SINA");
                break;
            default:
                break;
        }
        adapter.notifyDataSetChanged();
    }

    private void addIqiyiType() {
        // Both the SDK switch and InterflowSdk support for this activity must be true before
        // PSDK_IQIYI is added.
        if (PassportApi2.client().sdkLogin().isIqiyiLoginEnable()) {
            if (InterflowSdk.isIqiyiSupport(activity)) {// 判断爱奇艺app是否支持联合登录
                loginTypes.add("PSDK_IQIYI");
            }
        }
    }

    private void addWechatType() {
        if (ThirdLoginChecker.isWxLoginAvailable(activity, true)) {
            loginTypes.add("PSDK_WECHAT");
        }

    }

    private void addQqType() {
        if (ThirdLoginChecker.isQqSdkLoginAvailable(activity)) {
            loginTypes.add("PSDK_QQ");
        }
    }

    private void addSinaType() {
        if (ThirdLoginChecker.isWeiboSdkLoginAvailable(activity)) {
            loginTypes.add("PSDK_SINA");
        }
    }

    private void addBaiduType() {
        if (PassportApi2.client().sdkLogin().isBaiduSdkLoginEnable()) {
            loginTypes.add("PSDK_BAIDU");
        }
    }

    private void addEmailType() {
        // When isIqiyiPackage is true for the app, PSDK_EMAIL is always added. Otherwise it needs
        // a non-null constants bean with isShowEmailLoginOnLite set.
        if (CommonUtils2.isIqiyiPackage(PassportApi2.app())) {
            loginTypes.add("PSDK_EMAIL");
        } else {
            PsdkContantsBean bean = SdkConstantsHolder.getInstance().resolveConstants();
            if (bean != null && bean.isShowEmailLoginOnLite) {
                loginTypes.add("PSDK_EMAIL");
            }
        }
    }

    /**
     * Entry point for when no type should be hidden. switchType 0 falls to the default branch, so
     * every available type stays.
     */
    public void setupLogin(BaseLiteFragment dialog, ThirdLoginContract.Presenter presenter, String sourceTag) {
        initLogin(dialog, presenter, 0, sourceTag);
    }

    /**
     * @param dialog
     * @param presenter
     * @param switchType
     * 1、微信
     * 2、QQ
     * 3、EMAIL
     * 4、微博
     * @param sourceTag 登录来源
     */
    public void initLogin(BaseLiteFragment dialog, ThirdLoginContract.Presenter presenter, int switchType, String sourceTag) {
        // The fields are stored before filtering, so the click handlers that depend on presenter,
        // dialog and sourceTag have them once the adapter refreshes.
        this.presenter = presenter;
        this.dialog = dialog;
        this.sourceTag = sourceTag;
        filterLoginTypes(switchType);
        // loginWechat uses owv, so initLogin must run before any startWxLogin call.
        owv = new OtherLoginWayView(activity);
    }

    @Override
    public void onItemClick(String loginType) {
        // Clearing the stored re-login type makes a later success count as a plain third-party
        // login, because onThirdLoginSuccess checks this value to choose its statistic.
        PassportSpStore.setCurReLoginType("");
        // 埋点
        PingbackSender.clickL("pssdkhf-tpicon", "Passport", sourceTag);
        // PSDK_PHONE_PWD and PSDK_QR have routes here, although filterLoginTypes adds neither of
        // them. Unmatched strings do nothing.
        switch (loginType) {
            case "PSDK_IQIYI":
                startIqiyiLogin();
                break;
            case "PSDK_WECHAT":
                loginWechat();
                break;
            case "PSDK_QQ":
                loginQq();
                break;
            case "PSDK_SINA":
                loginSina();
                break;
            case "PSDK_BAIDU":
                startBaiduLogin();
                break;
            case "PSDK_EMAIL":
                startEmailLogin();
                break;
            case "PSDK_PHONE_PWD":
                startPhonePwdLogin();
                break;
            case "PSDK_QR":
                startQrLogin();
                break;
            default:
                break;
        }
    }

    /**
     * The QR, phone-password and email starts show a new lite page on the same activity and then
     * dismiss the current dialog, so the activity stays open.
     */
    private void startQrLogin() {
        LoginByQrCodeFragment.show(activity);
        dialog.dismiss();
    }

    private void startPhonePwdLogin() {
        LitePhonePwdLoginUI.show(activity);
        dialog.dismiss();
    }

    private void startEmailLogin() {
        EmailPwdLoginFragment.launch(activity);
        dialog.dismiss();
    }

    /**
     * The PSDK_BAIDU and PSDK_IQIYI starts leave the lite activity: they open another flow and
     * then finish this activity.
     */
    private void startBaiduLogin() {
        AccountFlowHelper.startPhoneAccount(activity, 6);
        activity.finish();
    }

    /**
     * Public so the re-login dialog's main button can reuse it. It needs the presenter stored by
     * initLogin.
     */
    public void loginQq() {
        presenter.doQQSdkLogin(activity);
    }

    public void loginWechat() {
        // With no available network, only a toast is shown and no login starts.
        if (PsdkUtils.getAvailableNetWorkInfo(activity) == null) {
            PToast.toast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        owv.startWxLogin(activity, true);
    }

    public void loginSina() {
        presenter.doSinaWeiboSdkLogin(activity);
    }


    private void startIqiyiLogin() {
        ZalvofenActivity.launch(activity);
        activity.finish();
    }
}
