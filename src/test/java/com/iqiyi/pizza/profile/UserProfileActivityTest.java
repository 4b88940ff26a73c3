/*
 * Each test signs in uid 1003 before it runs, then opens another user's profile with open(), which
 * builds UserProfileActivity from an intent carrying a UserProfile and waits until the relation
 * button shows the not-yet-followed label. The fields activity and relationButton are set by
 * open() and then used by the test that called it. The follow and block tests act through that
 * button and the more menu, while the album test builds AlbumDetailActivity directly and then
 * checks the server's list of subscribed albums.
 */
package com.iqiyi.pizza.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.arch.lifecycle.LiveData;
import android.widget.Button;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.google.gson.Gson;
import com.iqiyi.pizza.data.FeedRepo;
import com.iqiyi.pizza.data.model.Album;
import com.iqiyi.pizza.data.model.AlbumResult;
import com.iqiyi.pizza.data.model.Resource;
import com.iqiyi.pizza.data.model.Status;
import com.iqiyi.pizza.data.model.UserProfile;
import com.iqiyi.pizza.profile.album.AlbumDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile: UserProfileActivity shows the profile handed in the intent in
 * its ProfileFragment with the relation the server gives; its button follows the user, and the
 * more menu blocks them; their album's page subscribes to it and unsubscribes again.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {

    /**
     * Set by open(); stays null in a test that never calls it.
     */
    private UserProfileActivity activity;
    private TextView relationButton;

    @Before
    public void signInAsAda() {
        SignedIn.as(1003L, "Ada");
    }

    /** Opens a profile that Ada doesn't follow yet (each test takes a user of its own). */
    private void open(long uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)
                .putExtra("key_user", (Serializable) new UserProfile(uid, nickname));
        activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        relationButton = activity.findViewById(ViewIds.tv_profile_edit);
        // Waiting for the profile_focus label, instead of asserting it at once, lets the relation
        // request answer before the test clicks anything.
        SignedIn.until(() -> activity.getString(R.string.profile_focus).contentEquals(relationButton.getText()));
        assertEquals(nickname, ((TextView) activity.findViewById(ViewIds.tv_nickname)).getText().toString());
    }

    @Test
    public void theButtonFollowsTheUser() {
        open(1004L, "Kai");
        relationButton.performClick();
        // The label turns to profile_already_focus once the follow has gone through, and only
        // after that wait is the latest toast read.
        SignedIn.until(() -> activity.getString(R.string.profile_already_focus).contentEquals(relationButton.getText()));
        assertEquals(activity.getString(R.string.profile_follow_success), SignedIn.toastText());
    }

    @Test
    public void theMoreMenuBlocksTheUser() {
        open(1002L, "Leo");
        activity.findViewById(ViewIds.iv_profile_more).performClick();
        // Choosing item 1 of the more menu, then confirming, leads to the block; the button
        // afterwards reads profile_focus_unblock.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.until(() -> activity.getString(R.string.profile_focus_unblock).contentEquals(relationButton.getText()));
        assertEquals(activity.getString(R.string.profile_block_yet), SignedIn.toastText());
    }

    @Test
    public void theirAlbumIsSubscribedAndUnsubscribedFromItsPage() {
        // As Leo's album list hands his album to its page.
        Album album = new Gson().fromJson("{\"id\":3002,\"uid\":1002,\"subscribed_by_user\":false}", Album.class);
        // The album is handed over as a Parcelable extra built from JSON with subscribed_by_user
        // false, so the page starts on the subscribe label.
        AlbumDetailActivity page = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("extra_album_info", (Parcelable) album)).setup().get();
        Button button = page.findViewById(ViewIds.btn_subscribe_or_edit);
        // The first click subscribes without a prompt; the second, on a subscribed album, opens a
        // confirmation whose positive button unsubscribes.
        button.performClick();
        SignedIn.until(() -> page.getString(R.string.album_has_subscribed).contentEquals(button.getText()));
        button.performClick();
        SignedIn.until(() -> ShadowDialog.getLatestDialog() != null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.until(() -> page.getString(R.string.album_detail_subscribe).contentEquals(button.getText()));

        // The server holds it too: Ada's subscribed albums are none.
        LiveData<Resource<AlbumResult>> subscribed = FeedRepo.INSTANCE.getSubscribedAlbums(null);
        // An empty observer keeps the LiveData active, so the fetch runs and getValue is updated
        // while the test polls it.
        subscribed.observeForever(result -> { });
        SignedIn.until(() -> subscribed.getValue() != null && subscribed.getValue().getStatus() == Status.SUCCESS);
        // No subscribed albums shows that the unsubscribe reached the server, not only the button
        // label.
        assertEquals(0, subscribed.getValue().getData().getAlbumList().size());
    }
}
