/*
 * Shows the VIP guide image on the edit page when the callback succeeds with a String. It sends a
 * block pingback, loads the string as an image URI, and makes vipGuideView and topEmptyView
 * visible. Any other result type, and any failure, changes nothing.
 */
package app.passport.editinfo;

import android.net.Uri;
import android.view.View;

import com.iqiyi.passportsdk.utils.PassportPingback;

import org.velreren.video.module.icommunication.Callback;

class VipIconCallback extends Callback {
    final PhoneEditPersonalInfoUI owner;

    VipIconCallback(PhoneEditPersonalInfoUI phoneEditPersonalInfoUI) {
        owner = phoneEditPersonalInfoUI;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof String) {
            PassportPingback.block("vip_mission_incentive", "profile_edit");
            String url = (String) obj;
            owner.vipGuideView.setImageURI(Uri.parse(url));
            owner.vipGuideView.setVisibility(View.VISIBLE);
            owner.topEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFail(Object obj) {}
}
