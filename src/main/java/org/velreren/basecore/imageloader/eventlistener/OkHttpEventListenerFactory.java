/*
 * Builds, for each OkHttp call, one OkHttpEventListener that fans events out to a listener from
 * every registered factory, created in registration order.
 */
package org.velreren.basecore.imageloader.eventlistener;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

public class OkHttpEventListenerFactory implements EventListener.Factory {
    private ArrayList<EventListener.Factory> factories = new ArrayList<EventListener.Factory>();

    public void addFactory(EventListener.Factory factory) {
        factories.add(factory);
    }

    @Override
    public EventListener create(Call call) {
        OkHttpEventListener listener = new OkHttpEventListener();
        // With no factories this returns an empty fan-out that ignores every event.
        if (factories.isEmpty()) return listener;
        for (EventListener.Factory factory : factories) {
            listener.addListener(factory.create(call));
        }
        return listener;
    }
}
