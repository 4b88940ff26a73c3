/*
 * Opens another user's profile while uid 1001 is signed in, waits for that profile to load, then
 * follows the avatar tap into the full-screen view. The intent that UserProfileActivity starts is
 * captured through Robolectric and used to build ProfilePhotoShowActivity, so the photo screen
 * receives exactly the extras the profile screen sent.
 */
package com.iqiyi.pizza.profile;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.data.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An avatar full screen: tapping the avatar on a profile opens ProfilePhotoShowActivity
 * with the user's avatar as the server gives it, and a touch closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoShowActivityTest {

    @Test
    public void theAvatarOpensFullScreenAndATouchClosesIt() {
        SignedIn.as(1001L, "Mia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("key_user", (Serializable) new UserProfile(1002L, "Leo"));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        TextView pizzaId = profile.findViewById(ViewIds.tv_pizza_id);
        // The pizza id showing p1002 marks that the server's profile has loaded, so the avatar URL
        // checked below comes from it and not from the UserProfile in the intent.
        SignedIn.until(() -> pizzaId.getText().toString().contains("p1002"));

        profile.findViewById(ViewIds.iv_profile_photo).performClick();
        Intent show = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProfilePhotoShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("https://media.example/avatar/1002.png", show.getStringExtra("user_photo_url"));

        ProfilePhotoShowActivity photo = Robolectric.buildActivity(ProfilePhotoShowActivity.class, show).setup().get();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN is dispatched, with no ACTION_UP, so the screen has to finish on the
        // down event itself.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        assertTrue(photo.isFinishing());
    }
}
