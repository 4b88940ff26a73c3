/*
 * Builds a top title bar entirely in code as a RelativeLayout holding six children: a back button,
 * a centered title, right-hand text, left-hand text, a right-hand icon and a bottom divider line.
 * initView first creates and positions every child. It then reads the PTB styleable attributes to
 * fill in texts, drawables, line color and visibility. Colors come as strings from the
 * PsdkUIController UI bean, and the bar background can be overridden by PassportApi2.uiconfig().
 * The getters hand out the live child views so callers can change text or attach click handlers.
 */
package psdk.view;

import passport.core.PassportApi2;

import app.util.CommonUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

import lib.account.ui.res.Drawables;
import lib.account.ui.res.Styleables;

/**
 * 标题条,[top title bar]包色
 */
public class PTB extends RelativeLayout {

    private ImageView rightImageView;
    /**
     * Its look comes from the pressed/normal state-list background set in initView, or from
     * left_drawable when that attribute is given.
     */
    private TextView leftBackImgView;//this is text now.
    private TextView leftTextTv;
    private TextView centerTv;
    private TextView rightTv;
    private View bottomLine;

    public PTB(Context context) {
        this(context, null);
    }

    public PTB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with defStyleAttr 0, and this path always
     * passes defStyleRes 0.
     */
    public PTB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr, 0);
    }

    /**
     * RelativeLayout's four-argument constructor exists from API 21 on, so this one is only usable
     * there.
     */
    public PTB(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Children are created and added before the attributes are read, because the attribute values
     * are written straight into those children.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        //text left [top bar]
        leftBackImgView = new TextView(context);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.setMargins(CommonUtils2.dip2px(3), 0, 0, 0);

        //使用BitmapFactory取得bitmap
        Bitmap pressed = BitmapFactory.decodeResource(getResources(), Drawables.psdk_phone_title_bar_back_pressed);
        Bitmap normal = BitmapFactory.decodeResource(getResources(), Drawables.psdk_phone_title_bar_back_normal);

        // A StateListDrawable uses the first entry whose states all match. A pressed view shows
        // the pressed bitmap, an enabled one shows the normal bitmap, and a disabled, unpressed
        // view matches neither entry and shows no background.
        StateListDrawable oponChenge = new StateListDrawable();
        oponChenge.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), pressed));

        oponChenge.addState(new int[]{android.R.attr.state_enabled}, new BitmapDrawable(getResources(), normal));

        // setBackground was added in API 16; older devices use the deprecated
        // setBackgroundDrawable with the same effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            leftBackImgView.setBackground(oponChenge);
        } else {
            leftBackImgView.setBackgroundDrawable(oponChenge);
        }
        addView(leftBackImgView, leftParams);

        centerTv = new TextView(context);
        centerTv.setGravity(Gravity.CENTER);
        centerTv.setSingleLine();
        centerTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // Each color in the bean is a string turned into an ARGB int by CommonUtils2.parseColor;
        // the title gets topBarTextColor unless show_type changes it below.
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        centerTv.setTextColor(CommonUtils2.parseColor(uiBean.topBarTextColor));

        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(centerTv, centerParams);

        rightTv = new TextView(context);
        rightTv.setGravity(Gravity.CENTER);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.setMargins(0, 0, CommonUtils2.dip2px(16), 0);

        // All three states read topBarRightWhiteTextColor, so the right and left texts keep one
        // color whether pressed, enabled or disabled.
        int enabledTextDefaultColor = CommonUtils2.parseColor(uiBean.topBarRightWhiteTextColor);
        int pressedTextDefaltColor = CommonUtils2.parseColor(uiBean.topBarRightWhiteTextColor);
        int disabledTextDefaultColor = CommonUtils2.parseColor(uiBean.topBarRightWhiteTextColor);
        int[] colors = {pressedTextDefaltColor, enabledTextDefaultColor, disabledTextDefaultColor, enabledTextDefaultColor};

        // Rows pair with colors by index: pressed, enabled, not-enabled, and the empty row as a
        // fallback that matches any state. The first matching row wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        rightTv.setTextColor(colorList);
        addView(rightTv, rightParams);

        leftTextTv = new TextView(context);
        LayoutParams leftTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftTextParams.setMargins(CommonUtils2.dip2px(16), 0, 0, 0);
        // The left text reuses the right text's color list, so both follow the same state colors.
        leftTextTv.setTextColor(colorList);
        leftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(leftTextTv, leftTextParams);

        // The icon takes the same right-aligned slot as rightTv but with a 3dp margin instead of
        // 16dp; the right_tv_visible and right_iv_visible attributes decide which appears.
        rightImageView = new ImageView(context);
        rightImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rightImageView.setImageResource(Drawables.psdk_account_question);
        RelativeLayout.LayoutParams rightIvParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightIvParams.setMargins(0, 0, CommonUtils2.dip2px(3), 0);
        addView(rightImageView,rightIvParams);

        bottomLine = new View(context);
        // A width of -1 is MATCH_PARENT, so the divider spans the bar and is half a dp tall at the
        // bottom.
        RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(-1, CommonUtils2.dip2px(0.5f));
        bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLine, bottomLineParams);

        // The TypedArray must be recycled once read, which happens right after the last value is
        // taken.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                Styleables.PTB, defStyleAttr, defStyleRes);
        // A show_type of 0 (the default) selects topBarBgColor with the normal title color; any
        // other value selects the lite background and topBarLiteTextColor.
        int showType = typedArray.getInt(Styleables.PTB_show_type, 0);
        boolean leftTextBoleanValue = typedArray.getBoolean(Styleables.PTB_left_text_visibile, false);
        // Unless the XML says otherwise, only the back view and the title are shown; left text,
        // right text, right icon and bottom line start hidden.
        boolean leftBackImgViewBooleanValue = typedArray.getBoolean(Styleables.PTB_left_back_img_visibile,
                true);
        boolean centerTvBooleanValue = typedArray.getBoolean(Styleables.PTB_center_tv_visible, true);
        boolean rightTvBooleanValue = typedArray.getBoolean(Styleables.PTB_right_tv_visible, false);
        boolean rightImageViewValue = typedArray.getBoolean(Styleables.PTB_right_iv_visible, false);
        boolean hasBottomLineBooleanValue = typedArray.getBoolean(Styleables.PTB_has_bottom_line, false);
        String leftTextValue = typedArray.getString(Styleables.PTB_left_text);
        String centerTextValue = typedArray.getString(Styleables.PTB_center_text);
        String rightTextValue = typedArray.getString(Styleables.PTB_right_text);
        Drawable leftDrawable = typedArray.getDrawable(Styleables.PTB_left_drawable);
        Drawable rightDrawable = typedArray.getDrawable(Styleables.PTB_right_drawable);
        // Without a bottom_line_color attribute the line uses the bean's topBarBottomLineColor.
        int lineColorIntValue = typedArray.getColor(Styleables.PTB_bottom_line_color, CommonUtils2.parseColor(uiBean.topBarBottomLineColor));
        typedArray.recycle();

        String topBarBgColor = showType == 0 ? uiBean.topBarBgColor : uiBean.topBarLiteBgColor;
        String gTopbarBackgroudColor = PassportApi2.uiconfig().getTopbarBackgroudColor();
        // A non-empty top bar color from PassportApi2.uiconfig() wins over the show_type choice.
        // For example, with show_type 1 and an empty global color, topBarLiteBgColor is used.
        setBackgroundColor(CommonUtils2.parseColor(CommonUtils2.isEmpty(gTopbarBackgroudColor) ? topBarBgColor : gTopbarBackgroudColor));

        if(showType != 0){
            centerTv.setTextColor(CommonUtils2.parseColor(uiBean.topBarLiteTextColor));
        }

        centerTv.setText(centerTextValue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // A left_drawable replaces the pressed/normal state list built earlier. A
            // right_drawable becomes the icon's background, drawn under the question-mark image
            // source, which stays in place.
            if (leftDrawable != null) {
                leftBackImgView.setBackground(leftDrawable);
            }
            if (rightDrawable != null) {
                rightImageView.setBackground(rightDrawable);
            }
        } else {
            if (leftDrawable != null) {
                leftBackImgView.setBackgroundDrawable(leftDrawable);
            }
            if (rightDrawable != null) {
                rightImageView.setBackgroundDrawable(rightDrawable);
            }
        }

        bottomLine.setBackgroundColor(lineColorIntValue);
        leftTextTv.setText(leftTextValue);
        rightTv.setText(rightTextValue);

        leftBackImgView.setVisibility(leftBackImgViewBooleanValue ? View.VISIBLE : View.GONE);
        centerTv.setVisibility(centerTvBooleanValue ? View.VISIBLE : View.GONE);
        rightTv.setVisibility(rightTvBooleanValue ? View.VISIBLE : View.GONE);
        rightImageView.setVisibility(rightImageViewValue ? View.VISIBLE : View.GONE);
        bottomLine.setVisibility(hasBottomLineBooleanValue ? View.VISIBLE : View.GONE);

        // Turning left text on overrides left_back_img_visibile: the text is shown and enabled,
        // and the back view is hidden, so the two never appear together this way.
        if (leftTextBoleanValue) {
            leftTextTv.setVisibility(View.VISIBLE);
            leftTextTv.setEnabled(true);
            leftBackImgView.setVisibility(View.GONE);
        }
    }

    /**
     * The getters return the bar's own child views, not copies, so changes made through them show
     * on screen.
     */
    public TextView getCenterTv() {
        return centerTv;
    }

    public TextView getLeftBackImgView() {
        return leftBackImgView;
    }

    public TextView getLeftTextTv() {
        return leftTextTv;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public TextView getRightTv() {
        return rightTv;
    }
}
