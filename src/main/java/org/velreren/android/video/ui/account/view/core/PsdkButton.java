/*
 * A TextView styled as a rounded button, with its background and text colors taken from the
 * PsdkUIBean held by PsdkUIController. Each constructor reads the button_type attribute once: 1
 * selects the white style with a 1 dp outline, and any other value, including the default 0,
 * selects the green style. Both styles build a StateListDrawable background and a ColorStateList
 * for the text, then install them right away. Because the colors are parsed at that point, later
 * changes to the UI bean do not reach a button that already exists.
 */
package org.velreren.android.video.ui.account.view.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import org.velreren.android.video.ui.account.R;

public class PsdkButton extends TextView {

    public PsdkButton(Context context) {
        // The shorter constructors chain down to the three-argument one, with defStyleAttr 0 and
        // no defStyleRes.
        this(context, null);
    }

    public PsdkButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PsdkButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the TargetApi mark.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PsdkButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        // Only button_type is read, and the TypedArray is recycled before the style is applied.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PsdkButton, defStyleAttr, defStyleRes);
        int buttonTypeId = typedArray.getInt(R.styleable.PsdkButton_button_type, 0);
        typedArray.recycle();

        applyButtonType(buttonTypeId);
    }

    private void applyButtonType(int buttonTypeId) {
        // Only 1 gives the white style; 0 when the attribute is unset, or any other number, gives
        // green.
        if (buttonTypeId == 1) {
            applyWhiteStyle();
        } else {
            applyGreenStyle();
        }
    }

    private void applyGreenStyle() {

        // Each color field must be a string that Color.parseColor accepts; a malformed value
        // throws IllegalArgumentException while the view is being built.
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        // 按钮正常状态的背景
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.parseColor(uiBean.greenBtnNormalColor));
        // All three shapes use the same 25 radius, so the press cover fits exactly over the normal
        // background beneath it.
        normalDrawable.setCornerRadius(PsdkUtils.dip2px(25));

        // 按钮不可用状态的背景
        GradientDrawable disableBgDrawable = new GradientDrawable();
        disableBgDrawable.setColor(Color.parseColor(uiBean.greenBtnDisableColor));
        disableBgDrawable.setCornerRadius(PsdkUtils.dip2px(25));

        // 按钮点击状态下覆盖在正常状态背景之上的遮罩
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(Color.parseColor(uiBean.greenBtnPressCoverColor));
        pressDrawable.setCornerRadius(PsdkUtils.dip2px(25));
        // 按钮点击状态的背景，遮罩覆盖在正常状态背景之上
        LayerDrawable pressedLayerDrawable = new LayerDrawable(new Drawable[]{normalDrawable, pressDrawable});

        // StateListDrawable uses the first entry whose states match, so pressed is listed before
        // enabled; otherwise a pressed, enabled button would stop at the enabled entry and never
        // show the cover. The empty state set catches anything left over.
        StateListDrawable stateListDrawable = new StateListDrawable();
        // 按钮点击状态
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedLayerDrawable);
        // 按钮可用状态
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // 按钮不可用状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableBgDrawable);
        // 其他默认情况
        stateListDrawable.addState(new int[]{}, normalDrawable);

        // setBackground exists only from API 16; older devices go through setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(stateListDrawable);
        } else {
            setBackgroundDrawable(stateListDrawable);
        }

        int normalTextColor = Color.parseColor(uiBean.greenBtnNormalTextColor);
        // Each color pairs with the states row at the same index; for example, row 1 (not enabled)
        // gets greenBtnDisableTextColor.
        int[] colors = new int[]{
                normalTextColor,
                Color.parseColor(uiBean.greenBtnDisableTextColor),
                Color.parseColor(uiBean.greenBtnPressTextColor),
                normalTextColor
        };
        // ColorStateList also uses the first matching row, so the order of these rows decides the
        // color shown.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        // 字体颜色状态列表
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
    }

    private void applyWhiteStyle() {

        // The outline goes on the normal and disabled shapes only. The press cover has no stroke
        // and is layered over normalDrawable, whose outline lies underneath it.
        int strokeW = PsdkUtils.dip2px(1); // 描边宽度
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();

        // 按钮正常状态的背景
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.parseColor(uiBean.whiteBtnNormalColor));
        normalDrawable.setCornerRadius(PsdkUtils.dip2px(25));
        normalDrawable.setStroke(strokeW, Color.parseColor(uiBean.whiteBtnStrokeNormalColor));

        // 按钮不可用状态的背景
        GradientDrawable disableBgDrawable = new GradientDrawable();
        disableBgDrawable.setColor(Color.parseColor(uiBean.whiteBtnDisableColor));
        disableBgDrawable.setCornerRadius(PsdkUtils.dip2px(25));
        disableBgDrawable.setStroke(strokeW, Color.parseColor(uiBean.whiteBtnStrokeDisableColor));

        // 按钮点击状态下覆盖在正常状态背景之上的遮罩
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(Color.parseColor(uiBean.whiteBtnPressCoverColor));
        pressDrawable.setCornerRadius(PsdkUtils.dip2px(25));
        // 按钮点击状态的背景，遮罩覆盖在正常状态背景之上
        LayerDrawable pressedLayerDrawable = new LayerDrawable(new Drawable[]{normalDrawable, pressDrawable});

        StateListDrawable stateListDrawable = new StateListDrawable();
        // 按钮点击状态
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedLayerDrawable);
        // 按钮可用状态
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        // 按钮不可用状态
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableBgDrawable);
        // 其他默认情况
        stateListDrawable.addState(new int[]{}, normalDrawable);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(stateListDrawable);
        } else {
            setBackgroundDrawable(stateListDrawable);
        }

        // The white style has no pressed text color: only three rows, for enabled, disabled and
        // fallback.
        int normalTextColor = Color.parseColor(uiBean.whiteBtnNormalTextColor);
        int[] colors = new int[]{
                normalTextColor,
                Color.parseColor(uiBean.whiteBtnDisableTextColor),
                normalTextColor
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        // 字体颜色状态列表
        ColorStateList colorStateList = new ColorStateList(states, colors);
        setTextColor(colorStateList);
    }
}
