/*
 * A TextView whose text color is chosen by the textcolor_level attribute and drawn from two
 * sources. initAttributes reads the level once at construction, with a default of 1, and
 * applyLevel maps 1 to 6 onto six color roles; any other value falls back to level 1. Each role
 * uses the non-empty string from PL.uiconfig() first, otherwise the matching PsdkUIBean field,
 * then parses it with PsdkUtils.parseColor. The color is set only once, so later config changes do
 * not reach an existing view.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkLevelTextView extends TextView {

    public PsdkLevelTextView(Context context) {
        this(context, null);
    }

    public PsdkLevelTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkLevelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PsdkLevelTextView, defStyleAttr, defStyleRes);
        // The default 1 applies when neither the XML nor the style sets the attribute.
        int levelId = typedArray.getInt(R.styleable.PsdkLevelTextView_textcolor_level, 1);
        typedArray.recycle();

        applyLevel(levelId);
    }

    private void applyLevel(int levelId) {

        // Values 1 to 3 are the text levels, 4 uses highLightTextcolor, 5 cautionTextColor and 6
        // topBarTextColor; for example, 0 or 7 take the default branch and behave like 1.
        switch (levelId) {
            case 1:
                applyLevel1Color();
                break;
            case 2:
                applyLevel2Color();
                break;
            case 3:
                applyLevel3Color();
                break;
            case 4:
                applyPrimaryColor();
                break;
            case 5:
                applyWarningColor();
                break;
            case 6:
                applyTitleColor();
                break;
            default:
                applyLevel1Color();
        }
    }

    private void applyLevel1Color() {
        String level1Color = PsdkUIController.getInstance().getUIBean().textColorLevel1;
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the bean value;
        // any non-empty config string wins.
        String level1Color2 = !TextUtils.isEmpty(PL.uiconfig().getTextColorLevel1()) ? PL.uiconfig().getTextColorLevel1() : level1Color;
        setTextColor(PsdkUtils.parseColor(level1Color2));
    }

    private void applyLevel2Color() {
        String level2Color = PsdkUIController.getInstance().getUIBean().textColorLevel2;
        String level2Color2 = !TextUtils.isEmpty(PL.uiconfig().getTextColorLevel2()) ? PL.uiconfig().getTextColorLevel2():level2Color;
        setTextColor(PsdkUtils.parseColor(level2Color2));
    }

    private void applyLevel3Color() {
        String level3Color = PsdkUIController.getInstance().getUIBean().textColorLevel3;
        String level3Color2 = !TextUtils.isEmpty(PL.uiconfig().getTextColorLevel3()) ? PL.uiconfig().getTextColorLevel3():level3Color;
        setTextColor(PsdkUtils.parseColor(level3Color2));
    }

    private void applyPrimaryColor() {
        // Level 4 reads the bean's highLightTextcolor field; there is no textColorLevel4 field
        // involved.
        String level4Color = PsdkUIController.getInstance().getUIBean().highLightTextcolor;
        String level4Color2 = !TextUtils.isEmpty(PL.uiconfig().getTextColorPrimary()) ? PL.uiconfig().getTextColorPrimary() : level4Color;
        setTextColor(PsdkUtils.parseColor(level4Color2));
    }

    private void applyWarningColor() {
        String level5Color = PsdkUIController.getInstance().getUIBean().cautionTextColor;
        String level5Color2 = !TextUtils.isEmpty(PL.uiconfig().getTextColorWarning()) ? PL.uiconfig().getTextColorWarning() : level5Color;
        setTextColor(PsdkUtils.parseColor(level5Color2));
    }

    private void applyTitleColor() {
        // The title role shares its bean fallback, topBarTextColor, with the top bar text.
        String level6Color = PsdkUIController.getInstance().getUIBean().topBarTextColor;
        String level6Color2 = !TextUtils.isEmpty(PL.uiconfig().getTitleTextColor()) ? PL.uiconfig().getTitleTextColor() : level6Color;
        setTextColor(PsdkUtils.parseColor(level6Color2));
    }
}
