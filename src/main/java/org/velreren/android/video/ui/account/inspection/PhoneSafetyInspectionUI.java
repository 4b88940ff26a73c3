/*
 * Runs an account safety check before a sensitive account action, then sends the user on to the
 * page that performs it. On creation it finds the network, optionally gets a masked phone number,
 * and shows a spinner. It then waits for two signals, the server check and a 3000 ms tick, before
 * showing one of three screens: proceed, extra verification (SMS, email, slide check or one-key
 * phone verification), or blocked. The tokens the server returns are kept in RegisterManager
 * across steps: the environment check sets the first token, verifyCenterInit sets the second, and
 * a slide result sets the help token. The later SMS and email sends read them back from there.
 * When the page is shown again, onHiddenChanged replays the secondary check result held in
 * LoginFlow.
 */
package org.velreren.android.video.ui.account.inspection;

import app.util.CommonUtils2;
import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportApi;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.inspection.InspectSendSmsCallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.util.RequestTypeMapper;
import org.velreren.android.video.ui.account.verification.IVerifyCallback;
import org.velreren.android.video.ui.account.verification.PhoneVerifyHandler;

public class PhoneSafetyInspectionUI extends AccountBaseUIPage
{

    /**
     * Key for uiAction, used both in the saved instance state and in the bundle read by
     * restoreArguments.
     */
    public static final String UI_ACTION = "UI_ACTION";
    public static final String TAG       = "PhoneSafetyInspectionUI";
    /**
     * Chooses the target flow and drives every switch below. In onViewCreated, 0 closes the page,
     * -300 shows the blocked screen without checking, and any other value runs the check.
     */
    private int pageAction;
    private RelativeLayout inspectingLayout;
    private RelativeLayout noNetworkLayout;
    private RelativeLayout inspectLayout;
    private ValueAnimator  rotateAnimator;
    private ImageView      outerImage;
    private TextView       titleText;
    private ImageView      levelIcon;
    private TextView       actionButton;
    private String         phoneNumber;
    private String         areaCode;
    private String         email;
    /**
     * Created only on the branch of onViewCreated that runs a check, so the -300 path leaves it
     * null.
     */
    private PhoneVerifyHandler verifyHandler;
    private TextView phoneNumText;
    private TextView protocolText;
    /**
     * Masked number from tryObtainPhoneNum; passed to checkEnvironment and forwarded to the next
     * pages. resetAndRecheck replaces it with an empty string.
     */
    private String           hiddenPhoneNum;
    /**
     * Assigned only when the environment check returns "A00000", so applyEnvResult and
     * onBackPressedPingback see either null or a successful result.
     */
    private CheckEnvResult   checkEnvResult;
    /**
     * Set only after a successful one-key verification with pageAction 12, and passed on by
     * openChangePhone.
     */
    private boolean bindPhoneEqualsMobile = false;
    /**
     * Secondary action code; values 200 to 204 make onHiddenChanged replay the secondary check and
     * pick the target page in dispatchSecondInspectByUiAction.
     */
    private int              uiAction;
    /**
     * Counts completion signals for one check round. bothChecksDone increments it, and
     * checkNetworkAndStart resets it to 0.
     */
    private AtomicInteger    checkCounter    = new AtomicInteger();
    private final Handler    mHandler        = new Handler();
    /**
     * Set once handleSecondInspect runs. From then on, SMS and email sends after a slide result
     * skip the loading bar, and the jump bundles carry it as from_second_inspect.
     */
    private boolean          fromSecondInspect = false;

    /**
     * Opens this page with pageAction -300, which takes the onViewCreated branch that shows the
     * blocked screen with no network or server check.
     */
    public static void startForbidden(A_BaseUIPageActivity activity)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", -300);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_safety_inspection;
    }

    /**
     * Null is passed as the rpage to every pingback, dialog and InspectBizUtils call below that
     * uses getRpage().
     */
    @Override
    protected String getRpage() {
        return null;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    /**
     * Saves only the five input values. hiddenPhoneNum, checkEnvResult and fromSecondInspect are
     * lost, so a recreated page starts a fresh check in onViewCreated.
     */
    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", pageAction);
        outState.putInt(UI_ACTION, uiAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);
        includeView = view;
        // A fresh page takes its inputs from the activity's transform data, while a recreated page
        // takes them from its own saved state.
        if (savedInstanceState == null) {
            restoreArguments();
        } else {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            uiAction = savedInstanceState.getInt(UI_ACTION);
            email = savedInstanceState.getString("email");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }

        // A missing action (0) leaves the page at once through the back key.
        if (pageAction == 0) {
            mActivity.sendBackKey();
        } else if (pageAction == -300) {
            inspectingLayout = (RelativeLayout) includeView.findViewById(R.id.rl_inspecting);
            noNetworkLayout = (RelativeLayout) includeView.findViewById(R.id.rl_no_network);
            inspectLayout = (RelativeLayout) includeView.findViewById(R.id.rl_inspect);
            showBlockedLevel();
        } else {
            inspectingLayout = (RelativeLayout) includeView.findViewById(R.id.rl_inspecting);
            noNetworkLayout = (RelativeLayout) includeView.findViewById(R.id.rl_no_network);
            inspectLayout = (RelativeLayout) includeView.findViewById(R.id.rl_inspect);
            outerImage = ((ImageView) includeView.findViewById(R.id.iv_inspecting_outer));

            verifyHandler = new PhoneVerifyHandler();
            verifyHandler.clearAllTokens();
            checkNetworkAndStart();
        }
    }

    @Override
    public void onHiddenChanged( boolean hidden ) {
        super.onHiddenChanged(hidden);
        // Only uiAction values 200 to 204 react. They restart the spinner and act on the secondary
        // check result stored in LoginFlow, not on a new request.
        if (!hidden) {  //fromBack
            restoreArguments();
            switch (uiAction) {
                case 200:
                case 201:
                case 202:
                case 203:
                case 204:
                    showInspecting();
                    handleSecondInspect();
                    break;
            }
        }
    }

    /**
     * If the transform data is not a Bundle, every field keeps its current value.
     */
    private void restoreArguments() {
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle bundle = (Bundle) obj;
            pageAction = bundle.getInt("page_action_vcode");
            uiAction = bundle.getInt(UI_ACTION, 0);
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            email = bundle.getString("email");
        }
    }

    /**
     * Resetting the counter first makes a retry from the no-network screen need two new signals
     * again.
     */
    private void checkNetworkAndStart(){
        checkCounter.set(0);
        if(PsdkUtils.getAvailableNetWorkInfo(mActivity) == null){
            showNoNetwork();
        }else {
            startInspect();
        }
    }

    /**
     * The whole no-network layout becomes the retry button; each tap checks the network again.
     */
    private void showNoNetwork() {
        inspectingLayout.setVisibility(View.GONE);
        inspectLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        noNetworkLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v ) {
                checkNetworkAndStart();
            }
        });
    }

    /**
     * Does nothing once the fragment is detached, so late callbacks do not touch views. The
     * animator goes from 0 to 360 degrees over 600 ms, linearly and without end, which is one full
     * turn of outerImage every 600 ms until cancelAnimator.
     */
    private void showInspecting() {
        if (isAdded()) {
            inspectingLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            inspectLayout.setVisibility(View.GONE);

            rotateAnimator = ValueAnimator.ofFloat(0, 360f);
            rotateAnimator.setDuration(600);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate( ValueAnimator animation ) {
                    outerImage.setRotation((Float) animation.getAnimatedValue());
                }
            });
            rotateAnimator.start();
        }
    }

    /**
     * pageAction 6, 11 and 12 first try to obtain the masked phone number; all others go straight
     * to the environment check.
     */
    private void startInspect() {
        showInspecting();
        switch (pageAction) {
            case 6:
            case 11:
            case 12:
                tryObtainPhoneNum();
                break;
            default:
                startCheckEnvironment();
                break;
        }
    }

    /**
     * The check goes on whether or not the number is found. On failure hiddenPhoneNum keeps its
     * previous value.
     */
    private void tryObtainPhoneNum() {
        verifyHandler.tryToObtainPhoneNum(mActivity, new IVerifyCallback()
        {
            @Override
            public void onSuccess( String result ) {
                hiddenPhoneNum = result;
                startCheckEnvironment();
            }

            @Override
            public void onFailed( String code, String reason ) {
                startCheckEnvironment();
            }
        });
    }

    private void startCheckEnvironment() {
        // The request starts before the tick is posted, and the tick keeps the spinner visible for
        // at least 3000 ms. The handler binds to the looper of the thread that created the page.
        checkEnvironment();
        // the delayed tick counts as one of the two completion signals
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                // Whichever signal comes second triggers completion. For example, if the server
                // answers at 1200 ms the counter becomes 1, and the tick at 3000 ms makes it 2 and
                // completes. If the server answers at 4000 ms, the tick gives 1 and the answer
                // gives 2.
                if (bothChecksDone()) {
                    onCheckComplete();
                }
            }
        }, 3000);
    }

    /**
     * Acts on the result stored in LoginFlow: level 1 proceeds by uiAction, 2 asks for the given
     * auth type, 3 blocks. With no stored result nothing happens, and the spinner started by
     * onHiddenChanged keeps turning.
     */
    private void handleSecondInspect() {
        fromSecondInspect = true;
        CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
        if (result != null) {
            switch (result.getLevel()) {
                case 1:
                    dispatchSecondInspectByUiAction();
                    break;
                case 2:
                    handleAuthType(result.getAuth_type());
                    break;
                case 3:
                    showBlockedLevel();
                    break;
                default:
                    //ignore
                    break;
            }
        }
    }

    /**
     * Chooses the target page from uiAction; values outside 200 to 204 do nothing.
     */
    private void dispatchSecondInspectByUiAction() {
        switch (uiAction) {
            case 200:
            case 201:
                jumpToModifyPwdApply();
                break;
            case 202:
                startMainDeviceFlow(false);
                break;
            case 203:
                jumpToBindPhone();
                break;
            case 204:
                openChangePhone(7);
                break;
        }
    }

    /**
     * Secondary path for level 2. It never shows a loading bar. Slide types 3, 2 and 9 need the
     * second inspect token and fall back to an SMS code without it. Their request codes 100, 101
     * and 102 choose what onActivityResult does after the slide. Type 8 blocks, and type 10 does
     * nothing.
     */
    private void handleAuthType( int authType ) {
        final String inspectToken2;
        switch (authType) {
            //sms
            case 4:
                jumpToVerifyUpSms();
                break;
            case 1:
            case 6:
            case 7:
                sendSmsCode(false);
                break;
                //slide
            case 3:
                inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    startSlideInspection(mActivity, RequestTypeMapper.getRequestType(pageAction), 100, this, inspectToken2);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 2:
                inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    startSlideInspection(mActivity, RequestTypeMapper.getRequestType(pageAction), 101, this, inspectToken2);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 5:
                sendEmailCode(false);
                break;
            case 9:
                inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    startSlideInspection(mActivity, RequestTypeMapper.getRequestType(pageAction), 102, this, inspectToken2);
                } else {
                    sendSmsCode(false);
                }
                break;
            case 8:
                showBlockedLevel();
                break;
            case 10:
                break;
            default:
                PassportLog.d(TAG, "authType is Not in");
                break;
        }
    }

    /**
     * Sends the server environment check, which supplies one of the two completion signals through
     * handleCheckEnvResult or initVerifyCenter.
     */
    private void checkEnvironment() {
        // Clears every token and the stored secondary result first, so nothing from an earlier
        // round can reach the SMS, email or slide calls.
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
        int requestType = RequestTypeMapper.getRequestType(pageAction);

        PassportApi.checkEnvironment(hiddenPhoneNum, phoneNumber, areaCode, requestType, new ICallback()
        {
            @Override
            public void onSuccess( Object object ) {
                handleCheckEnvResult((CheckEnvResult) object);
            }

            public void handleCheckEnvResult( CheckEnvResult result ) {
                // On "A00000" with a token, completion is left to initVerifyCenter. Without a
                // token, this result itself is the second signal.
                if ("A00000".equals(result.getCode())) {
                    checkEnvResult = result;
                    if (!PsdkUtils.isEmpty(result.getToken())) {
                        RegisterManager.getInstance().setInspectToken1(result.getToken());
                        initVerifyCenter(result);
                    } else {
                        if (bothChecksDone()) {
                            onCheckComplete();
                        }
                    }
                } else {
                    // Goes to this callback's onFailed, which does not touch the counter, so the
                    // page ends through the dialog rather than onCheckComplete.
                    onFailed(result.getMsg());
                }
            }

            @Override
            public void onFailed( Object error ) {
                // Uses the server message when the error is a String, otherwise a generic error
                // text. The spinner stops, and closing the dialog leaves the page.
                String msg = error instanceof String ? (String) error
                        : mActivity.getString(R.string.psdk_security_inspect_error);
                cancelAnimator();

                ConfirmDialog.show(mActivity, msg, new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss( DialogInterface dialog ) {
                        mActivity.sendBackKey();
                    }
                });
            }
        });
    }

    /**
     * Runs only when the environment check returned a token. Every outcome, including a
     * non-success code or a transport failure, reaches bothChecksDone, so this request counts as
     * the server signal instead of the environment result.
     */
    private void initVerifyCenter( final CheckEnvResult checkEnv ) {
        PassportApi.verifyCenterInit(phoneNumber, areaCode, new ICallback()
        {
            @Override
            public void onSuccess( Object object ) {
                handleVerifyCenterResult((VerifyCenterInitResult) object);
            }

            public void handleVerifyCenterResult( VerifyCenterInitResult result ) {
                if ("A00000".equals(result.getCode())) {
                    // level 2 with auth type 3 keeps the first token, all others the second one
                    if (checkEnv.getLevel() == 2 && checkEnv.getAuth_type() == 3) {
                        RegisterManager.getInstance().setInspectToken2(result.getToken());
                    } else {
                        RegisterManager.getInstance().setInspectToken2(result.getSecodToken());
                    }
                    if (bothChecksDone()) {
                        onCheckComplete();
                    }
                } else {
                    // Calls this callback's own onFailed, so a non-success code still counts as a
                    // completion signal and inspect token 2 stays null.
                    onFailed(result.getMsg());
                }
            }

            @Override
            public void onFailed( Object error ) {
                if (bothChecksDone()) {
                    onCheckComplete();
                }
            }
        });
    }

    /**
     * True on the second and any later increment, not just the second. For example, after two
     * signals the counter is 2, and a third signal makes it 3 and returns true again.
     */
    private boolean bothChecksDone() {
        return checkCounter.incrementAndGet() >= 2;
    }

    /**
     * Always stops the spinner. Only pageAction 2, 6, 7, 8, 11 and 12 go on to a result screen;
     * for others the spinner layout stays visible without rotation.
     */
    private void onCheckComplete() {
        cancelAnimator();
        switch (pageAction) {
            case 2:
            case 6:
            case 7:
            case 8:
            case 11:
            case 12:
                applyEnvResult();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the main-device step to InspectBizUtils with the current phone data. If that step asks
     * for a second verification, the secondary result in LoginFlow is replayed through
     * handleSecondInspect.
     */
    private void startMainDeviceFlow( boolean needInspect ) {
        InspectBizUtils.setOrChangeMainDevice(mActivity, hiddenPhoneNum, getPageAction(), phoneNumber, areaCode, email, needInspect,
                getRpage(), new ISecondInspectCallback()
                {
                    @Override
                    public void onNeedSecondVerify() {
                        handleSecondInspect();
                    }
                });
    }

    /**
     * Fallback when there is no usable result or no slide token. Each supported pageAction goes to
     * its target page, and others do nothing.
     */
    private void jumpToDefaultPage() {
        switch (pageAction) {
            case 6:
                startMainDeviceFlow(false);
                break;
            case 7:
            case 12:
                openChangePhone(pageAction);
                break;
            case 8:
                jumpToModifyPwd();
                break;
            case 2:
                jumpToBindPhone();
                break;
            case 11:
                jumpToModifyPwdApplyDirect();
                break;
        }
    }

    /**
     * Opens the target on top through openUIPage, while openChangePhone and the verify jumps use
     * replaceUIPage.
     */
    private void jumpToModifyPwd() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        mActivity.openUIPage(UiId.MODIFY_PWD_ENTRANCE.ordinal(), bundle);
    }

    /**
     * Always sends pageAction 2 to the bind page, whatever pageAction this page holds.
     */
    private void jumpToBindPhone() {
        Bundle bundle = new Bundle();
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        mActivity.openUIPage(UiId.BIND_PHONE_NUMBER.ordinal(), bundle);
    }

    /**
     * Needs bindViews to have run first, as applyEnvResult does. The button leads on to the target
     * flow without further verification.
     */
    private void showLevel1() {
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);

        levelIcon.setImageResource(R.drawable.psdk_icon_inspect_level1);
        applyLevelTexts();

        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v ) {
                PassportPingback.click("modpsd_noverify_button", "modpsd_noverify");
                continueAfterNoVerify();
            }
        });
    }

    /**
     * Shared by the level 1 button and a successful one-key verification. The branches that
     * dismiss the loading bar cover the bar opened by obtainTokenAndVerify, and pageAction 6 hands
     * off without dismissing it.
     */
    private void continueAfterNoVerify() {
        switch (pageAction) {
            case 7:
            case 12:
                mActivity.dismissLoadingBar();
                openChangePhone(pageAction);
                break;
            case 6:
                startMainDeviceFlow(true);
                break;
            case 8:
            case 11:
                mActivity.dismissLoadingBar();
                jumpToModifyPwdApply();
                break;
            case 2:
                mActivity.dismissLoadingBar();
                jumpToBindPhone();
                break;
        }
    }

    /**
     * Passes bindPhoneEqualsMobile so the change-phone page knows a one-key verification succeeded
     * for pageAction 12.
     */
    private void openChangePhone( int page ) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", page);
        bundle.putBoolean("is_bind_phoneNum_equals_mobile_num", bindPhoneEqualsMobile);
        mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
    }

    /**
     * For pageAction 6 the main-device type from RegisterManager chooses the texts: "1" picks the
     * change strings, anything else the set strings.
     */
    private void applyLevelTexts() {
        switch (pageAction) {
            case 6:
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    titleText.setText(R.string.psdk_inspect_change_main_device_level1);
                    actionButton.setText(R.string.psdk_inspect_change_main_device);
                } else {
                    titleText.setText(R.string.psdk_inspect_set_main_device_level1);
                    actionButton.setText(R.string.psdk_inspect_set_main_device);
                }
                break;
            case 7:
            case 12:
                titleText.setText(R.string.psdk_inspect_change_phone_level1);
                actionButton.setText(R.string.psdk_inspect_change_phone);
                break;
            case 8:
            case 11:
                titleText.setText(R.string.psdk_inspect_pwd_level0);
                actionButton.setText(R.string.psdk_modify_pwd_title);
                PassportPingback.show("modpsd_noverify");
                break;
            case 2:
                titleText.setText(R.string.psdk_inspect_bind_phone_level1);
                actionButton.setText(R.string.psdk_inspect_bind_phone);
                break;
        }
    }

    /**
     * First-round level 2 handling: types 5 and 9 show the email screen, 1, 2 and 4 the phone
     * screen, 3 a slide check, 8 the blocked screen, 10 one-key phone verification. Other types
     * are only logged and leave the screen as bindViews set it.
     */
    private void dispatchLevel2( int authType ) {
        switch (authType) {
            case 5:
            case 9:
                showEmailVerify(authType);
                break;
            case 1:
            case 2:
            case 4:
                showPhoneVerify(authType);
                break;
            case 3:
                tryJumpSlide();
                break;
            case 8:
                showBlockedLevel();
                break;
            case 10:
                showSmsVerify();
                break;
            default:
                PassportLog.d(TAG, "not in switch case : ", authType);
        }
    }

    /**
     * Shows the masked number from tryObtainPhoneNum with its protocol text; the button runs
     * one-key verification.
     */
    private void showSmsVerify() {
        if (levelIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        protocolText.setVisibility(View.VISIBLE);
        phoneNumText.setVisibility(View.VISIBLE);

        applyLevel2Icon();

        phoneNumText.setText("+86 " + hiddenPhoneNum);
        verifyHandler.showProtocol(mActivity, protocolText);
        actionButton.setText(R.string.psdk_one_key_verify_phone);
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v ) {
                PassportPingback.click("modpsd_smsverify_button", "modpsd_noverify");
                obtainTokenAndVerify();
            }
        });
    }

    /**
     * Falls back to the target page itself when there is no second inspect token.
     */
    private void tryJumpSlide() {
        final String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
        if (!TextUtils.isEmpty(inspectToken2)) {
            int requestType = RequestTypeMapper.getRequestType(pageAction);
            startSlideInspection(mActivity, requestType, 100, this, inspectToken2);
        } else {
            jumpToDefaultPage();
            PassportLog.d(TAG, "no slide token ,so jumpTo default page");
        }
    }

    /**
     * pageAction values not listed leave the screen as bindViews set it.
     */
    private void handleLevel3() {
        switch (pageAction) {
            case 2:
            case 6:
            case 7:
            case 12:
                showBlockedLevel();
                break;
            case 8:
            case 11:
                showBlockedLevel();
                PassportPingback.show("modpsd_hiskblock");
                break;
        }
    }

    /**
     * Reached only through onCheckComplete. A missing or unsuccessful result sends the user
     * straight to the target page; otherwise the level chooses the screen.
     */
    private void applyEnvResult() {
        if (checkEnvResult != null && "A00000".equals(checkEnvResult.getCode())) {
            bindViews();

            switch (checkEnvResult.getLevel()) {
                case 1:
                    showLevel1();
                    break;
                case 3:
                    handleLevel3();
                    break;
                case 2:
                    dispatchLevel2(checkEnvResult.getAuth_type());
                    break;
                default:
                    PassportLog.d(TAG, checkEnvResult.toString());
                    break;
            }
        } else {
            jumpToDefaultPage();
        }
    }

    /**
     * The request code comes back to onActivityResult and decides the follow-up, so callers must
     * pair 100, 101 and 102 with the intended next step.
     */
    private void startSlideInspection(A_BaseUIPageActivity activity, int requestType, int requestCode, Fragment fragment, String token) {
        PassportHelper.toSlideInspection(activity, fragment, requestCode, token, requestType);
    }

    /**
     * Looks up the result views, hides the spinner layout and shows the result layout. The phone
     * number and protocol texts start hidden, for the screens that need them to show. The show
     * methods call it lazily when levelIcon is still null.
     */
    private void bindViews() {
        includeView.findViewById(R.id.tv_problems).setOnClickListener(
                new View.OnClickListener()
                { public void onClick( View v )
                { PL.client().startOnlineServiceActivity(mActivity); } });

        inspectingLayout.setVisibility(View.GONE);
        includeView.findViewById(R.id.rl_inspect).setVisibility(View.VISIBLE);
        levelIcon = (ImageView)
                includeView.findViewById(R.id.iv_inspect);
        actionButton = (TextView)
                includeView.findViewById(R.id.tv_inspect_btn1);
        titleText = (TextView) includeView.findViewById(R.id.tv_inspect);

        phoneNumText = (TextView) includeView.findViewById(R.id.psdk_tv_secure_phonenum);
        protocolText = (TextView) includeView.findViewById(R.id.psdk_tv_protocol);
        phoneNumText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
    }

    /**
     * Removing the listener before cancelling means no further rotation reaches outerImage.
     * Nulling the field lets a repeated call do nothing.
     */
    private void cancelAnimator() {
        if (rotateAnimator != null) {
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
    /**
     * Logs a back click for the level of the last successful check; nothing is logged before one
     * arrives.
     */
    private void onBackPressedPingback() {
        if(checkEnvResult == null){
            return;
        }
        switch (checkEnvResult.getLevel()) {
            case 1:
                PassportPingback.click("modpsd_noverify_back", "modpsd_noverify");
                break;
            case 2:
                PassportPingback.click("modpsd_smsverify_back", "modpsd_noverify");
                break;
            case 3:
                PassportPingback.click("modpsd_hiskblock_back", "modpsd_noverify");
                break;
        }
    }

    /**
     * Only logs. The key is still passed to the base class, so back handling itself is unchanged.
     */
    @Override
    public boolean onKeyDown( int bc, KeyEvent key ) {
        if (bc == KeyEvent.KEYCODE_BACK) {
            onBackPressedPingback();
        }
        return super.onKeyDown(bc, key);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the endless animation and the pending tick once the views are gone.
        cancelAnimator();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Binds the views lazily, because the -300 path and the secondary path reach it before any
     * applyEnvResult. The only button leaves the page.
     */
    private void showBlockedLevel() {
        if (levelIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        levelIcon.setImageResource(R.drawable.psdk_icon_inspect_level3);

        titleText.setText(R.string.psdk_inspect_pwd_level3);
        actionButton.setText(R.string.psdk_iknown);
        actionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v ) {
                PassportPingback.click("modpsd_hiskblock_button", "modpsd_noverify");
                mActivity.sendBackKey();
            }
        });
    }

    /**
     * The button is set up only when an email is known; otherwise actionButton keeps whatever text
     * and listener it had. Type 9 tries a slide check first and sends the email code directly if
     * there is no second token.
     */
    private void showEmailVerify( final int authType ) {
        if (levelIcon == null) {
            bindViews();
        }
        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        phoneNumText.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);

        applyLevel2Icon();
        if (!TextUtils.isEmpty(email)) {
            String formatEmail = FormatStringUtils.getFormatEmail(email);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(
                    String.format(mActivity.getString(
                            R.string.psdk_modify_pwd_entrance_email_full),
                            formatEmail));
            actionButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick( View v ) {
                    PassportPingback.click("modpsd_emailverify_button", "modpsd_noverify");
                    if (authType == 5) {
                        sendEmailCode();
                    } else if (authType == 9) {
                        final String inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                        if (!TextUtils.isEmpty(inspectToken2)) {
                            int requestType = RequestTypeMapper.getRequestType(pageAction);
                            startSlideInspection(mActivity, requestType, 102, PhoneSafetyInspectionUI.this, inspectToken2);
                        } else {
                            sendEmailCode();
                        }
                    }
                }
            });
        }
    }

    /**
     * Carries all inputs and the masked number so the apply page can run its own steps without
     * this page.
     */
    private void jumpToModifyPwdApply() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putString("email", email);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        mActivity.replaceUIPage(UiId.MODIFY_PWD_APPLY.ordinal(), bundle);
    }

    private void jumpToModifyPwdApplyDirect() {
        jumpToModifyPwdApply();
    }

    /**
     * Needs both phone number and area code before filling in the button. The isAdded check guards
     * getString on a detached fragment.
     */
    private void showPhoneVerify( final int authType ) {
        if (levelIcon == null) {
            bindViews();
        }

        inspectLayout.setVisibility(View.VISIBLE);
        inspectingLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);
        phoneNumText.setVisibility(View.GONE);

        applyLevel2Icon();
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(areaCode)) {
            String formatNumber = AccountFlowHelper.maskPhoneNumber(areaCode, phoneNumber);
            if (isAdded()) {
                actionButton.setText(String.format(mActivity.getString(R.string.psdk_modify_pwd_entrance_phone_full), formatNumber));
                actionButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v ) {
                        PassportPingback.click("modpsd_smsverify_button", "modpsd_noverify");
                        handleSecondVerify(authType);
                    }
                });
            }
        }
    }

    /**
     * Sets the level 2 icon and a title per pageAction; other values keep the title unchanged.
     */
    private void applyLevel2Icon() {
        levelIcon.setImageResource(R.drawable.psdk_icon_inspect_level2);
        switch (pageAction) {
            case 6:
                if ("1".equals(RegisterManager.getInstance().getSetMdeviceType())) {
                    titleText.setText(R.string.psdk_inspect_change_main_device_level2);
                } else {
                    titleText.setText(R.string.psdk_inspect_set_main_device_level2);
                }
                break;
            case 7:
            case 12:
                titleText.setText(R.string.psdk_inspect_change_phone_level2);
                break;
            case 8:
            case 11:
                titleText.setText(R.string.psdk_inspect_pwd_level12);
                break;
            case 2:
                titleText.setText(R.string.psdk_inspect_bind_phone_level2);
                break;
        }
    }

    /**
     * Types outside 1, 2 and 4 do nothing when tapped.
     */
    private void handleSecondVerify( final int authType ) {
        final String inspectToken2;
        switch (authType) {
            case 2:
                inspectToken2 = RegisterManager.getInstance().getInspectToken2();
                if (!TextUtils.isEmpty(inspectToken2)) {
                    int requestType = RequestTypeMapper.getRequestType(pageAction);
                    startSlideInspection(mActivity, requestType, 101, this, inspectToken2);
                } else {
                    sendSmsCode();
                }
                break;
            case 1:
                sendSmsCode();
                break;
            case 4:
                jumpToVerifyUpSms();
                break;
        }
    }

    /**
     * Shows a loading bar that each success branch of continueAfterNoVerify, or the failure path
     * here, dismisses.
     */
    private void obtainTokenAndVerify() {
        mActivity.showLoginLoadingBar(null);

        int requestType = RequestTypeMapper.getRequestType(getPageAction());
        verifyHandler.obtainAccessTokenAndRefreshToken(mActivity, requestType, new IVerifyCallback()
        {
            @Override
            public void onSuccess( String result ) {
                if (pageAction == 12) {
                    bindPhoneEqualsMobile = true;
                }
                continueAfterNoVerify();
            }

            @Override
            public void onFailed( String code, String reason ) {
                mActivity.dismissLoadingBar();
                showVerifyFailed(reason);
            }
        });
    }

    /**
     * Closing the dialog always starts a new check round, even when the message came from the
     * default text.
     */
    private void showVerifyFailed( String msg ) {
        String hintMsg = PsdkUtils.isEmpty(msg) ? getDefaultErrorMsg(pageAction) : msg;
        ConfirmDialog.show(mActivity, hintMsg, new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss( DialogInterface dialog ) {
                resetAndRecheck();
            }
        });
    }

    /**
     * Only pageAction 2 has a default text; for others a null message reaches ConfirmDialog.
     */
    private String getDefaultErrorMsg( int pageAction ) {
        String msg = null;
        switch (pageAction) {
            case 2:
                msg = mActivity.getString(R.string.psdk_mobile_verify_failed_and_enter_bind_phone);
                break;
        }
        return msg;
    }

    /**
     * Runs checkEnvironment without resetting the counter or posting a tick. The counter is
     * already at least 2 from the first round, so the recheck's single signal completes it at
     * once.
     */
    private void resetAndRecheck() {
        clearHiddenPhone();

        showInspecting();
        checkEnvironment();
    }

    private void clearHiddenPhone() {
        hiddenPhoneNum = "";
    }

    private void sendEmailCode() {
        sendEmailCode(true);
    }

    /**
     * Sends the email code using inspect token 1 and the help token from a slide result. Both are
     * read from RegisterManager at call time.
     */
    private void sendEmailCode( boolean showLoading ) {
        if (showLoading) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendEmailCode(
                RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), emailCodeCallback);
    }

    /**
     * Each branch checks isAdded first, because the answer can arrive after the fragment is
     * detached.
     */
    private RequestCallback emailCodeCallback = new RequestCallback()
    {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                jumpToVerifyEmailCode();
            }
        }

        @Override
        public void onFailed( String code, String msg ) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }
    };

    private void jumpToVerifyEmailCode() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putString("email", email);
        bundle.putInt("page_action_vcode", pageAction);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        mActivity.replaceUIPage(UiId.VERIFY_EMAIL_CODE.ordinal(), bundle);
    }

    private void sendSmsCode() {
        sendSmsCode(true);
    }

    /**
     * The phone number and area code go with the two tokens. The loading bar is skipped on
     * secondary paths, where handleAuthType and onActivityResult pass false.
     */
    private void sendSmsCode( boolean needLoadingBar ) {
        if (needLoadingBar) {
            mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        }
        PassportApi.verifyCenterSendSmsV2(
                phoneNumber, RegisterManager.getInstance().getInspectToken1(),
                RegisterManager.getInstance().getInspectHelpToken(), areaCode, smsCallback);
    }

    /**
     * As with the email callback, each branch does nothing once the fragment is detached.
     */
    private InspectSendSmsCallback smsCallback = new InspectSendSmsCallback()
    {
        @Override
        public void onSuccess() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PToast.toast(mActivity, R.string.psdk_phone_email_register_vcodesuccess);
                CommonUtils2.hideSoftkeyboard(mActivity);
                jumpToVerifySmsCode();
            }
        }

        @Override
        public void onFailed( String code, String msg ) {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.append(getRpage(), code);
                ConfirmDialog.show(mActivity, msg, code, getRpage());
            }
        }

        @Override
        public void onNetworkError() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_timeout", getRpage());
                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
            }
        }

        // The server asks for an SMS to be sent up instead. The dialog offers cancel, which only
        // logs, or moving on to the up-SMS page.
        @Override
        public void onVerifyUpSMS() {
            if (isAdded()) {
                mActivity.dismissLoadingBar();
                PassportPingback.click("psprt_P00174", getRpage());
                ConfirmDialog.show(mActivity, mActivity.getString(R.string.psdk_sms_over_limit_tips), mActivity.getString(R.string.psdk_btn_cancel),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick( View v ) {
                                PassportPingback.click("psprt_P00174_1/2", getRpage());
                            }
                        },
                        mActivity.getString(R.string.psdk_sms_btn_use_up),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick( View v ) {
                                jumpToVerifyUpSms();
                                PassportPingback.click("psprt_P00174_2/2", getRpage());
                            }
                        });
            }
        }
    };

    private void jumpToVerifySmsCode() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        bundle.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
        mActivity.replaceUIPage(UiId.VERIFY_SMS_CODE.ordinal(), bundle);
    }

    /**
     * Turns off the third-party login flag in LoginFlow before replacing the page.
     */
    private void jumpToVerifyUpSms() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("from_second_inspect", fromSecondInspect);
        bundle.putInt("page_action_vcode", getPageAction());
        LoginFlow.get().setThirdpartyLogin(false);
        mActivity.replaceUIPage(UiId.VERIFY_UP_SMS.ordinal(), bundle);
    }

    /**
     * Stores the "token" extra from the slide result, or null if it is absent, as the help token
     * for the next SMS or email send.
     */
    private void saveHelpToken( Intent intent ) {
        String helpToken = intent.getStringExtra("token");
        RegisterManager.getInstance().setInspectHelpToken(helpToken);
    }

    public int getPageAction() {
        return pageAction;
    }

    /**
     * Acts only on RESULT_OK (-1) with data. The help token is saved before the follow-up, because
     * sendSmsCode and sendEmailCode read it from RegisterManager. 100 continues to the target
     * page, 101 sends an SMS code and 102 an email code.
     */
    @Override
    public void onActivityResult( int requestCode,
                                  int resultCode, Intent intent ) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && intent != null) {
            saveHelpToken(intent);

            if (requestCode == 100) {
                onSlideSuccess();
            } else if (requestCode == 101) {
                sendSmsCode(!fromSecondInspect);
            } else if (requestCode == 102) {
                sendEmailCode(!fromSecondInspect);
            }
        }
    }

    /**
     * After a successful slide check from code 100 this goes straight to the target page. For
     * pageAction 6 the main-device step is told to inspect again only on the first round.
     */
    private void onSlideSuccess() {
        switch (pageAction) {
            case 8:
            case 11:
                jumpToModifyPwdApply();
                break;
            case 6:
                startMainDeviceFlow(!fromSecondInspect);
                break;
            case 7:
            case 12:
                openChangePhone(pageAction);
                break;
            case 2:
                jumpToBindPhone();
                break;
        }
    }

}
