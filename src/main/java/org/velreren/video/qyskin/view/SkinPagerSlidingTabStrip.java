/*
 * Recolors a pager tab strip's tab text and indicator from a skin. Defaults supplied by the caller
 * are restored for the default skin. Theme skins build a two-color text ColorStateList from the
 * start and end keys and parse a single indicator color. Operation skins change nothing here.
 */
package org.velreren.video.qyskin.view;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.velreren.baselib.utils.calc.ColorUtil;

import org.velreren.basecore.widget.PagerSlidingTabStrip;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;

public class SkinPagerSlidingTabStrip extends PagerSlidingTabStrip implements ISkinView {

    private String skinTextColorStartKey;
    private String skinTextColorEndKey;
    private String skinIndicatorColorKey;
    private ColorStateList defaultTabTextColor;
    private int defaultIndicatorColor;

    @Override
    public void applySkin(PrioritySkin skin) {
        if (skin == null) {
            return;
        }

        switch (skin.getSkinType()) {
            case TYPE_THEME:
                applyThemeSkin(skin);
                break;
            case TYPE_OPERATION:
                applyOperationSkin(skin);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin(skin);
                break;
        }
    }

    protected void applyOperationSkin(PrioritySkin skin) {
    }

    protected void applyDefaultSkin(PrioritySkin skin) {
        // Reapplies the values from the two setters. Before those setters run, the values are null
        // and 0.
        setTabTextColor(defaultTabTextColor);
        setIndicatorColor(defaultIndicatorColor);
    }

    protected void applyThemeSkin(PrioritySkin skin) {
        // The gradient indicator is switched off before the solid indicator color below is set.
        setEnableIndicatorGradientColor(false);
        String skinTextColorStart = skin.getColor(skinTextColorStartKey);
        String skinTextColorEnd = skin.getColor(skinTextColorEndKey);
        // Both colors must be non-empty. If either is missing, the whole text color falls back to
        // the default list rather than mixing one themed color with a default.
        if (!TextUtils.isEmpty(skinTextColorStart) && !TextUtils.isEmpty(skinTextColorEnd)) {
            setTabTextColor(SkinUtils.createColorStateList(
                    ColorUtil.parseColor(skinTextColorStart),
                    ColorUtil.parseColor(skinTextColorEnd))
            );
        } else {
            setTabTextColor(defaultTabTextColor);
        }
        String skinIndicatorColor = skin.getColor(skinIndicatorColorKey);
        // parseColor receives defaultIndicatorColor as its fallback, so no empty check is made
        // here, unlike for the text colors.
        setIndicatorColor(ColorUtil.parseColor(skinIndicatorColor, defaultIndicatorColor));
    }

    public void setDefaultIndicatorColor(int defaultIndicatorColor) {
        this.defaultIndicatorColor = defaultIndicatorColor;
    }

    public void setDefaultTabTextColor(ColorStateList defaultTabTextColor) {
        this.defaultTabTextColor = defaultTabTextColor;
    }
}
