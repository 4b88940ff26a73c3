// Stand-in for the MSA OAID SDK's MdidSdk (not the real library; deps.md §4.12). There is no
// vendor id service here: the listener hears that the device is not supported.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    /** The result code for a device that the SDK does not support. */
    static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public int InitSdk(Context context, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
