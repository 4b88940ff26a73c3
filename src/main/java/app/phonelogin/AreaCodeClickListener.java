/*
 * Opens the area-code picker when the region selector is tapped, after sending a click pingback
 * and hiding the keyboard.
 */
package app.phonelogin;

import android.content.Intent;
import android.view.View;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

import app.account.ui.AccountFlowHelper;
import app.util.PingbackSender;

class AreaCodeClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    AreaCodeClickListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("psprt_region", this.fragment.getPageRseat());
        AccountFlowHelper.hideKeyboard(this.fragment.activity);
        Intent it = new Intent(this.fragment.activity, AreaCodeListActivity.class);
        it.putExtra("KEY_STYLE", 1);
        it.putExtra("KEY_AREA_TYPE", 1);
        // Started from the fragment rather than its activity, so the picked result with request
        // code 0 comes back to the fragment's onActivityResult.
        this.fragment.startActivityForResult(it, 0);
    }
}
