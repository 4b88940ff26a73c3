/*
 * Deprecated TextView that recolors its text on demand through the ThemeApplier apply hook; its
 * constructors do nothing beyond TextView's. apply compares the current text color with five fixed
 * source colors and routes a match to a helper. Each helper prefers the PassportApi2.uiconfig()
 * string and falls back to the PsdkUIBean field when that string is empty. A color that matches
 * none of the five then goes through the button and title rules at the end.
 */
package psdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import psdk.resource.IdRes;
import passport.ui.dialog2.ThemeApplier;

@Deprecated
public class PT extends TextView implements ThemeApplier {

    public PT(Context context) {
        super(context);
    }

    private void applyLevel1Color() {
        String color = PsdkUIController.getInstance().getUIBean().textColorLevel1;
        setTextColor(CommonUtils2.parseColor(!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorLevel1())
                ? PassportApi2.uiconfig().getTextColorLevel1() : color));
    }

    private void applyLevel2Color() {
        String color = PsdkUIController.getInstance().getUIBean().textColorLevel2;
        setTextColor(CommonUtils2.parseColor(!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorLevel2())
                ? PassportApi2.uiconfig().getTextColorLevel2() : color));
    }

    private void applyLevel3Color() {
        String color = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        setTextColor(CommonUtils2.parseColor(!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorLevel3())
                ? PassportApi2.uiconfig().getTextColorLevel3() : color));
    }

    private void applyPrimaryColor() {
        String color = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        setTextColor(CommonUtils2.parseColor(!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorPrimary())
                ? PassportApi2.uiconfig().getTextColorPrimary() : color));
    }

    private void applyWarningColor() {
        // The warning fallback is textColorLevel3 from the UI bean.
        String color = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        setTextColor(CommonUtils2.parseColor(!TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorWarning())
                ? PassportApi2.uiconfig().getTextColorWarning() : color));
    }

    @Override
    public void apply() {
        // Read once, so every check below compares against the color the view had when apply
        // began.
        int currTextColor = getCurrentTextColor();

        // Each match returns at once, so a view with id IdRes.phoneTitle whose color is one of
        // these five never reaches the title rule below.
        if(currTextColor == Color.parseColor("#333333")) {
            applyLevel1Color();
            return;
        }
        if(currTextColor == Color.parseColor("#666666")) {
            applyLevel2Color();
            return;
        }
        if(currTextColor == Color.parseColor("#999999")) {
            applyLevel3Color();
            return;
        }
        if(currTextColor == Color.parseColor("#0bbe06")) {
            applyPrimaryColor();
            return;
        }
        if(currTextColor == Color.parseColor("#e32024")) {
            applyWarningColor();
            return;
        }
        
        // 按钮文字颜色
        String ButtonTextColorLight = PassportApi2.uiconfig().getButtonTextColorLight();
        String ButtonTextColorDark= PassportApi2.uiconfig().getButtonTextColorDark();
        // White text maps to the light button color except on the phoneTitle view; #23d41e maps to
        // the dark one.
        if ( ! CommonUtils2.isEmpty(ButtonTextColorLight)
                && currTextColor == Color.parseColor("#ffffff")
                && getId() != IdRes.phoneTitle) {
            setTextColor(Color.parseColor(ButtonTextColorLight));
        } else if ( ! CommonUtils2.isEmpty(ButtonTextColorDark)
                && currTextColor == Color.parseColor("#23d41e")) {
            setTextColor(Color.parseColor(ButtonTextColorDark));
        }

        // 标题文字颜色
        String TitleTextColor = PassportApi2.uiconfig().getTitleTextColor();
        // Runs after the button rule and ignores the current color. Example: a phoneTitle view
        // with #23d41e first gets the dark button color, then the title color replaces it when
        // TitleTextColor is set.
        if ( ! CommonUtils2.isEmpty(TitleTextColor)
                && getId() == IdRes.phoneTitle) {
            setTextColor(Color.parseColor(TitleTextColor));
        }
    }


    public PT(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public PT(Context context, AttributeSet attributes, int defStyleAttr) {
        super(context, attributes, defStyleAttr);
    }
}
