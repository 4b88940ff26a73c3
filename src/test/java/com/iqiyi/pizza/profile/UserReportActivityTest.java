package com.iqiyi.pizza.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.recommend.video.ReportUserAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 15: the feed's "report" action opens the report screen for the video; a reason picked from
 * the server's list and sent closes the screen with the success toast.
 */
@RunWith(RobolectricTestRunner.class)
public class UserReportActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void reportingAVideoSendsThePickedReason() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Feed feed = new Feed();
        feed.setId(2001L);
        feed.setUid(1002L);
        new ReportUserAction(host, feed).invoke();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), intent.getComponent().getClassName());

        UserReportActivity activity = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
        RecyclerView reasons = activity.findViewById(R.id.rv_report);
        Waits.until("the report reasons", () -> reasons.getChildCount() > 0);
        reasons.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_report_submit).performClick();

        Waits.until("the report to be sent", activity::isFinishing);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.report_success), toast.getText().toString());
    }
}
