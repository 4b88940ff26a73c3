/*
 * A React host activity that locks the screen to portrait and paints the content root white after
 * the base class's onCreate has run; its event hook takes no action.
 */
package com.velreren.qyreact.sample;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.velreren.baselib.utils.ui.OrientationCompat;
import com.velreren.qyreact.container.activity.QYReactActivity;

public class QYReactSampleActivity extends QYReactActivity {

    public static final String KEY_RNTEST = "rntest";
    public static final String COMPONENT_NAME = "AwesomeProject";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrientationCompat.requestScreenOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The colour is ARGB, so 0xFFFFFFFF is fully opaque white.
        findViewById(android.R.id.content).setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public void handleEvent(String eventName, ReadableMap params, Promise promise) {

    }
}
