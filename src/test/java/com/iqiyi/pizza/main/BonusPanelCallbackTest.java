/*
 * Builds the welfare panel the way the main pager would, through BonusPanelProvider over a
 * MainPagerAdapter, and attaches it to a bare FragmentActivity. It then sends the panel the events
 * its page emits. Each event names a pageName, and the panel must start the matching activity from
 * its host.
 */
package com.iqiyi.pizza.main;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.iqiyi.pizza.signin.LotteryActivity;
import com.iqiyi.pizza.signin.WithdrawActivity;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.pizza.welfare.react.WelfareCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The welfare centre page (React Native) asks the app to open the lottery and the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class BonusPanelCallbackTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void welfarePageOpensTheLotteryAndTheWithdrawal() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainViewModel viewModel = ViewModelProviders.of(host).get(MainViewModel.class);
        MainPagerAdapter adapter = new MainPagerAdapter(host.getSupportFragmentManager(), viewModel);
        WelfareCenterFragment panel = new BonusPanelProvider(adapter).invoke();
        // commitNow attaches the fragment synchronously, so it has a host to start activities from
        // before any event arrives.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The third argument is null because no reply from the app is read here.
        panel.handleEvent("event", JavaOnlyMap.of("pageName", "PZDrawLottery"), null);
        Intent lottery = shadowOf(host).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());

        // This event also carries a coin count. Only the started activity is checked, not that
        // value.
        panel.handleEvent("event", JavaOnlyMap.of("pageName", "PZWithdraw", "coins", 5000), null);
        Intent withdraw = shadowOf(host).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
    }
}
