/*
 * Drives the privacy dialog activity under Robolectric. open() installs a dismiss callback that
 * counts calls in dismissed, launches the activity through its companion and builds it from the
 * recorded intent. press() clicks a dialog button found by its label and idles the main looper, so
 * the work the click posts runs before the test asserts. Each test then checks the stored
 * agreement flag, the dismiss count, the latest toast and whether the activity is finishing.
 */
package com.iqiyi.pizza.permission;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.data.local.PrefSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy dialog records agreement; a first refusal only warns (a second one ends the process). */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text has the same
     * characters as text, so styled text still matches. It returns null when nothing matches, and
     * the performClick in press would then throw.
     */
    static View withText(View v, CharSequence text) {
        if (v instanceof TextView && text.toString().contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * JUnit makes a new test instance for each test method, so this counter starts at 0 in every
     * test.
     */
    private final AtomicInteger dismissed = new AtomicInteger();

    private PrivacyDialogActivity open() {
        // The callback is set before the launch, so it is in place by the time the dialog is
        // dismissed. The lambda returns Unit.INSTANCE because it is a Kotlin function type called
        // from Java.
        PrivacyDialogActivity.Companion.setDismissCallback(() -> {
            dismissed.incrementAndGet();
            return Unit.INSTANCE;
        });
        PrivacyDialogActivity.Companion.launch(RuntimeEnvironment.getApplication());
        // The launch from the application context is only recorded by the shadow, so the activity
        // is built by hand from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PrivacyDialogActivity activity = Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getDialog().isShowing());
        return activity;
    }

    private static void press(PrivacyDialogActivity activity, int text) {
        // The button is found by its localized label inside the dialog's own decor view, not the
        // activity's view tree.
        withText(activity.getDialog().getWindow().getDecorView(), activity.getString(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingIsRecordedAndClosesTheDialog() {
        // The flag starts as not agreed, so a true value after the press can only come from the
        // click.
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(false);
        PrivacyDialogActivity activity = open();
        press(activity, R.string.privacy_agree);
        assertTrue(PrefSettings.INSTANCE.getPRIVACY_POLICY_AGREED());
        assertEquals(1, dismissed.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingOnceOnlyWarns() {
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(false);
        PrivacyDialogActivity activity = open();
        press(activity, R.string.privacy_disagree);
        // A first refusal shows the exit warning but keeps the activity open, leaves the flag
        // false and does not call the callback.
        assertEquals(activity.getString(R.string.privacy_toast_exit), toastText());
        assertEquals(0, dismissed.get());
        assertFalse(activity.isFinishing());
        assertFalse(PrefSettings.INSTANCE.getPRIVACY_POLICY_AGREED());
    }

    /** The app's toasts carry their text in a view of their own. */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown, so the assertEquals fails with a plain mismatch
        // instead of throwing.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
