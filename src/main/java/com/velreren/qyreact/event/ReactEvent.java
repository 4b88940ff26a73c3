package com.velreren.qyreact.event;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/**
 * A message an RN page sends the page's container (QYEventModule, ThemeModule), which its unique
 * id names: type 1 carries data for the host's handleEvent, with the promise that answers the JS
 * caller; 5 and 6 show and hide the page's loading view.
 */
public class ReactEvent {

    private final int mType;
    private String mUniqueID;
    private ReadableMap mReadableMap;
    private Promise mPromise;

    public ReactEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public String getUniqueID() {
        return mUniqueID;
    }

    public void setUniqueID(String uniqueID) {
        mUniqueID = uniqueID;
    }

    public ReadableMap getReadableMap() {
        return mReadableMap;
    }

    public void setReadableMap(ReadableMap readableMap) {
        mReadableMap = readableMap;
    }

    public Promise getPromise() {
        return mPromise;
    }

    public void setPromise(Promise promise) {
        mPromise = promise;
    }
}
