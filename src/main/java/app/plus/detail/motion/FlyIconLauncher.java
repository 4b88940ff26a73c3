/*
 * Posts a FlyIconRunnable to the given handler, so the icon animation runs on that handler's
 * thread in a later message.
 */
package app.plus.detail.motion;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

public class FlyIconLauncher {

    public static void startFlyAnimation(Activity activity, Handler handler, ImageView icon, View anchor) {
        handler.post(new FlyIconRunnable(icon, anchor, activity));
    }

}
