/*
 * A layout-less activity that opens another screen and then closes itself. On each resume it reads
 * the PAGE_ID extra and either starts the scan screen through WScanHelper or routes to a fixed
 * page, then finishes. When the scan is started for a result, it stays open until
 * onActivityResult. There, an OK result with data is forwarded as a local broadcast with a fixed
 * action before the activity finishes.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.velreren.baselib.utils.ui.OrientationCompat;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class WNotSupportMWJumpActivity extends Activity {
    private WScanHelper mScanHelper;
    private static final String TAG = "WNotSupportMWJumpActivity";

    public static final String PAGE_ID_KEY = "PAGE_ID";
    public static final int SCAN_PAGE_ID = 1;
    public static final int CATEGORY_MANAGER_PAGE_ID = 2;

    /**
     * Builds an explicit intent that carries the title only when it is non-empty, and always
     * carries the START_FOR_RESULT flag.
     */
    private void startActivity(Class<?> cls, String title, boolean isStartForResult) {
        Intent intent = new Intent(this, cls);
        if (title != null && !title.isEmpty())
            intent.putExtra("title", title);
        intent.putExtra("START_FOR_RESULT", isStartForResult);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OrientationCompat.requestScreenOrientation(this, 1);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or unknown PAGE_ID, including the default 0, matches neither branch, so
            // the activity just finishes.
            int pageId = intent.getIntExtra(PAGE_ID_KEY, 0);
            String title = intent.getStringExtra("title");
            boolean isStartForResult = intent.getBooleanExtra("START_FOR_RESULT", false);
            if (pageId == SCAN_PAGE_ID) {
                // The helper is reused across resumes instead of being rebuilt.
                if (mScanHelper == null) {
                    mScanHelper = new WScanHelper(this);
                }
                if (isStartForResult) {
                    // Finished in onActivityResult, which hands the scan's result on.
                    mScanHelper.startScanActivityForResult(1);
                    return;
                } else {
                    mScanHelper.startScanActivity();
                }
            } else if (pageId == CATEGORY_MANAGER_PAGE_ID) {
                QYIntent startCardcate = new QYIntent("iqiyi://router/welcome");
                ActivityRouter.getInstance().start(this, startCardcate);
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data broadcasts nothing, but the activity still finishes.
        if (resultCode == RESULT_OK && data != null) {
            // setAction changes the returned intent itself, and that same intent is sent as the
            // broadcast.
            LocalBroadcastManager.getInstance(this).sendBroadcast(data.setAction("com.velreren.video.scan.result.action"));
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
