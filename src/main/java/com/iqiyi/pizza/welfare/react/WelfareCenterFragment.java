/*
 * Hosts the welfare center React page and turns the events it sends into native navigation through
 * a WelfareActions callback. setupReactPage must run before any event arrives: it stores the
 * callback and the caller's extras, then starts the React bundle with a copy of those extras plus
 * a top offset and page name. handleEvent routes first by a pageName key, otherwise by a numeric
 * doTask key. Pages it does not handle itself open through PizzaReactActivity with a
 * WelfareCallbackAdapter that forwards back to the same callback. onResume sends a postPushOpen
 * event once after resumePending has been set, provided notifications are not disabled.
 */
package com.iqiyi.pizza.welfare.react;

import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.iqiyi.pizza.react.activity.PizzaReactActivity;
import com.iqiyi.pizza.util.ActivityKtKt;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.fragment.QYReactFragment;

public class WelfareCenterFragment extends QYReactFragment {

    WelfareActions actions;
    private Bundle launchBundle;
    /**
     * Set from outside the fragment and consumed by the next onResume.
     */
    public boolean resumePending = false;

    public void sendPostPushEvent() {
        WritableNativeMap eventParams = new WritableNativeMap();
        eventParams.putString("postPushOpen", "postPushOpen");
        sendEvent("postPushOpen", eventParams);
    }

    @Override
    public void handleEvent(String eventName, ReadableMap eventParams, Promise promise) {
        super.handleEvent(eventName, eventParams, promise);
        // pageName takes priority, so an event carrying both pageName and doTask is handled only
        // as a page request.
        if (eventParams.hasKey("pageName")) {
            String pageName = eventParams.getString("pageName");
            if (pageName.equals("PZWithdraw")) {
                // The coin count arrives as an int and is widened to long for withdraw.
                actions.withdraw(eventParams.getInt("coins"));
            } else if (pageName.equals("PZDrawLottery")) {
                actions.openLottery();
            } else if (pageName.equals("User")) {
                String uid = eventParams.getString("uid");
                actions.openUserPage(uid, false);
            } else {
                // launchBundle holds the caller's original extras, so the opened page does not
                // receive the topOffset and pageName values added to the launch copy.
                PizzaReactActivity.Companion.openPage(getActivity(), pageName, launchBundle, new WelfareCallbackAdapter(this));
            }
        } else if (eventParams.hasKey("doTask")) {
            int taskId = eventParams.getInt("doTask");
            // uid and url start as empty strings, so a task whose key is missing gets an empty
            // string rather than an unset value.
            String uid ="";
            if (eventParams.hasKey("uid")) {
                uid = eventParams.getString("uid");
            }
            String url = "";
            if (eventParams.hasKey("url")) {
                url = eventParams.getString("url");
            }
            // Task ids with no matching case, for example 7, are ignored. Id 800 opens the given
            // url with an empty title.
            switch (taskId) {
                case 6:
                    actions.openUserProfile(uid);
                    break;
                case 4:
                    actions.openUserPage(uid, true);
                    break;
                case 2:
                    actions.openPointsRecord();
                    break;
                case 3:
                    actions.openSignIn();
                    break;
                case 1:
                    actions.openCoinExchange();
                    break;
                case 5:
                    actions.openTaskCenter();
                    break;
                case 800:
                    actions.openWebUrl("", url);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(resumePending && getActivity() != null && !ActivityKtKt.areNotificationsDisabled(getActivity())) {
            sendPostPushEvent();
        }
        // The flag is cleared on every resume, even when no event was sent, so a resume while
        // notifications are still disabled drops the pending event.
        resumePending = false;
    }

    public void setupReactPage(Bundle extras, int statusBarHeight, WelfareActions callback) {
        actions = callback;
        // If the layout size was controlled by react.
        setApplyReactChildSize(true);
        displayLoading(false);
        // The extras are copied first so that the keys added below do not alter the bundle kept in
        // launchBundle.
        final Bundle launchOptions = new Bundle(extras);
        launchBundle = extras;
        launchOptions.putInt("topOffset", statusBarHeight);
        launchOptions.putString("pageName", "WelfareCenter");
        super.initReactParams(new HostParamsParcel.Builder().bizId("pizza_rn")
                .bundlePath("assets://pizza_rn.jsbundle")
                .componentName("PZRNRootViewController")
                .launchOptions(launchOptions)
                .debugMode(false)
                .build());
    }
}
