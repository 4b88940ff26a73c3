/*
 * Drives CoShootActivity under Robolectric along two user paths, each starting from an intent
 * filled by ShootModeIntentInitializer. In the first, a click on the normal-shoot view must start
 * CameraActivity with extra_show_co_shoot set to true. In the second, the network is reported as
 * connected Wi‑Fi and the "Trip" title is found by a recursive text search of the window. The test
 * climbs from that title to its clickable row and clicks it once to download. It waits for the
 * capture view, then clicks again and expects ProtoPreviewActivity to receive a Scene whose first
 * item's local video path is an existing file.
 */
package com.iqiyi.pizza.camera;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Looper;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.model.Scene;
import com.iqiyi.pizza.scene.ProtoPreviewActivity;
import com.iqiyi.pizza.main.ShootModeIntentInitializer;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Co-shoot: the record-mode screen as MainActivity's shoot button opens it (with the saved
 * shoot mode); the normal-shoot mode opens the camera with the co-shoot tabs; the template tab lists
 * the server's scenes by type, and a picked scene is downloaded and opens its template preview.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CoShootActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void normalShootOpensTheCameraWithCoShootTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoShootActivity.class);
        // The intent gets its extras from the app's own initializer, so the test never hard-codes
        // the extra keys the activity reads.
        ShootModeIntentInitializer.INSTANCE.invoke(intent);
        CoShootActivity activity = Robolectric.buildActivity(CoShootActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper during setup, so the click below hits a fully
        // set-up screen.
        shadowOf(Looper.getMainLooper()).idle();

        // Drops the activities started during setup, so getNextStartedActivity returns the one
        // started by the click.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.tv_normal_shoot).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("extra_show_co_shoot", false));
    }

    @Test
    public void aPickedSceneIsDownloadedAndOpensItsPreview() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Code that asks ConnectivityManager for the active network now sees a connected Wi‑Fi
        // network instead of none.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, CoShootActivity.class);
        ShootModeIntentInitializer.INSTANCE.invoke(intent);
        CoShootActivity activity = Robolectric.buildActivity(CoShootActivity.class, intent).setup().get();

        // A one-element array lets the lambda store the view it finds, since a lambda may only
        // capture effectively final locals.
        TextView[] title = new TextView[1];
        Waits.until("the server's template scene", () -> (title[0] = find(activity.getWindow().getDecorView(), "Trip")) != null);
        // The title TextView itself may have no click listener, so the loop walks up its parents
        // until it reaches the one that does, which is the row.
        View row = title[0];
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The first click is expected to start the download; the wait below holds until
        // tv_use_scene_capture in that row is visible, and only then is the same row clicked a
        // second time.
        row.performClick();
        View capture = row.findViewById(R.id.tv_use_scene_capture);
        Waits.until("the scene downloaded", () -> capture.getVisibility() == View.VISIBLE);
        // Cleared just before the second click, so the next started activity is the one that click
        // opens and not one from an earlier step.
        shadowOf(activity).clearNextStartedActivities();
        row.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtoPreviewActivity.class.getName(), next.getComponent().getClassName());
        Scene scene = next.getParcelableExtra("scene_proto");
        // isFile is true only for an existing regular file, so the path the Scene carries must
        // point at data that was actually written.
        assertTrue(new File(scene.getProtoItemList().get(0).getVideoLocalPath()).isFile());
    }

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, and children
     * are tested in index order. It returns the first TextView whose text equals the given text
     * exactly, or null if none does, which is what the wait condition checks.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
