/*
 * Persists the id of the theme skin in use under one storage key through DataUtils. Null or empty
 * ids are ignored, so an id already stored is kept.
 */
package org.velreren.video.qyskin.base.impl.theme;

import android.text.TextUtils;

import org.velreren.video.qyskin.utils.DataUtils;

/**
 * 主题换肤本地存储接口类
 *
 */
public final class ThemeSkinDataUtils {

    private ThemeSkinDataUtils() {
    }

    /**
     * 保存正在使用的换肤包ID，为空时不保存
     * @param skinId 换肤包ID
     */
    public static void saveUsedSkinId(String skinId) {
        if (TextUtils.isEmpty(skinId)) {
            return;
        }
        DataUtils.saveString("SP_KEY_QY_SKIN_USED", skinId);
    }
}
