/*
 * Renders the primary-device management page of the phone account section, where one integer
 * state, pageAction, decides the whole layout. The static entry toPrimaryDeviceUI checks the
 * device and the bound phone, maps the server's MdeviceInfo to a state through resolvePageAction,
 * and opens the page with a Bundle. onViewCreated, onHiddenChanged and the save hook keep that
 * state and call updateView. updateView resets the shared views to a baseline, then one switch
 * branch sets texts, visibility and click handlers. Handlers either open other account pages with
 * Bundles of phone, area code and mode flags, or call MdeviceApi asynchronously; the callbacks
 * touch the UI only while the page is still added.
 */
package org.velreren.android.video.ui.account.mdevice;

import com.velreren.baselib.utils.device.DeviceUtil;
import app.account.ui.AccountFlowHelper;
import org.velreren.android.video.ui.account.UiId;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.mdevice.IMainDeviceListener;
import com.iqiyi.passportsdk.mdevice.MdeviceApi;
import com.iqiyi.passportsdk.mdevice.MdeviceCache;
import com.iqiyi.passportsdk.mdevice.MdeviceManager;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.base.A_BaseUIPageActivity;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.view.PViewConfig;

/**
 * 账号管理-手机号-手机设备管理
 */
public class PhonePrimaryDeviceUI extends A_BaseUIPage {

    /**
     * Public tag string for this page; nothing in this class reads it.
     */
    public static final String PAGE_TAG = "PhonePrimaryDeviceUI";
    // 手机设备管理的状态

    /** 无状态，不显示内容 */
    private static final int PAGE_ACTION_NONE = 0;
    /** 未设置 */
    public static final int PAGE_ACTION_NOSET = 2;
    /** 你这就是主设备 */
    public static final int PAGE_ACTION_THISIS = 3;
    /** 其它用户设置的主设备 */
    public static final int PAGE_ACTION_OTHERUSER = 4;
    /** 其它设备设置的主设备 */
    public static final int PAGE_ACTION_OTHERDEVICE = 5;
    /** 主设备正在解除中 */
    public static final int PAGE_ACTION_UNBINDING_M = 6;
    /** 非主设备上，主设备正在解除中 */
    public static final int PAGE_ACTION_UNBINDING_NOTM = 7;
    /** 本设备正在设置为主设备 */
    public static final int PAGE_ACTION_SETTING_THIS = 11;
    /** 用户 设置了主设备，但是变更确认没有完成 */
    public static final int PAGE_ACTION_SETTING_OTHER_M = 12;
    /** 非主设备 设置了主设备，但是变更确认没有完成 */
    public static final int PAGE_ACTION_SETTING_OTHER_NOTM = 13;
    /** 需要重新获取主设备信息 */
    public static final int PAGE_ACTION_THISIS_J = 14;
    /**
     * The only state updateView reads to choose a layout. It starts at PAGE_ACTION_NONE (0), so
     * until a Bundle or a saved state supplies a value, updateView stops right after setting up
     * the help icon.
     */
    private int pageAction = PAGE_ACTION_NONE;

    /**
     * First status line: the state message, such as "not set" or "unbinding in progress".
     */
    private TextView primaryDeviceText1;
    /**
     * Second status line: usually the masked phone number from formatPhone. It is hidden in the
     * OTHERUSER and OTHERDEVICE states.
     */
    private TextView primaryDeviceText2;
    /**
     * Package-private rather than private, so the static nested callbacks below can read it
     * through their page reference when they build the next page's Bundle.
     */
    String areaCode;
    /**
     * Phone number of the logged-in user, kept unmasked. Bundles handed to later pages carry it,
     * and only formatPhone masks it for display.
     */
    String phoneNumber;
    /**
     * Public key name exposed for other code; this class never reads or writes a value under it.
     */
    public static final String EFFECTIVE_TIME = "PRIMARYDEVICE_EFFECTIVE_TIME";

    /**
     * Main action button. Each updateView pass clears its text and may give it a new click
     * listener, so a listener stays in place only until another branch replaces it.
     */
    private TextView submitButton;

    /**
     * Label above the phone line. Depending on the state it shows one of two account captions or a
     * "please log in" prompt, or it is hidden.
     */
    private TextView accountLabel;

    /**
     * Unbind button inside bottomUnbindLayout. Only the THISIS state gives it a listener, and
     * several states hide it.
     */
    private TextView removeButton;

    /** 底部提示 */
    private TextView tipBottom;

    /** 底部提示的布局默认文案 */
    private CharSequence tipBottomDefault;

    /** 下方解除绑定按钮布局 */
    private LinearLayout bottomUnbindLayout;

    /** 下方可进行操作区 */
    private LinearLayout candoLayout;

    /** 可为你做的 隐藏的内容布局 */
    private LinearLayout candoHideLayout;

    /** 改手机 */
    private TextView modPhoneView;

    /** 改密码 */
    private TextView modPwdView;

    /** 管理设备 */
    private TextView manageDeviceView;

    /** 手机图标 */
    private ImageView phoneImage;

    /** 密码图标 */
    private ImageView pwdImage;

    /** 管理设备图标 */
    private ImageView manageDeviceImage;

    /** 未验证改手机号 */
    private TextView notVerifyModifyPhone;

    /** 未验证改密码 */
    private TextView notVerifyModifyPwd;

    /** 管理在线设备 */
    private TextView manageOnlineDevice;

    /** 修改手机下面的分割线 */
    private View dividerBelowPhone;

    /** 修改密码下面的分割线 */
    private View dividerBelowPwd;

    /** 管理设备下面的分割线 */
    private View dividerBelowDevice;


    /** 整个页面 */
    private View rootView = null;

    /** 注释说明 */
    private TextView attentionText;


    /**
     * Supplies the layout inflated for this page. Every id that findViews looks up must exist in
     * it, or the later casts and calls fail on null.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_primarydevice;
    }

    /**
     * Setup order matters here. Views must be bound before updateView touches them, and a saved
     * state takes priority over the activity's transform data, so a recreated page keeps the last
     * state it showed instead of the state it was first opened with.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // Also captures tipBottomDefault, which later updateView passes use to restore the bottom
        // tip.
        findViews();
        if (savedInstanceState != null) {
            // These keys match the ones onSaveInstanceState writes and toPrimaryDeviceUI puts in
            // the opening Bundle. Renaming one side without the others would restore a default of
            // 0 or null.
            pageAction = savedInstanceState.getInt("page_action_primary");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        } else {
            readTransformData();
        }
        updateView();
        // Applied after updateView, so it acts on views whose visibility has already been set for
        // the current state.
        PViewConfig.apply(mActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists only the three values needed to rebuild the layout. Listeners and view
        // visibility are rebuilt by updateView, not saved.
        super.onSaveInstanceState(outState);
        outState.putInt("page_action_primary", pageAction);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    /**
     * When the page becomes visible again after another page covered it, it re-reads the
     * activity's transform data and redraws. This lets a returning flow pass a new
     * page_action_primary. If the transform data is not a Bundle, the old state is simply redrawn.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readTransformData();
            updateView();
        }
    }

    /**
     * Shows the host's top-right icon and makes it open a help page in the system web view. The
     * cast requires the host activity to be a PhoneAccountActivity; any other host throws
     * ClassCastException here, on every updateView.
     */
    private void bindActivity() {
        ImageView topRightImg = ((PhoneAccountActivity) mActivity).getTopRightImg();
        topRightImg.setVisibility(View.VISIBLE);
        topRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportHelper.jump2SysWebview("https://www.passport-help.example/kszt/mainDevice.html");
            }
        });
    }

    /**
     * Binds every view field once. The casts assume each id has the matching widget type in the
     * layout.
     */
    private void findViews() {
        submitButton = (TextView) rootView.findViewById(R.id.tv_submit);
        accountLabel = (TextView) rootView.findViewById(R.id.tv_shoujihao);
        primaryDeviceText1 = (TextView) rootView.findViewById(R.id.tv_primarydevice_text1);
        primaryDeviceText2 = (TextView) rootView.findViewById(R.id.tv_primarydevice_text2);
        removeButton = (TextView) rootView.findViewById(R.id.tv_primarydevice_remove);
        tipBottom = (TextView) rootView.findViewById(R.id.tv_tip_bottom);
        // Stores the layout's original bottom tip text before any state overwrites it. updateView
        // resets to this value on each pass, so a state that writes an attention message does not
        // leave it behind after a later state change.
        tipBottomDefault = tipBottom.getText();
        bottomUnbindLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_unbind_mdevice);
        candoLayout = (LinearLayout) rootView.findViewById(R.id.ll_mdev_cando);
        notVerifyModifyPhone= (TextView) rootView.findViewById(R.id.tv_not_verify_modify_phone);
        notVerifyModifyPwd = (TextView) rootView.findViewById(R.id.tv_not_verify_modify_pwd);
        manageOnlineDevice = (TextView) rootView.findViewById(R.id.tv_manage_online_device);
        dividerBelowPhone = rootView.findViewById(R.id.divi_below_phone);
        dividerBelowPwd = rootView.findViewById(R.id.divi_below_pwd);
        dividerBelowDevice = rootView.findViewById(R.id.divi_below_device);
        candoHideLayout = (LinearLayout) rootView.findViewById(R.id.ll_mdevice_cando_hide);
        modPhoneView = (TextView) rootView.findViewById(R.id.tv_mod_phone);
        modPwdView = (TextView) rootView.findViewById(R.id.tv_mod_pwd);
        manageDeviceView = (TextView) rootView.findViewById(R.id.tv_manage_device);
        phoneImage = (ImageView) rootView.findViewById(R.id.img_phone);
        pwdImage = (ImageView) rootView.findViewById(R.id.img_pwd);
        manageDeviceImage = (ImageView) rootView.findViewById(R.id.ima_manage_device);
        attentionText = (TextView) rootView.findViewById(R.id.tv_attention);
    }

    /**
     * 跳入本页的一般入口
     */
    public static void toPrimaryDeviceUI(final A_BaseUIPageActivity activity, @NonNull MdeviceInfo mdeviceInfo) {
        // A rooted or jailbroken device, as reported by DeviceUtil, gets only a notice dialog, and
        // the page is not opened. openSetPrimaryDeviceVerify repeats the same check.
        if (DeviceUtil.isJailBreak()) {
            ConfirmDialog.show(activity, activity.getString(R.string.psdk_account_phonenumber_root), null, "");
            return;
        }

        // The phone comes from the current login, while the area code comes from the server's
        // MdeviceInfo.
        String phone = PassportUtil.getUserPhone();
        // With no bound phone the page cannot be shown. The dialog's bind button starts the bind
        // flow on the safety-inspection page instead, with isSetPrimaryDeviceToBind set to true.
        if (TextUtils.isEmpty(phone)) {
            ConfirmDialog.show(activity, activity.getString(R.string.psdk_phone_my_account_primarydevice_onlybind),
                    activity.getString(R.string.psdk_btn_cancel), null,
                    activity.getString(R.string.psdk_phone_my_account_primarydevice_bindbtn), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openBindPrimaryDevice(activity, true);
                        }
                    });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("areaCode", mdeviceInfo.area_code);
            bundle.putString("phoneNumber", phone);

            // The state is resolved here, before the page opens, and passed in the Bundle. The
            // page itself only resolves state again in the THISIS_J refresh path.
            int pageAction = resolvePageAction(mdeviceInfo);
            bundle.putInt("page_action_primary", pageAction);
            activity.openUIPage(UiId.PRIMARYDEVICE.ordinal(), bundle);
        }
    }

    /**
     * A pending process decides the state first: status 1 gives SETTING_THIS (11); status 2 gives
     * 12 or 13 and status 3 gives 6 or 7, depending on whether device_state is 1. With no process,
     * or any other status, device_state 1 gives THISIS and device_state 2 gives OTHERUSER.
     * Otherwise account_state picks OTHERDEVICE or NOSET. Example: process status 2 with
     * device_state 0 gives PAGE_ACTION_SETTING_OTHER_NOTM (13).
     */
    private static int resolvePageAction(@NonNull MdeviceInfo mdeviceInfo) {
        int pageAction;
        // A null account_in_process skips all three status checks and goes to the device_state
        // branch.
        if (mdeviceInfo.account_in_process != null && mdeviceInfo.account_in_process.status == 1) {
            pageAction = PAGE_ACTION_SETTING_THIS;
        } else if (mdeviceInfo.account_in_process != null && mdeviceInfo.account_in_process.status == 2) {
            pageAction = mdeviceInfo.device_state == 1 ? PAGE_ACTION_SETTING_OTHER_M : PAGE_ACTION_SETTING_OTHER_NOTM;

        } else if (mdeviceInfo.account_in_process != null && mdeviceInfo.account_in_process.status == 3) {
            pageAction = mdeviceInfo.device_state == 1 ? PAGE_ACTION_UNBINDING_M : PAGE_ACTION_UNBINDING_NOTM;
        } else {
            // 无进行中的操作时，用设备状态来区分
            if (mdeviceInfo.device_state == 1) {
                pageAction = PAGE_ACTION_THISIS;
            } else if (mdeviceInfo.device_state == 2) {
                pageAction = PAGE_ACTION_OTHERUSER;
            } else {
                if (mdeviceInfo.account_state == 2) {
                    // Side effect on the RegisterManager singleton: "1" is recorded when another
                    // device holds the account and "2" when nothing is set. Later set-device flows
                    // can read it, so this method is not a pure mapping.
                    RegisterManager.getInstance().setSetMdeviceType("1");
                    pageAction = PAGE_ACTION_OTHERDEVICE;
                } else {
                    RegisterManager.getInstance().setSetMdeviceType("2");
                    pageAction = PAGE_ACTION_NOSET;
                }
            }
        }
        return pageAction;
    }

    /**
     * Opens the safety-inspection page with the user's email and verification mode 2. The boolean
     * is passed through for that page to read.
     */
    private static void openBindPrimaryDevice(final A_BaseUIPageActivity activity, boolean bindPrimaryDevice) {
        Bundle bundle = new Bundle();
        bundle.putString("email", PassportUtil.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("isSetPrimaryDeviceToBind", bindPrimaryDevice);
        activity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Rebuilds the page from pageAction. The baseline below runs before the switch, so each case
     * only has to state how it differs from the baseline, and a state change never keeps the
     * previous case's texts. The help icon is bound even when the state is NONE.
     */
    private void updateView() {
        bindActivity();
        if(pageAction == 0) {
            return;
        }
        // Baseline: all status texts and the submit button are visible with empty text, the
        // attention note and candoLayout are hidden, and the bottom unbind area is hidden.
        accountLabel.setVisibility(View.VISIBLE);
        accountLabel.setText(R.string.psdk_account_primarydevice_account);
        primaryDeviceText1.setVisibility(View.VISIBLE);
        primaryDeviceText1.setText(null);
        primaryDeviceText2.setVisibility(View.VISIBLE);
        primaryDeviceText2.setText(null);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(null);
        attentionText.setVisibility(View.GONE);

        // candoLayout (the verified action list) is shown only by updateCandoVisibility in the
        // THISIS case. candoHideLayout starts visible here, and the other cases then hide it or
        // trim its items.
        candoLayout.setVisibility(View.GONE);
        // 先全部显示
        showCandoItems();
        // The remove button is made visible on every pass. It shows only when a case also shows
        // bottomUnbindLayout and does not hide it again, which happens only in THISIS.
        removeButton.setVisibility(View.VISIBLE);
        bottomUnbindLayout.setVisibility(View.GONE); // 默认隐藏
        // Restores the default bottom tip that some cases below replace with the unbind attention
        // text.
        tipBottom.setText(tipBottomDefault);
        switch (pageAction) {
            case PAGE_ACTION_NOSET:
                primaryDeviceText1.setText(R.string.psdk_phone_my_account_primarydevice_notset);
                accountLabel.setText(R.string.psdk_account_primarydevice_account2);
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));
                submitButton.setText(R.string.psdk_phone_my_account_primarydevice_set);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSetPrimaryDeviceVerify();
                    }
                });
                // Hides the icon-and-label items whose features are off and shifts the first
                // remaining item to the left edge.
                adjustCandoMargins();
                break;
            // This device is the primary device: the submit button is hidden, and the action list
            // with direct links replaces the hidden item row.
            case PAGE_ACTION_THISIS:
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_your_mdevice);
                accountLabel.setText(R.string.psdk_account_primarydevice_account2);
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));
                submitButton.setVisibility(View.GONE);
                candoHideLayout.setVisibility(View.GONE);
                updateCandoVisibility();

                // Row visibility comes from the PassportUtil switches in updateCandoVisibility,
                // but each click handler is attached only when the matching MdeviceManager or
                // PassportUtil switch is on. A row can therefore be visible without a listener set
                // on this pass.
                if (MdeviceManager.isOpenEditPhoneAndMDevice()) {
                    notVerifyModifyPhone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openChangePhoneInspect();
                        }
                    });
                }
                if (MdeviceManager.isOpenEditPwdAndMDevice()) {
                    notVerifyModifyPwd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the login flow as being on the password path before the
                            // password-change inspection page opens.
                            LoginFlow.get().setToPwdApply(true);
                            openChangePwdInspect();
                        }
                    });
                }
                if (PassportUtil.isOpenAccountProtect()) {
                    manageOnlineDevice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAccountProtect();
                        }
                    });
                }

                bottomUnbindLayout.setVisibility(View.VISIBLE);
                // Unbinding always goes through a confirmation dialog first; only its OK button
                // calls the server.
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.show(mActivity, getString(R.string.psdk_account_primarydevice_unbindtext),
                                getString(R.string.psdk_btn_cancel), null,
                                getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindMdevice();
                            }
                        });
                    }
                });
                break;
            // The device is bound under another user: the only action logs out and replaces this
            // page with the phone login page.
            case PAGE_ACTION_OTHERUSER: // 其它用户绑定主设备
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_device_is_other);
                accountLabel.setText(R.string.psdk_account_primarydevice_please_login);
                primaryDeviceText2.setVisibility(View.GONE);
                submitButton.setText(R.string.psdk_account_primarydevice_chg_account);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs out before the page replacement, so the login page starts with no
                        // user session.
                        PL.logout();
                        mActivity.replaceUIPage(UiId.LOGIN_PHONE.ordinal(),true, null);
                    }
                });
                candoHideLayout.setVisibility(View.GONE);
                bottomUnbindLayout.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                tipBottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // Another device is primary for this account: the button asks for confirmation before
            // going to the verification step that sets this device as primary.
            case PAGE_ACTION_OTHERDEVICE:
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_one_device_account);
                accountLabel.setVisibility(View.GONE);
                primaryDeviceText2.setVisibility(View.GONE);

                submitButton.setText(R.string.psdk_account_primarydevice_otherdeivceset);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfirmDialog.show(mActivity, getString(R.string.psdk_account_primarydevice_otherdeivcetext),
                                getString(R.string.psdk_btn_cancel), null,
                                getString(R.string.psdk_account_primarydevice_otherdeivcetext_do), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSetPrimaryDeviceVerify();
                            }
                        });
                    }
                });
                adjustCandoMargins();
                attentionText.setVisibility(View.VISIBLE);
                break;
            // Unbinding started on this primary device and can still be cancelled.
            case PAGE_ACTION_UNBINDING_M:
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_unbinding_device);
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));

                // Set visible again on purpose, even though the baseline already showed the
                // button.
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setText(R.string.psdk_account_primarydevice_cancel_op);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelModifyMdevice();
                    }
                });
                adjustCandoMargins();
                attentionText.setVisibility(View.VISIBLE);
                break;
            // Unbinding is in progress but this device is not the primary one, so no action is
            // offered and only the bottom attention text changes.
            case PAGE_ACTION_UNBINDING_NOTM:// 主设备解除中
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_unbinding_device); // 本设备主设备正在解除中
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));

                submitButton.setVisibility(View.GONE);
                candoHideLayout.setVisibility(View.GONE);
                bottomUnbindLayout.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                tipBottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // This device is being set as primary: there is no button, and only the item row and
            // the attention note are shown.
            case PAGE_ACTION_SETTING_THIS: // 11
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_settingthis_mdevice);
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));

                submitButton.setVisibility(View.GONE);
                adjustCandoMargins();
                attentionText.setVisibility(View.VISIBLE);
                break;
            // A primary-device change is pending and this device is the current primary, so it may
            // cancel the change.
            case PAGE_ACTION_SETTING_OTHER_M:
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice);
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));

                submitButton.setText(R.string.psdk_account_primarydevice_cancel_op);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelModifyMdevice();
                    }
                });
                candoHideLayout.setVisibility(View.GONE);
                bottomUnbindLayout.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                tipBottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // The same pending change seen from a non-primary device, so it can only read about
            // it.
            case PAGE_ACTION_SETTING_OTHER_NOTM:// 变换主设备中
                primaryDeviceText1.setText(R.string.psdk_account_primarydevice_chg_bind_mdevice); // 正在变换主设备中
                primaryDeviceText2.setText(formatPhone(areaCode,phoneNumber));

                submitButton.setVisibility(View.GONE);
                candoHideLayout.setVisibility(View.GONE);
                bottomUnbindLayout.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.GONE);
                tipBottom.setText(R.string.psdk_account_primarydevice_attention_unbind_mdevice);
                break;
            // Refresh state: the baseline views stay visible with empty texts while
            // loadMdeviceInfo fetches fresh data. The fetch then sets a resolved state and calls
            // updateView again.
            case PAGE_ACTION_THISIS_J:  // 14
                loadMdeviceInfo();
                break;
            default:
                break;
        }

    }

    /**
     * 支持修改手机
     */
    private void openChangePhoneInspect() {
        // Opens the safety-inspection page in phone-change mode 12 with the raw phone and area
        // code. KEY_INSPECT_FLAG and isMdeviceChangePhone are flags for that page to read.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putBoolean("isMdeviceChangePhone", true);
        bundle.putInt("page_action_vcode", 12);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * 支持修改密码
     */
    private void openChangePwdInspect() {
        // Same as the phone-change path but with mode 11 and without the phone-change flag.
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        bundle.putInt("page_action_vcode", 11);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * 设置主设备前，先进入安全验证页
     */
    private void openSetPrimaryDeviceVerify() {
        // Repeats the root/jailbreak check from toPrimaryDeviceUI because this method is reachable
        // from buttons on a page that is already open.
        if (DeviceUtil.isJailBreak()) {
            ConfirmDialog.show(mActivity, getString(R.string.psdk_account_phonenumber_root), null, "");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putBoolean("KEY_INSPECT_FLAG", true);
        // Mode 6 makes the inspection page run the set-primary-device verification.
        bundle.putInt("page_action_vcode", 6);
        mActivity.openUIPage(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * 解除绑定
     */
    private void unbindMdevice() {
        // The loading bar shown here is dismissed in both callbacks, but only while the page is
        // still added.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.unBindMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // Callbacks can arrive after the page is detached. The isAdded guard then skips
                // all UI work, including dismissing the loading bar.
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    ConfirmDialog.showWithTitle(mActivity, getString(R.string.psdk_account_primarydevice_unbindoktitle), getString(R.string.psdk_account_primarydevice_unbindoktext), new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The local state becomes "unbinding on primary" without asking the
                            // server again. The success dialog is dismissed first, whichever
                            // button the user uses.
                            pageAction = PAGE_ACTION_UNBINDING_M;
                            // 有外部回调时直接返回，否则显示最新状态
                            IMainDeviceListener mainDeviceListener = MdeviceCache.get().getMainDeviceListener();
                            // When an outside caller registered a listener in MdeviceCache, the
                            // activity finishes and that listener receives "1". Otherwise the page
                            // redraws in its new state.
                            if (mainDeviceListener != null) {
                                mActivity.finish();
                                mainDeviceListener.onSuccess("1");
                            } else {
                                updateView();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // A String failure is shown as its message in a dialog. Any other failure
                    // object, including null, gets the generic network toast.
                    if (obj instanceof String) {
                        ConfirmDialog.show(mActivity, (String) obj, null, "");
                    } else {
                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });

    }

    /**
     * 取消 主设备变更请求
     */
    private void cancelModifyMdevice() {
        // Asks the server to drop the pending unbind or change request. The same handler serves
        // both the UNBINDING_M and SETTING_OTHER_M buttons.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));

        MdeviceApi.undoModifyMdevice(new ICallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    // Assumes that after a successful cancel this device is primary again and
                    // redraws without fetching MdeviceInfo.
                    pageAction = PAGE_ACTION_THISIS;//设置正常状态
                    updateView();
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    if (obj instanceof String) {
                        ConfirmDialog.show(mActivity, (String) obj, null, "");
                    } else {
                        PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    }
                }
            }
        });
    }

    /**
     * Returns the masked form used for display. Bundles sent to other pages use the unmasked
     * fields.
     */
    private String formatPhone(String areaCode,String phone) {
        return AccountFlowHelper.maskPhoneNumber(areaCode,phone);
    }

    /**
     * Loads area code, phone and state from the activity's shared transform data. If that data is
     * not a Bundle, nothing changes. If the Bundle lacks page_action_primary, getInt yields 0,
     * which is PAGE_ACTION_NONE.
     */
    private void readTransformData() {
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            Bundle data = (Bundle) obj;
            areaCode = data.getString("areaCode");
            phoneNumber = data.getString("phoneNumber");
            pageAction = data.getInt("page_action_primary");
        }

    }

    /**
     * 账号保护
     */
    private void openAccountProtect() {
        // Fetches the online-device list before opening the account-protection page, so that page
        // can start from cached data.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        MdeviceApi.getOnlineDeviceInfo(new ICallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo onlineDeviceInfo) {
                // A null result is routed to onFailed, so the user gets the same network toast as
                // for a real failure.
                if (onlineDeviceInfo == null) {
                    onFailed(null);
                } else {
                    // The cache is written before the isAdded check, so it is updated even if this
                    // page has been detached.
                    MdeviceCache.get().setOnlineDeviceInfo(onlineDeviceInfo);

                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        Bundle bundle = new Bundle();
                        // Tells the account-protection page to reload its data as well as read the
                        // cached list.
                        bundle.putBoolean("isNeedRefreshData", true);
                        bundle.putString("areaCode", areaCode);
                        bundle.putString("phoneNumber", phoneNumber);
                        mActivity.openUIPage(UiId.ACCOUNT_PROTECT.ordinal(), bundle);

                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                // Unlike the unbind and cancel failures, the failure object is ignored here and
                // only the generic network toast is shown.
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, getString(R.string.psdk_tips_network_fail_and_try));
                }
            }
        });
    }


    /**
     * Resets every item in the icon row to visible so adjustCandoMargins can hide just the
     * disabled ones. Without this reset, an item hidden in one state would stay hidden after the
     * switch turns it on.
     */
    private void showCandoItems() {
        candoHideLayout.setVisibility(View.VISIBLE);
        modPhoneView.setVisibility(View.VISIBLE);
        modPwdView.setVisibility(View.VISIBLE);
        manageDeviceView.setVisibility(View.VISIBLE);
        phoneImage.setVisibility(View.VISIBLE);
        pwdImage.setVisibility(View.VISIBLE);
        manageDeviceImage.setVisibility(View.VISIBLE);
    }

    /**
     * Each item is hidden when its feature switch is off. When phone editing is off, the password
     * item becomes the leftmost and its left margin is zeroed; when both are off, the
     * device-management item is zeroed the same way. Example: edit phone off, edit password on,
     * protection on gives a row of password and device, with password flush left. If all three
     * switches are off, the whole row is hidden.
     */
    private void adjustCandoMargins() {
        if (PassportUtil.isOpenAccountProtect() ||
                PassportUtil.isOpenEditPhone() || PassportUtil.isOpenEditPwd()) {
            boolean hasPhone = false;
            boolean hasPwd = false;
            if (!PassportUtil.isOpenEditPhone()) {
                modPhoneView.setVisibility(View.GONE);
                phoneImage.setVisibility(View.GONE);
            } else {
                hasPhone = true;
            }

            if (!PassportUtil.isOpenEditPwd()) {
                modPwdView.setVisibility(View.GONE);
                pwdImage.setVisibility(View.GONE);
            } else {
                hasPwd = true;
                if (!hasPhone) {
                    // 改密码居左
                    RelativeLayout.LayoutParams paramsPwd = (RelativeLayout.LayoutParams) pwdImage.getLayoutParams();
                    // The margin is set to 0 directly on the existing layout params, and nothing
                    // in this class sets it back, so the change lasts for later updateView passes.
                    paramsPwd.leftMargin = 0;
                    pwdImage.setLayoutParams(paramsPwd);
                    RelativeLayout.LayoutParams paramsPwdText = (RelativeLayout.LayoutParams) modPwdView.getLayoutParams();
                    paramsPwdText.leftMargin = 0;
                    modPwdView.setLayoutParams(paramsPwdText);
                }
            }
            if (!PassportUtil.isOpenAccountProtect()) {
                manageDeviceView.setVisibility(View.GONE);
                manageDeviceImage.setVisibility(View.GONE);
            } else {
                if (!hasPhone && !hasPwd) {
                    // 管理设备居左
                    RelativeLayout.LayoutParams paramsManage = (RelativeLayout.LayoutParams) manageDeviceImage.getLayoutParams();
                    paramsManage.leftMargin = 0;
                    manageDeviceImage.setLayoutParams(paramsManage);
                    RelativeLayout.LayoutParams paramsManageText = (RelativeLayout.LayoutParams) manageDeviceView.getLayoutParams();
                    paramsManageText.leftMargin = 0;
                    manageDeviceView.setLayoutParams(paramsManageText);
                }
            }
        } else {
            candoHideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新可以做edit的item
     */
    private void updateCandoVisibility() {
        // The action list is shown when at least one feature switch is on. Each disabled row is
        // hidden together with its divider, so no divider is left without a row.
        if (PassportUtil.isOpenAccountProtect() ||
                PassportUtil.isOpenEditPhone() || PassportUtil.isOpenEditPwd()) {
            candoLayout.setVisibility(View.VISIBLE);
            if (!PassportUtil.isOpenEditPhone()) {
                notVerifyModifyPhone.setVisibility(View.GONE);
                dividerBelowPhone.setVisibility(View.GONE);
            }

            if (!PassportUtil.isOpenEditPwd()) {
                notVerifyModifyPwd.setVisibility(View.GONE);
                dividerBelowPwd.setVisibility(View.GONE);
            }

            if (!PassportUtil.isOpenAccountProtect()) {
                manageOnlineDevice.setVisibility(View.GONE);
                dividerBelowDevice.setVisibility(View.GONE);
            }
        } else {
            candoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the server state. On success it caches the info, rebuilds area code, phone and
     * state as toPrimaryDeviceUI would, and redraws. A null result counts as a failure.
     */
    private void loadMdeviceInfo() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_loading_wait));
        MdeviceApi.getMdeviceInfo(new ICallback<MdeviceInfo>() {
            @Override
            public void onSuccess(MdeviceInfo mdeviceInfo) {
                if (mdeviceInfo == null) {
                    onFailed(null);
                } else {
                    // The cache is updated even when the page has already been detached.
                    MdeviceCache.get().setMdeviceInfo(mdeviceInfo);
                    if (isAdded()) {
                        mActivity.dismissLoadingBar();
                        areaCode = mdeviceInfo.area_code;
                        phoneNumber = PassportUtil.getUserPhone();
                        pageAction = resolvePageAction(mdeviceInfo);
                        updateView();
                    }
                }
            }

            @Override
            public void onFailed(Object obj) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                    // On failure the state falls back to NONE, so updateView stops early. The
                    // baseline views from the THISIS_J pass stay visible with empty texts.
                    pageAction = PAGE_ACTION_NONE;
                    updateView();
                }
            }
        });
    }

    /**
     * Callback for a set-primary-device request. On success it opens the device verification page
     * with isSetPrimaryDevice true, using the page's phone and area code. On failure it shows a
     * String message in a dialog or the generic network toast. It holds a strong reference to the
     * page, and every UI step is guarded by isAdded.
     */
    static class SetPrimaryDeviceCallback implements ICallback<Void> {
        PhonePrimaryDeviceUI primaryDeviceUI;

        SetPrimaryDeviceCallback(PhonePrimaryDeviceUI primaryDeviceUI) {
            super();
            this.primaryDeviceUI = primaryDeviceUI;
        }

        /**
         * Delegates to handleSuccess, so the success work can be called directly with the same
         * guard.
         */
        public void onSuccess(Void result) {
            this.handleSuccess(result);
        }

        public void handleSuccess(Void result) {
            if(this.primaryDeviceUI.isAdded()) {
                this.primaryDeviceUI.mActivity.dismissLoadingBar();
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", this.primaryDeviceUI.phoneNumber);
                bundle.putString("areaCode", this.primaryDeviceUI.areaCode);
                bundle.putBoolean("isSetPrimaryDevice", true);
                this.primaryDeviceUI.mActivity.openUIPage(UiId.VERIFY_DEVICE.ordinal(), bundle);
            }

        }

        public void onFailed(Object obj) {
            if(this.primaryDeviceUI.isAdded()) {
                this.primaryDeviceUI.mActivity.dismissLoadingBar();
                if(obj instanceof String) {
                    ConfirmDialog.show(this.primaryDeviceUI.mActivity, (String)obj, null, "");
                } else {
                    PToast.toast(this.primaryDeviceUI.mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }

        }
    }

    /**
     * Callback that only hides the loading bar on success. On failure it reports a String message
     * in a dialog or the generic network toast. It keeps the page reference and the isAdded guard
     * in the same way as SetPrimaryDeviceCallback.
     */
    static class LoadingDismissCallback implements ICallback<Void> {
        PhonePrimaryDeviceUI primaryDeviceUI;

        LoadingDismissCallback(PhonePrimaryDeviceUI primaryDeviceUI) {
            super();
            this.primaryDeviceUI = primaryDeviceUI;
        }

        public void onSuccess(Void result) {
            this.handleSuccess(result);
        }

        /**
         * Nothing is redrawn here; pageAction and the views stay as they were before the request.
         */
        public void handleSuccess(Void result) {
            if(this.primaryDeviceUI.isAdded()) {
                this.primaryDeviceUI.mActivity.dismissLoadingBar();
            }

        }

        /**
         * The failure handling matches SetPrimaryDeviceCallback.onFailed, so both request styles
         * report errors the same way.
         */
        public void onFailed(Object obj) {
            if(this.primaryDeviceUI.isAdded()) {
                this.primaryDeviceUI.mActivity.dismissLoadingBar();
                if(obj instanceof String) {
                    ConfirmDialog.show(this.primaryDeviceUI.mActivity, (String)obj, null, "");
                } else {
                    PToast.toast(this.primaryDeviceUI.mActivity, R.string.psdk_tips_network_fail_and_try);
                }
            }

        }
    }
}
