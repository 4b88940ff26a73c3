/*
 * Receives token requests from other apps and forwards them to PhoneAccountActivity only when the
 * calling package's signature passes the check. A rejected caller is sent the marker
 * "TOKEN_FAILED" instead. Game callers get one server-side signature verification before the final
 * check. The activity finishes at the end of onCreate even while that server request is still
 * pending.
 */
package org.velreren.android.video.ui.account.zalvofen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.passportsdk.interflow.QYInterflow;
import com.iqiyi.passportsdk.interflow.core.LoginUISession;
import com.iqiyi.passportsdk.interflow.safe.QYSignChecker;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import app.util.CommonUtils2;
import app.passport.sdk.res.PsdkStringRes;
import passport.core.PassportApi2;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.base.PBActivity;

public class ZalvofenTransferActivity extends PBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Requests without zalvofen extras are dropped.
        if (LoginUISession.getInstance().hasAndSetZalvofenExtra(intent)) {
            // Game requests take the server-assisted path and start with retry false.
            if ("BIZ_GAME".equals(CommonUtils2.getStringExtra(intent, "EXTRA_ZALVOFEN_BIZ"))) {
                verifyGameCaller(intent, false);
            } else {
                forwardIfTrusted(intent);
            }
        }
        // Runs in every case. Pending server callbacks still call verifyGameCaller after this.
        finish(0, 0);
    }

    /**
     * The retry flag limits the server step to one round. With false, a failed check asks the
     * server and then calls again with true; with true, a failed check sends "TOKEN_FAILED". Every
     * server outcome leads to that second check.
     */
    private void verifyGameCaller(final Intent intent, final boolean retry) {

        final String callingPackage = PsdkUtils.getCallingPackageName(this);

        PassportLog.d("ZalvofenTransferActivity", "checkCallerForGame:" + callingPackage);

        if (!TextUtils.isEmpty(callingPackage) && QYSignChecker.checkCallerPackageSign(this, callingPackage)) {
            Intent i = new Intent(this, PhoneAccountActivity.class);
            // Copies all extras of the incoming request onto the forwarded intent.
            i.putExtras(intent);
            startActivity(i);
            return;
        }

        if (retry) {
            QYInterflow.sendZalvofenToken(this, "TOKEN_FAILED");
        } else {

            // Reads the calling package's signature using the application context.
            final String packageSign = SignChecker.getPackageSign(PassportApi2.app(), callingPackage);

            showLoginLoadingBar(getString(PsdkStringRes.psdk_loading_wait));

            // Ask the server whether this game's signature is authorized, then check again
            QYInterflow.verifyGameSign(callingPackage, packageSign, new RequestCallback() {
                @Override
                public void onSuccess() {
                    // Only a server success registers this package and signature pair before the
                    // second check. A network error or failure adds nothing.
                    SignChecker.addAuthorizedCaller(callingPackage, packageSign);
                    dismissLoadingBar();
                    verifyGameCaller(intent, true);
                }
                @Override
                public void onNetworkError() {
                    dismissLoadingBar();
                    verifyGameCaller(intent, true);
                }
                @Override
                public void onFailed(String code, String reason) {
                    dismissLoadingBar();
                    verifyGameCaller(intent, true);
                }
            });
        }
    }

    /**
     * Non-game callers get a single local check with no server round.
     */
    private void forwardIfTrusted(Intent intent) {
        String callingPackage = PsdkUtils.getCallingPackageName(this);
        PassportLog.d("ZalvofenTransferActivity", "callingPackage:" + callingPackage);
        if (!TextUtils.isEmpty(callingPackage) && QYSignChecker.checkCallerPackageSign(this, callingPackage)) {
            Intent i = new Intent(ZalvofenTransferActivity.this, PhoneAccountActivity.class);
            i.putExtras(intent);
            startActivity(i);
        } else {
            // ZalvofenActivity watches for this marker after decrypting and closes through
            // handleOtherLogin.
            QYInterflow.sendZalvofenToken(ZalvofenTransferActivity.this, "TOKEN_FAILED");
        }
    }
}
