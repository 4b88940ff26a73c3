/*
 * Picks a TextView's text color from a numeric level. The level comes from the textcolor_level XML
 * attribute at construction, defaulting to 1, or later from setTextcolorLevel. Each level reads a
 * color string from PassportApi2.uiconfig(), and when that string is empty falls back to the
 * matching field of the PsdkUIController UI bean. The chosen string is parsed by
 * CommonUtils2.parseColor and set as a single color, so the text does not change with state.
 */
package psdk.view;

import passport.core.PassportApi2;

import app.util.CommonUtils2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;

import lib.account.ui.res.Styleables;

/**
 * 文本控件，使用textcolor_level指定文本的颜色
 */
public class PTV extends TextView {

    public PTV(Context context) {
        this(context, null);
    }

    public PTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * TextView's four-argument constructor exists only from API 21; the annotation limits lint
     * checks, not callers.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.PTV, defStyleAttr, defStyleRes);
        // A missing attribute gives level 1, the same color the switch uses for unknown values.
        int type = typedArray.getInt(Styleables.PTV_textcolor_level, 1);
        typedArray.recycle();
        applyTextColorLevel(type);
    }

    private void applyTextColorLevel(int typeValue) {

        // Levels 2 and 3 use the level colors, 4 the primary/highlight color, 5 the
        // warning/caution color and 6 the title/top-bar color. Level 1 and any other value, such
        // as 0, 7 or a negative number, take the level 1 path.
        switch (typeValue) {

            case 2:
                applyTextColorLevel2();
                break;
            case 3:
                applyTextColorLevel3();
                break;
            case 4:
                applyHighLightColor();
                break;
            case 5:
                applyCautionColor();
                break;
            case 6:
                applyTopBarTextColor();
                break;
            default:
                applyTextColorLevel1();
                break;
        }
    }

    private void applyTextColorLevel1() {
        String textColorLevel1 = PsdkUIController.getInstance().getUIBean().textColorLevel1;

        // For example, if uiconfig().getTextColorLevel1() is empty the bean's textColorLevel1 is
        // parsed; if it holds a color string, that string wins. Each of the other helpers follows
        // the same pattern with its own pair of fields.
        setTextColor(CommonUtils2.parseColor(TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorLevel1()) ?
                textColorLevel1 : PassportApi2.uiconfig().getTextColorLevel1()));
    }


    private void applyTextColorLevel2() {

        String textColorLevel2 = PsdkUIController.getInstance().getUIBean().textColorLevel2;
        setTextColor(CommonUtils2.parseColor(TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorLevel2()) ?
                textColorLevel2 : PassportApi2.uiconfig().getTextColorLevel2()));
    }

    private void applyTextColorLevel3() {

        String textColorLevel3 = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        setTextColor(CommonUtils2.parseColor(TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorLevel3()) ?
                textColorLevel3 : PassportApi2.uiconfig().getTextColorLevel3()));
    }

    private void applyHighLightColor() {

        String highLightTextcolor = PsdkUIController.getInstance().getUIBean().highLightTextcolor;

        setTextColor(CommonUtils2.parseColor(TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorPrimary()) ?
                highLightTextcolor : PassportApi2.uiconfig().getTextColorPrimary()));
    }

    private void applyCautionColor() {

        String cautionTextColor = PsdkUIController.getInstance().getUIBean().cautionTextColor;

        setTextColor(CommonUtils2.parseColor(TextUtils.isEmpty(PassportApi2.uiconfig().getTextColorWarning()) ?
                cautionTextColor : PassportApi2.uiconfig().getTextColorWarning()));
    }

    private void applyTopBarTextColor() {

        String topBarTextColor = PsdkUIController.getInstance().getUIBean().topBarTextColor;
        setTextColor(CommonUtils2.parseColor(TextUtils.isEmpty(PassportApi2.uiconfig().getTitleTextColor()) ?
                topBarTextColor : PassportApi2.uiconfig().getTitleTextColor()));
    }

    /**
     * Replaces whatever color the XML level produced. For example, setTextcolorLevel(5) applies
     * the warning color, and values outside 2–6 fall back to level 1.
     */
    public void setTextcolorLevel(int typeLevel) {
        applyTextColorLevel(typeLevel);
    }
}
