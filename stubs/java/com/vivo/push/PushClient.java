/* A stand-in for the vendor push SDK (not served by any registry), not the real library: a plain stand-in with the members the app calls. No vendor push service exists on this machine, so it reports no support and delivers nothing. */
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    /** Not a vivo device: the state reported is a failure code. */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public boolean isSupport() {
        return false;
    }
}
