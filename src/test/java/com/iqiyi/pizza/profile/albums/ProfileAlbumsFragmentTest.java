/*
 * Signs in uid 1002, shows the recommended feed, taps the author avatar on video 2006, and builds
 * UserProfileActivity from the intent that tap starts. The albums tab and its add button are each
 * polled for until they exist, because the profile's views appear after it loads. The add button
 * must then be visible, and its click must start AlbumCreateActivity.
 */
package com.iqiyi.pizza.profile.albums;

import android.content.Intent;
import android.view.View;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.profile.SignedIn;
import com.iqiyi.pizza.profile.UserProfileActivity;
import com.iqiyi.pizza.profile.album.AlbumCreateActivity;
import com.iqiyi.pizza.recommend.video.RecommendFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One's own page, opened from the avatar on one's own video, offers the add-album button on its albums tab, which opens the create page. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAlbumsFragmentTest {

    @Test
    public void ownPageFromTheOwnVideoOpensTheCreatePage() {
        // Leo made video 2006.
        SignedIn.as(1002L, "Leo");
        RecommendFeed feed = RecommendFeed.show();
        feed.pageOf(2006).findViewById(R.id.iv_author_avatar).performClick();
        Intent intent = shadowOf(feed.activity).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        // findViewById is polled until it returns a view, since the album tab is not there as soon
        // as the activity is set up.
        SignedIn.until(() -> profile.findViewById(ViewIds.tv_typebar_album) != null);
        profile.findViewById(ViewIds.tv_typebar_album).performClick();
        SignedIn.until(() -> profile.findViewById(ViewIds.btn_profile_albumadd) != null);

        View add = profile.findViewById(ViewIds.btn_profile_albumadd);
        // The add button must be shown, because this profile was reached from a video made by the
        // signed-in user.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The create page may start later, so it is peeked for first and only then consumed by
        // getNextStartedActivity.
        SignedIn.until(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(AlbumCreateActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
