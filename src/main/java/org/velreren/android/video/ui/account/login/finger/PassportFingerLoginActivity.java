/*
 * Runs the fingerprint login setup chosen by the "key_action" extra: 1000 checks the server and
 * falls back to the register guide, 1001 shows the guide with logout on cancel, 1002 opens finger
 * pay, and 1003 checks and goes straight to login. startFingerFlow asks RegisterManager whether a
 * finger is set. On success the activity finishes and broadcasts the result; on failure the code
 * is stored and the flow goes to verification, the guide or login. startFingerLogin picks
 * preRegisterFinger or guideRegisterFinger from the check code, the stored registration type, the
 * FIDO flag and the keystore switch. isRegDirectOpen is static, so the last launch's value is
 * shared by every instance.
 */
package org.velreren.android.video.ui.account.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import passport.core.PassportApi2;
import app.util.PingbackSender;
import app.util.PassportSpStore;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;

public class PassportFingerLoginActivity extends PBActivity {
    private static final String LOG_TAG = "PassportFingerLoginActivity: ";
    private static final String KEY_IS_REG_DIRECTOPEN = "kEY_IS_REG_DIRECTOPEN";
    /**
     * Local broadcast action sent when the guide is cancelled in logout mode.
     */
    private static final String FINGER_REGISTER_GUIDE_CANCEL = "PASSPORT_FINGER_REGISTER_GUIDE_CANCEL";
    /**
     * Error code from checkIfSetFinger, or the stored code for action 1001. The value "P01102"
     * sends startFingerLogin to verification.
     */
    private String fingerCheckCode;
    private boolean fingerLoginEnabled;
    /**
     * Because this is static, the value outlives the activity until the next onCreate overwrites
     * it.
     */
    private static boolean isRegDirectOpen;

    public PassportFingerLoginActivity() {
        fingerLoginEnabled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PassportLog.d(LOG_TAG, "on create");
        try {
            Intent intent = getIntent();
            if (intent != null) {
                // Read before dispatch because both the failure callback and startFingerLogin
                // check it.
                fingerLoginEnabled = PassportSpUtils.isIqiyiKeystoreFingerLoginOpen();
                isRegDirectOpen = intent.getBooleanExtra(KEY_IS_REG_DIRECTOPEN, false);
                // Values other than 1000 to 1003 start no flow and leave the activity open.
                int flag = intent.getIntExtra("key_action", 0);
                if (flag == 1000) {
                    checkFingerAvailable(this);
                } else if (flag == 1001) {
                    fingerCheckCode = PassportSpUtils.getUserFingerCheckCode();
                    showRegisterGuide(this, true);
                } else if (flag == 1002) {
                    openFingerSetup(this);
                } else if (flag == 1003) {
                    startFingerFlow(this, false);
                }
            } else {
                finish();
                PassportLog.d(LOG_TAG, "intent is null ,so finish");
            }
        } catch (Exception e) {
            PassportLog.d(LOG_TAG, e.getMessage());
            finish();
        }
    }

    private void checkFingerAvailable(PBActivity acitivty) {
        startFingerFlow(acitivty, true);
    }

    private void startFingerFlow(final PBActivity activity, final boolean showGuide) {
        // If the local finger check fails, the stored key is deleted and routing happens without a
        // server call.
        if (FingerSDKLoginHelper.isLocalFingerAvailed()) {
            // Each of the three callbacks dismisses this loading bar.
            activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));

            RegisterManager.getInstance().checkIfSetFinger(new RequestCallback() {
                @Override
                public void onSuccess() {
                    activity.dismissLoadingBar();
                    activity.finish();
                    app.login.finger.FingerLoginHelper.sendFingerResultBroadcast(activity, "FINGER_SET_RESULT_SUCCESS");
                }

                @Override
                public void onFailed(String code, String error) {
                    activity.dismissLoadingBar();
                    fingerCheckCode = code;
                    // A reg-direct launch with code "P01102" goes to verification even when
                    // showGuide is set.
                    if (isRegDirectOpen && "P01102".equals(code) && fingerLoginEnabled && isFingerLoginAvailable()) {
                        openFingerVerify(activity);
                    } else {
                        routeFingerLogin(activity, showGuide);
                    }
                }

                @Override
                public void onNetworkError() {
                    activity.dismissLoadingBar();
                    activity.finish();
                }
            });
        } else {
            FingerSDKLoginHelper.delKey();
            routeFingerLogin(activity, showGuide);
        }
    }

    private boolean isKeyStoreSwitchOn() {
        return FingerSDKLoginHelper.checkIqiyiKeyStoreSwitch();
    }

    private void routeFingerLogin(PBActivity activity, boolean showGuide) {
        // Only action 1000 passes true here; action 1003 goes straight to login.
        if (showGuide) {
            showGuideWithoutCancel(activity);
        } else {
            startFingerLogin(activity);
        }
    }

    private void startFingerLogin(PBActivity activity) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        PingbackSender.click("open_fingerbtn", "open_finger");
        // For example, a registration type of 3 with the keystore switch on, or type 0 with FIDO
        // off and the switch on, leads to preRegisterFinger; every other case leads to
        // guideRegisterFinger.
        if ("P01102".equals(fingerCheckCode) && fingerLoginEnabled && isFingerLoginAvailable()) {
            openFingerVerify(activity);
        } else {
            int regType = PassportSpUtils.getUserRegFingerType();
            if (regType == 3 && isKeyStoreSwitchOn()) {
                openFidoRegister(activity);
            } else if (regType == 0) {
                boolean fidoOpen = RegisterManager.getInstance().isFidoEnable();
                boolean kstOpen = isKeyStoreSwitchOn();
                if (!fidoOpen && kstOpen) {
                    openFidoRegister(activity);
                } else {
                    openFingerLogin(activity);
                }
            } else {
                openFingerLogin(activity);
            }
        }
    }

    private boolean isFingerLoginAvailable() {
        return FingerSDKLoginHelper.checkPhoneSupportFinger();
    }

    private void openFingerLogin(PBActivity activity) {
        app.login.finger.FingerLoginHelper.guideRegisterFinger(activity, "", null, null);
    }

    private void openFidoRegister(PBActivity activity) {
        app.login.finger.FingerLoginHelper.preRegisterFinger(activity, "", null, null);
    }

    private void openFingerVerify(PBActivity activity) {
        app.login.finger.FingerLoginHelper.preRegisterFinger(activity, "", null, null);
    }

    private void openFingerSetup(PBActivity activity) {
        app.login.finger.FingerLoginHelper.startFingerPay(activity, "");
    }

    private void showGuideWithoutCancel(PBActivity activity) {
        showRegisterGuide(activity, false);
    }

    private void showRegisterGuide(final PBActivity activity, final boolean isLogout) {
        // Clears the availability sign and stamps the guide time before the dialog appears,
        // whichever button is pressed.
        FingerSDKLoginHelper.saveFingerLoginAvailableSign(false);
        PassportSpStore.setGuideRegFingerTime(System.currentTimeMillis());
        ConfirmDialog.showFingerRegisterGuideDialog(activity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PingbackSender.click("psprt_cncl", "open_finger");
                activity.finish();
                // Only the 1001 path passes true. Cancelling then also broadcasts
                // FINGER_REGISTER_GUIDE_CANCEL and logs the user out.
                if (isLogout) {
                    LocalBroadcastManager.getInstance(activity.getApplicationContext())
                            .sendBroadcast(new Intent(FINGER_REGISTER_GUIDE_CANCEL));
                    PassportApi2.logout(false);
                }
                PassportLog.d(LOG_TAG, "user cancel register finger");
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming continues with startFingerLogin, which reads the fingerCheckCode
                // stored earlier.
                startFingerLogin(activity);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void launchWithRegDirect(Context context, int action, boolean isOpen) {
        Intent intent = new Intent(context, PassportFingerLoginActivity.class);
        intent.putExtra("key_action", action);
        intent.putExtra(KEY_IS_REG_DIRECTOPEN, isOpen);
        // Starting from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, int action) {
        // Plain launches clear the shared reg-direct flag.
        launchWithRegDirect(context, action, false);
    }
}
