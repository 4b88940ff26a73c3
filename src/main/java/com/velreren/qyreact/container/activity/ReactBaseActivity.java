/*
 * Contract for a React host activity: an optional loading Dialog or DialogFragment with show,
 * dismiss and query methods, launch options, a main component name, a unique ID, and event
 * sending, added to ReactLoadingContainer.
 */
package com.velreren.qyreact.container.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.facebook.react.bridge.WritableMap;

public interface ReactBaseActivity extends ReactLoadingContainer {

    void showDialog();

    void dismissDialog();

    boolean isDialogShowing();

    String getUniqueID();

    Dialog getDialog();

    DialogFragment getDialogFragment();

    Bundle getLaunchOptions();

    String getMainComponentName();

    void sendEvent(String eventName, WritableMap params);
}
