/*
 * Tests CaptureActivity, the bank-card scan page. In the first test, a bind-card page starts the
 * scan for a result through BankCardScan, the camera permission is granted, and the preview
 * surface's callbacks are fired by hand. With no pay server to answer, the page shows the
 * network-failed toast, hides its progress, stays open, and shows progress again for the next
 * card. In the second test, a denied camera request shows the permission-denied toast and finishes
 * the page. toastText reads the shown text from the custom toast layout.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.finance.security.bankcard.activities.WBankCardControllerActivity;
import com.iqiyi.finance.security.bankcard.scan.BankCardScan;
import com.iqiyi.finance.security.bankcard.utils.WBankCardJumpUtil;
import com.iqiyi.pizza.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.resources.ViewId;
import app.ui.ids.StringIds;
import app.ui.ids.ViewIds;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bind-card page's scan starts the scan page, which opens the camera, takes the card
 * the detector frames and sends it for recognition; with no pay server to read it, the page says
 * so and goes on scanning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CaptureActivityTest {

    @Test
    public void framedCardGoesToRecognitionAndAFailedReadKeepsScanning() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The same jump as the bind-card test is used only to get a fragment from which the scan
        // can be started for a result.
        WBankCardJumpUtil.toBankCardControllerPages(caller, "{\"order_code\":\"o-9\",\"fromPage\":\"from_bank_card_pay\"}", null);
        WBankCardControllerActivity bind = Robolectric.buildActivity(WBankCardControllerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        Fragment page = bind.getSupportFragmentManager().findFragmentById(ViewId.mainContainer);
        // Starts the scan from the fragment, so the scan intent is recorded on its hosting
        // activity.
        BankCardScan.startFromFragment(page, "Li Lei", "token-1");
        ShadowActivity.IntentForResult scan = shadowOf(bind).getNextStartedActivityForResult();

        // Granting the camera before the build lets the page go straight to the camera instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clears any earlier toasts, so toastText reflects only this scan.
        ShadowToast.reset();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        CaptureActivity activity = controller.get();
        SurfaceView preview = activity.findViewById(ViewIds.qy_w_bankcardscan_preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Loops over a copy, so a callback that adds or removes callbacks during surfaceCreated
        // cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            // Robolectric's fake holder does not report the surface by itself, so calling
            // surfaceCreated is what makes the page start using the preview.
            callback.surfaceCreated(holder);
        }

        String failed = activity.getString(StringIds.qy_w_bankcardscan_network_failed);
        // No WalletServer runs here, so recognition fails and the page shows the network-failed
        // text.
        Waits.until("the recognition to end", () -> failed.equals(toastText()));
        // After the failure, progress is hidden and the page stays open instead of closing.
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertFalse(activity.isFinishing());
        // Progress turning visible again means the page has taken another framed card, so scanning
        // goes on.
        Waits.until("the next framed card", () -> activity.progressView.getVisibility() == View.VISIBLE);
        controller.pause();
    }

    @Test
    public void refusedCameraClosesTheScanWithItsReason() {
        // Built without the camera permission being granted, so the page has to request it.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);

        // Denies the camera by replying to the page's own request code and permission list.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(StringIds.qy_w_bankcardscan_permission_denied), toastText());
        assertTrue(activity.isFinishing());
    }

    private static String toastText() {
        // Returns null when no toast has been shown yet. Otherwise it reads p_common_toast_tv
        // inside the toast's custom view, since these toasts carry their text there.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(ViewId.p_common_toast_tv)).getText().toString();
    }
}
