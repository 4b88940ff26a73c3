/*
 * No-op variant: both intent checks return IF_ACTION_OFF so the activity keeps its old flow, and
 * every page, result and finish hook does nothing.
 */
package org.velreren.android.video.ui.account;

import android.content.Intent;

public class PassportExActivityDefault extends PassportExActivityAbs {

    public PassportExActivityDefault(PhoneAccountActivity activity) {
        mActivity = activity;
    }

    /**
     * Returning IF_ACTION_OFF for every intent means no loading state is requested and onCreate
     * proceeds normally.
     */
    @Override
    public int getZalvofenAciton(Intent intent) {
        return IF_ACTION_OFF;
    }

    @Override
    public int getUriAciton(Intent intent) {
        return IF_ACTION_OFF;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void finish() {

    }

    @Override
    public void openChangePhonePage() {

    }

    @Override
    public void openPhoneNumberH5Page() {

    }

    @Override
    public void initUiMap() {

    }

    @Override
    public void openMainDevicePage() {

    }
}
