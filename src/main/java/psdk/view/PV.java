package psdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import lib.account.theme.skin.Themeable;
import lib.account.ui.base.UiConfigProvider;
import lib.account.ui.base.utils.UiUtils;

/**
 * Themeable view that remaps a plain color background to configured divider colors.
 */
@Deprecated
public class PV extends View implements Themeable {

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

        // Only ColorDrawable backgrounds are remapped; other drawables and a null background are
        // left as they are.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            ColorDrawable color = (ColorDrawable) background;
            int colorInt = color.getColor();

            String entranceDivlineColor = UiConfigProvider.uiconfig().getDevideLineColorEntrance();
            String pageDevideLineColor = UiConfigProvider.uiconfig().getDevideLineColorPage();
            String verticalDevideLineColor = UiConfigProvider.uiconfig().getDevideLineColorVertical();

            // Matches the exact color int of three fixed divider colors, and only when the
            // matching config value is non-empty. Once remapped, a later apply() changes the color
            // again only if the new color is itself one of the three.
            if (!UiUtils.isEmpty(entranceDivlineColor) && colorInt == UiUtils.parseColor("#f1f1f1")) {

                color.setColor(UiUtils.parseColor(entranceDivlineColor));

            } else if (!UiUtils.isEmpty(pageDevideLineColor) && colorInt == UiUtils.parseColor("#e3e3e3")) {

                color.setColor(UiUtils.parseColor(pageDevideLineColor));

            } else if (!UiUtils.isEmpty(verticalDevideLineColor) && colorInt == UiUtils.parseColor("#f0f0f0")) {

                color.setColor(UiUtils.parseColor(verticalDevideLineColor));
            }
        }
    }
}
