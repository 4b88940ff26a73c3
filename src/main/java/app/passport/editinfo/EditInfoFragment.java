/*
 * Base fragment for the edit-info screens. It keeps its host activity, registers it with
 * ActivityTracker once the view exists, and saves nickname, birthday and gender through
 * PassportExtraApi while a loading bar shows; SaveInfoCallback ends that loading bar.
 */
package app.passport.editinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.editinfo.MultiEditInfoActivity;
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import passport.ui.dialog2.ActivityTracker;

public abstract class EditInfoFragment extends Fragment {
    /**
     * Set in onAttach; null before attach.
     */
    protected MultiEditInfoActivity activity;

    protected abstract void initViews();

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MultiEditInfoActivity; any other context throws ClassCastException
        // here.
        this.activity = (MultiEditInfoActivity) context;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActivityTracker.track(this.activity);
    }

    protected void saveInfo(String nickname, String birthday, String gender) {
        this.activity.showLoadingBar(getString(R.string.psdk_tips_saving), false);
        // The other three fields are sent as empty strings.
        PassportExtraApi.updateUserInfo(nickname, "", "", gender, birthday, "", new SaveInfoCallback(this, nickname, birthday, gender));
    }
}
