/*
 * Serves as a pass-through entry point with no UI. It reads the URI of the launching intent and,
 * for one specific scheme-and-host form, rewrites it to another scheme. It hands the resulting
 * string to the shared activity router and closes itself.
 */
package org.velreren.video.router.view;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.RouterLog;

public class CenterRouterActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data != null) {
            String schemeUrl = getIntent().getDataString();
            if (data.getScheme().equals("qycenter")) {
                if ("qiyi.video.center".equals(data.getHost())) {
                    // replaceFirst swaps only the first scheme occurrence, while replace strips
                    // every host-plus-slash occurrence, so the path follows the new scheme
                    // directly.
                    schemeUrl = schemeUrl.replaceFirst("qycenter", "iqiyi").replace("qiyi.video.center/", "");
                }
            }
            ActivityRouter.getInstance().start(this, schemeUrl);
        }
        finish();
        RouterLog.logError("CenterRouterActivity onCreate....");
    }
}
