/*
 * Gives a plain ImageView the same skin handling as the drawee variant, with every key and default
 * supplied through setters. applySkin sends theme skins down a chain: the themed image, then each
 * tint key, then the default copy. Operation skins, applied only while the view is VISIBLE, try
 * just the tint keys joined to prefix. Each chain stops at the first drawable found and sets it as
 * the background.
 */
package org.velreren.video.qyskin.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.regex.Pattern;

import org.velreren.video.qyskin.base.ISkinRenovator;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;
import org.velreren.video.qyskin.utils.SkinViewUtils;

public class SkinImageView extends ImageView implements ISkinView, ISkinRenovator {
    protected String imageSrcKey;
    protected String tintColorKey;
    protected String[] tintColors;
    protected Drawable defaultDrawable;
    protected Drawable defaultDrawableCopy;
    protected boolean hasClickState;

    private String prefix;

    protected SkinImageView() {
        super(null);
    }
    
    public void setDefaultSrc(Drawable defaultSrcDrawable) {
        this.defaultDrawable = defaultSrcDrawable;
        // Only the constant-state copy is shown by the default skin. With no constant state the
        // copy is null.
        if (defaultDrawable.getConstantState() != null) {
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        } else {
            defaultDrawableCopy = null;
        }
    }

    /**
     * Writes the same field as setSkinImageSrcKey, so whichever setter runs last decides the
     * themed image key.
     */
    public void setThemeSkinSrcKey(String key) {
        this.imageSrcKey = key;
    }
    
    /**
     * Operation skins look tint keys up as prefix + "_" + key. For example, prefix "vip" with key
     * "bg" gives "vip_bg".
     */
    public void setPrefixKey(String prefix) {
        this.prefix = prefix;
    }

    public void setSkinImageSrcKey(String key) {
        this.imageSrcKey = key;
    }

    public void setSkinTintDrawableColorKey(String key) {
        this.tintColorKey = key;
        if (!TextUtils.isEmpty(tintColorKey)) {
            // Quoted because split takes a regex, so "a|b" yields ["a", "b"]. A null or empty key
            // keeps the old array.
            tintColors = tintColorKey.split(Pattern.quote("|"));
        }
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
        // A view that is not VISIBLE returns without applying anything, not even the default.
        if (!isVisible()) {
            return;
        }
        
        if (tintColors != null) {
            for (String colorKey : tintColors) {
                if (TextUtils.isEmpty(colorKey))
                    continue;
                if (defaultDrawable != null) {
                    Drawable drawable = SkinViewUtils.getTintedDrawable(
                            skin, defaultDrawable, prefix + "_" + colorKey);
                    if (drawable != null) {
                        SkinViewUtils.setViewBackground(this, drawable, hasClickState, SkinUtils.isLightSkin(skin));
                        return;
                    }
                }
            }
        }
        
        applyDefaultSkin();
    }

    protected void applyThemeSkin(PrioritySkin skin) {
        // A themed image found under imageSrcKey takes precedence over every tint key.
        if (!TextUtils.isEmpty(imageSrcKey)) {
            Drawable drawable = SkinViewUtils.getDrawableValue(skin, imageSrcKey);
            if (drawable != null) {
                SkinViewUtils.setViewBackground(this, drawable, hasClickState, SkinUtils.isLightSkin(skin));
                return;
            }
        }

        if (tintColors != null) {
            for (String colorKey : tintColors) {
                if (TextUtils.isEmpty(colorKey))
                    continue;
                if (defaultDrawable != null) {
                    // Theme lookups use the bare color key. The first non-null result is set and
                    // ends the search.
                    Drawable drawable = SkinViewUtils.getTintedDrawable(skin, defaultDrawable, colorKey);
                    if (drawable != null) {
                        SkinViewUtils.setViewBackground(this, drawable, hasClickState, SkinUtils.isLightSkin(skin));
                        return;
                    }
                }
            }
        }

        applyDefaultSkin();
    }

    protected void applyDefaultSkin() {
        // With no constant-state copy, the default skin leaves the background untouched. The
        // light-skin flag is always false here.
        if (defaultDrawableCopy != null) {
            SkinViewUtils.setViewBackground(this, defaultDrawableCopy, hasClickState, false);
        }
    }

    private boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
