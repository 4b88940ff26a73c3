/*
 * Gender step of the profile flow. Each of the two rows has its own check-mark view. Tapping a row
 * shows its mark, hides the other one and saves the gender at once through the inherited saveInfo.
 * initViews moves on to the birthday step, while the title-bar button ends the flow instead.
 */
package app.passport.editinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.PassportSpStore;
import app.passport.sdk.res.IdRes;
import app.passport.sdk.res.LayoutRes;
import psdk.view.PTB;

public class GenderFragment extends EditInfoFragment {
    private View boyChoice;
    private View girlChoice;

    /** 选定「男」为自己的性别. */
    final void selectBoy() {
        // Gender goes in the third saveInfo argument: "1" here and "0" in selectGirl. The other
        // two arguments stay empty.
        boyChoice.setVisibility(View.VISIBLE);
        girlChoice.setVisibility(View.GONE);
        // 接口请求保存.
        saveInfo("", "", "1");
    }

    /** 选定「女」为自己的性别. */
    final void selectGirl() {
        girlChoice.setVisibility(View.VISIBLE);
        boyChoice.setVisibility(View.GONE);
        // 接口请求保存.
        saveInfo("", "", "0");
    }

    @Override
    protected void initViews() {
        // The need-gender flag is cleared before the birthday step is shown.
        PassportSpStore.setNeedGender(false);
        // 进入生日设置页.
        activity.showFragment(new BirthdayFragment(), "MultiEditInfoBirthdayUI", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutRes.psdk_multieditinfo_gender, container, false);
        PTB titleBar = layout.findViewById(IdRes.phoneTitleLayout);
        View rlBoy = layout.findViewById(IdRes.rl_boy);
        View rlGirl = layout.findViewById(IdRes.rl_girl);
        boyChoice = layout.findViewById(IdRes.boy_choice);
        girlChoice = layout.findViewById(IdRes.girl_choice);

        rlBoy.setOnClickListener(new BoyChoiceClickListener(this));
        rlGirl.setOnClickListener(new GirlChoiceClickListener(this));

        titleBar.getLeftTextTv().setOnClickListener(new GenderExitListener(this));

        return layout;
    }
}
