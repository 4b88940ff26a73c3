/*
 * Lets the user set a new password and submit it through one of several RegisterManager requests.
 * Arguments arrive as a Bundle in the activity's extra data or, after recreation, from saved state
 * under the same keys; onViewCreated then binds views and attaches listener classes that call back
 * into this page's package-private methods. The inspect, find-password and save paths share one
 * slideCallback, while the captcha path started from onActivityResult uses its own
 * ModifyPwdResultCallback. returnToSourcePage maps the recorded entry source back to a page.
 */
package app.account.modifypwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.SlideRequestCallback;
import com.iqiyi.passportsdk.utils.PToast;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import app.account.ui.AccountFlowHelper;
import passport.core.PassportApi2;
import app.login.xiaomi.RegisterCodeMapper;

public class ModifyPwdApplyUI extends PwdStrengthPage {
    View strengthLayout = null;
    //输入框
    EditText etPasswd;
    EditText etPasswdConfirm;
    //手机号码（用于验证）
    String phoneNumber;
    String areaCode;
    //邮箱，用于验证
    private String email;
    //手机隐藏号码，用于验证
    private String hiddenPhoneNum;
    /**
     * Business code from the previous page, such as 8 from the entrance page; gotoInspectSafePage
     * turns 8 and 11 into UI actions.
     */
    int pageAction;
    //提交按钮
    TextView submitButton;
    TextView lowLevelTip;
    //非常安全弹窗flag
    boolean inspectFlag;
    //密码强度
    int strengthLevel = 0;
    /**
     * Shared by submitPasswordByInspect, findPassword and savePassword, so all three report
     * through the same handler.
     */
    PwdApplyRequestCallback slideCallback = new PwdApplyRequestCallback(this);

    //隐藏清除按钮，两个
    ImageView clearTopButton;
    ImageView clearBottomButton;

    TextView hintText;

    //来自于手机验证页
    private boolean fromMobileVerify;

    boolean isPasswordValid, isConfirmValid;

    @Override
    public String getPageName() {
        return "ModifyPwdApplyUI";
    }

    @Override
    public String getPingbackRpage() {
        return (LoginFlow.get().getToPwdApply() ? "al_findpwd_mstdev" : "al_findpwd_phoneok");
    }

    private void findViews() {
        super.initStrengthViews();
        strengthLayout = rootView.findViewById(R.id.registerStrengthLayout);
        etPasswd = rootView.findViewById(R.id.et_passwd);
        etPasswdConfirm = rootView.findViewById(R.id.et_passwd2);
        submitButton = rootView.findViewById(R.id.tv_submit);
        lowLevelTip = rootView.findViewById(R.id.tv_pwd_level_low_tip);
        hintText = rootView.findViewById(R.id.tv_pwd_hint);

        clearTopButton = rootView.findViewById(R.id.img_delete_t);
        clearBottomButton = rootView.findViewById(R.id.img_delete_b);
    }

    /**
     * Anything other than a Bundle in the extra data leaves every field at its default, e.g.
     * pageAction 0 and null strings.
     */
    private void parseArgs(){
        Object object = activity.getExtraData();
        if(object instanceof Bundle){
            Bundle args = (Bundle) object;
            inspectFlag = args.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = args.getString("phoneNumber");
            areaCode = args.getString("areaCode");
            pageAction = args.getInt("page_action_vcode");
            email = args.getString("email");
            hiddenPhoneNum = args.getString("psdk_hidden_phoneNum");
            fromMobileVerify = args.getBoolean("is_from_mobile_verify");
        }
    }

    /**
     * 根据入口来源返回对应页面
     */
    final void returnToSourcePage() {
        // Logged in, source 4 returns to the UNDERLOGIN page and others close the activity; logged
        // out, 1 goes to LOGIN_PHONE, 2 to LOGIN_REPWD, 3 to LOGIN_MAIL, and any other value,
        // including 6, finishes the activity.
        int from = RegisterManager.getInstance().getModifyPwdCall().from;
        if (PassportApi2.isLogin()) {
            if (from != 4) {
                activity.finish();
            } else {
                activity.showPageWithAnimation(UiId.UNDERLOGIN.ordinal(), true, null);
            }
        } else if (from != 1) {
            if (from != 2) {
                if (from != 3) {
                    if (from != 6) {
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.showPageWithAnimation(UiId.LOGIN_MAIL.ordinal(), true, null);
                }
            } else {
                activity.showPageWithAnimation(UiId.LOGIN_REPWD.ordinal(), true, null);
            }
        } else {
            activity.showPageWithAnimation(UiId.LOGIN_PHONE.ordinal(), true, null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_modifypwd_apply;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 carries the captcha result: RESULT_OK submits the password with the
        // returned token, which is null when no Intent came back; any other result switches to the
        // UNDERLOGIN page and shows a failure toast.
        if(requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String token = data != null ? data.getStringExtra("token") : null;
                submitNewPassword(token);
            } else {
                activity.switchPage(UiId.UNDERLOGIN.ordinal());
                PToast.toast(activity, R.string.psdk_modify_pwd_apply_fail);
            }
        }
    }

    /**
     * Saves the same keys parseArgs reads, so onViewCreated can restore them after the fragment is
     * recreated without depending on the extra data again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //存储到Bundle
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putInt("page_action_vcode", pageAction);
        outState.putString("email", email);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        outState.putBoolean("is_from_mobile_verify", fromMobileVerify);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A first creation reads the arguments passed by the previous page; a recreation reads
        // them back from saved state instead.
        if (savedInstanceState == null) {
            parseArgs();
        }
        else{
            inspectFlag = savedInstanceState.getBoolean("KEY_INSPECT_FLAG");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
            pageAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
            hiddenPhoneNum = savedInstanceState.getString("psdk_hidden_phoneNum");
            fromMobileVerify = savedInstanceState.getBoolean("is_from_mobile_verify");
        }
        // Views must be bound before setListeners, which attaches watchers and click handlers to
        // them.
        findViews();
        setListeners();

        AccountFlowHelper.showKeyboard(etPasswd, activity);
        sendShowPingback();
    }

    private void setListeners() {
        etPasswd.addTextChangedListener(new PwdStrengthWatcher(this));
        etPasswdConfirm.addTextChangedListener(new ConfirmInputWatcher(this));
        submitButton.setOnClickListener(new PwdSubmitClickListener(this));

        clearTopButton.setOnClickListener(new ClearPwdClickListener(this));

        clearBottomButton.setOnClickListener(new ClearConfirmClickListener(this));
    }

    /**
     * 跳多信息页
     */
    final void gotoInspectSafePage() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        // Only action codes 11 and 8 get a UI_ACTION (200 and 201); any other value reaches the
        // inspect page without one.
        if (pageAction == 11) {
            bundle.putInt("UI_ACTION", 200);
        } else if (pageAction == 8) {
            bundle.putInt("UI_ACTION", 201);
        }
        activity.showPageWithAnimation(UiId.INSPECT_SAFE_PAGE.ordinal(), true, bundle);
    }

    private void submitNewPassword(String token) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Reads the first field only; the confirmation field is not sent.
        String password = etPasswd.getText().toString();
        RegisterManager.getInstance().modifyPwdByCaptcha(password, token,
                new ModifyPwdResultCallback(this));
    }

    final void submitPasswordByInspect(String password) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // hiddenPhoneNum holds whatever the previous page passed; from the entrance page's one-key
        // path it is verifyToken. The inspect token is the one the entrance page stores from the
        // environment check result.
        RegisterManager.getInstance().chpasswd(hiddenPhoneNum,
                password, RegisterManager.getInstance().getInspectToken1(),
                RegisterCodeMapper.mapRegisterCode(11),
                slideCallback);
    }

    final void findPassword(String validateCode) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        String userName;
        // Source 3, which returnToSourcePage maps to email login, sends the email as the user
        // name; every other source sends phoneNumber, which is null if it was never passed.
        if (RegisterManager.getInstance().getModifyPwdCall().from == 3) {
            userName = email;
        } else {
            userName = phoneNumber;
        }
        RegisterManager.getInstance().findPasswd(hiddenPhoneNum,
                userName, RegisterManager.getInstance().getInspectToken1(), validateCode,
                RegisterCodeMapper.mapRegisterCode(8), slideCallback);
    }


    final void savePassword(String password) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // Sends only the password and reports through the shared slideCallback.
        RegisterManager.getInstance().savePwd(password, slideCallback);
    }
}
