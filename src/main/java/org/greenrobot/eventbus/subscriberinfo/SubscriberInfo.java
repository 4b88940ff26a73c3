package org.greenrobot.eventbus.subscriberinfo;

import org.greenrobot.eventbus.SubscriberMethod;

/**
 * The index entry EventBus reads (its meta.SubscriberInfo), with this package's own types.
 */
public interface SubscriberInfo extends org.greenrobot.eventbus.meta.SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    /**
     * AbstractSubscriberInfo returns null here when there is no parent info.
     */
    SubscriberInfo getSuperSubscriberInfo();
}
