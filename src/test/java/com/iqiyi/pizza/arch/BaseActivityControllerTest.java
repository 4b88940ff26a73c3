package com.iqiyi.pizza.arch;

import android.app.Application;

import com.iqiyi.pizza.arch.events.EventBusHelper;
import com.iqiyi.pizza.arch.events.EventSubscriber;
import com.iqiyi.pizza.arch.viewcontroller.ViewController;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The splash and the main screen keep their view controllers in their BaseActivity:
 * one controller per class for the screen's life, registered on the app's event bus while it
 * lives and unregistered when the screen goes away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityControllerTest {

    public static class Screen extends BaseActivity {
    }

    public static class Controller extends ViewController implements EventSubscriber {
        final List<String> received = new ArrayList<>();

        @Subscribe
        public void onEvent(String event) {
            received.add(event);
        }
    }

    @Test
    public void controllerLivesWithTheScreenAndHearsEventsUntilItGoes() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        Controller controller = screen.get().getController(Controller.class);
        assertSame(controller, screen.get().getController(Controller.class));

        EventBusHelper.INSTANCE.post("tab switched");
        screen.pause().stop().destroy();
        EventBusHelper.INSTANCE.post("after the screen");

        assertEquals(1, controller.received.size());
        assertEquals("tab switched", controller.received.get(0));
    }
}
