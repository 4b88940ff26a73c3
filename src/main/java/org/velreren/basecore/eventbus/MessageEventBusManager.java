/*
 * Wraps one greenrobot EventBus in a lazily created singleton. The bus is not built in the
 * constructor but on the first getEventBus call, from the builder set up there. Every subscriber
 * index in the map at that moment is added, and an empty map only logs a warning. register,
 * unregister and isRegistered all reach the bus through getEventBus, ignore null, and print rather
 * than throw any exception.
 */
package org.velreren.basecore.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class MessageEventBusManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile MessageEventBusManager instance = null;

    private EventBusBuilder eventBusBuilder;
    private Map<String, SubscriberInfoIndex> subscriberIndexes;
    private volatile EventBus eventBus;
    private final Logger logger;
    private MessageEventBusManager() {

        eventBusBuilder = EventBus.builder();
        // The built bus will not log exceptions thrown by subscriber methods itself.
        eventBusBuilder.logSubscriberExceptions(false);
        subscriberIndexes = new ConcurrentHashMap<String, SubscriberInfoIndex>(50);
        logger = new Logger.AndroidLogger("EventBus");
    }

    public static MessageEventBusManager getInstance() {
        if (instance == null) {
            synchronized (MessageEventBusManager.class) {
                if (instance == null) {
                    instance = new MessageEventBusManager();
                }
            }
        }

        return instance;
    }


    public EventBus getEventBus() {
        if (eventBus == null) {
            // The second null check under the lock keeps two threads from building two buses;
            // indexes must be in the map before this first call to be used.
            synchronized (this) {
                if (eventBus == null) {
                    for (SubscriberInfoIndex index : subscriberIndexes.values()) {
                        eventBusBuilder.addIndex(index);
                    }
                    if (subscriberIndexes.size() == 0) {
                        logger.log(Level.WARNING, "Could not add subscribe index, index size is 0");
                    }
                    eventBus = eventBusBuilder.build();
                }
            }
        }
        return eventBus;
    }

    public void unregister(Object obj) {
        if (obj != null && isRegistered(obj)) {
            try {
                getEventBus().unregister(obj);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void register(Object obj) {
        if (obj != null && !isRegistered(obj)) {
            try {
                getEventBus().register(obj);
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public boolean isRegistered(Object obj) {
        if (obj == null) {
            // Null and lookup failures count as registered, so register skips them, while
            // unregister still tries the bus inside its own catch.
            return true;
        }
        try {
            return getEventBus().isRegistered(obj);
        }
        catch(Exception exception) {
            exception.printStackTrace();
            return true;

        }
    }
}
