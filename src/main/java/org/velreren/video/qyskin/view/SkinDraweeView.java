/*
 * Paints a drawee image view's background from a skin, using keys read from XML attributes or set
 * later. init reads an image key, a '|'-separated list of tint color keys, a default drawable and
 * a click-state flag. applySkin sends each skin type to its own chain. Theme skins try the image
 * key, then each tint key in order, then the default. Operation skins try only the tint keys
 * joined to prefix, and only while the view is VISIBLE. The default is a constant-state copy of
 * the default drawable.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Pattern;

import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.ISkinRenovator;
import org.velreren.video.qyskin.base.ISkinView;
import org.velreren.video.qyskin.base.PrioritySkin;
import org.velreren.video.qyskin.utils.SkinUtils;
import org.velreren.video.qyskin.utils.SkinViewUtils;

/**
 * # 支持换肤的DraweeView
 */

public class SkinDraweeView extends QiyiDraweeView implements ISkinView, ISkinRenovator {

    protected boolean hasClickState;
    protected String imageSrcKey;
    protected String tintColorKey;
    protected String[] tintColors;
    protected Drawable defaultDrawable;
    protected Drawable defaultDrawableCopy;
    
    private String prefix;

    protected SkinDraweeView() {
        super(null);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinDraweeView);

        String imageSrc = a.getString(R.styleable.SkinDraweeView_skinImage);
        String imageSrcCompat = a.getString(R.styleable.SkinDraweeView_skinImageSrc);
        // skinImageSrc wins when non-empty, otherwise skinImage is used. If both are empty, the
        // theme skin skips its image step.
        this.imageSrcKey = !TextUtils.isEmpty(imageSrcCompat)? imageSrcCompat: imageSrc;

        tintColorKey = a.getString(R.styleable.SkinDraweeView_skinTintDrawableColor);
        if (!TextUtils.isEmpty(tintColorKey)) {
            // Pattern.quote is needed because split takes a regex, and a bare '|' would split
            // between every character. With it, "bg||icon" gives ["bg", "", "icon"], and the loops
            // skip the empty entry.
            tintColors = tintColorKey.split(Pattern.quote("|"));
        }
        defaultDrawable = a.getDrawable(R.styleable.SkinDraweeView_defaultImage);
        // The copy comes from the constant state, so it is a separate instance from the one handed
        // to tinting. With no constant state no copy is made, and the default skin then changes
        // nothing.
        if (defaultDrawable != null && defaultDrawable.getConstantState() != null) {
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        }

        hasClickState = a.getBoolean(R.styleable.SkinDraweeView_hasClickState, false);
        a.recycle();
    }

    public void setDefaultSrc(Drawable defaultSrcDrawable) {
        this.defaultDrawable = defaultSrcDrawable;
        // The argument must be non-null, since its constant state is read at once. Unlike init, a
        // drawable with no constant state clears any earlier copy.
        if (defaultDrawable.getConstantState() != null) {
            defaultDrawableCopy = defaultDrawable.getConstantState().newDrawable();
        } else {
            defaultDrawableCopy = null;
        }
    }

    public void setSkinImageSrcKey(String key) {
        this.imageSrcKey = key;
    }

    public void setSkinTintDrawableColorKey(String key) {
        this.tintColorKey = key;
        // A null or empty key keeps the tintColors array from before.
        if (!TextUtils.isEmpty(tintColorKey)) {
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
        // An INVISIBLE or GONE view returns without even the default skin, so it keeps whatever
        // background it had.
        if (!isVisible()) {
            return;
        }
        
        if (tintColors != null) {
            for (String colorKey : tintColors) {
                if (TextUtils.isEmpty(colorKey))
                    continue;
                if (defaultDrawable != null) {
                    // For prefix "home" and key "bg" the lookup key is "home_bg". The first
                    // non-null tinted drawable is set and ends the method.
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
        // A themed image beats every tint. An empty key or a null lookup falls through to the tint
        // keys, which the theme skin uses without a prefix.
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
        // Shows the copy rather than defaultDrawable, and always passes false for the light-skin
        // flag.
        if (defaultDrawableCopy != null) {
            SkinViewUtils.setViewBackground(this, defaultDrawableCopy, hasClickState, false);
        }
    }

    private boolean isVisible() {
        return getVisibility() == VISIBLE;
    }
}
