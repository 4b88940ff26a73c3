/*
 * Walks the report path from the recommended feed: the share sheet's report item starts
 * UserReportActivity, and that started intent is used to build the report screen. A reason is
 * picked from the list loaded from the server and submitted, after which the test waits for the
 * screen to finish and reads the latest toast. Finally it fetches the server's recorded reports
 * over HTTP and looks for the exact JSON of this report, with reporter 1002, entity 2001 and
 * reason spam.
 */
package com.iqiyi.pizza.profile;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.share.ShareBottomSheetDialogTest;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.recommend.video.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Report" in a recommended video's share sheet opens the report screen for the video; a
 * reason picked from the server's list and sent closes the screen with the success toast, and the
 * server keeps the report.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportActivityTest {

    @Test
    public void reportingAVideoSendsThePickedReason() throws Exception {
        SignedIn.as(1002L, "Leo");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        RecommendFeed feed = RecommendFeed.show();
        feed.pageOf(2001).findViewById(R.id.tv_share).performClick();
        // Idling the main looper lets the share sheet show before its report item is looked up by
        // its text.
        shadowOf(Looper.getMainLooper()).idle();
        ShareBottomSheetDialogTest.item(feed.activity.getString(R.string.share_report_video)).performClick();
        Intent intent = shadowOf(feed.activity).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), intent.getComponent().getClassName());

        UserReportActivity activity = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv_report);
        // The reasons are loaded from the server, so the list has no children until they arrive;
        // the first row is the one picked.
        Waits.until("the report reasons", () -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_report_submit).performClick();

        // Finishing the screen is the sign that sending has completed, so the toast is read only
        // afterwards.
        Waits.until("the report to be sent", activity::isFinishing);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.report_success), toast.getText().toString());
        try (InputStream in = new URL("https://api.example/__stub/reports").openStream()) {
            // The \\A delimiter makes the Scanner return the whole response body as a single
            // token.
            String reports = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(reports, reports.contains("{\"reporter\":1002,\"type\":\"feed\",\"uid\":1001,\"entity_id\":2001,\"reason\":\"spam\"}"));
        }
    }
}
