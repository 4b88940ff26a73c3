/*
 * Runs a safety check before an account change and routes the user to the next step based on the
 * result. On view creation it reads pageAction and related fields from saved state or the
 * activity's extra data, clears inspection tokens, and then does one of two things: shows a
 * no-network layout, or spins a loading animation while an environment check runs. The result's
 * level selects the next screen: level 1 shows a no-verify layout, level 2 a verification layout
 * chosen by auth type, and level 3 a blocked layout. An error code or missing result falls back to
 * a default next page for that pageAction. Tokens in the RegisterManager singleton link the
 * environment check, slide verification and code sending. Slide results return through
 * onActivityResult with request codes 100, 101 or 102.
 */
package account.inspection;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import psdk.ui.dialog.PassportDialogs;
import app.account.ui.AccountFlowHelper;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import account.ui.page.PhoneBaseFragment;
import app.login.xiaomi.RegisterCodeMapper;
import app.login.verify.VerifyPhoneHelper;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Fragment for the safety-check page; activity and rootView are inherited fields. Callback and
 * listener objects are constructed with this fragment as their argument.
 */
public class PhoneSafetyInspectionUI extends PhoneBaseFragment {

    /**
     * Flow code that selects texts and next pages. A value of 0 closes the page, -300 shows the
     * blocked layout directly, and 2, 6, 7, 8, 11 and 12 are the values the switches handle.
     */
    int pageAction;
    /**
     * Values 200 to 204 matter only when the page is shown again through onHiddenChanged;
     * readArguments defaults it to 0.
     */
    private int uiAction;
    private String phoneNumber;
    private String areaCode;
    private String email;

    private VerifyPhoneHelper secureHelper;

    /**
     * Counts finished parts of one inspection run; startInspection resets it and
     * isBothRequestsDone increments it.
     */
    private AtomicInteger requestCounter = new AtomicInteger();
    /**
     * A Handler created without a looper argument binds to the creating thread's looper; it holds
     * the 3000 ms pending check until onDestroyView clears it.
     */
    private final Handler handler = new Handler();

    /**
     * Becomes true once checkSecondaryResult runs. After that, sends triggered from
     * onActivityResult skip the loading bar, and the value is passed on to the code verification
     * pages.
     */
    private boolean fromSecondInspect = false;

    /**
     * Passed to the environment check and to the next pages, and shown after "+86 " on the one-key
     * layout; restartVerify sets it to an empty string.
     */
    String hiddenPhoneNum;
    /**
     * A null value makes handleEnvCheck take the default page and makes reportBackClick send
     * nothing.
     */
    CheckEnvResult checkEnvResult;
    private RelativeLayout inspectingLayout;
    private RelativeLayout noNetworkLayout;
    private RelativeLayout inspectLayout;
    /**
     * A new animator is built on each startLoadingAnimation; stopLoadingAnimation cancels it and
     * sets it back to null.
     */
    private ValueAnimator loadingAnimator;
    /**
     * Also serves as the marker that initViews has already run, since the show methods call
     * initViews only while this is null.
     */
    private ImageView levelImage;
    ImageView outerImage;
    private TextView titleText;
    private TextView actionButton;
    private TextView securePhoneText;
    private TextView protocolText;

/**
     * 绑定手机号是否与本机号码一致
     */
    boolean bindPhoneEqualsMobile = false;

    @Override
    public String getPingbackRpage() {
        return "";
    }

    @Override
    public String getPageName() {
        return "PhoneSafetyInspectionUI";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    public int getPageAction() {
        return pageAction;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        saveHelpToken(data);
        if (requestCode == 100) {
            goNextAfterVerify();
        } else if (requestCode == 101) {
            sendSmsCode(!fromSecondInspect);
        } else if (requestCode == 102) {
            sendEmailCode(!fromSecondInspect);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The endless animator and the pending check are stopped together with the view.
        stopLoadingAnimation();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            readArguments();
            switch (uiAction) {
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    startLoadingAnimation();
                    checkSecondaryResult();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match those read back in onViewCreated and in readArguments, or a
        // restored page loses its action and contact data.
        outState.putInt("page_action_vcode", pageAction);
        outState.putInt("UI_ACTION", uiAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        // With no saved state the fields come from the activity's extra data; otherwise the saved
        // copy wins.
        if (savedInstanceState == null) {
            readArguments();
        } else {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            uiAction = savedInstanceState.getInt("UI_ACTION");
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }
        // getInt returns 0 for a missing key, so a bundle without page_action_vcode closes the
        // page through the back-key path.
        if (pageAction == 0) {
            activity.handleBackKey();
            return;
        }
        // The three layouts are looked up before the -300 branch because showBlockedLayout calls
        // initViews, which hides inspectingLayout.
        inspectingLayout = rootView.findViewById(R.id.rl_inspecting);
        noNetworkLayout = rootView.findViewById(R.id.rl_no_network);
        inspectLayout = rootView.findViewById(R.id.rl_inspect);
        // A blocked page returns here, so no helper is created and no inspection starts.
        if (pageAction == -300) {
            showBlockedLayout();
            return;
        }

        outerImage = rootView.findViewById(R.id.iv_inspecting_outer);
        secureHelper = new VerifyPhoneHelper();
        // The helper's inspect tokens are cleared before startInspection so the new run does not
        // reuse them.
        secureHelper.clearInspectTokens();
        startInspection();
    }

/**
     * 直接打开安全检测的拦截页面
     */
    public static void openBlockedPage(PUIPageActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", -300);
        activity.showPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

/**
     * 读取参数
     */
    private void readArguments() {
        Object result = activity.getExtraData();
        // Extra data that is not a Bundle leaves every field unchanged.
        if (result instanceof Bundle) {
            Bundle bundle = (Bundle) result;
            pageAction = bundle.getInt("page_action_vcode");
            uiAction = bundle.getInt("UI_ACTION", 0);
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            email = bundle.getString("email");
        }
    }

/**
     * 从二次环境检测进来
     */
    final void checkSecondaryResult() {
        // The flag is set before the null check, so it stays true even when no secondary result
        // exists. With a null result or an unknown level nothing else happens, and the animation
        // started by onHiddenChanged keeps spinning.
        fromSecondInspect = true;
        CheckEnvResult checkEnvResult =
                LoginFlow.get().getSecondaryCheckEnvResult();
        if (checkEnvResult == null) {
            return;
        }
        int level = checkEnvResult.getLevel();
        switch (level) {
            case 1:
                dispatchUiAction();
                break;
            case 2:
                dispatchSecondAuthType(checkEnvResult.getAuth_type());
                break;
            case 3:
                showBlockedLayout();
                break;
            default:
                break;
        }
    }

/**
     * 根据 uiAction 跳转到对应的 ui
     */
    private void dispatchUiAction() {
        // Routes uiAction 200 and 201 to the password page. 202 sends the code request without a
        // loading bar, 203 opens bind phone, and 204 opens change phone with action 7 whatever
        // pageAction is.
        switch (uiAction) {
            case 200:
            case 201:
                openModifyPwd();
                break;
            case 202:
                sendCodeRequest(false);
                break;
            case 203:
                openBindPhone();
                break;
            case 204:
                openChangePhone(7);
                break;
            default:
                break;
        }
    }

    final void sendEmailCodeWithLoading() {
        sendEmailCode(true);
    }

    private void sendSmsCodeWithLoading() {
        sendSmsCode(true);
    }

    /**
     * 启动安全检测
     */
    final void startInspection() {
        // Reset on every call, so the two-step count in isBothRequestsDone starts fresh for each
        // run.
        requestCounter.set(0);
        // A null network info result shows the retry layout and sends no request.
        if (PsdkUtils.getAvailableNetWorkInfo(activity) == null) {
            showNoNetwork();
        } else {
            loadCheckEnv();
        }
    }

    final boolean isBothRequestsDone() {
        // incrementAndGet is atomic. After a reset the first call gets 1 and returns false, the
        // second gets 2 and returns true, and every later call also returns true.
        return requestCounter.incrementAndGet() >= 2;
    }

    private void loadCheckEnv() {
        startLoadingAnimation();
        // pageAction 为 6、11、12 时先走本机号码检测，其余直接校验环境
        if (pageAction != 6 && pageAction != 11 && pageAction != 12) {
            // All actions other than 6, 11 and 12 check the environment straight away with the
            // 3000 ms timer.
            checkEnvWithDelay();
        } else {
            checkSecureInfo();
        }
    }

    private void checkSecureInfo() {
        // The result comes back through TokenResultCallback, which holds this fragment.
        secureHelper.checkSimAndVerify(activity, new TokenResultCallback(this));
    }

/**
     * 跳转到绑定手机号页面
     */
    private void openBindPhone() {
        Bundle bundle = new Bundle();
        // Bind phone always receives action 2 and the inspect flag, whatever pageAction is.
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        activity.showPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * Passes the current pageAction and contact data so the password page continues the same flow.
     */
    private void openModifyPwd() {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("KEY_INSPECT_FLAG", true);
        mBundle.putInt("page_action_vcode", pageAction);
        mBundle.putString("email", this.email);
        mBundle.putString("phoneNumber", this.phoneNumber);
        mBundle.putString("areaCode", this.areaCode);
        mBundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        activity.showPageDefault(UiId.MODIFY_PWD_APPLY.ordinal(), mBundle);
    }

/**
     * 跳转到验证短信验证码页面
     */
    final void openVerifySmsCode() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        // The verify page receives fromSecondInspect, so it can tell whether the request came from
        // the secondary check.
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        activity.showPageDefault(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
    }

/**
     * 跳转到验证邮箱验证码页面
     */
    final void openVerifyEmailCode() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        activity.showPageDefault(UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    private void startLoadingAnimation() {
        // A detached fragment has no usable views, so it returns before touching them.
        if (!isAdded()) {
            return;
        }
        inspectingLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);

        // Runs from 0 to 360 every 600 ms without end; the linear interpolator keeps the rate
        // constant, 0.6 units per millisecond.
        loadingAnimator = ValueAnimator.ofFloat(0, 360);
        loadingAnimator.setDuration(600);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        // A new listener and animator are built on each call; stopLoadingAnimation is what
        // releases them.
        loadingAnimator.addUpdateListener(new RotationAnimatorListener(this));
        loadingAnimator.start();
    }

    final void checkEnvWithDelay() {
        checkEnvironment();
        // The environment request and a 3000 ms timer start together. The runnable is posted to
        // the looper of the thread that created the page.
        handler.postDelayed(new PendingCheckRunnable(this), 3000);
    }

    private void showNoNetwork() {
        // Hides the other two layouts so only the retry layout is visible.
        inspectingLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        // The listener is set again on each call and holds this fragment.
        noNetworkLayout.setOnClickListener(new ViewClickListener(this));
    }

/**
     * 环境检测
     */
    private void checkEnvironment() {
        //校验环境之前清除inspect1、inspect2、verifyHelp token
        RegisterManager.getInstance().setInspectToken1(null);
        // The secondary check result is also cleared here. Without this, later steps could read
        // tokens or results from an earlier run.
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
        // The register code sent to the server is derived from pageAction through
        // RegisterCodeMapper.
        int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
        PassportApi.checkEnvironment(hiddenPhoneNum, phoneNumber, areaCode, registerCode,
                new CheckEnvCallback(this));
    }

    final void refreshPage() {
        // The animation stops for every action, but only 2, 6, 7, 8, 11 and 12 go on to evaluate
        // the result.
        stopLoadingAnimation();
        if (pageAction == 2 || pageAction == 6 || pageAction == 7 ||
                pageAction == 8 || pageAction == 11 || pageAction == 12) {
            handleEnvCheck();
        }
    }

/**
     * 根据环检查结果来更新界面
     */
    private void handleEnvCheck() {
        // Only the code "A00000" counts as success. A null result or any other code skips the
        // check screen and goes straight to the default next page.
        if (checkEnvResult == null || !"A00000".equals(checkEnvResult.getCode())) {
            jumpToDefaultPage();
            return;
        }

        // initViews must run before the switch, because showLevel1Layout uses levelImage and the
        // buttons without checking for null.
        initViews();
        int level = checkEnvResult.getLevel();
        switch (level) {
            case 1:
                showLevel1Layout();
                break;
            case 2:
                dispatchAuthType(checkEnvResult.getAuth_type());
                break;
            case 3:
                showBlockedAfterAuth();
                break;
            default:
                // An unknown level leaves the page with the views from initViews and only writes a
                // log entry.
                PassportLog.d("PhoneSafetyInspectionUI", checkEnvResult.toString());
                break;
        }
    }

/**
     * 显示本机号码一键验证的UI
     */
    private void showSecureMobileLayout() {
        if (levelImage == null) {
            initViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        // This is the only layout that shows the phone and protocol texts; initViews hides them by
        // default.
        protocolText.setVisibility(View.VISIBLE);
        securePhoneText.setVisibility(View.VISIBLE);
        showLevel2Text();
        securePhoneText.setText("+86 " + hiddenPhoneNum);
        secureHelper.setProtocolText(activity, protocolText);
        actionButton.setText(R.string.psdk_one_key_verify_phone);
        // Clicking the button starts startSecureVerify through OneKeyVerifyClickListener.
        actionButton.setOnClickListener(new OneKeyVerifyClickListener(this));
    }

/**
     * 发起本机号码认证
     */
    final void startSecureVerify() {
        // The loading bar gets a null message. The local pageAction holds the same value as the
        // field, read through the getter.
        activity.showLoginLoadingBar(null);
        int pageAction = getPageAction();
        int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
        secureHelper.openSdkAuthorize(activity, registerCode, new ProcessResultCallback(this));
    }

/**
     * 初始化控件
     */
    private void initViews() {
        // Binds the help link and the shared widgets. securePhoneText and protocolText start
        // hidden and only the one-key layout shows them.
        rootView.findViewById(R.id.tv_problems).setOnClickListener(new OnlineServiceClickListener(this));
        inspectingLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);

        levelImage = rootView.findViewById(R.id.iv_inspect);
        actionButton = rootView.findViewById(R.id.tv_inspect_btn1);
        titleText = rootView.findViewById(R.id.tv_inspect);
        securePhoneText = rootView.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
        securePhoneText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
    }

/**
     * 有 inspectToken2 时启动滑块验证，否则回到默认页面
     */
    private void verifyBySlide() {
        // Request code 100 sends the slide result to goNextAfterVerify. A null or empty token
        // skips the slide and goes to the default page.
        String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
        if (!TextUtils.isEmpty(inspectToken2)) {
            int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
            startSlideVerify(activity, registerCode, 100, this, inspectToken2);
        } else {
            jumpToDefaultPage();
            PassportLog.d("PhoneSafetyInspectionUI", "no slide token ,so jumpTo default page");
        }
    }

/**
     * 滑块验证通过后进入下一环节
     */
    private void goNextAfterVerify() {
        // Runs after a slide result with code 100. For action 6 the loading bar depends on
        // fromSecondInspect; other actions navigate without one.
        switch (pageAction) {
            case 2:
                openBindPhone();
                break;
            case 6:
                sendCodeRequest(!fromSecondInspect);
                break;
            case 7:
            case 12:
                openChangePhone(pageAction);
                break;
            case 8:
            case 11:
                openModifyPwd();
                break;
            default:
                break;
        }
    }

/**
     * 验证成功后跳移到指定页面
     */
    final void finishVerifyFlow() {
        // Dismisses the loading bar before navigating, except for action 6, where
        // sendCodeRequest(true) runs with its own loading bar.
        switch (pageAction) {
            case 2:
                activity.dismissLoadingBar();
                openBindPhone();
                break;
            case 6:
                sendCodeRequest(true);
                break;
            case 7:
            case 12:
                activity.dismissLoadingBar();
                openChangePhone(pageAction);
                break;
            case 8:
            case 11:
                activity.dismissLoadingBar();
                openModifyPwd();
                break;
            default:
                break;
        }
    }

/**
     * 跳转到默认页面
     */
    private void jumpToDefaultPage() {
        // Used when no usable check result exists. Action 6 sends without a loading bar, 8 goes to
        // the password entrance page, and 11 goes to the apply page.
        switch (pageAction) {
            case 2:
                openBindPhone();
                break;
            case 6:
                sendCodeRequest(false);
                break;
            case 7:
            case 12:
                openChangePhone(pageAction);
                break;
            case 8:
                openModifyPwdEntrance();
                break;
            case 11:
                onModifyPwdFallback();
                break;
            default:
                break;
        }
    }

    private void onModifyPwdFallback() {
        openModifyPwd();
    }

    private void openModifyPwdEntrance() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        activity.switchPage(UiId.MODIFY_PWD_ENTRANCE.ordinal());
    }

/**
     * 跳转到修改手机绑定手机号页面
     *
     * @param pageAction
     */
    private void openChangePhone(int pageAction) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putBoolean("is_bind_phoneNum_equals_mobile_num", bindPhoneEqualsMobile);
        activity.showPageDefault(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * 保存，更新验证成功需要的 token
     *
     * @param helpToken
     */
    private void saveHelpToken(Intent helpToken) {
        // The help token is read from the "token" extra and stored in RegisterManager, replacing
        // any earlier value. An intent without that extra stores null.
        String verifyHelpToken = helpToken.getStringExtra("token");
        RegisterManager.getInstance().setInspectHelpToken(verifyHelpToken);
    }

/**
     * 根据接口返回的type来显示不同的UI
     *
     * @param type
     */
    private void dispatchAuthType(int type) {
        // Types 1, 2 and 4 show the phone button, and 5 and 9 the email button. Type 3 runs a
        // slide, 8 blocks, 10 shows one-key verify, and any other type is only logged.
        switch (type) {
            case 1:
            case 2:
            case 4:
                showPhoneVerify(type);
                break;
            case 3:
                verifyBySlide();
                break;
            case 5:
            case 9:
                showEmailVerify(type);
                break;
            case 8:
                showBlockedLayout();
                break;
            case 10:
                showSecureMobileLayout();
                break;
            default:
                PassportLog.d("PhoneSafetyInspectionUI", "not in switch case : ", Integer.valueOf(type));
                break;
        }
    }

/**
     * 二次环境检测 level 2 时根据 authType 处理
     */
    private void dispatchSecondAuthType(int type) {
        // Each branch sends directly instead of showing a button. Slide tokens use code 101 for
        // type 2 (an SMS follows), 100 for type 3 and 102 for type 9 (an email follows). A missing
        // token falls back to an SMS without a loading bar. Type 10 does nothing.
        switch (type) {
            case 1:
            case 6:
            case 7:
                sendSmsCode(false);
                break;
            case 2:
                String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
                    startSlideVerify(activity, registerCode, 101, this, inspectToken2);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 3:
                String token = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(token)) {
                    int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
                    startSlideVerify(activity, registerCode, 100, this, token);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 4:
                showSmsOverLimit();
                break;
            case 5:
                sendEmailCode(false);
                break;
            case 8:
                showBlockedLayout();
                break;
            case 9:
                String inspectToken3 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken3)) {
                    int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
                    startSlideVerify(activity, registerCode, 102, this, inspectToken3);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 10:
                break;
            default:
                PassportLog.d("PhoneSafetyInspectionUI", "authType is Not in");
                break;
        }
    }

/**
     * 根据 authType 处理发送短信验证码的结果
     */
    private void handleSmsAuthType(int authType) {
        // Only types 1, 2 and 4 act; any other value does nothing. Every send from here shows the
        // loading bar.
        if (authType == 1) {
            sendSmsCodeWithLoading();
        } else if (authType == 2) {
            String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
            if (!TextUtils.isEmpty(inspectToken2)) {
                int registerCode = RegisterCodeMapper.mapRegisterCode(pageAction);
                startSlideVerify(activity, registerCode, 101, this, inspectToken2);
            } else {
                sendSmsCodeWithLoading();
            }
        } else if (authType == 4) {
            showSmsOverLimit();
        }
    }

/**
     * 显示手机号验证的UI
     */
    void showPhoneVerify(int authType) {
        if (levelImage == null) {
            initViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
        securePhoneText.setVisibility(View.GONE);
        showLevel2Text();
        // A missing phone or area code returns after the level-2 texts are set, leaving the
        // button's text and listener as they were.
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(areaCode)) {
            return;
        }
        String maskName = AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
        // Checked before activity.getString formats the masked number into the button text.
        if (!isAdded()) {
            return;
        }
        actionButton.setText(String.format(activity.getString(R.string.psdk_modify_pwd_entrance_phone_full),
                maskName));
        // The listener keeps authType so the click can be handled by type.
        actionButton.setOnClickListener(new SmsVerifyClickListener(this, authType));
    }

/**
     * 显示验证邮箱UI
     */
    private void showEmailVerify(int authType) {
        if (levelImage == null) {
            initViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        securePhoneText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
        showLevel2Text();
        // An empty email returns before the button is shown or changed.
        if (TextUtils.isEmpty(email)) {
            return;
        }
        String maskEmail = FormatStringUtils.getFormatEmail(email);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(String.format(activity.getString(R.string.psdk_modify_pwd_entrance_email_full),
                maskEmail));
        actionButton.setOnClickListener(new EmailVerifyClickListener(this, authType));
    }

    private void showBlockedLayout() {
        if (levelImage == null) {
            initViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        // Sets the level-3 icon and title, replacing anything set earlier.
        levelImage.setImageResource(R.drawable.psdk_icon_inspect_level3);
        titleText.setText(R.string.psdk_inspect_pwd_level3);
        actionButton.setText(R.string.psdk_iknown);
        // BlockButtonClickListener handles the dismiss button, built with this fragment.
        actionButton.setOnClickListener(new BlockButtonClickListener(this));
    }

    private void showSmsOverLimit() {
        PToast.toast(activity, getString(R.string.psdk_sms_over_limit_tips));
    }

/**
     * 显示不需要验证的UI（level 1）
     */
    private void showLevel1Layout() {
        // Relies on initViews having run, which handleEnvCheck does just before calling this.
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        levelImage.setImageResource(R.drawable.psdk_icon_inspect_level1);
        updateTitles();
        // The button text comes from updateTitles; NoVerifyButtonListener handles the click.
        actionButton.setOnClickListener(new NoVerifyButtonListener(this));
    }

/**
     * 更新文案
     */
    private void updateTitles() {
        switch (pageAction) {
            case 2:
                titleText.setText(R.string.psdk_inspect_bind_phone_level1);
                actionButton.setText(R.string.psdk_inspect_bind_phone);
                break;
            case 7:
            case 12:
                titleText.setText(R.string.psdk_inspect_change_phone_level1);
                actionButton.setText(R.string.psdk_inspect_change_phone);
                break;
            case 6:
                // For action 6 the texts depend on whether the main-device type equals "1".
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    titleText.setText(R.string.psdk_inspect_change_main_device_level1);
                    actionButton.setText(R.string.psdk_inspect_change_main_device);
                } else {
                    titleText.setText(R.string.psdk_inspect_set_main_device_level1);
                    actionButton.setText(R.string.psdk_inspect_set_main_device);
                }
                break;
            case 8:
            case 11:
                titleText.setText(R.string.psdk_inspect_pwd_level0);
                actionButton.setText(R.string.psdk_modify_pwd_title);
                // Password actions 8 and 11 also send a display pingback.
                PingbackSender.show("modpsd_noverify");
                break;
            default:
                break;
        }
    }

/**
     * 显示高风险拦截的UI（level 3）
     */
    private void showBlockedAfterAuth() {
        // Actions 8 and 11 add a pingback; any other action shows nothing at all.
        switch (pageAction) {
            case 2:
            case 6:
            case 7:
            case 12:
                showBlockedLayout();
                break;
            case 8:
            case 11:
                showBlockedLayout();
                PingbackSender.show("modpsd_hiskblock");
                break;
            default:
                break;
        }
    }

/**
     * 设置文案
     */
    private void showLevel2Text() {
        // The level-2 icon is set for every action, but titles exist only for the listed ones.
        levelImage.setImageResource(R.drawable.psdk_icon_inspect_level2);
        switch (pageAction) {
            case 2:
                titleText.setText(R.string.psdk_inspect_bind_phone_level2);
                break;
            case 7:
            case 12:
                titleText.setText(R.string.psdk_inspect_change_phone_level2);
                break;
            case 6:
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    titleText.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    titleText.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
            case 8:
            case 11:
                titleText.setText(R.string.psdk_inspect_pwd_level12);
                break;
            default:
                break;
        }
    }

/**
     * 根据action获取提示信息
     */
    private String getFailedHint(int action) {
        // Only action 2 has a hint; every other action returns null.
        String hint = null;
        switch (action) {
            case 2:
                hint = activity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
                break;
        }
        return hint;
    }

    void showMessage(String message) {
        if (CommonUtils2.isEmpty(message)) {
            // With an empty message and pageAction other than 2, the dialog receives null.
            message = getFailedHint(pageAction);
        }
        PassportDialogs.showFailureDialog(activity, message, new VerifyDismissListener(this));
    }

    private void resetHiddenPhone() {
        // Reset to an empty string rather than null before the new environment check.
        hiddenPhoneNum = "";
    }

    final void restartVerify() {
        // Calls checkEnvironment directly, without the 3000 ms timer and without resetting
        // requestCounter.
        resetHiddenPhone();
        startLoadingAnimation();
        checkEnvironment();
    }

/**
     * 初始化验证中心
     */
    void initVerifyCenter(CheckEnvResult result) {
        // The earlier check result is handed to the callback together with this fragment.
        PassportApi.verifyCenterInit(phoneNumber, areaCode, new VerifyTokenCallback(this, result));
    }

/**
     * 发送短信验证码
     */
    private void sendSmsCode(boolean loading) {
        if (loading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        // Uses inspect token 1 and the help token, which onActivityResult sets and
        // checkEnvironment clears.
        PassportApi.verifyCenterSendSmsV2(phoneNumber, RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), areaCode, smsCodeCallback);
    }

    private void sendCodeRequest(boolean loading) {
        // Every action goes through InspectHelper.setMainDevice with the current contact data and
        // an empty rpage.
        InspectHelper.setMainDevice(activity, hiddenPhoneNum, getPageAction(), phoneNumber, areaCode, email,
                loading, getPingbackRpage(), new InspectActionImpl(this));
    }

/**
     * 发送邮箱验证码
     */
    private void sendEmailCode(boolean loading) {
        if (loading) {
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        }
        // Sends using the two tokens only; the email field is not part of this call.
        PassportApi.verifyCenterSendEmailCode(RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), emailCodeCallback);
    }

    /**
     * One callback instance is created with the fragment and reused for every email send.
     */
    private RequestCallback emailCodeCallback = new PhoneRequestCallback(this);

    /**
     * One callback instance is created with the fragment and reused for every SMS send.
     */
    private InspectSendSmsCallback smsCodeCallback = new SendSmsCallback(this);
    /**
     * 启动滑块
     */
    final void startSlideVerify(PUIPageActivity activity,
                                int registerCode, int requestCode, Fragment fragment, String token) {
        // The fragment is passed so the slide result comes back to its onActivityResult with the
        // given requestCode.
        AccountFlowHelper.startSecureDetect(activity, fragment, requestCode, token, registerCode);
    }

    /**
     * 停止模拟正在检测页面的 logo 转动
     */
    final void stopLoadingAnimation() {
        if (loadingAnimator != null) {
            // Listeners are removed before cancel so no further update runs. Setting the field to
            // null lets repeated calls do nothing.
            loadingAnimator.removeAllUpdateListeners();
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only reports the click; the key is still passed to the base class.
            reportBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

/**
     * 按返回键时根据检测等级投递点击统计
     */
    private void reportBackClick() {
        // No result means no pingback. Levels 1, 2 and 3 each send their own click name with the
        // same second argument.
        if (checkEnvResult == null) {
            return;
        }
        int level = checkEnvResult.getLevel();
        switch (level) {
            case 1:
                PingbackSender.click("modpsd_noverify_back", "modpsd_noverify");
                break;
            case 2:
                PingbackSender.click("modpsd_smsverify_back", "modpsd_noverify");
                break;
            case 3:
                PingbackSender.click("modpsd_hiskblock_back", "modpsd_noverify");
                break;
            default:
                break;
        }
    }
}
