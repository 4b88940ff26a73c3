/*
 * Process-wide entry point for skinning. Callers bind views by an identifier and a scope, and each
 * newly bound view is painted at once with the skin at the head of the priority queue for that
 * scope. Unbinding removes the view from the holder under the same identifier and scope. At
 * construction the manager also collects the theme skin manager and the operation skin manager
 * into a list, in that order.
 */
package org.velreren.video.qyskin;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.qyskin.base.ISkinManager;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.base.impl.operation.OperationSkinManager;
import org.velreren.video.qyskin.base.impl.theme.ThemeSkinManager;
import org.velreren.video.qyskin.config.SkinScope;
import org.velreren.video.qyskin.core.PrioritySkinQueue;
import org.velreren.video.qyskin.core.SkinViewHolder;

/**
 * skin manager单例类，提供换肤相关对外接口
 */
public class QYSkinManager {
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile QYSkinManager instance;

    /**
     * Package-private so that QYSkinLoadListener can notify bound views when a skin has loaded.
     */
    SkinViewHolder skinViewHolder = new SkinViewHolder();
    private PrioritySkinQueue prioritySkinQueue = new PrioritySkinQueue();

    private List<ISkinManager> skinManagers = new ArrayList<>();
    private boolean initialized = false;

    private QYSkinManager() {
        skinManagers.add(ThemeSkinManager.getInstance());
        skinManagers.add(OperationSkinManager.getInstance());
    }

    public static QYSkinManager getInstance() {
        if (instance == null) {
            synchronized (QYSkinManager.class) {
                if (instance == null) {
                    instance = new QYSkinManager();
                }
            }
        }
        return instance;
    }

    public void bindView(String identify, ISkinView skinView) {
        // The one-argument bind and unbind forms both use SCOPE_ALL.
        bindView(identify, skinView, SkinScope.SCOPE_ALL);
    }

    public void bindView(String identify, ISkinView skinView, SkinScope scope) {
        skinViewHolder.addView(identify, skinView, scope);
        // The view is registered even when it is null or no skin is queued yet. In those cases
        // nothing is applied now.
        PrioritySkin skin = prioritySkinQueue.peekSkin(scope);
        // 绑定时直接做刷新
        if (skinView != null && skin != null) {
            skinView.applySkin(skin);
        }
    }

    public void unbindView(String identify) {
        unbindView(identify, SkinScope.SCOPE_ALL);
    }

    public void unbindView(String identify, SkinScope scope) {
        skinViewHolder.removeView(identify, scope);
    }

}
