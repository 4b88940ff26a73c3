package com.velreren.qyreact.container;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * A host (activity, fragment) that takes the events the RN side sends it; the promise answers
 * the JS caller.
 */
public interface EventAwareListener {

    void handleEvent(String eventName, ReadableMap data, Promise promise);
}
