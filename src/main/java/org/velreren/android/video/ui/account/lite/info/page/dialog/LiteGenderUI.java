/*
 * Runs the gender step of the info flow: the user picks one of two radio options and saves it to
 * the server. Checking an option sets gender to "1" or "0" and enables save. A successful save
 * writes the gender into the current user, then shows the birth step if it is still needed or
 * finishes the activity. Close and back both finish the activity without saving.
 */
package org.velreren.android.video.ui.account.lite.info.page.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.lite.LiteBaseFragment;

/**
 * 设置性别的界面
 */
public class LiteGenderUI extends LiteBaseFragment {
    public static final String TAG = "LiteGenderUI";
    public static final String GENDER_BOY = "1";
    public static final String GENDER_GIRL = "0";
    public static final String GENDER_INVAILED = "-1";
    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private RadioGroup genderGroup;
    private TextView saveView;
    /**
     * Holds GENDER_INVAILED until a radio button is checked.
     */
    private String gender = GENDER_INVAILED;

    public static void show(FragmentActivity activity) {
        LiteGenderUI fragment = new LiteGenderUI();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    protected View getContentView() {
        return View.inflate(mActivity, R.layout.psdk_half_info_gender_select, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        rootView = getContentView();
        titleView = (TextView) rootView.findViewById(R.id.psdk_half_info_title);
        closeView = (ImageView) rootView.findViewById(R.id.psdk_half_info_close);
        genderGroup = (RadioGroup) rootView.findViewById(R.id.psdk_half_info_gender_group);
        saveView = (TextView) rootView.findViewById(R.id.psdk_half_info_save);
        titleView.setText(R.string.psdk_half_info_select_gender_title);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The left option maps to GENDER_BOY. Any other checked id maps to GENDER_GIRL,
                // including the -1 that RadioGroup reports when the check is cleared.
                if (checkedId == R.id.psdk_half_info_images_left) {
                    gender = GENDER_BOY;
                } else {
                    gender = GENDER_GIRL;
                }
                saveView.setEnabled(true);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                // Only the third field, gender, is filled in; all other fields are empty strings.
                PassportExtraApi.updatePersonalInfo("", "", gender, "", "", "", "", "", "", "", "", new ICallback() {
                    @Override
                    public void onSuccess(Object p) {
                        handleSaveResult((String) p);
                    }

                    public void handleSaveResult(String result) {
                        // Replies that arrive after the fragment is detached are ignored.
                        if (isAdded()) {
                            dismissLoading();
                            if (!TextUtils.isEmpty(result) && result.equals("success")) {
                                UserInfo userInfo = PL.cloneUserInfo();
                                userInfo.getLoginResponse().gender = gender;
                                PL.setCurrentUser(userInfo);
                                PToast.toast(mActivity, R.string.psdk_half_info_save_success);
                                finishGenderFlow();
                            } else if (result != null && result.startsWith("P00181")) {
                                int index = result.indexOf("#");
                                // The text after the first '#' is shown, or the whole result if
                                // there is no '#'. No dismiss listener is passed, so this step
                                // stays open afterwards.
                                ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(index + 1), null);
                            } else {
                                // Any other result, including an empty one, gets the same generic
                                // failure toast.
                                PToast.toast(mActivity, R.string.psdk_half_info_save_failed);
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
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        return createDialog(rootView);
    }


    private void finishGenderFlow() {
        // The need-gender flag is cleared only after a successful save, before deciding whether
        // the birth step follows.
        PassportSpUtils.setNeedGender(false);
        if (PassportSpUtils.isNeedBirth()) {
            dismiss();
            LiteBirthUI.show(mActivity);
        } else {
            finishActivity();
        }
    }

    @Override
    public void showLoading() {
        // Save is disabled while a request is in flight; dismissLoading turns it back on after
        // each reply.
        saveView.setEnabled(false);
        mActivity.showLoginLoadingBar(getString(R.string.psdk_tips_saving));
    }

    @Override
    public void dismissLoading() {
        saveView.setEnabled(true);
        mActivity.dismissLoadingBar();
    }

    @Override
    protected void onBackKeyEvent() {
        finishActivity();
    }
}
