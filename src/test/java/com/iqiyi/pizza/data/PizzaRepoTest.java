package com.iqiyi.pizza.data;

import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mobile-data prompt of the feeds: it is asked until the user allows cellular playing,
 * which holds for the calendar month it was given in; a "not now" for this run also silences it, and
 * taking the allowance back asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class PizzaRepoTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theMobileDataPromptIsAskedUntilAllowedForTheMonth() {
        PizzaRepo repo = PizzaRepo.INSTANCE;
        assertTrue(repo.getMobileNetworkAsk());

        repo.setMobileNetworkAsk(false);
        assertFalse(repo.getMobileNetworkAsk());

        repo.setMobileNetworkAsk(true);
        assertTrue(repo.getMobileNetworkAsk());

        repo.setTempMobileNetWorkAsk(false);
        assertFalse(repo.getMobileNetworkAsk());
    }
}
