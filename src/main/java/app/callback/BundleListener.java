package app.callback;

import android.os.Bundle;

/**
 * Has a single abstract method, so it can be implemented with a lambda.
 */
public interface BundleListener {
    /**
     * 用于返回传递的数据
     *
     * @param bundle Bundle对象
     */
    void onBundleReceived(Bundle bundle);
}
