/*
 * Static helpers that look up colour, drawable and image-URL values in a PrioritySkin by key and
 * apply them to views. The colour helpers return null or false when the skin has no colour for the
 * key, so callers can fall back to their own defaults. Gradients built from two colour keys can be
 * cached in a map owned by the caller, keyed by both colour strings and the orientation.
 * Background images are fetched asynchronously through ImageLoader, with an optional fallback
 * drawable if loading fails.
 */
package org.velreren.video.qyskin.utils;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velreren.baselib.utils.calc.ColorUtil;

import java.util.Map;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.PrioritySkin;

public final class SkinViewUtils {

    /**
     * Returns null when drawable is null or the key has no colour. mutate() before tinting keeps
     * the tint from spreading to other users of the same resource. The result is a wrapped
     * drawable tinted with the parsed colour for every state.
     */
    public static Drawable getTintedDrawable(PrioritySkin skin, Drawable drawable, String key) {
        String colorRaw = skin.getColor(key);
        if (!TextUtils.isEmpty(colorRaw) && drawable != null) {
            int parseColor = ColorUtil.parseColor(colorRaw);
            Drawable mutated = drawable.mutate();
            return SkinUtils.tintDrawable(mutated, ColorStateList.valueOf(parseColor));
        } else {
            return null;
        }
    }

    /**
     * Delegates to skin.getDrawable, exactly as getDrawable below does.
     */
    public static Drawable getDrawableValue(PrioritySkin skin, String key) {
        return skin.getDrawable(key);
    }

    /**
     * Sets the image even when backgroundDrawable is null, which clears it. For a title-bar back
     * button, true selects the light background and false the dark one. Other image views keep
     * their current background.
     */
    public static void setViewBackground(ImageView imageView, Drawable backgroundDrawable, boolean isTitleBarBack, boolean needChangeBackground) {
        if (imageView != null) {
            imageView.setImageDrawable(backgroundDrawable);
            if (isTitleBarBack) {
                imageView.setBackgroundResource(needChangeBackground ? R.drawable.title_bar_back_bg_light : R.drawable.title_bar_back_bg_dark);
            }
        }
    }

    public static Drawable getDrawable(PrioritySkin skin, String key) {
        return skin.getDrawable(key);
    }

    /**
     * Reads the image URL from the skin's raw value for key. Returns true once a load has started,
     * not once it succeeds; false means there is no URL and nothing changed. On success the bitmap
     * becomes the background; a null bitmap or an error installs fallback instead, and a null
     * fallback leaves the background untouched. view must be non-null, because its context is read
     * immediately.
     */
    public static boolean loadBackgroundImage(PrioritySkin skin, final View view, String key, final Drawable fallback) {
        String url = skin.getRawColor(key);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(
                    view.getContext(),
                    url,
                    new AbstractImageLoader.ImageListener() {
                        @Override
                        public void onSuccessResponse(Bitmap bitmap, String s) {
                            if (bitmap != null) {
                                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            } else if (fallback != null) {
                                view.setBackgroundDrawable(fallback);
                            }
                        }

                        @Override
                        public void onErrorResponse(int i) {
                            if (fallback != null) {
                                view.setBackgroundDrawable(fallback);
                            }
                        }
                    }
            );
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shorthand for getCachedGradientDrawable with a top-to-bottom orientation.
     */
    public static Drawable getGradientDrawable(PrioritySkin skin, Map<String, Drawable> drawableMap, String startColorKey, String endColorKey) {
        return getCachedGradientDrawable(skin, drawableMap, startColorKey, endColorKey, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    /**
     * Returns null unless both keys have non-empty colours. The cache key joins the raw strings
     * and the orientation ordinal; for example, "#FF0000", "#0000FF" and TOP_BOTTOM (ordinal 0)
     * give "#FF0000##0000FF#0". A null map turns caching off. A cached drawable is returned as the
     * same instance each time, so a change made through one caller appears everywhere it is used.
     */
    public static Drawable getCachedGradientDrawable(
            PrioritySkin skin,
            Map<String, Drawable> drawableMap,
            String startColorKey,
            String endColorKey,
            GradientDrawable.Orientation orientation
    ) {
        String startColor = skin.getColor(startColorKey);
        String endColor = skin.getColor(endColorKey);
        if (!TextUtils.isEmpty(startColor) && !TextUtils.isEmpty(endColor)) {
            String drawableKey = startColor + "#" + endColor + "#" + orientation.ordinal();
            if (drawableMap != null && drawableMap.containsKey(drawableKey)) {
                return drawableMap.get(drawableKey);
            } else {
                int start = ColorUtil.parseColor(startColor);
                int end = ColorUtil.parseColor(endColor);
                GradientDrawable gradientDrawable = SkinUtils.createGradientDrawable(start, end, orientation);
                if (drawableMap != null && gradientDrawable != null) {
                    drawableMap.put(drawableKey, gradientDrawable);
                }
                return gradientDrawable;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns false and leaves the view alone when drawable is null or the key has no colour.
     * Otherwise the drawable's gradient part is recoloured before the drawable is set as the
     * background. A drawable with no gradient part is installed without any colour change, and
     * true is still returned.
     */
    public static boolean setTintedBackground(PrioritySkin skin, View view, Drawable drawable, String key) {
        if (drawable != null) {
            String color = skin.getColor(key);
            if (!TextUtils.isEmpty(color)) {
                SkinUtils.setGradientColorByName(view, drawable, color);
                view.setBackgroundDrawable(drawable);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whenever a colour string exists. The string then goes to
     * setBackgroundColorByName, which gives parseColor white as its fallback.
     */
    public static boolean setColorBackground(PrioritySkin skin, View view, String key) {
        String color = skin.getColor(key);
        if (!TextUtils.isEmpty(color)) {
            SkinUtils.setBackgroundColorByName(view, color);
            return true;
        } else {
            return false;
        }
    }
}
