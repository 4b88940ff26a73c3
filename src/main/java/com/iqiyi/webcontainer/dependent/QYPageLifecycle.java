package com.iqiyi.webcontainer.dependent;

/**
 * A business's hooks into the web container page's lifecycle.
 */
public interface QYPageLifecycle {
    void onResume();

    void onStop();
}
