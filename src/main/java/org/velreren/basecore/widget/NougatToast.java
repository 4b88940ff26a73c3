/*
 * Toast that, only on API level N_MR1, reaches the handler inside the platform toast's internal
 * mTN object through reflection and replaces it with a wrapper that catches
 * WindowManager.BadTokenException raised while handling its messages. The reflected fields are
 * cached in static fields and shared by all instances.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class NougatToast extends Toast {
    private static Field tnField;
    private static Field handlerField;

    public NougatToast(Context context) {
        super(context);
        hookHandler();
    }

    private void hookHandler() {
        // On any other API level the platform handler is left untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) return;
        try {
            if (tnField == null) {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
            }
            Object object = tnField.get(this);
            // The handler field is looked up once, from the class of the first non-null mTN
            // object, and reused afterwards.
            if (object != null && handlerField == null) {
                handlerField = object.getClass().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }
            if (handlerField != null) {
                Handler handler = (Handler) handlerField.get(object);
                handlerField.set(object, new HackyHandler(handler));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class HackyHandler extends Handler {
        private final Handler target;

        HackyHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void handleMessage(Message message) {
            try {
                // Messages are passed straight to the original handler, so normal show and hide
                // behaviour is unchanged apart from the caught exception.
                target.handleMessage(message);
            } catch (WindowManager.BadTokenException throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
