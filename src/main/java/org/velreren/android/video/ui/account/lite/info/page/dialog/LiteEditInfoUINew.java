/*
 * Runs a dialog where the user sets a nickname and an avatar, saves the nickname, and then moves
 * on to the next info step. onCreateDialog wires the views into an EditNicknameViewHolder and an
 * EditNameIconViewHolder. These holders call back through the IEditInfoUI methods (onTextChanged,
 * onUploadSuccess, showLoading, dismissLoading) to update this fragment. The save button is
 * enabled by unfreezeSaveButton only while iconSaved is true and the nickname is not empty.
 * iconSaved comes from a passed image URL or a finished upload, and it is kept across state
 * restores. A successful save updates the current user and continues to the gender step, the birth
 * step, or closing the activity; exiting without a saved name goes back to LiteInfoDefaultUI.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.EditInfoUtils;
import org.velreren.android.video.ui.account.editinfo.EditNameIconViewHolder;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.EditNicknameViewHolder;
import psdk.view.PDV;
import org.velreren.android.video.ui.account.view.PViewConfig;

public class LiteEditInfoUINew extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LiteEditInfoUINew";
    public static final String NAME_SAVED = "name_saved";
    /**
     * Bundle key that carries iconSaved through onSaveInstanceState and onCreate.
     */
    public static final String ICON_SAVED = "icon_saved";
    protected View mContentView;

    protected View mSaveTex;

    private EditNicknameViewHolder nicknameViewHolder;
    private EditNameIconViewHolder nameIconViewHolder;

    private TextView titleView;
    private ImageView closeView;
    private PDV avatarView;
    /**
     * True once an avatar exists, either from the URL passed in or from onUploadSuccess; it must
     * be true for unfreezeSaveButton to enable save.
     */
    private boolean iconSaved;
    /**
     * Avatar URL shown on open. unfreezeSaveButton replaces it with the user's current icon, and
     * exitEditFlow hands it on to LiteInfoDefaultUI.
     */
    private String imageUrl;

    /**
     * A null imageUrl makes the dialog show the upload placeholder image instead of an avatar.
     */
    public static void show(FragmentActivity activity, @Nullable String imageUrl) {
        newInstance(imageUrl).show(activity.getSupportFragmentManager(), TAG);
    }

    public static LiteEditInfoUINew newInstance(String imageUrl) {
        Bundle args = new Bundle();
        // The same key is read in onCreate and written in onSaveInstanceState, so all three uses
        // must change together.
        args.putString("lite_key_url", imageUrl);
        LiteEditInfoUINew fragment = new LiteEditInfoUINew();
        fragment.setArguments(args);
        return fragment;
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_name_and_avater, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the URL comes from the arguments. After a restore, both the URL and
        // iconSaved come from saved state, so a URL replaced by unfreezeSaveButton survives
        // recreation.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                imageUrl = args.getString("lite_key_url");
            }
        } else {
            imageUrl = savedInstanceState.getString("lite_key_url");
            iconSaved = savedInstanceState.getBoolean(ICON_SAVED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("lite_key_url", imageUrl);
        outState.putBoolean(ICON_SAVED, iconSaved);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContentView = getContentView();
        titleView = (TextView) mContentView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the host activity's intent overrides the layout's title
        // text.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        closeView = (ImageView) mContentView.findViewById(R.id.psdk_half_info_close);
        avatarView = (PDV) mContentView.findViewById(R.id.psdk_half_info_avatar);
        mSaveTex = mContentView.findViewById(R.id.psdk_half_info_save);
        EditText nickName = (EditText) mContentView.findViewById(R.id.psdk_half_info_edit_name);
        //隐藏昵称的默认标题
        mContentView.findViewById(R.id.psdk_half_info_nickanme).setVisibility(View.INVISIBLE);

        mSaveTex.setOnClickListener(saveClickListener);
        // Save starts disabled; unfreezeSaveButton turns it on once both an avatar and a nickname
        // exist.
        mSaveTex.setEnabled(false);

        nicknameViewHolder = new EditNicknameViewHolder(mActivity, this);
        nameIconViewHolder = new EditNameIconViewHolder(mActivity, this,
                this, mContentView, savedInstanceState);
        // The holder is pointed at this dialog's own avatar and nickname widgets after it is
        // constructed.
        nameIconViewHolder.iv_avatar = avatarView;
        nameIconViewHolder.et_nickname = nickName;

        // A passed image URL counts as an already saved avatar, so only a nickname is then needed
        // to enable save.
        if (!TextUtils.isEmpty(imageUrl)) {
            iconSaved = true;
            avatarView.setImageURI(Uri.parse(imageUrl));
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the photo picker opens, so the picker takes its
                // place instead of showing on top.
                dismiss();
                LitePhotoSelectUI.show(mActivity, 1000);
            }
        });

        nicknameViewHolder.mNumCountTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_edit_count);
        nicknameViewHolder.mDelImg = (ImageView) mContentView.findViewById(R.id.psdk_half_info_edit_delete);
        nicknameViewHolder.mErrorTex = (TextView) mContentView.findViewById(R.id.psdk_half_info_nickname_already_used);
        nicknameViewHolder.mNicknameEdit = nickName;

        // A nickname typed earlier in the login flow is restored, with the cursor placed at its
        // end.
        if (!PsdkUtils.isEmpty(LoginFlow.get().getCurrentEnterNickName())) {
            nicknameViewHolder.mNicknameEdit.setText(LoginFlow.get().getCurrentEnterNickName());
            nicknameViewHolder.mNicknameEdit.setSelection(nicknameViewHolder.mNicknameEdit.length());
        }

        nicknameViewHolder.initView();
        nicknameViewHolder.mNicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_nkname", getRpage());
            }
        });

        nicknameViewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the delete icon and the character count.
                nicknameViewHolder.mNicknameEdit.setText("");
                nicknameViewHolder.mDelImg.setVisibility(View.INVISIBLE);
                nicknameViewHolder.mNumCountTex.setVisibility(View.INVISIBLE);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportPingback.clickL("psprt_close", getRpage());
                exitEditFlow();
            }
        });

        // The QQ entry is wired up only when the QQ SDK reports it is enabled; otherwise it is
        // removed from the layout with GONE.
        if (PL.client().sdkLogin().isQQSdkEnable(mActivity)) {
            mContentView.findViewById(R.id.psdk_half_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.clickL("psprt_nkic_qq", getRpage());
                    importFromQq();
                }
            });
        } else {
            mContentView.findViewById(R.id.psdk_half_qq).setVisibility(View.GONE);
        }
        //微信没安装的话，就禁用微信的点击事件
        boolean wxEnable = PL.client().sdkLogin().isWxLoginEnable();
        String mAppId = PL.client().sdkLogin().getWeixinAppid();
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(
                mActivity,
                mAppId,
                true);
        api.registerApp(mAppId);
        boolean isWXAppInstalledAndSupported = api.isWXAppInstalled();
        // The wx entry is hidden if the app is not installed or wx login is disabled. For example,
        // an installed app with login disabled still hides it.
        boolean needHideWechatView = !isWXAppInstalledAndSupported || !wxEnable;
        if (needHideWechatView) {
            mContentView.findViewById(R.id.psdk_half_wx).setVisibility(View.GONE);
        } else {
            mContentView.findViewById(R.id.psdk_half_wx).setVisibility(View.VISIBLE);

            mContentView.findViewById(R.id.psdk_half_wx).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    importFromWx();
                }
            });
        }

        PViewConfig.apply(mContentView);
        // Logs the page show through getRpage; subclasses can override onCreateDialogEx.
        onCreateDialogEx();
        return createDialog(mContentView);
    }

    /**
     * 微信和QQ获取头像和昵称
     */
    private void importFromWx() {
        nameIconViewHolder.onClickImportWX();
    }

    private void importFromQq() {
        // Save stays disabled while the QQ import runs.
        mSaveTex.setEnabled(false);
        nameIconViewHolder.onClickImportQQ();
    }

    /**
     * 保存昵称成功之后的页面处理
     */
    private void continueAfterNickname() {
        PassportSpUtils.setNeedNickname(false); //仅在保存成功之后才会保存此值
        // Unless isSelfInfoGuideFromPaopao is true, the next dialog is the first one still needed,
        // gender before birth, and the activity finishes when neither is needed. When it is true,
        // the activity finishes with a callback instead.
        if (!LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            if (PassportSpUtils.isNeedGender()) {
                dismiss();
                LiteGenderUI.show(mActivity);
            } else if (PassportSpUtils.isNeedBirth()) {
                dismiss();
                LiteBirthUI.show(mActivity);
            } else {
                finishActivity();
            }
        } else {
            finishActivityAndCallback();
        }
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PassportPingback.clickL("psprt_nkic_ok", getRpage());
            boolean isNameOK = true;
            final String nickname = nicknameViewHolder.mNicknameEdit.getText().toString();
            // Length is counted in bytes of the default charset (UTF-8 on Android) and must be
            // between 4 and 30 inclusive. "abcd" is 4 bytes and passes, "ab" is 2 and fails, and
            // two CJK characters make 6 bytes and pass.
            int catogeLength = nickname.getBytes().length;
            if (catogeLength < 4 || catogeLength > 30) {
                isNameOK = false;
                PToast.toast(mActivity, R.string.psdk_half_info_nickname_must_be_legal);
            }
            if (isNameOK) {
                showLoading();
                // Only the nickname is sent; every other field is an empty string.
                PassportExtraApi.updatePersonalInfoNew(nickname, "", "", "", "", "", "", "", "", "", "", new ICallback() {
                    @Override
                    public void onSuccess(Object p) {
                        handleSaveResult((String) p);
                    }

                    public void handleSaveResult(String result) {
                        // Results that arrive after the fragment is detached are dropped, so
                        // detached views and the activity are not touched.
                        if (isAdded()) {
                            dismissLoading();
                            // Only an exact "success" marks the name saved, writes it into a
                            // cloned user info set as the current user, and advances the flow.
                            if (!PsdkUtils.isEmpty(result) && result.equals("success")) {
                                nicknameViewHolder.setNameSaved(true);
                                UserInfo userInfo = PL.cloneUserInfo();
                                userInfo.getLoginResponse().uname = nickname;
                                PL.setCurrentUser(userInfo);
                                PToast.toast(mActivity, R.string.psdk_half_info_save_success);
                                continueAfterNickname();

                            } else if (result != null && result.startsWith("P00181")) {
                                int index = result.indexOf("#");
                                ConfirmDialog.showWhenRemoteSwiterOff(mActivity,
                                        result.substring(index + 1),
                                        new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                finishActivity();
                                            }
                                        });
                            } else if ("P00600".equals(result)) {
                                nicknameViewHolder.mErrorTex.setVisibility(View.VISIBLE);
                            } else {
                                // An empty result gets a generic failure toast; any other result
                                // string is shown as the toast text.
                                if (PsdkUtils.isEmpty(result)) {
                                    PToast.toast(mActivity, R.string.psdk_half_info_save_failed);
                                } else {
                                    PToast.toast(mActivity, result);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        if (isAdded()) {
                            dismissLoading();
                            PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                        }
                    }
                });
            }
        }
    };

    protected void onCreateDialogEx() {
        PassportPingback.showL(getRpage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the temporary image file named by EditNameIconViewHolder.tempImgNamePath when
        // the view is destroyed.
        EditInfoUtils.clearTempFile(mActivity, EditNameIconViewHolder.tempImgNamePath);
    }

    @Override
    public void showLoading() {
        // Disabling save during loading blocks a second request. dismissLoading re-enables it
        // without checking iconSaved or the nickname.
        mSaveTex.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        mSaveTex.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        exitEditFlow();
    }

    /**
     * Shared exit path for the close button and the back key. If the name was saved the activity
     * finishes; otherwise this dialog is replaced by LiteInfoDefaultUI in FROM_AVATAR_NICKNAME
     * mode with the current imageUrl.
     */
    private void exitEditFlow() {
        hideKeyboard(nicknameViewHolder.mNicknameEdit);
        if (nicknameViewHolder.isNameSaved()) {//修改昵称，退出这个页面
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show(mActivity, LiteInfoDefaultUI.FROM_AVATAR_NICKNAME, imageUrl);
        }
    }

    /**
     * Runs on every text change. It stores the typed name in LoginFlow so onCreateDialog can
     * restore it, refreshes imageUrl from the user's icon, and enables save only when iconSaved is
     * true and the name is non-empty.
     */
    @Override
    public void unfreezeSaveButton() {
        String nickname = nicknameViewHolder.mNicknameEdit.getText().toString();
        LoginFlow.get().setCurrentEnterNickName(nickname);
        imageUrl = PassportUtil.getUserIcon();
        mSaveTex.setEnabled(iconSaved && !TextUtils.isEmpty(nickname));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultNotOK() {

    }

    @Override
    public void onUploadSuccess(String url) {
        // A finished upload counts as a saved avatar and clears the need-icon flag.
        iconSaved = true;
        PassportSpUtils.setNeedIcon(false);
    }

    @Override
    public void onTextChanged(String content) {
        unfreezeSaveButton();
    }

    /**
     * Page identifier sent with every pingback this dialog logs.
     */
    protected String getRpage() {
        return "psprt_embed_nkic";
    }

    protected Fragment getFragment() {
        return this;
    }
}
