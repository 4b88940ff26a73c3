/*
 * Recolors a plain divider View when a ThemeApplier caller invokes apply(). If the view's
 * background is a ColorDrawable whose color exactly equals one of three fixed defaults, that
 * drawable is given the matching divider color from PassportApi2.uiconfig(). Nothing is recolored
 * while the configured color for that slot is empty.
 */
package psdk.view;

import passport.ui.dialog2.ThemeApplier;

import passport.core.PassportApi2;

import app.util.CommonUtils2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;


@Deprecated
public class PV extends View implements ThemeApplier {

    public PV(Context context) {
        super(context);
    }

    public PV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void apply() {

        // Backgrounds that are not a ColorDrawable, including a null background, fail the
        // instanceof test and are left as they are.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            ColorDrawable color = (ColorDrawable) background;
            int colorInt = color.getColor();

            String entranceDivlineColor = PassportApi2.uiconfig().getDevideLineColorEntrance();
            String pageDevideLineColor = PassportApi2.uiconfig().getDevideLineColorPage();
            String verticalDevideLineColor = PassportApi2.uiconfig().getDevideLineColorVertical();

            // The checks run in order and at most one applies. For example, a #e3e3e3 background
            // fails the first comparison and, if a page divider color is configured, is set to
            // that color.
            if (!CommonUtils2.isEmpty(entranceDivlineColor) && colorInt == CommonUtils2.parseColor("#f1f1f1")) {

                color.setColor(CommonUtils2.parseColor(entranceDivlineColor));

            } else if (!CommonUtils2.isEmpty(pageDevideLineColor) && colorInt == CommonUtils2.parseColor("#e3e3e3")) {

                color.setColor(CommonUtils2.parseColor(pageDevideLineColor));

            } else if (!CommonUtils2.isEmpty(verticalDevideLineColor) && colorInt == CommonUtils2.parseColor("#f0f0f0")) {

                color.setColor(CommonUtils2.parseColor(verticalDevideLineColor));
            }
        }
    }
}
