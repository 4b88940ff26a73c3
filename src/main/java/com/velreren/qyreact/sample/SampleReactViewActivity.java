/*
 * Stacks two React views in a vertical layout, each for its own biz with its own assets bundle and
 * component, and drives each view's show, hide and destroy calls from the activity lifecycle. Both
 * views are created only when QYReactChecker accepts both parcels, so each lifecycle method
 * returns early when either field is null. Events are told apart by matching the event name
 * against each view's unique ID.
 */
package com.velreren.qyreact.sample;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.core.QYReactConstants;
import com.velreren.qyreact.utils.QYReactChecker;

public class SampleReactViewActivity extends FragmentActivity implements EventAwareListener {

    /**
     * Both stay null unless both checks in onCreate pass; they are then set together.
     */
    private QYReactView mReactView1;
    private QYReactView mReactView2;

    @Override
    public void handleEvent(String eventName, ReadableMap params, Promise promise) {
        if (mReactView1.getUniqueID().equals(eventName)) {

        }  else if (mReactView2.getUniqueID().equals(eventName)) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        HostParamsParcel argumentsParcel = new HostParamsParcel.Builder().bizId(QYReactConstants.KEY_GAMELIVE).bundlePath("assets://game.bundle").componentName("rn_gamelive").build();
        HostParamsParcel argumentsParcel2 = new HostParamsParcel.Builder().bizId(QYReactConstants.KEY_COMIC).bundlePath("assets://comic.bundle").componentName("rncomic").build();
        // && short-circuits, so the second parcel is checked only when the first passes; if either
        // fails, no view is created.
        if (QYReactChecker.isEnable(this, argumentsParcel) && QYReactChecker.isEnable(this, argumentsParcel2)) {
            mReactView1 = new QYReactView(this);
            mReactView2 = new QYReactView(this);
            mReactView1.setReactArguments(argumentsParcel);
            mReactView2.setReactArguments(argumentsParcel2);
            // Each view gets a fixed height of 800 pixels, so the two stacked views take 1600
            // pixels whatever the screen size.
            root.addView(mReactView1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
            root.addView(mReactView2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));

        }
        // The root is set even when no views were added, which leaves an empty screen.
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // views are only created when both bundles are enabled
        if (mReactView1 == null || mReactView2 == null) {
            return;
        }
        mReactView1.onDestroy();
        mReactView2.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactView1 == null || mReactView2 == null) {
            return;
        }
        // Pairs with onShown in onResume, so each view hears when the activity leaves and returns
        // to the foreground.
        mReactView1.onHidden();
        mReactView2.onHidden();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReactView1 == null || mReactView2 == null) {
            return;
        }
        mReactView1.onShown();
        mReactView2.onShown();
    }

}
