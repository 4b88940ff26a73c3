/*
 * Adapts the generic HTTP callback to an area-code callback: a non-null region map goes to
 * onSuccess, while a null map or a request failure both become onFailed with no detail. With a
 * null target callback every event is ignored.
 */
package com.iqiyi.psdk.base.iface;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.register.AreaCodeCallback;

import java.util.List;
import java.util.Map;

final class AreaCodeCallbackAdapter implements ICallback<Map<String, List<Region>>> {
    final AreaCodeCallback callback;

    AreaCodeCallbackAdapter(AreaCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Map<String, List<Region>> object) {
        // A success carrying a null map is reported as failure, so the caller never receives null.
        if (object != null) {
            if (this.callback != null) {
                this.callback.onSuccess(object);
            }
        } else if (this.callback != null) {
            this.callback.onFailed();
        }
    }

    @Override
    public void onFailed(Object object) {
        if (this.callback != null) {
            this.callback.onFailed();
        }
    }
}
