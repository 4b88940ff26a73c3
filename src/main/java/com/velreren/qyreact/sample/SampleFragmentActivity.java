/*
 * Embeds a React fragment in the activity's content area. The fragment shows loading and launches
 * component "AwesomeProject" of biz "rnmall", with page "/main" as a launch option. It is attached
 * only when QYReactChecker accepts the parcel, and activity results are forwarded to it.
 */
package com.velreren.qyreact.sample;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.fragment.QYReactFragment;
import com.velreren.qyreact.utils.QYReactChecker;

public class SampleFragmentActivity extends FragmentActivity implements EventAwareListener {

    /**
     * Created in onCreate before the check, so it is non-null even when the check fails and the
     * fragment was never added.
     */
    private QYReactFragment mReactFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactFragment != null) {
            mReactFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactFragment = new QYReactFragment();
        mReactFragment.setApplyReactChildSize(true);
        mReactFragment.displayLoading(true);
        Bundle params = new Bundle();
        params.putString("page", "/main");
        HostParamsParcel argumentsParcel = new HostParamsParcel.Builder().bizId("rnmall").componentName("AwesomeProject").launchOptions(params).build();
        // The builder sets no bundle path; if the parcel's path comes back empty, the checker
        // tests only the global and biz switches and skips the bundle-existence test.
        if (QYReactChecker.isEnable(this, argumentsParcel)) {
            mReactFragment.initReactParams(argumentsParcel);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mReactFragment).commit();
        }
    }

    @Override
    public void handleEvent(String eventName, ReadableMap params, Promise promise) {

    }
}
