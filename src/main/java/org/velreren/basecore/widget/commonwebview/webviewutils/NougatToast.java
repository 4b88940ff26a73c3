/*
 * Works around toast window failures on API 25 only. The constructor reaches Toast's private TN
 * object by reflection and swaps its Handler for a wrapper that forwards each message and swallows
 * WindowManager.BadTokenException. The reflected fields are cached in static fields that all
 * instances share.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

class NougatToast extends Toast {

    private static Field tnField;
    private static Field handlerField;

    public NougatToast(Context context) {
        super(context);

        hookHandler();
    }

    private void hookHandler() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            if (tnField == null) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
            }
            Object tn = tnField.get(this);
            // The handler field is looked up once on TN's runtime class and then reused; if TN is
            // null nothing is replaced.
            if (tn != null && handlerField == null) {
                handlerField = tn.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }
            if (handlerField != null) {
                Handler handler = (Handler) handlerField.get(tn);
                handlerField.set(tn, new HackyHandler(handler));
            }
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class HackyHandler extends Handler {

        private final Handler target;

        HackyHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
