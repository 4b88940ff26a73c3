/*
 * Saves the user's gender as soon as a row is tapped, with no separate save button: the boy row
 * sends "1" and the girl row sends "0" through updateInfo. Each tap shows only that row's check
 * mark and starts a new request. On success onSaved clears the need-gender flag and pushes the
 * birthday screen. The top bar's left text finishes the activity with the success toast instead.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.psdk.exui.R;

import psdk.view.PSTB;

public class MultiEditInfoGenderUI extends MultiEditinfoFragment {

    private View boyChoice, girlChoice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.psdk_multieditinfo_gender, container, false);
        PSTB topBar = (PSTB) view.findViewById(R.id.phoneTitleLayout);
        View boyRow = view.findViewById(R.id.rl_boy);
        View girlRow = view.findViewById(R.id.rl_girl);
        boyChoice = view.findViewById(R.id.boy_choice);
        girlChoice = view.findViewById(R.id.girl_choice);
        boyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBoy();
            }
        });
        girlRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGirl();
            }
        });
        topBar.getLeftTextTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PToast.toast(mActivity, R.string.psdk_phone_my_account_reg_success);
                mActivity.finish();
            }
        });
        return view;
    }

    /**
     * Shows only the boy mark and submits at once; tapping again sends another request.
     */
    private void selectBoy() {
        boyChoice.setVisibility(View.VISIBLE);
        girlChoice.setVisibility(View.GONE);
        updateInfo("", "", "1");
    }

    /**
     * Same as selectBoy for the girl row, sending "0".
     */
    private void selectGirl() {
        girlChoice.setVisibility(View.VISIBLE);
        boyChoice.setVisibility(View.GONE);
        updateInfo("", "", "0");
    }

    @Override
    protected void onSaved() {
        PassportSpUtils.setNeedGender(false);
        // Moves to the birthday step once the gender has been saved.
        mActivity.addFragment(new MultiEditInfoBirthdayUI(), "MultiEditInfoBirthdayUI", true);
    }
}
