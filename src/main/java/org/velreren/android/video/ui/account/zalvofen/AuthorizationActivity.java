/*
 * Runs a confirmation screen for an AuthorizationCall taken from the INTENT_LOGINCALL extra, whose
 * action picks both the content shown and what the OK, cancel and back controls do. Actions 0 and
 * 2 show a scanned-terminal icon, 1 a fixed phone-web label, 3 the calling app's label and icon,
 * and 4 a lottery title and icon. On OK, action 3 generates a token for the caller, and action 4
 * checks stored passport tokens and then refreshes or requests one through LotteryAuthCallback.
 * The other actions send result code -1 to the passport module and log in with the token it
 * returns. Cancel and back send authData to the passport module, and onDestroy clears the call
 * held by LoginFlow.
 */
package org.velreren.android.video.ui.account.zalvofen;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.interflow.QYInterflow;
import com.iqiyi.passportsdk.interflow.callback.GetZalvofenTokenCallback;
import com.iqiyi.passportsdk.interflow.core.CallerInfo;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.ScannerParser;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.register.IAuthCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import psdk.ui.dialog.PassportDialogs;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import d.e.p.a.usercache.SharedPrefsUtils;
import passport.lib.base.resources.DrawableRes;
import passport.lib.base.resources.IdRes;
import passport.lib.base.resources.LayoutRes;
import passport.lib.base.resources.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;
import passport.ui.dialog2.CustomAlertDialog;
import passport.ui.dialog2.ActivityTracker;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import psdk.view.PDV;
import psdk.view.PTB;

public class AuthorizationActivity extends PBActivity implements View.OnClickListener {
    /**
     * Copied from AuthorizationCall.action in onCreate; getRpage, onClick, onKeyDown, handleBack
     * and onStart all branch on it.
     */
    private int actionType;
    private PDV iconView;
    private TextView nameView;
    /**
     * Copied from AuthorizationCall.data; action 3 uses it as the package name to look up, and
     * sendAuthCookie forwards it on cancel and back.
     */
    private String authData;

    /**
     * Shared by refreshAuth and requestAccessToken: errors dismiss the loading bar and leave the
     * screen open for another try, while success finishes through onAuthSuccess.
     */
    class LotteryAuthCallback implements IAuthCallback<String> {

        @Override
        public void onNetworkError() {
            dismissLoadingBar();
            PToast.toast(AuthorizationActivity.this, PsdkStringRes.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onFailed(String code, String reason) {
            dismissLoadingBar();
            PassportDialogs.showFailureDialog(AuthorizationActivity.this, reason, null);
        }

        @Override
        public void onSuccess(String authcookie) {
            onAuthSuccess(authcookie);
        }
    }

    private void refreshAuth(String refreshToken) {
        PassportExtraApi.refreshLotteryToken(refreshToken, new LotteryAuthCallback());
    }

    /**
     * Ends the action 4 flow: the loading bar shown by loginWithToken is dismissed, then the
     * cookie goes back as the token extra with RESULT_OK.
     */
    private void onAuthSuccess(String authcookie) {
        dismissLoadingBar();
        PToast.toast(this, PsdkStringRes.psdk_auth_ok);
        Intent intent = new Intent();
        intent.putExtra("token", authcookie);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The bean obtained with 219 carries the result code; only onSuccess is overridden, and it
     * treats the reply as a String token for loginWithAuthToken.
     */
    private void sendResultCode(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("resultCode", resultCode);

        final ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean mPassportExBean = PassportExBean.obtain(219);
        mPassportExBean.bundle = bundle;
        passportModule.sendDataToModule(mPassportExBean, new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loginWithAuthToken((String) result);
            }
        });
    }

    /**
     * Sends the token in a bean obtained with 216; both callbacks may arrive after the user has
     * left, so each first checks isFinishing before touching the UI.
     */
    private void loginWithAuthToken(String token) {
        showLoginLoadingBar(getString(PsdkStringRes.psdk_loading_login));
        Bundle bundle = new Bundle();
        bundle.putString("token", token);

        final ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean mPassportExBean = PassportExBean.obtain(216);
        mPassportExBean.bundle = bundle;
        passportModule.sendDataToModule(mPassportExBean, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                PToast.toast(AuthorizationActivity.this, PsdkStringRes.psdk_auth_ok);
                // Unlike onAuthSuccess, this result carries no intent data.
                setResult(RESULT_OK);

                sendCloseBroadcast();//发送AR关闭广播
                finish();
            }

            @Override
            public void onFail(Object data) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingBar();
                // A String failure becomes the message of a dialog that only its OK button closes;
                // any other payload gets the generic network toast.
                if (data instanceof String) {
                    CustomAlertDialog.AlertDialogBuilder dialogBuilder = new CustomAlertDialog.AlertDialogBuilder(AuthorizationActivity.this);
                    dialogBuilder.setMessage((String) data);
                    dialogBuilder.setPositiveButton(PsdkStringRes.psdk_btn_OK,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
                    CustomAlertDialog dialog = dialogBuilder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    PToast.toast(AuthorizationActivity.this, PsdkStringRes.psdk_tips_network_fail_and_try);
                }
            }
        });
    }

    /**
     * On a token the caller receives it through sendZalvofenToken and the screen closes; on
     * failure the screen stays open with an error toast.
     */
    private void generateZalvofenToken() {
        showLoginLoadingBar(getString(PsdkStringRes.psdk_loading_wait));
        QYInterflow.generate_opt(new GetZalvofenTokenCallback() {
            @Override
            public void onGetZalvofenToken(String token) {
                dismissLoadingBar();
                QYInterflow.sendZalvofenToken(AuthorizationActivity.this, token);
                finish();
            }

            @Override
            public void onFail() {
                dismissLoadingBar();
                PToast.toast(AuthorizationActivity.this, getString(PsdkStringRes.psdk_auth_err));
            }
        });
    }

    private void initViews() {
        setContentView(LayoutRes.psdk_authorization);
        PTB ptb = findViewById(IdRes.phoneTitleLayout);
        View backView = ptb.getLeftBackImgView();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });

        findViewById(IdRes.tv_authorization_ok).setOnClickListener(this);
        findViewById(IdRes.tv_authorization_cancel).setOnClickListener(this);
        iconView = (PDV) findViewById(IdRes.iv_icon_authorization);
        nameView = (TextView) findViewById(IdRes.tv_authorization_name);
        ActivityTracker.track(this);
    }

    /**
     * 判断当前Token是否过期
     */
    private boolean isTokenExpired() {
        boolean value;
        long expires_in = SharedPrefsUtils.getLong("passport_expires_in", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long save_time = SharedPrefsUtils.getLong("passport_save_time", 0, "com.iqiyi.passportsdk.SharedPreferences");
        long currentTime = System.currentTimeMillis();
        // expires_in is compared against millisecond timestamps, so the *1000 treats it as
        // seconds; with save_time T and expires_in 7200 the token counts as expired once now
        // passes T + 7,200,000 ms. If neither value was saved both read 0, so any current time
        // above 0 counts as expired.
        if (currentTime - save_time > (expires_in * 1000)) {
            value = true;
        } else {
            value = false;
        }
        PassportLog.d("PBActivity", "value is : " + value);
        return value;
    }

    private void setScannedTerminalImage() {
        // The cached terminal is cleared after use, so a later call finds null and shows the phone
        // image; agent_group 2 picks the TV image, 3 the PC image and any other value the phone
        // image.
        ScannerParser.ScannedTerminal terminal =   MdeviceCache.get().getScannedTerminal();
        if(terminal != null) {
            switch (terminal.agent_group) {
                case 2:
                    iconView.setImageResource(DrawableRes.psdk_login_authorization_tv);
                    break;
                case 3:
                    iconView.setImageResource(DrawableRes.psdk_login_authorization_pc);
                    break;
                default:
                    iconView.setImageResource(DrawableRes.psdk_login_authorization_phone);
                    break;
            }
            MdeviceCache.get().setScannedTerminal(null);
        } else {
            iconView.setImageResource(DrawableRes.psdk_login_authorization_phone);
        }
    }

    /**
     * The loading bar is shown first and each branch dismisses it: an expired token with a stored
     * refresh token is refreshed, an expired one without it requests a new token, a fresh
     * non-empty access token finishes at once through onAuthSuccess, and an empty one is requested
     * anew.
     */
    private void loginWithToken() {
        showLoginLoadingBar(getString(PsdkStringRes.psdk_loading_login));
        String refresh_token = SharedPrefsUtils.getString("passport_refresh_token", "", "com.iqiyi.passportsdk.SharedPreferences");
        //1.判断authcookie是否过期
        if (isTokenExpired()) {
            //2.判断refrestoken是否存在，存在，则调用刷新token
            if (!TextUtils.isEmpty(refresh_token)) {
                PassportLog.d("PBActivity", "refreshToken  is useful ,so refresh it");
                refreshAuth(refresh_token);
            } else {
                //3.授权请求开始.
                PassportLog.d("PBActivity", "request token default");
                requestAccessToken();
            }

        } else {
            //4.判断accessToken为空
            String access_token = SharedPrefsUtils.getString("passport_access_token", "", "com.iqiyi.passportsdk.SharedPreferences");
            if (!TextUtils.isEmpty(access_token)) {
                PassportLog.d("PBActivity", "accessToken is useful ,so return now");
                onAuthSuccess(access_token);
            } else {
                PassportLog.d("PBActivity", "accessToken is no use ,so request it");
                requestAccessToken();
            }
        }
    }

    @Override
    public String getRpage() {
        // Action 2 and any unknown action fall through to the same page name as action 1.
        switch (actionType) {
            case 0:
                return "qr_login_confirm";
            case 3:
                return "sso_login";
            case 1:
                return "authorization_login";
            case 4:
                return "lottery_accredit";
            default:
                break;
        }
        return "authorization_login";

    }

    /**
     * Handles the title-bar back icon with the same reports as the back key, but always finishes
     * itself, whereas onKeyDown does so only for action 3.
     */
    private void handleBack() {
        sendAuthCookie();
        if(actionType == 3) {
            // Action 3 callers get a null token when the user backs out.
            QYInterflow.sendZalvofenToken(this, null);
        }
        if(actionType == 0 || 3 == actionType) {
            PingbackSender.click("psprt_back", getRpage());
        } else if(actionType == 4) {
            PingbackSender.click("lottery_back", getRpage());
        }
        finish();
    }

    private void requestAccessToken() {
        PassportExtraApi.authLottery(new LotteryAuthCallback());
    }

    /**
     * Fire-and-forget: authData goes out as the authcookie of a bean obtained with 317, with no
     * callback; cancel and both back paths call it before closing.
     */
    private void sendAuthCookie() {
        final ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean mPassportExBean = PassportExBean.obtain(317);
        mPassportExBean.authcookie = authData;
        passportModule.sendDataToModule(mPassportExBean);
    }

    private void sendCloseBroadcast(){
        // Sent only after loginWithAuthToken succeeds, just before the activity finishes.
        Intent closeIntent = new Intent("com.iqiyi.android.ar.base.action");
        closeIntent.putExtra("action_type","action_type_will_close");
        sendBroadcast(closeIntent);
    }

    private void notifyCancel() {
        // Hands -1 to sendResultCode, whose success callback then logs in with the returned token.
        sendResultCode(-1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Cancel reports authData first; action 3 then sends its caller a null token and logs no
        // click, while actions 0 and 4 log their own clicks.
        if (id == IdRes.tv_authorization_cancel) {
            sendAuthCookie();
            if(actionType == 3) {
                QYInterflow.sendZalvofenToken(this, null);
            } else if (actionType == 0) {
                PingbackSender.click("psprt_cncl", getRpage());
            } else if(actionType == 4) {
                PingbackSender.click("lottery_no", getRpage());
            }
            finish();

        } else if (id == IdRes.tv_authorization_ok) {
            // Action 0 logs the confirm click and then, being neither 3 nor 4, takes the final
            // branch together with actions 1 and 2.
            if(actionType == 0) {
                PingbackSender.click("qr_login_confirm", getRpage());
            }
            if(actionType == 3) {
                PingbackSender.click("sso_login_btn", getRpage());
                generateZalvofenToken();
            } else if(actionType == 4) {
                PingbackSender.click("lottery_yes", getRpage());
                loginWithToken();
            } else {
                notifyCancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);
        // Anything other than an AuthorizationCall, an action outside 0 to 4, or an unresolvable
        // package for action 3 reaches the finish() at the end; each handled case returns first.
        Parcelable parcelable = CommonUtils2.getParcelableExtra(getIntent(), "INTENT_LOGINCALL");
        if (parcelable instanceof AuthorizationCall) {
            AuthorizationCall call = (AuthorizationCall) parcelable;
            actionType = call.action;
            authData = call.data;

            switch(actionType) {
                case 2:
                case 0:
                    initViews();
                    setScannedTerminalImage();
                    nameView.setText(PsdkStringRes.psdk_login_authorization_newdevice);
                    String message = call.msg;
                    // A non-empty msg puts a notice dialog over the screen, and dismissing it
                    // closes the activity.
                    if (message != null && message.length() > 0) {
                        ConfirmDialog.showNoticeDialog(this, getString(PsdkStringRes.psdk_frequent_operation_tip),
                                message, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                    }
                    return;
                case 1:
                    initViews();
                    iconView.setImageResource(DrawableRes.psdk_login_authorization_phone);
                    nameView.setText(PsdkStringRes.psdk_login_authorization_phoneweb);
                    return;
                case 3:
                    ApplicationInfo acInfo = null;
                    try {
                        // For action 3 authData is treated as a package name; an unknown package
                        // is only logged, leaving acInfo null so the switch breaks to finish().
                        acInfo = getPackageManager().getApplicationInfo(authData, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        PassportLog.d("PBActivity", "getPackageManager().getApplicationInfo:%s", e.getMessage());
                    }
                    if (acInfo == null) {
                        break;
                    }

                    CharSequence name = acInfo.loadLabel(getPackageManager());
                    CallerInfo callerInfo = SignChecker.getCallerInfo(authData);
                    Uri iconUri = null;
                    // The caller's icon comes from SignChecker when it has a non-empty icon
                    // string; otherwise the default phone image is used.
                    if(callerInfo != null && !TextUtils.isEmpty(callerInfo.icon)) {
                        iconUri = Uri.parse(callerInfo.icon);
                    }

                    initViews();
                    if(iconUri != null) {
                        iconView.setImageURI(iconUri);
                    } else {
                        iconView.setImageResource(DrawableRes.psdk_login_authorization_phone);
                    }
                    nameView.setText(name);
                    return;
                case 4:
                    initViews();
                    // Action 4 logs its page view once here, while actions 0 and 3 log theirs in
                    // onStart on every start.
                    PingbackSender.show(getRpage());
                    String title = call.title;
                    String iconUrl = call.iconUrl;
                    if(!TextUtils.isEmpty(title)) {
                        nameView.setText(title);
                    }
                    if(!TextUtils.isEmpty(iconUrl)) {
                        iconView.setImageURI(Uri.parse(iconUrl));
                    } else {
                        iconView.setImageResource(DrawableRes.psdk_login_authorization_phone);
                    }
                    return;
                default:
            }
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the call held by LoginFlow after the base teardown.
        LoginFlow.get().setAuthorizationCall(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            sendAuthCookie();
            if(actionType == 0 || 3 == actionType) {
                PingbackSender.click("psprt_back", getRpage());
            }
            // For action 3 the key is consumed and the activity finishes here; other actions fall
            // through to the default back handling.
            if(actionType == 3) {
                QYInterflow.sendZalvofenToken(AuthorizationActivity.this, null);
                finish();
                return true;
            }

            if(actionType == 4) {
                PingbackSender.click("lottery_back", getRpage());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen logs another page view for actions 0
        // and 3.
        if(actionType == 0 || 3 == actionType) {
            PingbackSender.show(getRpage());
        }
    }
}
