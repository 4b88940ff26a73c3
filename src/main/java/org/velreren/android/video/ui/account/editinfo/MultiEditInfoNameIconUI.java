/*
 * First step of the edit chain: avatar and nickname editing is handed to EditNameIconViewHolder,
 * with this fragment acting as both its click listener and its IEditInfoUI callback. The QQ import
 * row appears only when the QQ SDK is enabled, and the WeChat row only when WeChat login is
 * enabled and the app is installed. Save checks the nickname length and sends only the name
 * through updateInfo. On success onSaved marks the name as saved and opens the gender screen,
 * while back asks for confirmation unless the holder handles it.
 */
package org.velreren.android.video.ui.account.editinfo;

import app.util.CommonUtils2;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.psdk.exui.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.util.PassportHelper;
import psdk.view.PDV;
import psdk.view.PSTB;

public class MultiEditInfoNameIconUI extends MultiEditinfoFragment implements View.OnClickListener, IEditInfoUI {

    private EditNameIconViewHolder nameIconHolder;
    private TextView saveButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_nameicon, container, false);

        // The fragment is passed twice, as click listener and as UI callback; the avatar and
        // nickname views are set on the holder before initView runs.
        nameIconHolder = new EditNameIconViewHolder(mActivity, this, this, view, savedInstanceState);
        nameIconHolder.iv_avatar = (PDV) view.findViewById(R.id.iv_avatar);
        nameIconHolder.et_nickname = (EditText) view.findViewById(R.id.et_nickname);
        nameIconHolder.initView();
        nameIconHolder.iv_avatar.setOnClickListener(this);
        nameIconHolder.et_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.click("psprt_nkname", getPingbackTag());
            }
        });
        PSTB topBar = (PSTB) view.findViewById(R.id.phoneTitleLayout);
        topBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        View qqImportRow = view.findViewById(R.id.rl_importqq);
        View wxImportRow = view.findViewById(R.id.rl_importwx);
        saveButton = (TextView) view.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        // When the QQ SDK is off, the row is hidden and gets no listener, so it can never trigger
        // an import.
        if (PL.client().sdkLogin().isQQSdkEnable(mActivity)) {
            qqImportRow.setOnClickListener(this);
        } else {
            qqImportRow.setVisibility(View.GONE);
        }

        boolean enableWxLogin = PL.client().sdkLogin().isWxLoginEnable();
        boolean shouldHideWxLogin = false;

        String appId = PL.client().sdkLogin().getWeixinAppid();
        // The WeChat API is created and registered with the app id before the install check below
        // uses it.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, appId, true);
        iwxapi.registerApp(appId);

        // The row is hidden if WeChat is not installed or WeChat login is disabled; it is shown
        // with a listener only when both checks pass.
        if (!iwxapi.isWXAppInstalled() || !enableWxLogin) {
            shouldHideWxLogin = true;
        }

        if (shouldHideWxLogin) {
            wxImportRow.setVisibility(View.GONE);
        } else {
            wxImportRow.setVisibility(View.VISIBLE);
            wxImportRow.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Length is counted in Java chars, so 4 to 30 chars pass: 3 chars show the toast and send
     * nothing, 4 chars are submitted. Only the nickname is sent; birthday and gender stay empty.
     */
    private void saveNickname() {
        PassportPingback.click("psprt_nkic_ok", getPingbackTag());

        boolean nicknameValid = true;
        final String nickname = nameIconHolder.et_nickname.getText().toString();
        int nicknameLen = nickname.length();
        if (nicknameLen < 4 || nicknameLen > 30) {
            PToast.toast(mActivity, "昵称不合法，昵称必须是4~30位字符");
            nicknameValid = false;
        }
        if (nicknameValid) {
            updateInfo(nickname, "", "");
        }
    }

    /**
     * Fixed page tag attached to every pingback click on this screen.
     */
    private String getPingbackTag() {
        return "psprt_nkic";
    }

    @Override
    protected void onSaved() {
        // Clears the need-nickname flag and records the saved name on the holder before the gender
        // step is added.
        PassportSpUtils.setNeedNickname(false);
        EditNameIconViewHolder.setNameSaved(true);
        mActivity.addFragment(new MultiEditInfoGenderUI(), MultiEditInfoGenderUI.class.getSimpleName(), true);
    }

    /**
     * Dispatches by view id; avatar, QQ and WeChat clicks log a pingback before handing off to the
     * holder, and the avatar click also hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_avatar) {
            CommonUtils2.hideSoftkeyboard(mActivity);
            PassportPingback.click("psprt_icon", getPingbackTag());
            nameIconHolder.onClickAvatar();

        } else if (viewId == R.id.rl_importqq) {
            PassportPingback.click("psprt_nkic_qq", getPingbackTag());
            nameIconHolder.onClickImportQQ();

        } else if (viewId == R.id.tv_save) {
            saveNickname();

        } else if (viewId == R.id.rl_importwx) {
            PassportPingback.click("psprt_nkic_wx", getPingbackTag());
            nameIconHolder.onClickImportWX();
        }
    }

    @Override
    public void showLoading() {
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_upload_avator_going));
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoadingBar();
    }

    /**
     * Enabled only when the holder's static icon-saved flag is set and the trimmed nickname is
     * non-empty; the 4 to 30 length check still runs separately at save time.
     */
    @Override
    public void unfreezeSaveButton() {
        saveButton.setEnabled(EditNameIconViewHolder.isIconSaved() && !TextUtils.isEmpty(nameIconHolder.et_nickname.getText().toString().trim()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        nameIconHolder.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultNotOK() {
        PassportLog.d("MultiEditInfoNameIconUI--> ", "onResultNotOK");
    }

    @Override
    public void onUploadSuccess(String iconUrl) {
        PassportLog.d("MultiEditInfoNameIconUI--> ", "onUploadSuccess");
    }

    @Override
    public void onTextChanged(String value) {
        // Re-checks the save button on every nickname edit.
        unfreezeSaveButton();
    }

    /**
     * The dialog appears only when the holder's onBackPress returns false. A null user name is
     * shown as "", the confirm button finishes with the success toast, and the cancel button has
     * no listener.
     */
    public void onBackPress() {
        CommonUtils2.hideSoftkeyboard(mActivity);
        if (!nameIconHolder.onBackPress()) {
            String uname = PassportUtil.getUserName() == null ? "" : PassportUtil.getUserName();
            ConfirmDialog.show(mActivity, String.format(getString(R.string.psdk_multieditinfo_exit), uname), getString(R.string.psdk_multieditinfo_exit_y), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PToast.toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                    mActivity.finish();
                }
            }, getString(R.string.psdk_multieditinfo_exit_n), null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        nameIconHolder.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard, lets the holder release its views, and deletes the temporary image
        // at the holder's static tempImgNamePath.
        CommonUtils2.hideSoftkeyboard(mActivity);
        nameIconHolder.onDestroyView();
        EditInfoUtils.clearTempFile(mActivity, EditNameIconViewHolder.tempImgNamePath);
    }
}
