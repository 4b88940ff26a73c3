/*
 * Receives the user-info reply requested by ZalvofenLauncher.checkZalvofen and decides whether
 * ZalvofenActivity replaces the current activity. Handing over needs three things: a logged-in
 * account in the reply, support reported by InterflowSdk, and a matching user id. The decision is
 * passed on through the interceptor that checkZalvofen was given.
 */
package app.zalvofen;

import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.callback.GetIqiyiUserInfoCallback;

import passport.login.LoginManager2;

import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

import app.util.PassportLog2;

/**
 * Handles the iqiyi user-info reply. Every path ends with exactly one interceptor call, which is
 * true only when ZalvofenActivity was launched.
 */
final class ZalvofenLoginCallback implements GetIqiyiUserInfoCallback {
    final PBActivity activity;
    final ZalvofenActivity.IInterceptor interceptor;

    ZalvofenLoginCallback(PBActivity activity, ZalvofenActivity.IInterceptor interceptor) {
        this.activity = activity;
        this.interceptor = interceptor;
    }

    @Override
    public void onFail() {
        PassportLog2.printLog("ZalvofenActivity", "getIqiyiLoginInfo2 onFail");
        this.interceptor.intercept(false);
    }

    @Override
    public void onGetIqiyiUserInfo(Bundle result) {
        boolean isiqiyiLogin = result.getBoolean("KEY_INFO_ISLOGIN");
        PassportLog2.printFormattedLog("ZalvofenActivity", "isiqiyiLogin:%s", Boolean.valueOf(isiqiyiLogin));
        // Zalvofen needs a logged-in iqiyi account and iqiyi support on this device. A missing
        // KEY_INFO_ISLOGIN reads as false.
        boolean needZalvofen = isiqiyiLogin ? InterflowSdk.isIqiyiSupport(this.activity) : false;

        if(needZalvofen) {
            String latestUserId = LoginManager2.getInstance().getLatestLoginUserId();
            PassportLog2.printFormattedLog("ZalvofenActivity", "latestUserId:%s", latestUserId);

            // With no stored latest user id, any uid is accepted; with one, it must equal
            // KEY_INFO_UID, so a stored A with a reply B gives false, and a missing uid also gives
            // false.
            if(!TextUtils.isEmpty(latestUserId)) {
                String uid = result.getString("KEY_INFO_UID");
                PassportLog2.printFormattedLog("ZalvofenActivity", "uid:%s", uid);

                if(!latestUserId.equals(uid)) {
                    needZalvofen = false;
                }
            }
        }

        if(needZalvofen) {
            // The launch and the finish both happen before the interceptor is told true.
            ZalvofenActivity.launch(this.activity);
            this.activity.finish(0, 0);
        }

        this.interceptor.intercept(needZalvofen);
    }
}
