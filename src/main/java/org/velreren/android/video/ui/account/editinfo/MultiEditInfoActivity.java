package org.velreren.android.video.ui.account.editinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import app.passport.editinfo.NameIconFragment;

import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * Hosts the steps that complete the personal info after registration: nickname and avatar, then
 * gender, then birthday. Each step casts its context to this activity and shows the next one.
 */
public class MultiEditInfoActivity extends PBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the shown step itself.
        if (savedInstanceState == null) {
            showFragment(new NameIconFragment(), "MultiEditInfoNameIconUI", false);
        }
    }

    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
