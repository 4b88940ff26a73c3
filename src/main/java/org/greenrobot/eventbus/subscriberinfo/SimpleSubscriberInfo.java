/*
 * Index entry built from a fixed array of method descriptions, with no super entry. Each
 * getSubscriberMethods call resolves those descriptions again through the base class's reflective
 * lookup.
 */
package org.greenrobot.eventbus.subscriberinfo;

import org.greenrobot.eventbus.SubscriberMethod;

public class SimpleSubscriberInfo extends AbstractSubscriberInfo {

    private final SubscriberMethodInfo[] methodInfos;

    public SimpleSubscriberInfo(Class subscriberClass, boolean shouldCheckSuperclass,
                                 SubscriberMethodInfo[] methodInfos) {
        super(subscriberClass, null, shouldCheckSuperclass);
        this.methodInfos = methodInfos;
    }

    // A single placeholder handler for an empty message event yields no subscriber methods
    private synchronized boolean isEmptyMessageOnly() {
        // The length test runs first, so an empty array stops here. It later yields a zero-length
        // array rather than null.
        return methodInfos.length == 1
                && methodInfos[0].methodName.equals("handleImpossibleUseEmptyMessage")
                && methodInfos[0].eventType.getName().endsWith("EmptyMessageEvent");
    }

    @Override
    public synchronized SubscriberMethod[] getSubscriberMethods() {
        // The placeholder case returns null, not an empty array, so callers must handle both.
        if (isEmptyMessageOnly()) {
            return null;
        }

        int length = methodInfos.length;
        SubscriberMethod[] methods = new SubscriberMethod[length];
        // The result keeps the order of methodInfos. One missing method aborts the whole call with
        // EventBusException.
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo info = methodInfos[i];
            methods[i] = createSubscriberMethod(info.methodName, info.eventType,
                    info.threadMode, info.priority, info.sticky);
        }
        return methods;
    }
}
