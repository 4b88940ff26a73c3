/*
 * Theme skin whose color and drawable maps are filled from a loaded skin package, then turned into
 * pressed-state selectors and announced. After loading, initDrawables builds selector drawables
 * from pairs of normal and pressed images. applyQYSkin then stores the skin id and broadcasts a
 * change intent that carries it. The fields qySkin, loading and handler are package-private and
 * are set and read by the zip loader in this package.
 */
package org.velreren.video.qyskin.base.impl.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import org.velreren.context.QyContext;
import org.velreren.video.qyskin.QYSkin;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;

/**
 * 主题换肤实体
 */
public class ThemeSkin extends PrioritySkin {

    QYSkin qySkin;
    boolean loading;
    Handler handler;

    /**
     * Type and scope are passed as null, so compareTo ranks this skin after any skin that has a
     * type.
     */
    protected ThemeSkin() {
        super(null, null);
    }

    @Override
    public String getSkinId() {
        // Requires qySkin to be assigned before the call.
        return qySkin.getSkinId();
    }

    /**
     * Each call adds its selector key only when both the normal image and the pressed image were
     * loaded. A missing pair leaves that key absent from drawableMap.
     */
    final void initDrawables() {
        composeDrawable("title_back_selector", "title_back", "title_back_p");
        composeDrawable("title_share_selector", "top_channel_share", "top_channel_share_p");
        composeDrawable("title_scan_selector", "scan_help", "scan_help_highlight");
        composeDrawable("title_feedback_selector", "feedback_help", "feedback_help_highlight");
        composeDrawable("title_category_filter_selector", "top_cateLib_more", "top_cateLib_more_p");
        composeDrawable("title_local_video_scan_selector", "phone_search_scanning_n", "phone_search_scanning_p");
        composeDrawable("title_video_delete_selector", "phone_offline_delete_n", "phone_offline_delete_p");
        composeDrawable("title_msg_selector", "ico_top_msg", "ico_top_msg_f");
        composeDrawable("top_history_selector", "histroy_root", "histroy_root_s");
        composeDrawable("top_more_selector", "more_root", "more_root_s");
        composeDrawable("top_live_selector", "nav_live_root", "nav_live_root_s");
        composeDrawable("top_live_follow_selector", "nav_follow_root", "nav_follow_root_s");
        composeDrawable("top_nav_selector", "segmentNav", "segmentNav_p");
        composeDrawable("title_skin_selector", "theme_skin_right", "theme_skin_right_p");
        composeDrawable("title_my_scan_selector", "my_scan", "my_scan_p");
    }

    void applyQYSkin(QYSkin qySkin) {
        String skinId = qySkin.getSkinId();
        // The id is saved before the broadcast. The save skips empty ids, but the broadcast is
        // still sent.
        ThemeSkinDataUtils.saveUsedSkinId(skinId);
        sendSkinChangeBroadcast(QyContext.getAppContext(), skinId);
    }

    private void sendSkinChangeBroadcast(final Context context, final String skinId) {
        // Returns without sending anything when no application context is available.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("org.velreren.video.action.SKIN_CHANGE");
        intent.putExtra("SKIN_ID", skinId);
        QyContext.getAppContext().sendBroadcast(intent);
    }

    /**
     * For example, if both "title_back" and "title_back_p" are present, "title_back_selector" is
     * mapped to the drawable that SkinUtils builds from that pair.
     */
    private void composeDrawable(String selectKey, String normalKey, String pressKey) {
        Drawable normalD = drawableMap.get(normalKey);
        Drawable pressD = drawableMap.get(pressKey);
        if (normalD != null && pressD != null) {
            drawableMap.put(selectKey, SkinUtils.createStateDrawable(normalD, pressD));
        }
    }
}
