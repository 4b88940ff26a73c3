/*
 * Wraps an ILoadSkinListener. On success it first pushes the skin to the views bound under its
 * scope, through the manager's view holder, and then forwards the skin to the wrapped listener if
 * one is set. Errors are only forwarded.
 */
package org.velreren.video.qyskin;

import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.config.SkinScope;

/**
 * 换肤加载结果回调包装类，成功时通知对应scope的view
 */
class QYSkinLoadListener implements ILoadSkinListener {
    SkinScope scope;
    ILoadSkinListener listener;
    QYSkinManager manager;

    @Override
    public void onSuccess(PrioritySkin skin) {
        manager.skinViewHolder.notifyScope(scope, skin);
        if (listener != null) {
            listener.onSuccess(skin);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onError(e);
        }
    }
}
