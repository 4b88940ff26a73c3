/*
 * Sets a RelativeLayout's background from a skin by trying several sources in a fixed order and
 * stopping at the first that works. Theme skins try a themed image, a two-color gradient, a tinted
 * default drawable, then a plain color. Operation skins first try a background image URL, then the
 * same gradient, tint and color steps with every key joined to prefix. Every chain ends in
 * applyDefaultSkin. The gradientDrawables map is passed along to each gradient lookup.
 */
package org.velreren.video.qyskin.view;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import java.util.Map;

import org.velreren.video.qyskin.base.ISkinRenovator;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinViewUtils;

public class SkinRelativeLayout extends RelativeLayout implements ISkinView, ISkinRenovator {
    protected String skinBgColorKey;
    protected int defaultBgColor;
    protected String skinBgImageKey;
    protected String skinBgImageUrlKey;
    protected String skinBgDrawableColorKey;
    protected String gradientStartColorKey;
    protected String gradientEndColorKey;
    protected Drawable defaultBgDrawable;
    protected Drawable defaultBgDrawableCopy;

    private Map<String, Drawable> gradientDrawables;
    
    private String prefix;

    protected SkinRelativeLayout() {
        super(null);
    }

    /**
     * Returns null unless both gradient keys are non-empty. For prefix "home" with keys "gs" and
     * "ge" it looks up "home_gs" and "home_ge".
     */
    private Drawable getGradientDrawable(final PrioritySkin skin) {
        String gradientStart = null;
        String gradientEnd = null;
        Drawable gradientDrawable = null;
        if (!TextUtils.isEmpty(this.gradientStartColorKey) && !TextUtils.isEmpty(this.gradientEndColorKey)) {
            gradientStart = prefix + "_" + gradientStartColorKey;
            gradientEnd = prefix + "_" + gradientEndColorKey;
            gradientDrawable = SkinViewUtils.getGradientDrawable(
                    skin, this.gradientDrawables, gradientStart, gradientEnd);
        }
        return gradientDrawable;
    }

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
                applyDefaultSkin();
                break;
        }
    }

    protected void applyOperationSkin(PrioritySkin skin) {
        // Computed before the URL step so the image loader receives the gradient drawable as its
        // existing drawable. The call runs even when no URL key is set.
        Drawable existDrawable = getGradientDrawable(skin);
        if (!TextUtils.isEmpty(skinBgImageUrlKey)) {
            // A true result means the image step handled the background and ends the chain.
            if (SkinViewUtils.loadBackgroundImage(skin, this, skinBgImageUrlKey, existDrawable)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
            // Repeats the prefixed lookup done by getGradientDrawable. A null result falls through
            // to the tint step.
            Drawable gradientDrawable = SkinViewUtils.getGradientDrawable(
                    skin,
                    gradientDrawables,
                    prefix + "_" + gradientStartColorKey,
                    prefix + "_" + gradientEndColorKey);
            if (gradientDrawable != null) {
                setBackgroundDrawable(gradientDrawable);
                return;
            }
        }

        if (!TextUtils.isEmpty(skinBgDrawableColorKey)) {
            // Tints defaultBgDrawable with the prefixed color key. A false result continues to the
            // plain color step.
            if (SkinViewUtils.setTintedBackground(
                    skin, this, defaultBgDrawable, prefix + "_" + skinBgDrawableColorKey)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(skinBgColorKey)) {
            if (SkinViewUtils.setColorBackground(skin, this, prefix + "_" + skinBgColorKey)) {
                return;
            }
        }

        // Reached when every configured source failed or none was configured.
        applyDefaultSkin();
    }

    protected void applyThemeSkin(PrioritySkin skin) {
        // In the theme chain keys are used as given, with no prefix, and a themed image beats
        // every other source.
        if (!TextUtils.isEmpty(skinBgImageKey)) {
            Drawable drawable = SkinViewUtils.getDrawable(skin, skinBgImageKey);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
                return;
            }
        }

        if (!TextUtils.isEmpty(gradientStartColorKey) && !TextUtils.isEmpty(gradientEndColorKey)) {
            Drawable gradientDrawable = SkinViewUtils.getGradientDrawable(
                    skin, gradientDrawables, gradientStartColorKey, gradientEndColorKey);
            if (gradientDrawable != null) {
                setBackgroundDrawable(gradientDrawable);
                return;
            }
        }

        if (!TextUtils.isEmpty(skinBgDrawableColorKey)) {
            if (SkinViewUtils.setTintedBackground(skin, this, defaultBgDrawable, skinBgDrawableColorKey)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(skinBgColorKey)) {
            if (SkinViewUtils.setColorBackground(skin, this, skinBgColorKey)) {
                return;
            }
        }

        applyDefaultSkin();
    }

    public void setDefaultBgColor(int defaultBgColor) {
        this.defaultBgColor = defaultBgColor;
    }

    public void setDefaultBgDrawable(Drawable defaultBgDrawable) {
        this.defaultBgDrawable = defaultBgDrawable;
        // The argument must be non-null. Without a constant state, any earlier copy stays and is
        // what the default skin shows.
        if(defaultBgDrawable.getConstantState() != null) {
            this.defaultBgDrawableCopy = defaultBgDrawable.getConstantState().newDrawable();
        }
    }

    public void setSkinBgColorKey(String skinBgColorKey) {
        this.skinBgColorKey = skinBgColorKey;
    }

    public void setSkinBgDrawableColorKey(String skinBgDrawableColorKey) {
        this.skinBgDrawableColorKey = skinBgDrawableColorKey;
    }

    public void setSkinBgImageKey(String skinBgImageKey) {
        this.skinBgImageKey = skinBgImageKey;
    }

    public void setSkinBgImageUrlKey(String skinBgImageUrlKey) {
        this.skinBgImageUrlKey = skinBgImageUrlKey;
    }

    public void setSkinGradientEndColorKey(String gradientEndColorKey) {
        this.gradientEndColorKey = gradientEndColorKey;
    }

    public void setSkinGradientStartColorKey(String gradientStartColorKey) {
        this.gradientStartColorKey = gradientStartColorKey;
    }

    protected void applyDefaultSkin() {
        // The drawable copy wins over defaultBgColor. With neither set, the color is 0, which
        // Android treats as fully transparent.
        if (defaultBgDrawableCopy != null) {
            setBackgroundDrawable(defaultBgDrawableCopy);
        } else {
            setBackgroundColor(defaultBgColor);
        }
    }
}
