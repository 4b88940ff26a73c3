package com.velreren.qyreact.event;

import android.os.Handler;
import android.os.Looper;

import com.velreren.qyreact.container.view.QYReactView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes the events RN pages send (from React Native's module thread) to the page that each names
 * by its unique id, on the main thread. A page is there while its QYReactView is in a window; an
 * event for no such page is dropped.
 */
public class ReactEventManager {

    private static final ReactEventManager INSTANCE = new ReactEventManager();

    private final Map<String, QYReactView> mViews = new ConcurrentHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ReactEventManager getInstance() {
        return INSTANCE;
    }

    public void register(QYReactView view) {
        mViews.put(view.getUniqueID(), view);
    }

    public void unregister(QYReactView view) {
        mViews.remove(view.getUniqueID());
    }

    public void emitEvent(final ReactEvent event) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                QYReactView view = event.getUniqueID() == null ? null : mViews.get(event.getUniqueID());
                if (view != null) {
                    view.onReactEvent(event);
                }
            }
        });
    }
}
