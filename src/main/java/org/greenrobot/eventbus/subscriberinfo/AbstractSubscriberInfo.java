/*
 * Base for subscriber index entries. It keeps the subscriber class, an optional class for the
 * superclass's entry and a flag. Subclasses call createSubscriberMethod once per handler to turn a
 * method name and event type into a SubscriberMethod by reflection. getSuperSubscriberInfo builds
 * a new instance of the super entry on every call.
 */
package org.greenrobot.eventbus.subscriberinfo;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.SubscriberMethod;

public abstract class AbstractSubscriberInfo implements SubscriberInfo {
    private final Class subscriberClass;
    private final Class<? extends SubscriberInfo> superInfoClass;
    private final boolean shouldCheckSuperclass;

    protected AbstractSubscriberInfo(Class subscriberClass, Class<? extends SubscriberInfo> superInfoClass, boolean shouldCheckSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superInfoClass = superInfoClass;
        this.shouldCheckSuperclass = shouldCheckSuperclass;
    }

    /**
     * Looks up a method declared on subscriberClass itself that takes exactly one parameter of
     * eventType, so inherited handlers are not found. NoSuchMethodException becomes an unchecked
     * EventBusException.
     */
    protected SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            Method method = subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new EventBusException("Could not find subscriber method in " + subscriberClass +
                    ". Maybe a missing ProGuard rule?", e);
        }
    }

    @Override
    public Class getSubscriberClass() {
        return subscriberClass;
    }

    @Override
    public boolean shouldCheckSuperclass() {
        return shouldCheckSuperclass;
    }

    @Override
    public SubscriberInfo getSuperSubscriberInfo() {
        // A null class means there is no super entry, and callers get null.
        if (superInfoClass == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor. Both reflective failures
            // are rethrown as RuntimeException.
            return superInfoClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
