package com.iqiyi.pizza.friend;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.share.ShareBottomSheetDialog;
import com.iqiyi.pizza.profile.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends from the phone's contacts: with the contacts readable but none on the phone,
 * the page offers to invite friends, which opens the share sheet for the viewer's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFriendsActivityTest {

    @Test
    public void withoutContactsThePageInvitesFriendsThroughTheShareSheet() {
        SignedIn.as(1001L, "Mia");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactFriendsActivity page = Robolectric.buildActivity(ContactFriendsActivity.class).setup().get();
        TextView invite = page.findViewById(R.id.tv_empty_retry);
        Waits.until("the invitation", () -> page.getString(R.string.friends_contact_invite).contentEquals(invite.getText()));

        invite.performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof ShareBottomSheetDialog && shown.isShowing());
    }
}
