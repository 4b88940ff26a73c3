/*
 * Deprecated EditText that recolors itself on demand through the ThemeApplier apply hook, using
 * the string colors from PassportApi2.uiconfig(). The constructors only pass through to EditText,
 * so nothing changes until a caller invokes apply. apply snapshots the current text and hint
 * colors, then walks seven config values in a fixed order. The first value that is not empty
 * decides everything, and only a text or hint color equal to that slot's source color is replaced.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import passport.ui.dialog2.ThemeApplier;

@Deprecated
public class PET extends EditText implements ThemeApplier {

    public PET(Context context) {
        super(context);
    }

    @Override
    public void apply() {
        // Both colors are read before any change, so replacing the text color cannot affect the
        // hint comparison.
        int currTextColor = getCurrentTextColor();
        int currHintTextColor = getCurrentHintTextColor();

        String textColorLevel1  = PassportApi2.uiconfig().getTextColorLevel1();
        String textColorLevel2  = PassportApi2.uiconfig().getTextColorLevel2();
        String textColorLevel3  = PassportApi2.uiconfig().getTextColorLevel3();
        String textColorPrimary = PassportApi2.uiconfig().getTextColorPrimary();
        String textColorWarning = PassportApi2.uiconfig().getTextColorWarning();
        String ButtonTextColorLight = PassportApi2.uiconfig().getButtonTextColorLight();
        String ButtonTextColorDark= PassportApi2.uiconfig().getButtonTextColorDark();

        // Each block returns once its value is configured, even if nothing matched. Example:
        // textColorLevel1 is set and the text is #666666; the level-1 block compares against
        // #333333, fails and returns, so the level-2 mapping is never tried.
        if ( ! CommonUtils2.isEmpty(textColorLevel1)) {
            int srcTextColor = Color.parseColor("#333333");
            if(currTextColor == srcTextColor) {
                // Color.parseColor throws IllegalArgumentException on a malformed config string,
                // and apply does not catch it.
                setTextColor(Color.parseColor(textColorLevel1));
            }
            // Text and hint are checked separately, so a field can have either, both or neither
            // replaced.
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(textColorLevel1));
            }
            return;
        }
        if ( ! CommonUtils2.isEmpty(textColorLevel2)) {
            int srcTextColor = Color.parseColor("#666666");
            if(currTextColor == srcTextColor) {
                setTextColor(Color.parseColor(textColorLevel2));
            }
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(textColorLevel2));
            }
            return;
        }
        if ( ! CommonUtils2.isEmpty(textColorLevel3)) {
            int srcTextColor = Color.parseColor("#999999");
            if(currTextColor == srcTextColor) {
                setTextColor(Color.parseColor(textColorLevel3));
            }
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(textColorLevel3));
            }
            return;
        }
        if ( ! CommonUtils2.isEmpty(textColorPrimary)) {
            int srcTextColor = Color.parseColor("#0bbe06");
            if(currTextColor == srcTextColor) {
                setTextColor(Color.parseColor(textColorPrimary));
            }
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(textColorPrimary));
            }
            return;
        }
        if ( ! CommonUtils2.isEmpty(textColorWarning)) {
            int srcTextColor = Color.parseColor("#e32024");
            if(currTextColor == srcTextColor) {
                setTextColor(Color.parseColor(textColorWarning));
            }
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(textColorWarning));
            }
            return;
        }
        // Light button text maps from #ffffff and is reached only when all five text color values
        // above are empty.
        if ( ! CommonUtils2.isEmpty(ButtonTextColorLight)) {
            int srcTextColor = Color.parseColor("#ffffff");
            if(currTextColor == srcTextColor) {
                setTextColor(Color.parseColor(ButtonTextColorLight));
            }
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(ButtonTextColorLight));
            }
            return;
        }
        // If all seven values are empty, apply leaves both colors as they were.
        if ( ! CommonUtils2.isEmpty(ButtonTextColorDark)) {
            int srcTextColor = Color.parseColor("#23d41e");
            if(currTextColor == srcTextColor) {
                setTextColor(Color.parseColor(ButtonTextColorDark));
            }
            if(currHintTextColor == srcTextColor) {
                setHintTextColor(Color.parseColor(ButtonTextColorDark));
            }
            return;
        }
    }

    public PET(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public PET(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
    }

    @TargetApi(21)
    public PET(Context context, AttributeSet attributes, int defStyleAttr, int defStyleRes) {
        super(context, attributes, defStyleAttr, defStyleRes);
    }
}
