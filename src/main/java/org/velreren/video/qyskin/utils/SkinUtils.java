/*
 * Static helpers that build skin drawables and colour lists and apply parsed colours to views.
 * Colour strings pass through ColorUtil.parseColor together with a fallback, which is white in the
 * ByName variants. The colour setters skip a null view. The gradient helpers build two-colour
 * linear GradientDrawables, while setGradientColor recolours an existing shape instead. The two
 * nested listeners drive a background animation: one applies each animated colour, and the other
 * installs a vertical gradient when the animation ends.
 */
package org.velreren.video.qyskin.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.baselib.utils.calc.ColorUtil;

import org.velreren.video.qyskin.R;
import org.velreren.video.qyskin.base.PrioritySkin;

public class SkinUtils {
    private SkinUtils(){}

    /**
     * Selected and pressed both show pressedDrawable. StateListDrawable uses the first entry that
     * matches, and the empty state set matches anything, so normalDrawable must be added last or
     * it would hide the other two.
     */
    public static StateListDrawable createStateDrawable(Drawable normalDrawable, Drawable pressedDrawable) {
        StateListDrawable sld = new StateListDrawable();

        sld.addState(new int[]{ android.R.attr.state_selected }, pressedDrawable);
        sld.addState(new int[]{ android.R.attr.state_pressed }, pressedDrawable);
        sld.addState(new int[]{ }, normalDrawable);

        return sld;
    }

    /**
     * Puts top at the upper edge and fades to bottom at the lower edge.
     */
    public static GradientDrawable createVerticalGradient(int top, int bottom) {
        return createGradientDrawable(top, bottom, GradientDrawable.Orientation.TOP_BOTTOM);
    }

    /**
     * Checked or selected shows selectedColor, and anything else shows normalColor. ColorStateList
     * picks the first matching row, so the empty catch-all row has to stay last.
     */
    public static ColorStateList createColorStateList(int normalColor, int selectedColor) {
        int[][] states = {
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        // Lines up with states by index: the checked row, the selected row, then the default row.
        int[] colors = {selectedColor, selectedColor, normalColor};

        return new ColorStateList(states, colors);
    }

    /**
     * The colour array runs from the start of orientation to its end; for example, TOP_BOTTOM puts
     * topColor at the top and bottomColor at the bottom.
     */
    public static GradientDrawable createGradientDrawable(int topColor, int bottomColor, GradientDrawable.Orientation orientation) {
        GradientDrawable gd = new GradientDrawable(
                orientation,
                new int[]{topColor, bottomColor}
        );
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gd;
    }

    /**
     * Hands fallback to ColorUtil.parseColor as its second argument. The null check on the view
     * happens afterwards, in setBackgroundColorValue.
     */
    public static void setBackgroundColorWithFallback(View view, String rawColor, int fallback) {
        int color = com.velreren.baselib.utils.calc.ColorUtil.parseColor(rawColor, fallback);
        setBackgroundColorValue(view, color);
    }

    /**
     * Uses white as the fallback colour.
     */
    public static void setBackgroundColorByName(View view, String rawColor) {
        setBackgroundColorWithFallback(view, rawColor, Color.WHITE);
    }

    /**
     * Ignores a null view.
     */
    public static void setBackgroundColorValue(View view, int colorValue) {
        if (view != null) {
            view.setBackgroundColor(colorValue);
        }
    }

    /**
     * Parses the colour only when the view is present.
     */
    public static void setTextColorWithFallback(TextView textView, String rawColor, int fallback) {
        if (textView != null) {
            int color = com.velreren.baselib.utils.calc.ColorUtil.parseColor(rawColor, fallback);
            textView.setTextColor(color);
        }
    }

    /**
     * Uses white as the fallback colour.
     */
    public static void setTextColorByName(TextView textView, String rawColor) {
        setTextColorWithFallback(textView, rawColor, Color.WHITE);
    }

    /**
     * A null drawable leaves the current image in place, whereas ImageView.setImageDrawable(null)
     * would clear it.
     */
    public static void setImageDrawableIfPresent(ImageView imageView, Drawable drawable) {
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * 抽取gradient Drawable区域，设置颜色
     */
    public static void setGradientColor(View view, Drawable drawable, String rawColor, int defaultColor){
        // Recolours only the first layer of a LayerDrawable, or a bare GradientDrawable. Any other
        // drawable, or a first layer of another type, is left unchanged. mutate() is called before
        // the colour change so that other drawables loaded from the same resource keep their
        // colour.
        GradientDrawable gradientDrawable = null;
        if(drawable instanceof LayerDrawable) {
            LayerDrawable dr = (LayerDrawable)drawable.mutate();
            if(dr.getDrawable(0) instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable)dr.getDrawable(0);
            }
        }
        else if(drawable instanceof GradientDrawable){
            gradientDrawable = (GradientDrawable)drawable.mutate();
        }
        if(gradientDrawable != null) {
            gradientDrawable.setColor(com.velreren.baselib.utils.calc.ColorUtil.parseColor(rawColor, defaultColor));
        }
    }

    /**
     * Uses white as the fallback colour.
     */
    public static void setGradientColorByName(View view, Drawable drawable, String rawColor) {
        setGradientColor(view, drawable, rawColor, Color.WHITE);
    }

    /**
     * DrawableCompat.wrap lets tinting work on older platform versions. Callers must use the
     * returned drawable, not the one passed in, for the tint to show.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colorStateList);

        return wrapped;
    }

    /**
     * ivBack and skin must be non-null, because both are used without checks. The image changes
     * only when the skin has a drawable for skinKey, but the light or dark background is applied
     * either way.
     */
    public static void setTitleBarBack(ImageView ivBack, PrioritySkin skin, String skinKey) {
        setImageDrawableIfPresent(ivBack, skin.getDrawable(skinKey));
        if (isLightSkin(skin)) {
            ivBack.setBackgroundResource(R.drawable.title_bar_back_bg_light);
        } else {
            ivBack.setBackgroundResource(R.drawable.title_bar_back_bg_dark);
        }
    }

    /**
     * A null skin counts as not light. The skin is light when its id is "jingdianban_update" or
     * its raw value for "isLightSkin" is exactly "1"; for example, "true" yields false.
     */
    public static boolean isLightSkin(PrioritySkin skin) {

        return skin != null && ("jingdianban_update".equals(skin.getSkinId())
                || "1".equals(skin.getRawColor("isLightSkin")));
    }

    /**
     * At the end of an animation, replaces whatever colour the animation last set with a vertical
     * gradient from startColor at the top to endColor at the bottom.
     */
    static final class GradientOnEndListener extends AnimatorListenerAdapter {

        View view;
        int startColor;
        int endColor;

        GradientOnEndListener(View view, int startColor, int endColor) {
            this.view = view;
            this.startColor = startColor;
            this.endColor = endColor;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (this.view != null) {
                this.view.setBackgroundDrawable(SkinUtils.createVerticalGradient(this.startColor, this.endColor));
            }
        }
    }

    /**
     * Copies each animated value onto the view's background. The animator must produce Integer
     * values, for example ARGB colours, or the cast throws ClassCastException.
     */
    static final class BackgroundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        View view;

        BackgroundColorUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int color = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            if (this.view != null) {
                this.view.setBackgroundColor(color);
            }
        }
    }
}
