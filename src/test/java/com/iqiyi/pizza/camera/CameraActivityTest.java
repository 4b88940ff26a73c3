/*
 * Builds CameraActivity from an intent filled by ShootExtrasSetter and drives it through its views
 * and its view model's record state. The first test registers about 1 GB of external storage,
 * records at Slow speed, toggles segments and deletes the last one. It then follows Next to
 * EditPreviewActivity and checks the clips left in MvDataObservable. The second test grants
 * storage read and reports a connected Wi-Fi network, then round-trips through
 * MusicCategoryActivity by hand. It catches that screen's start, builds it, uses a music there,
 * and delivers its result back to the camera.
 */
package com.iqiyi.pizza.camera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.cache2.MvDataObservable;
import com.iqiyi.pizza.camera.view.BreakProgressBar;
import com.iqiyi.pizza.main.ShootExtrasSetter;
import com.iqiyi.pizza.music.MusicCategoryActivity;
import com.iqiyi.pizza.music.MusicCategoryActivityTest;
import com.iqiyi.pizza.preview.EditPreviewActivity;
import com.iqiyi.pizza.preview.EditSource;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording: the shoot screen as MainActivity's "+" opens it; each press of the record
 * button records one segment at the chosen speed, the clock fills the bar until Next is enabled,
 * deleting the last segment only drops it, and Next hands the segments to the edit preview. A music
 * chosen on the music screen comes back to the shoot screen, which opens its cut sheet;
 * confirming it caps the recording at the music's length.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class CameraActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void recordsSegmentsAtTheirSpeedAndOpensTheEditPreview() {
        // ShadowStatFs counts in blocks, so 1,000,000,000 bytes divided by BLOCK_SIZE gives the
        // count passed as total, free and available blocks. The count fits in an int.
        long blocks = 1_000_000_000L / ShadowStatFs.BLOCK_SIZE;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getPath(), (int) blocks, (int) blocks, (int) blocks);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
        ShootExtrasSetter.INSTANCE.invoke(intent);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Next is looked up once and checked again as the recording goes on.
        View next = activity.findViewById(R.id.ib_next_preview);

        TextView slow = activity.findViewById(R.id.tv_speed_level_2);
        assertEquals("Slow", slow.getText().toString());
        slow.performClick();
        activity.findViewById(R.id.ib_record_toggle).performClick();
        // The first press of the record button moves the view model's record state to 2.
        assertEquals(Integer.valueOf(2), CameraActivity.Companion.getCameraViewModel(activity).getRecordState().getValue());
        // Nothing but the clock, advanced by the looper idling in Waits, fills the bar until Next
        // turns on.
        Waits.until("Next enabled by the recorded time", next::isEnabled);
        // Three more presses end the first segment, record a second and end it, which takes
        // getCurrentPosition to 2.
        activity.findViewById(R.id.ib_record_toggle).performClick();
        activity.findViewById(R.id.ib_record_toggle).performClick();
        activity.findViewById(R.id.ib_record_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CameraActivityKt.getCurrentPosition(activity));

        // Deleting drops only the last segment: the position falls from 2 to 1, the record state
        // reads 0, and Next stays enabled because the first segment had already enabled it.
        activity.findViewById(R.id.ib_delete_video_segment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), CameraActivity.Companion.getCameraViewModel(activity).getRecordState().getValue());
        assertEquals(1, CameraActivityKt.getCurrentPosition(activity));
        assertTrue(next.isEnabled() && next.getVisibility() == View.VISIBLE);

        next.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPreviewActivity.class.getName(), edit.getComponent().getClassName());
        // extra_from carries the EditSource ordinal, FROM_CAMERA here; -1 is only the default when
        // the extra is absent.
        assertEquals(EditSource.FROM_CAMERA.ordinal(), edit.getIntExtra("extra_from", -1));
        assertEquals(1, MvDataObservable.Companion.getInstance().getPendingEdits().size());
        // The one remaining segment keeps the Slow speed as a play speed of 0.5, checked within
        // 0.001.
        assertEquals(0.5, MvDataObservable.Companion.getInstance().getPendingEdits().get(0).getPlaySpeed(), 0.001);
        assertEquals(1, MvDataObservable.Companion.getInstance().getEdits().size());
    }

    @Test
    public void aUsedMusicOpensItsCutSheet() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and the Wi-Fi network are set before either screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, CameraActivity.class);
        ShootExtrasSetter.INSTANCE.invoke(intent);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        camera.findViewById(R.id.tv_music).performClick();
        // Robolectric only records the start for result, so the music screen is built from the
        // recorded intent and its result is fed back by hand.
        ShadowActivity.IntentForResult request = shadowOf(camera).getNextStartedActivityForResult();
        MusicCategoryActivity music = Robolectric.buildActivity(MusicCategoryActivity.class, request.intent).setup().get();
        MusicCategoryActivityTest.downloadTheFirstMusic(music).findViewById(R.id.tv_use_music).performClick();
        // The music screen's result intent reaches the camera as RESULT_OK for the same request
        // intent.
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The chosen music's name, Morning, appears both on the music button and in the cut sheet
        // that opens on return.
        assertEquals("Morning", ((TextView) camera.findViewById(R.id.tv_music)).getText().toString());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Morning", ((TextView) sheet.findViewById(R.id.tv_cut_music_name)).getText().toString());
        // Confirming the sheet caps the recording at the music's length, 30 s.
        sheet.findViewById(R.id.ib_cut_music_ok).performClick();
        // The length is in milliseconds, so 30 s reads 30000.
        assertEquals(30000, ((BreakProgressBar) camera.findViewById(R.id.bpb_record_progress)).getMaxVideoLength());
    }
}
