/*
 * Holds one prefetch request's manager, context, sim type and callback. prefetchAsync posts it
 * through asyncPost, and run passes them to prefetchBySimType.
 */
package passport.mobile.login;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

class SimTypePrefetchRunnable implements Runnable {

    final MobileLoginManager manager;
    final Context context;
    final int simType;
    final Callback callback;

    SimTypePrefetchRunnable(MobileLoginManager manager, Context context, int simType, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.simType = simType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Sim types 1, 2 and 3 pick a carrier. Any other value calls onFail with null if a
        // callback was given.
        manager.prefetchBySimType(context, simType, callback);
    }

}
