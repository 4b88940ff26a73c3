package com.iqiyi.pizza.effect;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.cache2.EditDataObservable;

import org.junit.Rule;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Special effects: on the effect screen as the edit preview opens it, holding an effect
 * records it over the video; Done keeps the recorded effect for the edit and hands it back.
 */
@RunWith(RobolectricTestRunner.class)
// The edit engine is a native library that is not built here: Robolectric runs its JNI methods as no-ops.
@Config(instrumentedPackages = "com.iqiyi.nle_editengine")
public class EffectActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void aHeldEffectIsRecordedAndKept() throws Exception {
        EditDataObservable.Companion.getInstance().getEffects().clear();
        Activity editPreview = Robolectric.setupActivity(Activity.class);
        EffectActivity.Companion.start(editPreview, 4098, folder.newFile("merge.mp4").getPath(), 0, 3000);
        Intent intent = shadowOf(editPreview).getNextStartedActivity();
        EffectActivity activity = Robolectric.buildActivity(EffectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView effects = activity.findViewById(R.id.rec_effects);
        effects.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        effects.layout(0, 0, 1080, 300);
        View icon = effects.getChildAt(0).findViewById(R.id.iv_effect);
        long down = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        // Held for 600 ms: the long press starts the effect, the release ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Thread.sleep(600);
        icon.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ib_effect_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, EditDataObservable.Companion.getInstance().getEffects().size());
    }
}
