/*
 * Tracks which skin keys belong to each scope and which views were registered under each key, then
 * pushes a skin to every live view in a scope. addView records a key under its own scope and also
 * under SCOPE_ALL, so notifying SCOPE_ALL reaches every registered key. removeView drops the key
 * from both scopes and forgets all views under it. notifyScope runs the applySkin callbacks on the
 * main thread; when called from another thread, it posts them through a main-looper Handler. Views
 * are held weakly, and views that have been cleared are skipped.
 */
package org.velreren.video.qyskin.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.config.SkinScope;

/**
 * 建立skinKey和view的对应关系
 * 当改动某个范围时，通知对应范围的view
 * viewsByKey使用弱引用，防止内存泄漏
 */
public class SkinViewHolder {
    /**
     * The constructor fills this map with an empty set for every scope, so lookups by a non-null
     * scope find a set.
     */
    private Map<SkinScope, Set<String>> scopeKeys = new HashMap<>(4);
    /**
     * Holds one list per key. The same view added twice under a key is stored twice and notified
     * twice. Keys used in several scopes share a single list.
     */
    private Map<String, List<WeakReference<ISkinView>>> viewsByKey = new HashMap<>(8);
    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public SkinViewHolder(){
        for(SkinScope scope : SkinScope.values()) {
            scopeKeys.put(scope, new HashSet<String>());
        }
    }

    /**
     * Mirrors addKey. The key leaves the given scope and, unless that scope is SCOPE_ALL, leaves
     * SCOPE_ALL too. A key also registered under some other scope stays there but is no longer in
     * SCOPE_ALL.
     */
    private void removeKey(SkinScope scope, String skinKey) {
        Set<String> skinKeys = scopeKeys.get(scope);
        if (skinKeys != null) {
            skinKeys.remove(skinKey);
        }
        if (scope == SkinScope.SCOPE_ALL) {
            return;
        }
        else {
            skinKeys = scopeKeys.get(SkinScope.SCOPE_ALL);
            if (skinKeys != null) {
                skinKeys.remove(skinKey);
            }
        }
    }

    /**
     * Silently ignores a null or empty key or a null view. The key is recorded under the scope
     * before the view is appended. Because the list is shared per key, a view added under one
     * scope is also notified through any other scope that holds the same key.
     */
    public void addView(String skinKey, ISkinView view, SkinScope scope) {
        if (!TextUtils.isEmpty(skinKey) && view != null) {
            addKey(scope, skinKey);
            List<WeakReference<ISkinView>> views = viewsByKey.get(skinKey);
            if (views == null) {
                views = new ArrayList<>();
                viewsByKey.put(skinKey, views);
            }
            views.add(new WeakReference<>(view));
        }
    }

    /**
     * Because HashSet ignores duplicates, adding a key twice is harmless. Every key also goes into
     * SCOPE_ALL, which therefore acts as the union of all scopes.
     */
    private void addKey(SkinScope scope, String skinKey) {
        Set<String> skinKeys = scopeKeys.get(scope);
        if (skinKeys != null) {
            skinKeys.add(skinKey);
        }
        if (scope == SkinScope.SCOPE_ALL) {
            return;
        }
        else {
            skinKeys = scopeKeys.get(SkinScope.SCOPE_ALL);
            if (skinKeys != null) {
                skinKeys.add(skinKey);
            }
        }

    }

    /**
     * Removes the key's entire view list, not a single view. If the scope differs from the one
     * given to addView, the original scope's set keeps the key, but notifyKeys then finds no list
     * for it and skips it.
     */
    public void removeView(String skinKey, SkinScope scope) {
        if (!TextUtils.isEmpty(skinKey)) {
            removeKey(scope, skinKey);
            viewsByKey.remove(skinKey);
        }
    }

    /**
     * Returns early only for a scope missing from scopeKeys. The posted Runnable reads the live
     * key set when it runs, so keys added or removed in the meantime are reflected.
     */
    public void notifyScope(SkinScope scope, PrioritySkin skin) {
        final Set<String> keys = scopeKeys.get(scope);
        if (keys == null) {
            return;
        }
        // Compares loopers to choose between an immediate call and posting to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyKeys(keys, skin);
        }
        else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyKeys(keys, skin);
                }
            });
        }
    }

    /**
     * Skips empty keys, keys whose view list was removed, and weak references that have been
     * cleared. Every remaining view receives applySkin with the same skin.
     */
    private void notifyKeys(Set<String> keys, PrioritySkin skin) {
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            else {
                List<WeakReference<ISkinView>> views = viewsByKey.get(key);
                if (views == null) {
                    continue;
                }
                for (WeakReference<ISkinView> viewRef : views) {
                    ISkinView view = viewRef.get();
                    if (view != null) {
                        view.applySkin(skin);
                    }
                }
            }
        }
    }
}
