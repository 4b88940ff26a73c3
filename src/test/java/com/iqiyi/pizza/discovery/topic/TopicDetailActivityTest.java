/*
 * Builds TopicDetailActivity from an intent holding a Topic with only id 4001 under
 * extra_topic_info. It waits for the first row to have an iv_cover view, clicks that cover and
 * expects PlayerActivity to start with key_source_topic_id equal to 4001.
 */
package com.iqiyi.pizza.discovery.topic;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.model.Topic;
import com.iqiyi.pizza.player.common.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A topic page, opened as the discovery page opens it, lists the topic's videos; a video opens the player on them. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    @Test
    public void topicPageListsTheTopicsVideos() {
        Topic topic = new Topic();
        topic.setId(4001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("extra_topic_info", topic);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.rv_list);
        // getChildCount is checked first, so getChildAt(0) is never called on an empty list.
        Waits.until("the topic's videos", () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.iv_cover) != null);
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        // getLongExtra defaults to 0 here, so a missing extra fails the check instead of passing
        // by chance.
        assertEquals(4001L, next.getLongExtra("key_source_topic_id", 0));
    }
}
