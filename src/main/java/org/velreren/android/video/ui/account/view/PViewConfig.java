/*
 * Applies theme settings to a view tree and swaps fixed background colors for colors from the
 * passport UI config. apply() walks either an activity's decor view or a given view, and each
 * ThemeApplier view in the tree restyles itself. A static counter, raised by count() and reset by
 * release(), gates startLogoAlphaIn so the logo fade runs only while the counter equals exactly 1.
 */
package org.velreren.android.video.ui.account.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import passport.core.PassportApi2;
import passport.ui.dialog2.ThemeApplier;
import com.iqiyi.psdk.base.utils.PBUtils;

public class PViewConfig {
    /**
     * Shared by every caller of this class; only the value 1 enables the logo fade.
     */
    private static int useCount = 0;

    public static void apply(Activity activity) {
        applyConfigRecursively(activity.getWindow().getDecorView());
    }

    public static void apply(View view) {
        applyConfigRecursively(view);
    }

    /**
     * Post-order walk: every child is configured before its parent, so a container's
     * ThemeApplier.apply() runs after its descendants have applied theirs.
     */
    private static void applyConfigRecursively(final View rootView) {
        if (rootView instanceof ViewGroup) {
            for (int i = 0, childCount = ((ViewGroup) rootView).getChildCount(); i < childCount; i ++) {
                View subView = ((ViewGroup) rootView).getChildAt(i);
                applyConfigRecursively(subView);
            }
        }
        if (rootView instanceof ThemeApplier) {// 调用相应View自定义的Config动作
            ((ThemeApplier) rootView).apply();
        }
    }

    public static void startLogoAlphaIn(final View view) {
        // Fades only when count() has run exactly once since the last release(); at 0 or 2 and
        // above the view is left untouched. Otherwise alpha drops to 0 at once, then 333 ms later
        // it animates back to 1 over 300 ms.
        if (useCount == 1) {
            view.setAlpha(0);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.animate().setDuration(300).alpha(1);
                }
            }, 333);
        }
    }

    public static void release() {
        // After this reset, the next count() brings the counter back to 1 and the fade can run
        // again.
        useCount = 0;
    }

    public static void count() {
        useCount ++;
    }

    public static void applyViewGroupBackgoud(ViewGroup viewGroup) {
        Drawable background = viewGroup.getBackground();
        String pageBackgroudColor = PassportApi2.uiconfig().getPageBackgroudColor();
        String topbarBackgroudColor = PassportApi2.uiconfig().getTopbarBackgroudColor();
        // Only plain ColorDrawable backgrounds are checked; a null, gradient or image background
        // fails instanceof and is kept.
        if (background instanceof ColorDrawable) {
            int color = ((ColorDrawable) background).getColor();
            // Opaque white maps to the page color; an empty config string leaves the background as
            // it is.
            if (color == 0xFFFFFFFF) {
                if (!PBUtils.isEmpty(pageBackgroudColor)) {
                    // A non-empty config value must be a string Color.parseColor accepts, or this
                    // throws IllegalArgumentException.
                    int color2 = Color.parseColor(pageBackgroudColor);
                    viewGroup.setBackgroundColor(color2);
                }
            } else if (color == Color.parseColor("#F2191919") || color == Color.parseColor("#191919")) {
                // Either dark value, one with an F2 alpha byte and one fully opaque, maps to the
                // configured top bar color.
                if (!PBUtils.isEmpty(topbarBackgroudColor)) {
                    int color2 = Color.parseColor(topbarBackgroudColor);
                    viewGroup.setBackgroundColor(color2);
                }
            }
        }
    }
}
