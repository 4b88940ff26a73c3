/*
 * Shows a half-screen dialog that previews a locally chosen avatar file and uploads it when the
 * user taps Save. The path comes in through the show or newInstance arguments. A non-empty path is
 * shown as a file URI and enables Save; otherwise a placeholder image is shown. Tapping the avatar
 * swaps this dialog for LitePhotoSelectUIWithoutUpload, which comes back here with the picked
 * path. uploadAvatar starts an AvatarUploadThread whose results reach uploadHandler on the main
 * thread. On success the current user's icon is replaced, the need-icon flag is cleared, and the
 * next profile step is chosen. Close and back both finish the activity.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.AvatarUploadThread;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import psdk.view.PDV;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * 轻量版单独上传头像页面
 */
public class LiteSingeAvatarUI extends LiteBaseFragment {

    public static final String TAG = "LiteSingeAvatarUI";

    private String avatarUrl;
    private View rootView;

    private TextView titleView; // 标题
    private ImageView closeButton;  // 关闭
    private PDV avatarView; // 头像
    private TextView saveButton;    // 保存按钮

    public static void show(FragmentActivity activity,  String avatarUrl) {
        newInstance(avatarUrl).show(activity.getSupportFragmentManager(), TAG);
    }

    public static LiteSingeAvatarUI newInstance(String avatarUrl) {
        Bundle bundle = new Bundle();
        // The same key is read back in onCreate; the arguments are the only source of the path.
        bundle.putString("lite_key_url", avatarUrl);
        LiteSingeAvatarUI modifyPassWordUI = new LiteSingeAvatarUI();
        modifyPassWordUI.setArguments(bundle);
        return modifyPassWordUI;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            avatarUrl = bundle.getString("lite_key_url");
        }
    }

    private View inflateContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_single_avatar, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = inflateContentView();

        closeButton = (ImageView) rootView.findViewById(R.id.psdk_half_info_close);
        avatarView = (PDV) rootView.findViewById(R.id.psdk_half_info_avatar);
        saveButton = (TextView) rootView.findViewById(R.id.psdk_half_info_save);
        titleView = (TextView) rootView.findViewById(R.id.psdk_half_info_title);

        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        // Save is only enabled here when a path is present; otherwise its state is left as the
        // layout sets it.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarView.setImageURI(Uri.parse("file://" + avatarUrl));
            saveButton.setEnabled(true);
        } else {
            avatarView.setImageResource(R.drawable.psdk_half_info_upload_img);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so the upload uses the path this dialog was
                // opened with.
                uploadAvatar(avatarUrl);
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhotoSelect();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });

        return createDialog(rootView);
    }

    private void uploadAvatar(String filePath) {
        // With an empty path nothing happens: no loader is shown and no thread is started.
        if (!PsdkUtils.isEmpty(filePath)) {
            AvatarUploadThread thread = new AvatarUploadThread();
            // The handler is attached before send so that the thread has a target for its result
            // messages.
            thread.setHandler(uploadHandler);
            if (!PsdkUtils.isEmpty(filePath)) {
                // showLoading also disables Save, which blocks repeat uploads until dismissLoading
                // enables it again.
                showLoading();
                // The passport module's result is cast to UserInfo, and its login response's
                // cookie goes with the file path, so a logged-in user with a login response is
                // expected here.
                thread.send(filePath, ((UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101))).getLoginResponse().cookie_qencry);
            }
        }
    }

    /**
     * Bound to the main looper, so the UI changes below run on the main thread. When mActivity is
     * null the whole message is ignored, including dismissing the loader.
     */
    private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                switch (msg.what) {
                    // Message 1 means success, and obj carries the icon path that becomes the
                    // user's new icon.
                    case 1:
                        dismissLoading();
                        PToast.toast(mActivity, R.string.psdk_tips_upload_avator_success);
                        String getIcon_Path = (String) msg.obj;
                        setLoginBitmap(getIcon_Path);
                        onUploadFinished();
                        break;
                    case 2:
                        dismissLoading();
                        // For code-prefixed failures, the text after the first '#' is shown in a
                        // confirm dialog. For example, "P00181#abc" gives index 6 and shows "abc".
                        // With no '#', index is -1 and the whole message is shown.
                        if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                            String message = (String) msg.obj;
                            int index = message.indexOf("#");
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, message.substring(index + 1), null);
                        } else {
                            PToast.toast(mActivity, R.string.psdk_tips_upload_avator_failure);
                        }
                        break;
                    default:
                        dismissLoading();
                        break;
                }
            }
        }
    };

    public void setLoginBitmap(String iconPath) {
        // Edits a clone of the user info and installs it as the current user. If the login
        // response is null, the clone is set back without a new icon.
        UserInfo userInfo = PL.cloneUserInfo();
        if (userInfo.getLoginResponse() != null) {
            userInfo.getLoginResponse().icon = iconPath;
        }
        PL.setCurrentUser(userInfo);
    }


    private void openPhotoSelect() {
        // Dismisses first so that only the photo-select dialog is showing; it reopens this dialog
        // with the chosen path.
        dismiss();
        LitePhotoSelectUIWithoutUpload.show(mActivity, LitePhotoSelectUIWithoutUpload.FROM_SINGLE_AVATAR);
    }

    /**
     * 上传头像成功
     */
    private void onUploadFinished() {
        PassportSpUtils.setNeedIcon(false);//头像已传
        // Checks run in order: the external guide flag finishes the activity with its callback,
        // then gender, then birth. If none applies, this dialog stays open with the loader already
        // dismissed.
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            finishActivityAndCallback();
        } else if(PassportSpUtils.isNeedGender()) {
            dismiss();
            LiteGenderUI.show(mActivity);
        } else if(PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        }
    }

    @Override
    public void showLoading() {
        // Disabled together with the loader, so the user cannot tap Save while an upload is
        // running.
        saveButton.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        // Re-enabled on every result, including failures, so the user can retry.
        saveButton.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        // The back key behaves like close and finishes the activity without uploading.
        exitPage();
    }

    private void exitPage() {
        finishActivity();
    }

}
