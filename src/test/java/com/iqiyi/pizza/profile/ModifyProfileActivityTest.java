package com.iqiyi.pizza.profile;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.profile.albums.ProfileFragment;
import com.iqiyi.pizza.profile.task.UserProfileViewModel;
import com.iqiyi.pizza.repository.PizzaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the own profile (job 31): the edit card on the own profile opens ModifyProfileActivity
 * filled from the profile the page cached; saving sends the edit to the server and, once it is taken, keeps
 * it in the cached profile and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyProfileActivityTest {

    @Test
    public void aNewIntroIsSavedAndKept() {
        SignedIn.as(1004L, "Kai");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserProfileViewModel owner = ViewModelProviders.of(host).get(UserProfileViewModel.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProfileFragment.Companion.newInstance(true, false, null, owner))
                .commitNow();
        // The profile page keeps the profile the server gives as the cached one.
        TextView pizzaId = host.findViewById(ViewIds.tv_pizza_id);
        SignedIn.until(() -> pizzaId.getText().toString().contains("p1004"));

        host.findViewById(ViewIds.cv_info_edit).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(ModifyProfileActivity.class.getName(), edit.getComponent().getClassName());
        ModifyProfileActivity activity = Robolectric.buildActivity(ModifyProfileActivity.class, edit).setup().get();
        assertEquals("Kai", ((EditText) activity.findViewById(R.id.et_nickname)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_signature)).setText("Pizza every day");
        ((Toolbar) activity.findViewById(R.id.tb_title)).getMenu().performIdentifierAction(R.id.save, 0);
        SignedIn.until(activity::isFinishing);
        assertEquals("Pizza every day", PizzaManager.INSTANCE.currentUserProfile().getSignature());
    }
}
