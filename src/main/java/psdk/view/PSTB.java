/*
 * Title bar built on SkinTitleBar that adds a right-side TextView to the menu container and ends
 * an overlong title with an ellipsis. Every constructor calls super and then init, so each
 * instance gets exactly one right TextView, reachable through getRightTv.
 */
package psdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

import app.util.CommonUtils2;

import org.velreren.video.qyskin.view.SkinTitleBar;

public class PSTB extends SkinTitleBar {

    private void init(Context context) {
        addRightTextView(context);

        ellipsize();
    }

    private void ellipsize() {
        titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private TextView rightTv;

    private void addRightTextView(Context context) {
        rightTv = new TextView(context);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        // All three colors parse the same topBarRightWhiteTextColor value, so the state list
        // yields one color in every state.
        int colorPressed = CommonUtils2.parseColor(uiBean.topBarRightWhiteTextColor);
        int colorHoriled = CommonUtils2.parseColor(uiBean.topBarRightWhiteTextColor);
        int colorNormal = CommonUtils2.parseColor(uiBean.topBarRightWhiteTextColor);
        // ColorStateList picks the first state spec that matches, so pressed is listed first and
        // the empty spec comes last as the catch-all. The colors array lines up index for index
        // with states.
        int[] colors = new int[] {colorPressed, colorNormal, colorHoriled, colorNormal};
        int[][] states = new int[4][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {android.R.attr.state_enabled};
        states[2] = new int[] {-android.R.attr.state_enabled};
        states[3] = new int[] {};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        rightTv.setTextColor(colorStateList);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 16dp right margin is converted to pixels by dip2px; the text size above is 15dp.
        layoutParams.setMargins(0, 0, CommonUtils2.dip2px(16), 0);

        getmMenuContainer().addView(rightTv, layoutParams);

    }

    /**
     * This is not null after any constructor, since every constructor runs init, which creates it.
     */
    public TextView getRightTv() {
        return rightTv;
    }

    public PSTB(Context context) {
        super(context);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PSTB(Context context, AttributeSet attrs,
                        int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }
}
