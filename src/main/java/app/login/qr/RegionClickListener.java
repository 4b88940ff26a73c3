/*
 * Click handler that sends a region pingback with the host's rpage and hides the keyboard. It then
 * starts the area code list with KEY_AREA_TYPE 1 for a result under request code 0, which is
 * delivered to the host fragment.
 */
package app.login.qr;

import android.content.Intent;
import android.view.View;

import app.util.PingbackSender;
import app.account.ui.AccountFlowHelper;

import org.velreren.android.video.ui.account.areacode.AreaCodeListActivity;

class RegionClickListener implements View.OnClickListener {
    final PhoneLoginFragment host;

    RegionClickListener(PhoneLoginFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("psprt_region", host.getPingbackRpage());
        AccountFlowHelper.hideKeyboard(host.activity);
        Intent intent = new Intent(host.activity, AreaCodeListActivity.class);
        intent.putExtra("KEY_AREA_TYPE", 1);
        host.startActivityForResult(intent, 0);
    }
}
