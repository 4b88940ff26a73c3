/*
 * Callback that receives either the loaded PrioritySkin or the exception from a skin load.
 */
package org.velreren.video.qyskin;

import org.velreren.video.qyskin.base.PrioritySkin;

/**
 * 换肤加载结果回调
 */
public interface ILoadSkinListener {
    void onSuccess(PrioritySkin skin);
    void onError(Exception e);
}
