/*
 * First step of the profile flow: the user sets an avatar and a nickname, and can import them from
 * QQ or WeChat. The avatar menu, the QQ and WeChat logins, activity results and saved state are
 * delegated to a PersonalAvatarEditor. That editor calls back through the AvatarEditView methods
 * here to toggle the save button and the loading bar. Save checks the nickname length and hands it
 * to the inherited saveInfo, and initViews then opens the gender step. Back goes through
 * confirmExit, which lets the editor handle it first and otherwise asks before ending the flow.
 */
package app.passport.editinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.account.ui.AccountFlowHelper;
import app.account.ui.KeyboardUtils2;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.passport.sdk.res.IdRes;
import app.passport.sdk.res.LayoutRes;
import app.passport.sdk.res.PsdkStringRes;
import passport.ui.dialog.ConfirmDialog;
import psdk.view.PTB;

public class NameIconFragment extends EditInfoFragment implements View.OnClickListener, AvatarEditView {
    private PersonalAvatarEditor controller;
    private TextView saveView;

    @Override
    protected void initViews() {
        // Clears the need-nickname flag and turns on the editor's static finish-on-back switch
        // before moving to the gender step.
        PassportSpStore.setNeedNickname(false);
        PersonalAvatarEditor.setFinishOnBack(true);
        activity.showFragment(new GenderFragment(), "MultiEditInfoGenderUI", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(LayoutRes.psdk_multieditinfo_nameicon, container, false);

        // savedInstanceState is passed to the editor, which pairs with controller.saveState in
        // onSaveInstanceState.
        controller = new PersonalAvatarEditor(activity, this, this, layout, savedInstanceState);

        // The editor's view fields are set here, before resetEditViews runs.
        controller.avatarView = layout.findViewById(IdRes.iv_avatar);
        controller.nicknameInput = layout.findViewById(IdRes.tv_nickname);

        controller.resetEditViews();
        controller.avatarView.setOnClickListener(this);
        // Taps on the nickname field only send a pingback; they are not routed through onClick.
        controller.nicknameInput.setOnClickListener(new NicknameStatListener(this));
        PTB titleBar = layout.findViewById(IdRes.phoneTitleLayout);
        titleBar.getLeftTextTv().setOnClickListener(new NameIconBackListener(this));
        View qqLayout = layout.findViewById(IdRes.rl_importqq);
        View weChatLayout = layout.findViewById(IdRes.rl_importwx);
        saveView = layout.findViewById(IdRes.tv_save);
        saveView.setOnClickListener(this);
        //qq支持
        if (PassportApi2.client().sdkLogin().isQQSdkEnable(activity)) {
            // The QQ row gets a click listener only when the QQ SDK is enabled; otherwise it is
            // hidden.
            qqLayout.setOnClickListener(this);
        } else {
            qqLayout.setVisibility(View.GONE);
        }
        //微信支持
        boolean notEnable = !PassportApi2.client().sdkLogin().isWxLoginEnable() ||
                !CommonUtils2.isWechatInstalled(activity);
        // WeChat import needs both WeChat login enabled and WeChat installed; if either check
        // fails, the row is hidden.
        if (notEnable) {
            weChatLayout.setVisibility(View.GONE);
        } else {
            weChatLayout.setVisibility(View.VISIBLE);
            weChatLayout.setOnClickListener(this);
        }

        return layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The avatar hides the keyboard and opens the avatar menu. The QQ
        // and WeChat rows send a pingback and start that login through the editor. Save goes to
        // saveNickname, and any other id does nothing.
        int id = v.getId();
        if (id != IdRes.iv_avatar) {
            if (id != IdRes.rl_importqq) {
                if (id == IdRes.tv_save) {
                    saveNickname();
                } else if (id == IdRes.rl_importwx) {
                    PingbackSender.click("psprt_nkic_wx", getPingbackPage());
                    controller.loginWithWechat();
                }
            } else {
                PingbackSender.click("psprt_nkic_qq", getPingbackPage());
                controller.loginWithQQ();
            }
        } else {
            AccountFlowHelper.hideKeyboard(activity);
            PingbackSender.click("psprt_icon", getPingbackPage());
            controller.showAvatarMenu();
        }
    }

    private void saveNickname() {
        PingbackSender.click("psprt_nkic_ok", getPingbackPage());
        boolean effective = true;
        String nickname = controller.nicknameInput.getText().toString();
        int length = PsdkUtils.getTextLength(nickname);
        // Accepts a measured length from 4 to 30 inclusive, as counted by PsdkUtils.getTextLength.
        // For example, 3 or 31 shows the toast and nothing is saved.
        if (length < 4 || length > 30) {
            PToast.toast(activity, PsdkStringRes.psdk_half_info_nickname_must_be_legal);
            effective = false;
        }
        if (!effective) return;

        // The keyboard is hidden only after the nickname passes the length check.
        KeyboardUtils2.hideSoftKeyboard(controller.nicknameInput);

        // The nickname fills the first saveInfo argument; the birthday and gender arguments stay
        // empty.
        saveInfo(nickname, "", "");
    }

    public void confirmExit() {
        AccountFlowHelper.hideKeyboard(activity);
        // The editor gets the back press first; when it returns true, no dialog is shown.
        if (controller.handleBackPress()) return;

        // A null user name becomes an empty string, so the formatted prompt does not show the text
        // "null".
        String nickname = PassportUtils.getUserName() == null ? "" : PassportUtils.getUserName();
        String tips = String.format(getString(PsdkStringRes.psdk_multieditinfo_exit), nickname);

        // Only the confirm button has a listener, which ends the flow; the other button is given
        // null.
        ConfirmDialog.buildChoiceDialog(activity, tips,
                getString(PsdkStringRes.psdk_multieditinfo_exit_y),
                new NameIconExitListener(this), getString(PsdkStringRes.psdk_multieditinfo_exit_n), null);
    }

    /** 昵称发生变化, 重新校验是否允许保存下一步. */
    @Override
    public void onNicknameChanged(String nickname) {
        // Nickname edits reuse the save-button check in onCropCancelled.
        onCropCancelled();
    }

    @Override
    public void onCropCancelled() {
        // Save is enabled only when the editor's static back-finish switch is on and the trimmed
        // nickname is not empty. For example, a nickname of only spaces keeps Save disabled.
        boolean enabled = PersonalAvatarEditor.isBackFinishEnabled() && !TextUtils.isEmpty(controller.nicknameInput.getText().toString().trim());
        saveView.setEnabled(enabled);
    }

    @Override
    public void onPickCancelled() {
        PassportLog.d("MultiEditInfoNameIconUI--> ", "onResultNotOK");
    }

    @Override
    public void showMessage(String str) {
        // Only logs; the message passed in is not shown.
        PassportLog.d("MultiEditInfoNameIconUI--> ", "onUploadSuccess");
    }

    @Override
    public void showLoading() {
        activity.showLoginLoadingBar(getString(PsdkStringRes.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        activity.dismissLoadingBar();
    }

    @Override
    public void onNameError(String error) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountFlowHelper.hideKeyboard(activity);
        // Releases the editor's temporary image and the QQ temp files when the view goes away.
        controller.clearTempImage();
        ImageUtils.clearTempFiles(activity, PersonalAvatarEditor.qqImageTempName);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The editor writes its state into the same Bundle, which comes back to it through the
        // constructor in onCreateView.
        controller.saveState(outState);
    }

    /**
     * Pingback page id, shared with NicknameStatListener.
     */
    final String getPingbackPage() {
        return "psprt_nkic";
    }

}
