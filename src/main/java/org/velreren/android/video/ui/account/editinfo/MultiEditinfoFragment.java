/*
 * Base for the edit-info steps: it binds to the host MultiEditInfoActivity on attach, applies the
 * shared view config once views exist, and offers updateInfo to send one changed field to the
 * server. Subclasses pass only the field they edit, leaving the others empty, and implement
 * onSaved. On a "success" reply the loading bar runs its success animation, onSaved fires when
 * that animation reports completion, and the current user's local copy is updated with the
 * non-empty fields right away.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;
import org.velreren.android.video.ui.account.view.PViewConfig;
import org.velreren.basecore.widget.tips.ProgressLoadingDrawable;

public abstract class MultiEditinfoFragment extends Fragment {

    /**
     * Set in onAttach; a host that is not a MultiEditInfoActivity makes the cast throw
     * ClassCastException.
     */
    protected MultiEditInfoActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiEditInfoActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PViewConfig.apply(mActivity);
    }

    /**
     * The name goes in the first slot, gender in the third and birthday in the fourth; every other
     * slot is sent empty.
     */
    protected void updateInfo(final String newName, final String birthday, final String newGender) {
        mActivity.showLoadingBar(getString(R.string.psdk_tips_saving), false);
        PassportExtraApi.updatePersonalInfo(newName, "", newGender, birthday, "", "", "", "", "", "", "",
                new ICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        handleUpdateResult((String) data);
                    }

                    public void handleUpdateResult(String result) {
                        // The reply can arrive after the fragment is detached, when getString and
                        // the activity callbacks should no longer run, so it is dropped then.
                        if (!MultiEditinfoFragment.this.isAdded()) return;
                        if (!TextUtils.isEmpty(result) && result.equals("success")) {
                            mActivity.dismissLoadingBar(true, "保存成功", new ProgressLoadingDrawable.LoadListener() {
                                @Override
                                public void onLoad(int loadType, int loadStatus, boolean isSuccess) {
                                    // Only a successful load with status 2 moves to the next step;
                                    // any other callback is ignored.
                                    if (isSuccess && loadStatus == 2) {
                                        MultiEditinfoFragment.this.onSaved();
                                    }
                                }
                            });
                            // Works on a clone and sets it back as the current user, copying only
                            // the non-empty fields so the others keep their values.
                            UserInfo userInfo = PL.cloneUserInfo();
                            if (!TextUtils.isEmpty(newName)) {
                                userInfo.getLoginResponse().uname = newName;
                            }
                            if (!TextUtils.isEmpty(birthday)) {
                                userInfo.getLoginResponse().birthday = birthday;
                            }
                            if (!TextUtils.isEmpty(newGender)) {
                                userInfo.getLoginResponse().gender = newGender;
                            }
                            PL.setCurrentUser(userInfo);
                        } else if (result != null && result.startsWith("P00181")) {
                            // the message to show follows the '#' separator
                            int index = result.indexOf('#');
                            // For example, "P00181#msg" shows "msg"; without a '#' indexOf returns
                            // -1 and the whole string is shown.
                            mActivity.dismissLoadingBar();
                            ConfirmDialog.showWhenRemoteSwiterOff(mActivity, result.substring(index + 1), null);
                        } else {
                            // Any other reply, including null, is shown as the failure text.
                            mActivity.dismissLoadingBar(false, result, null);
                        }
                    }

                    @Override
                    public void onFailed(Object error) {
                        if (!MultiEditinfoFragment.this.isAdded()) return;
                        // A transport failure shows the generic network-failure message.
                        mActivity.dismissLoadingBar(false, getString(R.string.psdk_tips_network_fail_and_try), null);
                    }
                });
    }

    /**
     * Called only after a successful save and the finished success animation; each step uses it to
     * mark its field done and move on.
     */
    protected abstract void onSaved();
}
