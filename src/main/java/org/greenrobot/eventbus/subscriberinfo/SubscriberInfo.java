package org.greenrobot.eventbus.subscriberinfo;

import org.greenrobot.eventbus.SubscriberMethod;

public interface SubscriberInfo {
    Class<?> getSubscriberClass();

    SubscriberMethod[] getSubscriberMethods();

    /**
     * AbstractSubscriberInfo returns null here when there is no parent info.
     */
    SubscriberInfo getSuperSubscriberInfo();
}
