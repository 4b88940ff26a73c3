package com.iqiyi.pizza.profile;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.profile.albums.ProfileFragment;
import com.iqiyi.pizza.profile.task.UserProfileViewModel;
import com.iqiyi.pizza.repository.PizzaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the own profile: the edit card on the own profile opens ModifyProfileActivity
 * filled from the profile the page cached; saving sends the edit to the server and, once it is taken, keeps
 * it in the cached profile and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyProfileActivityTest {

    @Test
    public void aNewIntroIsSavedAndKept() {
        ModifyProfileActivity activity = openFromOwnProfile(1004L, "Kai");
        assertEquals("Kai", ((EditText) activity.findViewById(R.id.et_nickname)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_signature)).setText("Pizza every day");
        ((Toolbar) activity.findViewById(R.id.tb_title)).getMenu().performIdentifierAction(R.id.save, 0);
        SignedIn.until(activity::isFinishing);
        assertEquals("Pizza every day", PizzaManager.INSTANCE.currentUserProfile().getSignature());
    }

    /** The gender chosen is sent, and the edit screen opened again shows the server's choice. */
    @Test
    public void aChosenGenderIsSaved() {
        // The server has Leo as male.
        ModifyProfileActivity activity = openFromOwnProfile(1002L, "Leo");
        activity.findViewById(R.id.rb_female).performClick();
        ((Toolbar) activity.findViewById(R.id.tb_title)).getMenu().performIdentifierAction(R.id.save, 0);
        SignedIn.until(activity::isFinishing);

        ModifyProfileActivity again = openFromOwnProfile(1002L, "Leo");
        assertEquals(R.id.rb_female, ((RadioGroup) again.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
    }

    /** A photo picked from the gallery and cropped is uploaded, shown and saved as the avatar. */
    @Test
    public void aPickedAvatarIsUploadedAndKept() throws Exception {
        ModifyProfileActivity activity = openFromOwnProfile(1003L, "Ada");
        activity.findViewById(R.id.iv_avatar_cover_camera).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The crop app writes the cropped photo where it is asked to.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The uploader divides by the time the upload took, so the clock has to move.
        Waits.until("the upload", () -> ModifyProfileActivity.Companion.getAvatar(activity) != null);
        String avatar = ModifyProfileActivity.Companion.getAvatar(activity);
        assertTrue(avatar, avatar.startsWith("http://oven.example/media/uploads/"));
        ImageView icon = activity.findViewById(R.id.iv_icon);
        Waits.until("the new avatar shown", () -> icon.getDrawable() != null);

        ((Toolbar) activity.findViewById(R.id.tb_title)).getMenu().performIdentifierAction(R.id.save, 0);
        SignedIn.until(activity::isFinishing);
        assertEquals(avatar, PizzaManager.INSTANCE.currentUserProfile().getAvatar());
    }

    private static ModifyProfileActivity openFromOwnProfile(long uid, String nickname) {
        SignedIn.as(uid, nickname);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserProfileViewModel owner = ViewModelProviders.of(host).get(UserProfileViewModel.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.Companion.newInstance(true, false, null, owner))
                .commitNow();
        // The profile page keeps the profile the server gives as the cached one.
        TextView pizzaId = host.findViewById(ViewIds.tv_pizza_id);
        SignedIn.until(() -> pizzaId.getText().toString().contains("p" + uid));

        host.findViewById(ViewIds.cv_info_edit).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(ModifyProfileActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyProfileActivity.class, edit).setup().get();
    }
}
