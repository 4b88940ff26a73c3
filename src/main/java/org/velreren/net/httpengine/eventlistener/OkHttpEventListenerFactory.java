/*
 * A process-wide EventListener.Factory that gives each OkHttp call its own OkHttpEventListener. It
 * attaches one listener from each registered sub-factory and records the composite in a static map
 * keyed by Call, so other code can later fetch a call's statistics with getListener.
 */
package org.velreren.net.httpengine.eventlistener;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

public class OkHttpEventListenerFactory implements EventListener.Factory {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile OkHttpEventListenerFactory instance;
    /**
     * An entry is added on every create and removed only through removeListener; a call that is
     * never removed keeps its listener in the map.
     */
    public static ConcurrentHashMap<Call, OkHttpEventListener> listenerMap = new ConcurrentHashMap<>(8);
    /**
     * Copy-on-write lets addFactory run while create iterates. A factory added later affects only
     * calls created after it.
     */
    private CopyOnWriteArrayList<EventListener.Factory> factories = new CopyOnWriteArrayList<>();

    private OkHttpEventListenerFactory() {
    }

    public static OkHttpEventListenerFactory getInstance() {
        if (instance == null) {
            synchronized (OkHttpEventListenerFactory.class) {
                if (instance == null) {
                    instance = new OkHttpEventListenerFactory();
                }
            }
        }
        return instance;
    }

    public static void removeListener(Call call) {
        listenerMap.remove(call);
    }

    @Override
    public EventListener create(Call call) {
        final OkHttpEventListener listener = new OkHttpEventListener(call);
        if (!factories.isEmpty()) {
            for (EventListener.Factory factory : factories) {
                listener.addListener(factory.create(call));
            }
        }
        listenerMap.put(call, listener);
        return listener;
    }

    public void addFactory(EventListener.Factory factory) {
        factories.add(factory);
    }

    public static OkHttpEventListener getListener(Call call){
        return listenerMap.get(call);
    }
}
