/*
 * Opens the region list for a phone page. It sends a region pingback, hides the keyboard and
 * starts the list with the page type under "KEY_AREA_TYPE" and request code 0, which
 * PhoneSmsBaseFragment.onActivityResult handles.
 */
package app.account.phone;

import android.content.Intent;
import android.view.View;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

class RegionClickListener implements View.OnClickListener {

    private final PhoneSmsBaseFragment fragment;

    RegionClickListener(PhoneSmsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.click("psprt_region", fragment.getPingbackRpage());
        AccountFlowHelper.hideKeyboard(fragment.activity);
        Intent intent = new Intent(fragment.activity, AreaCodeListActivity.class);
        intent.putExtra("KEY_AREA_TYPE", fragment.getPageType());
        fragment.startActivityForResult(intent, 0);
    }
}
