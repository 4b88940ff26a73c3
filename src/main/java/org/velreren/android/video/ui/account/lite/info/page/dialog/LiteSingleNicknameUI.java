/*
 * Shows a half-screen dialog where the user enters a nickname, checks its byte length, sends it
 * through PassportExtraApi.updatePersonalInfoNew and, on success, updates the current user and
 * moves on. The dialog inflates its layout and hands the edit field, delete icon, count text and
 * error text to an EditNicknameViewHolder. That holder's text watcher calls back into
 * onTextChanged, so the save button is enabled only for non-empty text and the typed text is kept
 * in LoginFlow. A successful save sets a flag on the view holder, which later decides whether
 * closing finishes the activity or returns to LiteInfoDefaultUI.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.editinfo.IEditInfoUI;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;
import org.velreren.android.video.ui.account.lite.info.page.helper.EditNicknameViewHolder;

/**
 * Half-screen dialog that only handles nickname filling.
 */
public class LiteSingleNicknameUI extends LiteBaseFragment implements IEditInfoUI {
    public static final String TAG = "LiteSingleNicknameUI";

    /**
     * Created in onCreateDialog; holds the nickname views and the saved flag that onCloseRequested
     * reads.
     */
    private EditNicknameViewHolder viewHolder;
    private View rootView;
    private TextView titleView;
    private ImageView closeButton;
    private TextView saveButton;

    /**
     * Creates a fresh instance each call and shows it under TAG through the activity's support
     * fragment manager.
     */
    public static void show(FragmentActivity activity) {
        LiteSingleNicknameUI ui = new LiteSingleNicknameUI();
        ui.show(activity.getSupportFragmentManager(), TAG);
    }

    /**
     * Inflates the single-nickname layout with no parent; onCreateDialog looks up all its views
     * from this root.
     */
    private View getKeyboardMargin() {
        return View.inflate(mActivity, R.layout.psdk_half_info_single_nickname, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = getKeyboardMargin();

        titleView = (TextView) rootView.findViewById(R.id.psdk_half_info_title);
        // A non-empty "title" extra on the activity's intent replaces the title text; otherwise
        // the layout's own text stays.
        String title = PsdkUtils.getStringExtra(mActivity.getIntent(), "title");
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        closeButton = (ImageView) rootView.findViewById(R.id.psdk_half_info_close);
        saveButton = (TextView) rootView.findViewById(R.id.psdk_half_info_save);
        saveButton.setOnClickListener(saveClickListener);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseRequested();
            }
        });

        // nickname
        viewHolder = new EditNicknameViewHolder(mActivity, this);
        viewHolder.mNumCountTex = (TextView) rootView.findViewById(R.id.psdk_half_info_edit_count);
        viewHolder.mDelImg = (ImageView) rootView.findViewById(R.id.psdk_half_info_edit_delete);
        viewHolder.mErrorTex = (TextView) rootView.findViewById(R.id.psdk_half_info_nickname_already_used);
        viewHolder.mNicknameEdit = (EditText) rootView.findViewById(R.id.psdk_half_info_edit_name);
        // Prefills the last typed nickname kept by LoginFlow, with the cursor at its end. This
        // runs before initView attaches the text watcher, so the prefill does not pass through
        // onTextChanged.
        if (!PsdkUtils.isEmpty(LoginFlow.get().getCurrentEnterNickName())) {
            viewHolder.mNicknameEdit.setText(LoginFlow.get().getCurrentEnterNickName());
            viewHolder.mNicknameEdit.setSelection(viewHolder.mNicknameEdit.length());
        }
        viewHolder.initView();
        viewHolder.mNicknameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Clearing the field also hides the delete icon and the counter at once.
        viewHolder.mDelImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.mNicknameEdit.setText("");
                viewHolder.mDelImg.setVisibility(View.INVISIBLE);
                viewHolder.mNumCountTex.setVisibility(View.INVISIBLE);
            }
        });

        return createDialog(rootView);
    }

    /**
     * Clears the need-nickname flag first, then picks one next step in this order. The paopao
     * guide case finishes the activity with a callback. A pending gender or birth step dismisses
     * this dialog and shows that page. With nothing pending, the activity finishes.
     */
    private void navigateAfterNickname() {
        PassportSpUtils.setNeedNickname(false);
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            finishActivityAndCallback();
        } else if (PassportSpUtils.isNeedGender()) {
            dismiss();
            LiteGenderUI.show(mActivity);
        } else if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    /**
     * Shared by the close icon and the back key. After a successful save the activity finishes;
     * before one, this dialog is dismissed and LiteInfoDefaultUI is shown with 201.
     */
    private void onCloseRequested() {
        if (viewHolder.isNameSaved()) {
            finishActivity();
        } else {
            dismiss();
            LiteInfoDefaultUI.show(mActivity, 201);
        }
    }

    /**
     * Disabling save while the request runs stops a second tap from sending another update;
     * dismissLoading turns it back on.
     */
    @Override
    public void showLoading() {
        saveButton.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        saveButton.setEnabled(true);
        mActivity.dismissLoadingBar();
    }


    @Override
    protected void onBackKeyEvent() {
        onCloseRequested();
    }

    /**
     * Called on each edit via onTextChanged. It stores the current text in LoginFlow so a reopened
     * dialog can prefill it, and enables save only for non-empty text.
     */
    @Override
    public void unfreezeSaveButton() {
        String nickName = viewHolder.mNicknameEdit.getText().toString();
        LoginFlow.get().setCurrentEnterNickName(nickName);
        saveButton.setEnabled(!TextUtils.isEmpty(nickName));
    }

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String nickname = viewHolder.mNicknameEdit.getText().toString();
            boolean isCheckSuccess = true;
            // Length is counted in bytes of the default charset, UTF-8 on Android, and must be 4
            // to 30 inclusive. For example, "abcd" is 4 bytes and passes, "abc" is 3 and fails,
            // and two CJK characters are 6 bytes and pass.
            int length = nickname.getBytes().length;

            if (length < 4 || length > 30) {
                PToast.toast(mActivity, R.string.psdk_half_info_nickname_must_be_legal);
                isCheckSuccess = false;
            }

            // start to save
            if (isCheckSuccess) {
                showLoading();
                // Only the nickname is sent; every other personal field is passed as an empty
                // string.
                PassportExtraApi.updatePersonalInfoNew(nickname, "", "", "",
                        "", "", "", "",
                        "", "", "", new ICallback() {
                            @Override
                            public void onSuccess(Object response) {
                                handleResult((String) response);
                            }

                            @Override
                            public void onFailed(Object response) {
                                // The reply can arrive after the fragment is detached, so both
                                // callbacks return early instead of touching its views.
                                if (!isAdded()) {
                                    return;
                                }

                                dismissLoading();

                                PToast.toast(mActivity, R.string.psdk_tips_network_fail_and_try);
                            }

                            public void handleResult(String result) {
                                if (!isAdded()) {
                                    return;
                                }

                                dismissLoading();

                                // On "success" the saved flag is set, so closing now finishes the
                                // activity. The user info from PL.cloneUserInfo gets the new uname
                                // and is stored back with PL.setCurrentUser before navigating on.
                                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                    viewHolder.setNameSaved(true);
                                    UserInfo userInfo = PL.cloneUserInfo();
                                    userInfo.getLoginResponse().uname = nickname;
                                    PL.setCurrentUser(userInfo);

                                    // save success
                                    PToast.toast(mActivity, R.string.psdk_half_info_save_success);

                                    navigateAfterNickname();
                                } else if ("P00600".equals(result)) {
                                    viewHolder.mErrorTex.setVisibility(View.VISIBLE);
                                } else {
                                    // Text after the first '#' is shown in a confirm dialog; with
                                    // no '#', indexOf gives -1 and substring(0) shows the whole
                                    // result.
                                    if (result != null && result.startsWith("P00181")) {
                                        int index = result.indexOf('#');
                                        String msg = result.substring(index + 1);
                                        ConfirmDialog.showWhenRemoteSwiterOff(mActivity, msg, null);
                                    } else if (TextUtils.isEmpty(result)) {
                                        PToast.toast(mActivity, R.string.psdk_half_info_save_failed);
                                    } else {
                                        PToast.toast(mActivity, result);
                                    }
                                }
                            }
                        });
            }
        }
    };

    @Override
    public void onResultNotOK() {
    }

    /**
     * Reached from the view holder's watcher on each edit, including edits that empty the field.
     */
    @Override
    public void onTextChanged(String text) {
        unfreezeSaveButton();
    }

    @Override
    public void onUploadSuccess(String url) {
    }
}
