/*
 * Shows the account's phone number together with actions chosen by an action code: a change-phone
 * button, a verify button and an online-service link. The code, area code and number come from
 * saved instance state or from the activity's launch Bundle, and are saved back in
 * onSaveInstanceState. Codes 4 and 5 first make sure MdeviceInfo is cached, fetching it if needed,
 * and then either replace this page with the change-phone page or fall back to code 2. A failed
 * fetch falls back to 0. updateActionButtons then renders the page from the code.
 */
package org.velreren.android.video.ui.account.mdevice;

import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.MdeviceManager;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class PhoneNumberUI extends A_BaseUIPage {

    public static final String PAGE_TAG = "PhoneNumberUI";

    /**
     * Action code stored under "page_action_vcode". getInt gives 0 when the key is missing.
     */
    private int vcodeAction;

    private TextView submitButton;
    private TextView submitButton2;
    private TextView primaryDeviceText2;
    private TextView primaryDeviceText3;

    private String areaCode;
    private String phoneNumber;

    private View rootView = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_phonenumber;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindActivity();
        // Restored state takes precedence over the activity's transform data, so recreation keeps
        // the values that were saved.
        if (savedInstanceState != null) {
            vcodeAction = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            readTransformData();
        }
        checkDeviceAndShow();
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_vcode", vcodeAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // On re-show, the transform data is read again. If it is not a Bundle, the previous
            // fields are kept.
            readTransformData();
            checkDeviceAndShow();
        }
    }

    private void bindActivity() {
        submitButton = rootView.findViewById(R.id.tv_submit);
        submitButton2 = rootView.findViewById(R.id.tv_submit2);
        primaryDeviceText2 = rootView.findViewById(R.id.tv_primarydevice_text2);
        primaryDeviceText3 = rootView.findViewById(R.id.tv_primarydevice_text3);
    }

    /**
     * Traced by code: 0 changes nothing, 2 shows a disabled "can't set" button and 3 a disabled
     * "danger" button. Any other code, for example 1, shows an enabled modify button that opens
     * the change-phone page. Codes 4 and 5 do not reach here unchanged, because checkDeviceAndShow
     * converts them first.
     */
    private void updateActionButtons() {
        // action 0 leaves the page untouched
        if (vcodeAction != 0) {
            if (vcodeAction == 2) {
                submitButton.setEnabled(false);
                submitButton.setText(R.string.psdk_phone_my_account_primarydevice_cantset);
                submitButton.setClickable(false);
            } else if (vcodeAction == 3) {
                submitButton.setEnabled(false);
                submitButton.setText(R.string.psdk_phone_my_account_primarydevice_danger);
                submitButton.setClickable(false);
            } else {
                submitButton.setEnabled(true);
                submitButton.setText(R.string.psdk_account_phonenumber_modify);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMdeviceChangePhone", true);
                        mActivity.openUIPage(UiId.CHANGE_PHONE.ordinal(), bundle);
                    }
                });
            }
            // Shows the masked form of the stored area code and number.
            primaryDeviceText2.setText(formatPhoneNumber(areaCode, phoneNumber));

            // The verify page gets the current user's phone from PassportUtil, not the areaCode
            // and phoneNumber fields shown above.
            submitButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("areaCode", PassportUtil.getUserPhoneAreaCode());
                    bundle.putString("phoneNumber", PassportUtil.getUserPhone());
                    mActivity.openUIPage(UiId.VERIFY_PHONE_NUM.ordinal(), bundle);
                }
            });
            primaryDeviceText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PL.client().startOnlineServiceActivity(mActivity);
                }
            });
        }
    }

    private String formatPhoneNumber(String code, String number) {
        return AccountFlowHelper.maskPhoneNumber(code, number);
    }

    private void readTransformData() {
        Object result = mActivity.getTransformData();
        if (result != null && result instanceof Bundle) {
            Bundle bd = (Bundle)result;
            areaCode = bd.getString("areaCode");
            phoneNumber = bd.getString("phoneNumber");
            vcodeAction = bd.getInt("page_action_vcode");
        }
    }

    private void checkDeviceAndShow() {
        // Only codes 4 and 5 depend on MdeviceInfo; every other code renders at once.
        if (vcodeAction == 4 || vcodeAction == 5) {
            if (MdeviceCache.get().getMdeviceInfo() == null) {
                mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
                MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
                    @Override
                    public void onSuccess(MdeviceInfo result) {
                        handleMdeviceInfo(result);
                    }

                    private void handleMdeviceInfo(MdeviceInfo MdeviceInfo) {
                        if (MdeviceInfo == null) {
                            onFailed(null);
                        } else {
                            MdeviceCache.get().setMdeviceInfo(MdeviceInfo);
                            if (isAdded()) {
                                mActivity.dismissLoadingBar();
                                // When MdeviceManager allows it, this page is replaced by the
                                // change-phone page instead of being rendered.
                                if (MdeviceManager.isOpenEditPhoneAndMDevice()) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isMdeviceChangePhone", true);
                                    mActivity.replaceUIPage(UiId.CHANGE_PHONE.ordinal(), true, bundle);
                                } else {
                                    vcodeAction = 2;
                                    updateActionButtons();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (isAdded()) {
                            mActivity.dismissLoadingBar();
                            PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                            // Code 0 makes updateActionButtons a no-op, so the buttons keep
                            // whatever state they already had.
                            vcodeAction = 0;
                            updateActionButtons();
                        }
                    }
                });
            } else {
                // With MdeviceInfo already cached, the code becomes 2 directly, without the
                // isOpenEditPhoneAndMDevice check that the fetched path makes.
                vcodeAction = 2;
                updateActionButtons();
            }
        } else {
            updateActionButtons();
        }
    }
}
