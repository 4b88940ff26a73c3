package com.iqiyi.pizza.profile.setting.view;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.iqiyi.pizza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;

/**
 * On the push-settings page each preference row tells the page the user's new choice;
 * the state the page sets from the server's answer is not sent back as a choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationLayoutTest {

    @Test
    public void userTogglesReachThePageButStatesSetFromCodeDoNot() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_setting_push, null);
        NotificationLayout row = page.findViewById(R.id.nl_comment_push);
        List<Boolean> choices = new ArrayList<>();
        row.setStateChangeAction(checked -> {
            choices.add(checked);
            return Unit.INSTANCE;
        });
        CompoundButton toggle = row.findViewById(R.id.tb_selector);

        row.setToggleButtonState(true);
        toggle.performClick();
        toggle.performClick();

        List<Boolean> expected = new ArrayList<>();
        expected.add(false);
        expected.add(true);
        assertEquals(expected, choices);
    }
}
