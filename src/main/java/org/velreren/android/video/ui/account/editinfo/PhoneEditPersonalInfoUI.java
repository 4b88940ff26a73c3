/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday and signature.
 * It loads the profile from the passport module, fills the fields and records their displayed
 * values as originals. Each edit sets a per-field change flag, and the activity's top-right save
 * button is enabled while any flag is set. Saving validates the input, may first check phone
 * verification, sends the update through PassportExtraApi and then writes the saved values back to
 * the cached user. The baseLine flag switches pingback page names, hides the signature row, shows
 * a registration dialog and changes how the page exits.
 */
package org.velreren.android.video.ui.account.editinfo;

import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import java.util.Calendar;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.A_BaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.dialog.RegisterSuccessDialog;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import psdk.view.PDV;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Page fragment that handles clicks for its own rows and the gender popup buttons, and implements
 * IEditInfoUI so the name/icon holder can report nickname edits and avatar uploads back to it.
 */
public class PhoneEditPersonalInfoUI extends A_BaseUIPage implements View.OnClickListener, IEditInfoUI {
    private View rootView = null;
    private TextView sexView;
    private TextView birthView;
    private EditText signEdit;
    private Calendar calendar;
    private InputMethodManager inputMethodManager;
    private SexModifyPopupMenu sexPopupMenu;
    private DatePickerPopWindow birthPickerWindow;
    private UserInfo.LoginResponse loginResponse;
    /**
     * These four fields are filled in saveUserInfo from the current inputs and read again by
     * updateCachedUserInfo once the server reports success.
     */
    private String sexCode;
    private String birthdayTimestamp;
    private String nickname;
    private String selfIntro;
    private EditNameIconViewHolder nameIconHolder;
    /**
     * Last signature text that passed the 30-character limit; the watcher restores it when an edit
     * goes over the limit.
     */
    private String lastSign;
    /**
     * The four change flags are each true only while that field differs from its original; the
     * save button is enabled when at least one is true and disabled when all four are false.
     */
    private boolean nicknameChanged;
    private boolean genderChanged;
    private boolean birthdayChanged;
    private boolean signChanged;
    /**
     * Set after a P00181 result so that leaving the page skips the unsaved-changes dialog.
     */
    private boolean skipExitConfirm = false;
    /**
     * Originals are the displayed strings captured in fillLoginInfo; while they are null every
     * change handler leaves its flag false.
     */
    private String originalNickname;
    private String originalSex;
    private String originalBirthday;
    private String originalSign;
    /**
     * Read from the activity's transform Bundle under "isBaseLine"; it stays false when the
     * transform data is not a Bundle.
     */
    private boolean baseLine;
    private LinearLayout signLayout;


    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_edit_personal_info;
    }

    /**
     * The order of the steps matters: bindViews must run before setOnClickListener, which uses
     * signEdit, and before sendEntryPingback, which hides signLayout. sendEntryPingback must run
     * before loadLoginResponse, because it creates the calendar that the default birthday picker
     * needs.
     */
    @Override
    public void onViewCreated(final View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        rootView = v;
        inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        Object obj = mActivity.getTransformData();
        if (obj instanceof Bundle) {
            baseLine = ((Bundle) obj).getBoolean("isBaseLine", false);
        }
        // The holder receives this page as both click listener and IEditInfoUI callback; its
        // avatar and nickname views are assigned before initView.
        nameIconHolder = new EditNameIconViewHolder(mActivity, this, this, rootView, savedInstanceState);
        nameIconHolder.iv_avatar = (PDV) rootView.findViewById(R.id.iv_avatar);
        nameIconHolder.et_nickname = (EditText) rootView.findViewById(R.id.et_nickname);
        nameIconHolder.initView();
        bindViews();
        setOnClickListener();
        sendEntryPingback();
        loadLoginResponse();
        // Pans the window instead of resizing it when the keyboard opens, so the layout is not
        // squeezed.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        bindActivity();
        PViewConfig.apply(mActivity);
    }

    /**
     * Hides each profile row together with its divider line when the UI configuration turns that
     * row off.
     */
    private void bindActivity() {
        if (!PL.uiconfig().isShowEditAvatar()) {
            rootView.findViewById(R.id.avatar_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_avatar).setVisibility(View.GONE);
        }
        if (!PL.uiconfig().isShowEditNickName()) {
            rootView.findViewById(R.id.nickname_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_nickname).setVisibility(View.GONE);
        }
        if (!PL.uiconfig().isShowEditGender()) {
            rootView.findViewById(R.id.sex_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_gender).setVisibility(View.GONE);
        }
        if (!PL.uiconfig().isShowEditBirthday()) {
            rootView.findViewById(R.id.birth_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_birthday).setVisibility(View.GONE);
        }
        if (!PL.uiconfig().isShowEditSign()) {
            rootView.findViewById(R.id.sign_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_sign).setVisibility(View.GONE);
        }
    }

    /**
     * The host must be a PhoneAccountActivity; the cast throws for any other context.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mActivity = (PhoneAccountActivity) ctx;
    }

    /**
     * Looks up the editable views, shows the user id in the uid label, and gives the WeChat and QQ
     * import rows rounded outlined backgrounds with clicks routed to onClick.
     */
    private void bindViews() {
        sexView = (TextView) rootView.findViewById(R.id.tv_sex);
        birthView = (TextView) rootView.findViewById(R.id.tv_birth);
        signEdit = (EditText) rootView.findViewById(R.id.et_sign);
        TextView uidView = (TextView) rootView.findViewById(R.id.tv_uid);
        signLayout = (LinearLayout) rootView.findViewById(R.id.sign_layout);
        uidView.setText(String.format(getString(R.string.psdk_edit_info_uid), PassportUtil.getUserId()));
        LinearLayout wx = (LinearLayout) rootView.findViewById(R.id.psdk_info_from_wx_ll);
        // Gives the import row a 1-pixel grey outline with 22dp corner radius.
        setRoundedBackground(wx);
        wx.setOnClickListener(this);
        LinearLayout qq = (LinearLayout) rootView.findViewById(R.id.psdk_half_from_qq_ll);
        setRoundedBackground(qq);
        qq.setOnClickListener(this);
        initSaveButton();
        initBackButton();
    }

    private void setRoundedBackground(View v) {
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, PsdkUtils.parseColor("#E5E5E5"));
        gd.setCornerRadius(PsdkUtils.dip2px(22.0F));
        // setBackground exists only from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(gd);
        } else {
            v.setBackgroundDrawable(gd);
        }
    }


    /**
     * The top-left back button hides the keyboard and runs the same exit flow as the hardware back
     * key.
     */
    private void initBackButton() {
        TextView back_btn = ((PhoneAccountActivity) mActivity).getTopLeftBackBtn();
        back_btn.setVisibility(View.VISIBLE);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                handleExit();
            }
        });
    }

    /**
     * The enabled state is recomputed from the change flags, so calling this again restores the
     * right state. On a mainland IP outside Taiwan mode, a changed nickname requires a
     * phone-verification check before saving; all other cases save directly.
     */
    private void initSaveButton() {
        PhoneAccountActivity pa = (PhoneAccountActivity) mActivity;
        pa.getTopRightButton().setVisibility(View.VISIBLE);
        pa.getTopRightButton().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (nicknameChanged || genderChanged || birthdayChanged || signChanged) {
            pa.getTopRightButton().setEnabled(true);
        } else {
            pa.getTopRightButton().setEnabled(false);
        }
        pa.getTopRightButton().setText(R.string.psdk_phone_my_account_save);
        pa.getTopRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (PL.client().isMainlandIP() && !PL.client().isTaiwanMode()) {
                    if (nicknameChanged) {
                        checkVerificationThenSave(true);
                    } else {
                        saveUserInfo();
                    }
                } else {
                    saveUserInfo();
                }
            }
        });
    }

    /**
     * The top-right button belongs to the activity, so its text, state and listener are set again
     * each time this page becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initSaveButton();
        }
    }

    /**
     * Attaches the signature watcher and the row click handlers; the gender popup's buttons are
     * wired later in showSexMenu. Always returns false.
     */
    public boolean setOnClickListener() {
        initSignInput();
        setClickListenerById(R.id.avatar_layout);
        setClickListenerById(R.id.sex_layout);
        setClickListenerById(R.id.birth_layout);
        setClickListenerById(R.id.phoneEmptyLayout);
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        nameIconHolder.onSaveInstanceState(outState);
    }

    /**
     * Ids not present in the inflated layout are skipped without error.
     */
    private void setClickListenerById(int resId) {
        if (rootView != null && rootView.findViewById(resId) != null) {
            rootView.findViewById(resId).setOnClickListener(this);
        }
    }

    /**
     * 弹出新手任务弹框,设置昵称密码页面
     */
    private void sendEntryPingback() {
        // Besides reporting exposure, this creates the calendar used as the default picker date.
        // In baseLine mode it also hides the signature row and shows the registration success
        // dialog.
        calendar = Calendar.getInstance();
        if (baseLine) {
            //昵称密码页-弹窗中创建账号按钮-曝光
            signLayout.setVisibility(View.GONE);
            RegisterSuccessDialog d = new RegisterSuccessDialog(mActivity);
            d.show();
            PassportPingback.show(getPingbackRpage());
        } else {
            //卡点反馈表单页面，跳转到半屏个人信息页面-曝光
            PassportPingback.show4Paopao(getPingbackRpage());
        }
    }

    /**
     * Dispatches every click this page listens to by view id.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.avatar_layout) {
            //卡点反馈表单页面，跳转到半屏个人信息页面-头像
            hideKeyboard();
            if (baseLine) {
                PassportPingback.click("psprt_icon", getPingbackRpage());
            }
            // On a mainland IP outside Taiwan mode, avatar editing first passes the verification
            // check with saveAfter false, so success opens the avatar flow instead of saving.
            if (PL.client().isMainlandIP() && !PL.client().isTaiwanMode()) {
                checkVerificationThenSave(false);
            } else {
                nameIconHolder.onClickAvatar();
            }
        } else if (viewId == R.id.sex_layout) {
            if (baseLine) {
                PassportPingback.click("register_profile_xzxb", "register_profile");
            }
            hideKeyboard();
            showSexMenu();
        } else if (viewId == R.id.birth_layout) {

            if (baseLine) {
                PassportPingback.click("register_profile_xzsr", "register_profile");
            }
            hideKeyboard();
            // Rebuilds the picker from the current birthday text so it opens at that date, then
            // shows it centred.
            showBirthdayPicker();
            birthPickerWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        } else if (viewId == R.id.tv_cancel) {
            // Cancel only closes the menu; in baseLine mode it also puts the hint text back and
            // clears the gender flag.
            if (sexPopupMenu != null) {
                sexPopupMenu.dismiss();
                if (baseLine) {
                    sexView.setText(R.string.psdk_click_set_gender_hint);
                    genderChanged = false;
                    disableSaveIfUnchanged();
                }
            }

        } else if (viewId == R.id.tv_sexy_ok) {
            // A checked girl radio maps to 0 (female); anything else maps to 1 (male).
            applyGender((sexPopupMenu.getGirlRadio().isChecked()) ? 0 : 1);
        } else if (viewId == R.id.phoneEmptyLayout) {//重试点击
            // The retry area shown after a failed load requests the profile again.
            loadLoginResponse();
        } else if (viewId == R.id.et_nickname) {
            if (baseLine) {
                //昵称密码页-昵称栏-点击
                PassportPingback.click("psprt_nkname", getPingbackRpage());
            }
        } else if (viewId == R.id.psdk_info_from_wx_ll) {
            nameIconHolder.onClickImportWX();
        } else if (viewId == R.id.psdk_half_from_qq_ll) {
            nameIconHolder.onClickImportQQ();
        }

    }

    /**
     * Hint text is drawn in light grey, real values in dark grey.
     */
    private void setTextColorByState(TextView tv, boolean isHint) {
        if (tv != null) {
            tv.setTextColor(PsdkUtils.parseColor(isHint ? "#999999" : "#333333"));
        }
    }

    /**
     * Maps 0 to the female label, 1 to the male label and anything else to the "please choose"
     * label. The label is then compared with the original display text: if the original was male
     * and female is picked, the flag becomes true and save is enabled; picking male again clears
     * the flag.
     */
    private void applyGender(int gender) {
        String sex = "";
        switch (gender) {
            case 0:
                sex = getString(R.string.psdk_edit_info_female);
                break;
            case 1:
                sex = getString(R.string.psdk_edit_info_male);
                break;
            default:
                sex = getString(R.string.psdk_please_choice);
                break;
        }
        sexView.setText(sex);
        setTextColorByState(sexView, false);
        if (sexPopupMenu != null) {
            sexPopupMenu.dismiss();
        }
        if (originalSex != null && !originalSex.equals(sex)) {
            genderChanged = true;
            unfreezeSaveButton();
        } else {
            genderChanged = false;
            disableSaveIfUnchanged();
        }
    }

    /**
     * Places the cursor after any existing signature text.
     */
    private void initSignInput() {
        signEdit.addTextChangedListener(new PersonalSignChangeLister());
        signEdit.setSelection(signEdit.getText().length());
    }

    /**
     * A cached state of 1 means the phone is already verified, so the pending action runs at once
     * with no request. Otherwise the state is queried, then re-read: 1 runs the action, 0 offers
     * the verification entrance, and any other value only dismisses the loading bar. Each callback
     * checks isAdded so a detached page is left alone.
     */
    private void checkVerificationThenSave(final boolean saveAfter) {
        if (PassportUtil.getVerificationState() == 1) {
            if (saveAfter) {
                saveUserInfo();
            } else {
                nameIconHolder.onClickAvatar();
            }
            return;
        }
        mActivity.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        LoginManager.getInstance().queryVerificationState(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    int s = PassportUtil.getVerificationState();
                    if (s == 1) {
                        if (saveAfter) {
                            saveUserInfo();
                        } else {
                            nameIconHolder.onClickAvatar();
                        }
                    } else if (s == 0) {
                        ConfirmDialog.showdialogWhenVerifyPhone(mActivity, getString(R.string.psdk_verification_phone_entrance_title), getString(R.string.psdk_verify_phone_by_law),
                                getString(R.string.psdk_phone_my_account_cancel), getString(R.string.psdk_please_verify_phone), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The login flow is marked as coming from the passport
                                        // account pages, with third-party and password login off,
                                        // before the verification entrance page opens.
                                        LoginFlow.get().setFromPassport(true, 2);
                                        LoginFlow.get().setThirdpartyLogin(false);
                                        LoginFlow.get().setPwdLogin(false);
                                        mActivity.openUIPage(UiId.VERIFICATION_PHONE_ENTRANCE.ordinal());
                                    }
                                }, true);
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.append(getPingbackRpage(), code);
                    // Code A00101 gets a "frequent operation, try later" dialog instead of the
                    // server message toast.
                    if ("A00101".equals(code)) {
                        ConfirmDialog.showdialogWhenVerifyPhone(mActivity, getString(R.string.psdk_frequent_operation_tip), getString(R.string.psdk_frequent_operation_try_later),
                                getString(R.string.psdk_btn_OK), null, null, false);
                        return;
                    }
                    PToast.toast(mActivity, msg);
                }
            }

            @Override
            public void onNetworkError() {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    PassportPingback.click("psprt_timeout", getPingbackRpage());
                    PToast.toast(mActivity, getString(R.string.psdk_net_err));
                }

            }
        });
    }

    /**
     * Stops without a request when the passport module has no login response or validation fails;
     * validation shows its own toast.
     */
    private void saveUserInfo() {
        ICommunication params = ModuleManager.getInstance().getPassportModule();
        PassportExBean pe = PassportExBean.obtain(101);
        UserInfo userInfo = (UserInfo) params.getDataFromModule(pe);
        if (userInfo.getLoginResponse() == null || !validateInputs()) {
            return;
        }
        if (nicknameChanged && baseLine) {
            //昵称密码页-确定按钮-点击
            PassportPingback.click("psprt_nkname_ok", getPingbackRpage());
        }
        mActivity.showLoadingBar(getString(R.string.psdk_tips_saving), false);
        // The request carries the nickname only when it changed and an empty string otherwise,
        // while this.nickname always keeps the current text for the cache update.
        String nickname = "";
        if (nicknameChanged) {
            nickname = nameIconHolder.et_nickname.getText().toString();
        }
        this.nickname = nameIconHolder.et_nickname.getText().toString();
        String realName = loginResponse.real_name;
        // Gender and birthday are converted back from their display strings; the other profile
        // fields are copied unchanged from the response loaded when the page opened.
        sexCode = EditInfoUtils.getSexCode(sexView.getText().toString());
        birthdayTimestamp = String.valueOf(EditInfoUtils.convertDateToTimestamp(birthView
                .getText().toString()));
        String province = loginResponse.province;
        String city = loginResponse.city;
        String workInfo = loginResponse.work;
        String eduInfo = loginResponse.edu;
        String industryInfo = loginResponse.industry;
        this.selfIntro = signEdit.getText().toString();
        String signature = this.selfIntro;
        String email = loginResponse.email;
        // An empty signature is sent as a single space, so clearing it sends " " rather than "".
        submitPersonalInfo(nickname, realName, sexCode, birthdayTimestamp,
                province, city, workInfo, eduInfo, industryInfo, ("".equals(signature) ? " " : signature), email);
    }

    /**
     * Sends the profile update and handles the three kinds of reply: "success", a string starting
     * with P00181, or any other text shown as the error.
     */
    private void submitPersonalInfo(String nickname, String realName,
                                    String sex, String birthday, String province, String city,
                                    String work, String edu, String industry, String self_intro,
                                    String email) {
        PassportExtraApi.updatePersonalInfo(nickname, realName, sex, birthday, province, city,
                work, edu, industry, self_intro, email,
                new ICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleUpdateResult((String) result);
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (isAdded()) {
                            //昵称密码页-超时
                            PassportPingback.click("psprt_timeout", getPingbackRpage());
                            mActivity.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
                        }
                    }

                    private void handleUpdateResult(String result) {
                        if (isAdded()) {
                            // On success the loading bar plays its success animation, the "needs
                            // nickname/gender/birthday" markers are cleared for the changed
                            // fields, and the cached user is refreshed.
                            if (!TextUtils.isEmpty(result) && result.equals("success")) {
                                //保存更改成功
                                mActivity.dismissLoadingBar(true,
                                        mActivity.getString(R.string.psdk_half_info_save_success),
                                        new ProgressLoadingDrawable.LoadListener() {

                                            @Override
                                            public void onLoad(int step, int maxStep, boolean hasCompleted) {
                                                // Navigation waits until the loading animation
                                                // reports completion with maxStep 2; baseLine pages
                                                // use exitPage, others exit with result 1.
                                                if (hasCompleted && maxStep == 2) {
                                                    if (baseLine) {
                                                        exitPage();
                                                    } else {
                                                        exitWithResult(1);
                                                    }
                                                }
                                            }
                                        });
                                if (nicknameChanged) {
                                    PassportSpUtils.setNeedNickname(false);
                                }
                                if (genderChanged) {
                                    PassportSpUtils.setNeedGender(false);
                                }
                                if (birthdayChanged) {
                                    PassportSpUtils.setNeedBirth(false);
                                }
                                updateCachedUserInfo();
                            } else if (result != null && result.startsWith("P00181")) {
                                // The dialog text is everything after the first '#': "P00181#text"
                                // gives index 6 and substring "text"; with no '#' the index is -1
                                // and the whole string is shown.
                                int index = result.indexOf('#');
                                mActivity.dismissLoadingBar();
                                ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(index + 1), null);
                                setSkipExitConfirm(true);
                            } else { // 提交结果有误
                                mActivity.dismissLoadingBar(false, result, null);
                            }
                        }
                    }

                });
    }

    /**
     * Reads the cached user (bean 302), overwrites name, signature, birthday, gender and icon with
     * the values just saved, and sends it back with bean 300. The icon comes from loginResponse,
     * which onUploadSuccess updates.
     */
    private void updateCachedUserInfo() {
        ICommunication params = ModuleManager.getInstance().getPassportModule();
        PassportExBean pe = PassportExBean.obtain(302);
        UserInfo user = (UserInfo) params.getDataFromModule(pe);
        if (user != null && user.getLoginResponse() != null) {
            user.getLoginResponse().uname = nickname;
            user.getLoginResponse().self_intro = selfIntro;
            user.getLoginResponse().birthday = birthdayTimestamp;
            user.getLoginResponse().gender = sexCode;
            user.getLoginResponse().icon = loginResponse.icon;
            PassportExBean pbe = PassportExBean.obtain(300);
            pbe.userInfo = user;
            params.sendDataToModule(pbe);
        }
    }


    /**
     * 根据当前注册时候选择的方式退出页面
     *
     * @param resultCode 退出的标志码（0 取消，1 成功）
     */
    private void exitWithResult(int resultCode) {
        // Result code 0 means cancel and 1 means success. Outside baseLine mode, login action 0
        // opens the logged-in page; otherwise the activity result is set from the code (other
        // codes leave it unset) and the activity finishes.
        if (isAdded()) {
            if (baseLine) {
                exitPage();
            } else {
                if (LoginFlow.get().getLoginAction() == 0) {
                    mActivity.openUIPage(UiId.UNDERLOGIN.ordinal());
                } else {
                    if (resultCode == 0) {
                        mActivity.setResult(Activity.RESULT_CANCELED);
                    } else if (resultCode == 1) {
                        mActivity.setResult(Activity.RESULT_OK);
                    }
                    mActivity.finish();
                }
            }
        }

    }

    /**
     * Login action 0 replaces this page with the logged-in page; any other action finishes the
     * activity.
     */
    private void exitPage() {
        if (isAdded()) {
            if (LoginFlow.get().getLoginAction() == 0) {
                mActivity.replaceUIPage(UiId.UNDERLOGIN.ordinal(), true, null);
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * Asks the passport module (bean 204) for the profile; success stores it and fills the form,
     * failure swaps the form for the retry layout.
     */
    private void loadLoginResponse() {
        mActivity.showLoginLoadingBar(mActivity.getString(R.string.psdk_phone_loading_data_waiting));
        ICommunication params = ModuleManager.getInstance().getPassportModule();
        PassportExBean pe = PassportExBean.obtain(204);
        params.sendDataToModule(pe, new Callback() {
            @Override
            public void onSuccess(Object params) {
                storeLoginResponse((UserInfo.LoginResponse) params);
            }

            private void storeLoginResponse(UserInfo.LoginResponse loginResponse) {
                PhoneEditPersonalInfoUI.this.loginResponse = loginResponse;
                if (PhoneEditPersonalInfoUI.this.loginResponse != null) {
                    fillLoginInfo(PhoneEditPersonalInfoUI.this.loginResponse);
                }
            }

            @Override
            public void onFail(Object msg) {
                if (isAdded()) {
                    mActivity.dismissLoadingBar();
                    showEmptyState(true);
                }
            }
        });
    }

    /**
     * Shows either the retry layout or the edit form's scroll view, never both.
     */
    private void showEmptyState(boolean isShow) {
        if (isShow) {
            rootView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.sv_edit_info).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.phoneEmptyLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.sv_edit_info).setVisibility(View.VISIBLE);
        }
    }


    /**
     * 填充信息到UI界面
     */
    private void fillLoginInfo(UserInfo.LoginResponse loginResponse) {
        // Any exception is logged and the remaining steps are skipped, so the fields after the
        // failing step stay unfilled.
        try {
            showEmptyState(false);
            mActivity.dismissLoadingBar();
            if (loginResponse != null) {
                nameIconHolder.setLoginBitmap(loginResponse.icon);
                // The nickname is only prefilled when the user is not flagged as still needing
                // one.
                if (!PassportSpUtils.isNeedNickname()) {
                    nameIconHolder.et_nickname.setText(loginResponse.uname);
                    setTextColorByState(nameIconHolder.et_nickname, false);
                }
                // In baseLine mode gender and birthday keep their hint texts.
                if (!baseLine) {
                    sexView.setText(EditInfoUtils.getSex(mActivity, loginResponse.gender));
                    birthView.setText(EditInfoUtils.formatBirthday(mActivity, loginResponse.birthday));
                    setTextColorByState(birthView, false);
                }
                // Only the first 30 characters are shown; a 35-character signature becomes its
                // first 30.
                String signature = loginResponse.self_intro;
                if (signature.length() > 30) {
                    signature = signature.substring(0, 30);
                }
                // The watcher fires here while originalSign is still null, so signChanged stays
                // false and the button is not enabled by the prefill.
                signEdit.setText(signature);
                setTextColorByState(signEdit, false);
                lastSign = signature;
                // Originals are taken from the displayed text after filling, so later comparisons
                // are against display strings, not raw server values.
                originalNickname = loginResponse.uname;
                originalSex = sexView.getText().toString();
                originalBirthday = birthView.getText().toString();
                originalSign = signEdit.getText().toString();


                //刷洗用户信息
                PassportExBean pe = PassportExBean.obtain(302);
                // Copies icon, name and phone from the loaded response into the cached user and
                // makes it the current user.
                UserInfo userInfo = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(pe);
                userInfo.getLoginResponse().icon = loginResponse.icon;
                userInfo.getLoginResponse().uname = loginResponse.uname;
                userInfo.getLoginResponse().phone = loginResponse.phone;

                UserInfo.LoginResponse result = userInfo.getLoginResponse();
                result.uname = loginResponse.uname;
                result.icon = loginResponse.icon;
                result.phone = loginResponse.phone;
                userInfo.setLoginResponse(result);
                PL.setCurrentUser(userInfo);
                // Builds the date picker now, so it starts at the loaded birthday.
                showBirthdayPicker();
            }

        } catch (Exception e) {
            PassportLog.d("PhoneEditPersonalInfoUI", e.toString());
        }
    }


    /**
     * Only builds the picker window and does not show it. A "yyyy-MM-dd" text such as "1990-05-07"
     * gives year 1990, zero-based month 4 and day 7; empty, malformed or non-numeric text falls
     * back to the default date.
     */
    private void showBirthdayPicker() {
        String tempBirthday = birthView.getText().toString();
        if (!TextUtils.isEmpty(tempBirthday)) {
            try {
                String[] splits = tempBirthday.split("-");
                if (splits != null && splits.length == 3) {
                    int year = Integer.parseInt(splits[0]);
                    int month = Integer.parseInt(splits[1]);
                    int day = Integer.parseInt(splits[2]);
                    birthPickerWindow = new DatePickerPopWindow(mActivity,
                            dateSetListener, year, month - 1, day);
                } else {
                    createDefaultBirthdayPicker();
                }
            } catch (Exception e) {
                createDefaultBirthdayPicker();
            }

        } else {
            createDefaultBirthdayPicker();
        }
    }

    /**
     * Uses the calendar created when the page opened, so the default is that day's date.
     */
    private void createDefaultBirthdayPicker() {
        birthPickerWindow = new DatePickerPopWindow(mActivity,
                dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            // Future dates are rejected by comparing year, then month, then day with today, each
            // with its own toast, and the field is left unchanged.
            Calendar calendar2 = Calendar.getInstance();
            if (year > calendar2.get(Calendar.YEAR)) {
                PToast.toast(mActivity, mActivity.getString(R.string.psdk_half_info_year_cant_set_future));
                return;
            }
            if (year == calendar2.get(Calendar.YEAR)) {
                if (month > calendar2.get(Calendar.MONTH)) {
                    PToast.toast(mActivity, mActivity.getString(R.string.psdk_half_info_month_cant_set_future));
                    return;
                }
                if (month == calendar2.get(Calendar.MONTH)) {
                    if (day > calendar2.get(Calendar.DAY_OF_MONTH)) {
                        PToast.toast(mActivity, mActivity.getString(R.string.psdk_half_info_day_cant_set_future));
                        return;
                    }
                }
            }
            // Converts the zero-based month to 1–12 and zero-pads month and day: (2001, 2, 5)
            // becomes "2001-03-05" and (2001, 10, 12) becomes "2001-11-12".
            String result = year + "-" + (month < 9 ? "0" + (month + 1) : (month + 1 + "")) + "-" + ((day <= 9 ? "0" + day : String.valueOf(day)));
            birthView.setText(result);
            // Rebuilds the picker so it opens at the newly chosen date next time.
            showBirthdayPicker();
            if (originalBirthday != null && !originalBirthday.equals(result)) {
                birthdayChanged = true;
                unfreezeSaveButton();
            } else {
                birthdayChanged = false;
                disableSaveIfUnchanged();
            }
        }
    };


    /**
     * The menu is created once and reused. Text exactly equal to "男" preselects the boy radio; any
     * other non-empty text, including a hint, preselects the girl radio; empty text keeps the
     * previous selection.
     */
    private void showSexMenu() {
        if (sexPopupMenu == null) {
            sexPopupMenu = new SexModifyPopupMenu(mActivity);
            sexPopupMenu.getBoyRadio().setOnClickListener(this);
            sexPopupMenu.getGirlRadio().setOnClickListener(this);
            sexPopupMenu.getTv_cancel().setOnClickListener(this);
            sexPopupMenu.getTv_sexy_ok().setOnClickListener(this);
        }
        String sex = sexView.getText().toString();
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("男")) {
                sexPopupMenu.getBoyRadio().setChecked(true);
            } else {
                sexPopupMenu.getGirlRadio().setChecked(true);
            }
        }
        sexPopupMenu.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * Hides the keyboard and lets the holder release its resources along with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        nameIconHolder.onDestroyView();
    }

    /**
     * Forwards every activity result to the name/icon holder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        nameIconHolder.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes the topmost overlay in this order: avatar dialog, gender menu, date picker; with
     * none open it runs the exit flow. Back is always consumed; other keys are not.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (nameIconHolder != null && nameIconHolder.avatarDialog != null && nameIconHolder.avatarDialog.isShowing()) {
                nameIconHolder.avatarDialog.dismiss();
            } else if (sexPopupMenu != null && sexPopupMenu.isShowing()) {
                sexPopupMenu.dismiss();
            } else if (birthPickerWindow != null && birthPickerWindow.isShowing()) {
                birthPickerWindow.dismiss();
            } else {
                handleExit();
            }
        } else {
            consumed = false;
        }
        return consumed;

    }


    /**
     * Enforces the 30-character signature limit while typing and keeps signChanged in step with
     * the text.
     */
    class PersonalSignChangeLister implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // 判断输入的字符长度
            String sign = signEdit.getText().toString();
            // Restoring lastSign calls setText, which fires this watcher again with the restored
            // text; that pass is within the limit and runs the flag update.
            if (sign.length() > 30) {
                PToast.toast(mActivity, "个性签名字符不能超过30");
                signEdit.setText(lastSign);
                signEdit.setSelection(lastSign.length());
                return;
            }
            if (originalSign != null && !originalSign.equals(sign)) {
                signChanged = true;
                unfreezeSaveButton();
            } else {
                signChanged = false;
                disableSaveIfUnchanged();
            }
            lastSign = sign;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }


    /**
     * Posted to the view's queue so it runs after pending view work, and only while the input
     * method is active.
     */
    private void hideKeyboard() {
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }

    private void setSkipExitConfirm(boolean skip) {
        skipExitConfirm = skip;
    }

    @Override
    public void showLoading() {
        // Shown while the holder uploads a new avatar.
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    @Override
    public void unfreezeSaveButton() {
        PhoneAccountActivity pa = (PhoneAccountActivity) mActivity;
        if ((nicknameChanged || genderChanged || birthdayChanged || signChanged) && pa.getTopRightButton() != null) {
            pa.getTopRightButton().setEnabled(true);
        }
    }

    @Override
    public void onResultNotOK() {
        if (baseLine) {
            //昵称密码页-头像-取消
            PassportPingback.click("psprt_icon_cncl", getPingbackRpage());
        }
    }

    @Override
    public void onUploadSuccess(String iconUrl) {
        if (baseLine) {
            //昵称密码页-头像-确定
            PassportPingback.click("psprt_icon_ok", getPingbackRpage());
        }
        if (loginResponse != null) {
            loginResponse.icon = iconUrl;
        }
        PassportSpUtils.setNeedIcon(false);
    }

    @Override
    public void onTextChanged(String nickname) {
        if (originalNickname != null && !originalNickname.equals(nickname) && EditInfoUtils.isNicknameValid(nickname)) {
            nicknameChanged = true;
            unfreezeSaveButton();
        } else {
            nicknameChanged = false;
            disableSaveIfUnchanged();
        }
    }

    private void disableSaveIfUnchanged() {
        // Disables save only when all four flags are false; unlike unfreezeSaveButton there is no
        // null check on the button.
        PhoneAccountActivity pa = (PhoneAccountActivity) mActivity;
        if (!nicknameChanged && !genderChanged && !birthdayChanged && !signChanged) {
            pa.getTopRightButton().setEnabled(false);
        }
    }

    /**
     * The confirm dialog appears only while save is enabled and no P00181 result has been seen.
     * Its first button discards and exits with 0; its second saves through the same verification
     * rules as the save button. Otherwise the page exits with 0.
     */
    private void handleExit() {
        if (isAdded()) {
            PhoneAccountActivity pa = (PhoneAccountActivity) mActivity;
            if (pa.getTopRightButton() != null && pa.getTopRightButton().isEnabled() && !skipExitConfirm) {
                ConfirmDialog.show(mActivity, getString(R.string.psdk_phone_my_account_is_save),
                        getString(R.string.psdk_phone_my_account_not_save),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (nicknameChanged && baseLine) {
                                    //昵称密码页-X-确认取消
                                    PassportPingback.click("psprt_nkname_cncl", getPingbackRpage());
                                }
                                exitWithResult(0);
                            }
                        }, getString(R.string.psdk_phone_my_account_save),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PL.client().isMainlandIP() && !PL.client().isTaiwanMode()) {
                                    if (nicknameChanged) {
                                        checkVerificationThenSave(true);
                                    } else {
                                        saveUserInfo();
                                    }
                                } else {
                                    saveUserInfo();
                                }
                            }
                        });
            } else {
                exitWithResult(0);
            }
        }
    }

    private boolean validateInputs() {
        // Length is counted in bytes of the platform default charset, UTF-8 on Android: "ab" is 2
        // bytes and rejected, two CJK characters are 6 bytes and accepted, and eleven are 33 bytes
        // and rejected.
        String nickname = nameIconHolder.et_nickname.getText().toString();
        int nickLength = nickname.getBytes().length;
        if (nickLength < 4 || nickLength > 30) {
            PassportPingback.click("psprt_nichengbixushisidaosanshiweizifu", getPingbackRpage());
            PToast.toast(mActivity, "昵称不合法，昵称必须是4~30位字符");
            return false;
        }
        boolean result = false;

        // The signature checks run in order; the first match shows the same toast and pingback and
        // returns false, and only a signature matching none returns true.
        String signature = signEdit.getText().toString();
        if (signature.contains("\r\n")) {
            PassportLog.d("PhoneEditPersonalInfoUI", "contains r");
            PToast.toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getPingbackRpage());
        } else if (signature.contains("\n")) {
            PassportLog.d("PhoneEditPersonalInfoUI", "contains n");
            PToast.toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getPingbackRpage());
        } else if (signature.contains("\t")) {
            PassportLog.d("PhoneEditPersonalInfoUI", "contains t");
            PToast.toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getPingbackRpage());
        } else if (signature.contains("\\s")) {
            PassportLog.d("PhoneEditPersonalInfoUI", "contains s");
            PToast.toast(mActivity, "个性签名不合法，不能含有回车符");
            PassportPingback.click("psprt_gexingqianmingbunenghanyouhuichefu", getPingbackRpage());
        } else {
            PassportLog.d("PhoneEditPersonalInfoUI", "contains null");
            result = true;
        }
        return result;
    }

    /**
     * Page name attached to every pingback: one value for the baseLine flow, another for normal
     * profile editing.
     */
    private String getPingbackRpage() {
        return baseLine ? "set_pwd" : "personaldata_modify";
    }
}
