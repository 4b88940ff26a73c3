/*
 * Colors a TextView's text from a skin, using bare keys for theme skins and keys joined to prefix
 * for operation skins. When a background key is set, it also tints backgroundDrawable as the
 * view's background. The default skin restores defaultColor and the stored default background.
 */
package org.velreren.video.qyskin.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import org.velreren.video.qyskin.base.ISkinRenovator;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;
import org.velreren.video.qyskin.utils.SkinViewUtils;

public class SkinTextView extends TextView implements ISkinView, ISkinRenovator {

    protected String skinColorKey;
    protected int defaultColor;
    protected String skinBackgroundKey;
    protected Drawable defaultBackgroundDrawable;
    protected Drawable backgroundDrawable;
    
    private String prefix;
    
    protected SkinTextView() {
        super(null);
        
    }

    public void setDefaultBackgroundDrawable(Drawable backgroundDrawable) {
        this.defaultBackgroundDrawable = backgroundDrawable;
    }

    public void setDefaultColor(int color) {
        this.defaultColor = color;
    }
    
    public void setPrefixKey(String prefix) {
        this.prefix = prefix;
    }
    
    public void setSkinColorKey(String skinColorKey) {
        this.skinColorKey = skinColorKey;
    }

    @Override
    public void applySkin(PrioritySkin skin) {
        if (skin == null) return;

        switch (skin.getSkinType()) {
            case TYPE_THEME:
                applyThemeSkin(skin);
                break;
            case TYPE_OPERATION:
                applyOperationSkin(skin);
                break;
            case TYPE_DEFAULT:
                applyDefaultSkin();
                break;
        }
    }

    protected void applyOperationSkin(PrioritySkin skin) {
        // For prefix "home" and key "title" the lookup key is "home_title". defaultColor is handed
        // along with the result for when the skin has no value.
        String operColor = skin.getColor(prefix + "_" + skinColorKey);
        SkinUtils.setTextColorWithFallback(this, operColor, defaultColor);
        // The background is touched only when skinBackgroundKey is non-empty. Otherwise the
        // existing background stays.
        if (!TextUtils.isEmpty(skinBackgroundKey)) {
            SkinViewUtils.setTintedBackground(skin, this, backgroundDrawable, prefix + "_" + skinBackgroundKey);
        }
    }

    protected void applyThemeSkin(PrioritySkin skin) {
        String color = skin.getColor(skinColorKey);
        SkinUtils.setTextColorWithFallback(this, color, defaultColor);
        if (!TextUtils.isEmpty(skinBackgroundKey)) {
            SkinViewUtils.setTintedBackground(skin, this, backgroundDrawable, skinBackgroundKey);
        }
    }

    protected void applyDefaultSkin() {
        // defaultColor is 0, a fully transparent color, until setDefaultColor runs.
        setTextColor(defaultColor);
        // With no default drawable, the background from the last skin is left in place.
        if (defaultBackgroundDrawable != null) {
            setBackgroundDrawable(defaultBackgroundDrawable);
        }
    }
}
