/*
 * Styles a TextView for verification-code tip text at construction. It sets 15sp text and a state
 * color list built from the UI bean's vcode tips colors.
 */
package psdk.view;

import app.util.CommonUtils2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;


/**
 * <pre/>
 * 识别码文案
 */
public class PTTV extends TextView {

    public PTTV(Context context) {
        this(context, null);
    }

    public PTTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextStyle();
    }

    private void initTextStyle() {
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        int enabledTextDefaultColor = CommonUtils2.parseColor(uiBean.vcodeTipsTextEnableColor);
        int disabledTextDefaultColor = CommonUtils2.parseColor(uiBean.vcodeTipsTextDisableColor);
        // Colors pair by index with the rows below: an enabled view gets vcodeTipsTextEnableColor,
        // while a disabled view, and the empty fallback row, get vcodeTipsTextDisableColor.
        int[] colors = {enabledTextDefaultColor, disabledTextDefaultColor, disabledTextDefaultColor};
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        setTextColor(colorList);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }
}
