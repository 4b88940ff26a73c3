package com.iqiyi.pizza.publish;

import android.os.Parcel;

import com.iqiyi.pizza.publish.entities.Following;
import com.iqiyi.pizza.publish.view.mentions.edit.content.MentionJsonEncoder;
import com.iqiyi.pizza.publish.view.range.MentionRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The publish form's description with @friends: a followed friend's mention becomes a
 * type 1 segment with the friend's id between the plain text segments, and a friend handed
 * between screens in a Parcel keeps its id and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MentionJsonEncoderTest {

    @Test
    public void mentionOfFollowedFriendIsEncodedBetweenTextSegments() {
        Following bob = new Following(7L, 42L, "bob", null, 0, null);
        MentionJsonEncoder encoder = new MentionJsonEncoder();
        MentionRange range = new MentionRange(3, 7);
        range.setSource(bob.getData());
        encoder.addRange(range);

        String json = encoder.toJsonString("hi @bob!").toString();

        assertEquals("[{\"type\":0,\"text\":\"hi \"},{\"type\":1,\"user_id\":42,\"text\":\"@bob\"},"
                + "{\"type\":0,\"text\":\"!\"}]", json);
    }

    @Test
    public void followingSurvivesParcelWithNullFields() {
        Following bob = new Following(null, 42L, "bob", null, null, 5L);
        Parcel parcel = Parcel.obtain();
        bob.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Following copy = Following.CREATOR.createFromParcel(parcel);

        assertEquals(bob, copy);
        assertEquals("@bob", copy.getText().toString());
        assertEquals("42", copy.getData().getUniqueId());
    }
}
