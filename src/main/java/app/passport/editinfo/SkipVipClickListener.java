/*
 * Opens the VIP mission, turns off the stored VIP guide image flag, then marks the guide as shown
 * and closes the page, in that order.
 */
package app.passport.editinfo;

import android.view.View;

import com.iqiyi.passportsdk.utils.PassportSpUtils;

class SkipVipClickListener implements View.OnClickListener {
    final PhoneEditPersonalInfoUI fragment;

    SkipVipClickListener(PhoneEditPersonalInfoUI fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.jumpToVipMission();
        PassportSpUtils.setNeedGuideVipImg(false);
        this.fragment.guideShown = true;
        this.fragment.finishPage();
    }
}
