/*
 * Builds an EventMetro and, in debug builds, remembers that build has run, so that any later
 * addIndex call throws.
 */
package org.greenrobot.eventbus;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.velreren.video.module.utils.LogUtils;

public class EventMetroBuilder extends EventBusBuilder {

    private boolean debugMode;

    EventMetroBuilder() {
    }

    @Override
    public EventMetro build() {
        if (LogUtils.isDebug()) {
            debugMode = true;
        }

        // Resets three inherited flags to false on every build, whatever the caller set on the
        // builder.
        f = false;
        b = false;
        e = false;

        return new EventMetro(this);
    }

    @Override
    public EventBusBuilder addIndex(SubscriberInfoIndex index) {
        if (LogUtils.isDebug() && debugMode) {
            throw new RuntimeException("由于没有index会影响性能，addIndex需要在build之前");
        }
        return super.addIndex(index);
    }
}
