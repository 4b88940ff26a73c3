/*
 * Hosts DiscoveryFragment in a plain FragmentActivity and waits until a laid-out row of
 * rv_topic_list contains a cl_topic_bar. It then clicks that bar and expects TopicDetailActivity
 * to start with a Topic extra whose title is "Cooking".
 */
package com.iqiyi.pizza.discovery;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.model.Topic;
import com.iqiyi.pizza.discovery.topic.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The discovery page lists topics with their works; a topic's bar opens its topic page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void topicRowsShowAndOpenTheTopicPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so rv_topic_list can be found on the very
        // next line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DiscoveryFragment()).commitNow();
        RecyclerView list = activity.findViewById(R.id.rv_topic_list);

        Waits.until("a topic row", () -> topicBar(list) != null);
        topicBar(list).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        Topic topic = next.getParcelableExtra("extra_topic_info");
        assertEquals("Cooking", topic.getTitle());
    }

    /**
     * Looks only at the RecyclerView's current child views, not at every adapter item. It returns
     * the cl_topic_bar of the first laid-out row that has one, or null while none is laid out; the
     * wait above polls on that null.
     */
    private static View topicBar(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View bar = list.getChildAt(i).findViewById(R.id.cl_topic_bar);
            if (bar != null) return bar;
        }
        return null;
    }
}
