/*
 * Checks that the welfare panel's React page opens the lottery when JS emits a page name through
 * the event module. It also provides the module lookup the other container tests share. The panel
 * is built through the app's own provider and pager adapter and attached to a Robolectric
 * activity. The QYReactView is then taken from the fragment's view and a module is made from its
 * packages.
 */
package com.velreren.qyreact;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.iqiyi.pizza.main.BonusPanelProvider;
import com.iqiyi.pizza.main.MainPagerAdapter;
import com.iqiyi.pizza.main.MainViewModel;
import com.iqiyi.pizza.signin.LotteryActivity;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.pizza.welfare.react.WelfareCenterFragment;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.modules.QYEventModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welfare page's JS side asks its host for the lottery through the event module that
 * the page's QYReactView hands React Native (QYRNEventModule.emit, under the page's unique id).
 */
@RunWith(RobolectricTestRunner.class)
public class QYReactPackageTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    /** The module named name, made by the container's own package among the page's packages. */
    static NativeModule module(QYReactView view, String bizId, ReactApplicationContext context, String name) {
        // Asks the view for its packages under a host-params parcel that carries only bizId, and
        // searches only QYReactPackage among them.
        for (ReactPackage reactPackage : view.getPackages(new HostParamsParcel.Builder().bizId(bizId).build())) {
            if (reactPackage instanceof QYReactPackage) {
                for (NativeModule module : reactPackage.createNativeModules(context)) {
                    if (module.getName().equals(name)) {
                        return module;
                    }
                }
            }
        }
        // An AssertionError makes a module missing by name fail the test, instead of a later null
        // cast.
        throw new AssertionError("no module " + name);
    }

    @Test
    public void welfarePageOpensTheLotteryThroughTheEventModule() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The view model scoped to host is what MainPagerAdapter is built with.
        MainViewModel viewModel = ViewModelProviders.of(host).get(MainViewModel.class);
        WelfareCenterFragment panel = new BonusPanelProvider(new MainPagerAdapter(host.getSupportFragmentManager(), viewModel)).invoke();
        // commitNow attaches the fragment at once, so its view exists before the looper idles.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The page is taken as the first child of the fragment's view, so this cast fails if the
        // layout puts anything before it.
        QYReactView page = (QYReactView) ((ViewGroup) panel.getView()).getChildAt(0);

        QYEventModule events = (QYEventModule) module(page, "pizza_rn", new ReactApplicationContext(host), QYEventModule.NAME);
        // Emits under the panel's unique id with pageName PZDrawLottery, passing a null promise.
        events.emit(panel.getUniqueID(), JavaOnlyMap.of("pageName", "PZDrawLottery"), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LotteryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
