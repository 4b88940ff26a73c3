/*
 * Inflates one fixed dialog layout into itself, keeps its child views in fields and offers
 * chainable setters that fill, show or hide each part. Setters taking a String or URL hide their
 * part when it is empty; an empty title shows a placeholder view instead. Both button setters
 * change the shared divider's visibility. The divider therefore ends up visible only if setLeftBtn
 * with text was the last of them, or if setSpliteLine is called afterwards.
 */
package com.iqiyi.finance.wrapper.ui.dialogView;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.wrapper.R;

/**
 * Every setter relies on fields filled by initViews, and every constructor calls
 * it. Setters return this so calls can be chained.
 */
public class CustormerDialogView extends RelativeLayout {

    /**
     * Looked up once in initViews; the setters use them without null checks.
     */
    private ImageView iconView;
    private TextView titleText;
    private TextView descText;

    private View splitLine;
    private TextView leftButton;
    private TextView rightButton;
    private TextView checkBoxTitle;
    private CheckBox checkBox;
    private RelativeLayout checkPanel;

    /**
     * Shown in place of the title when setTitle gets empty text, and hidden when a title is set.
     */
    private View noTitleView;

    public CustormerDialogView(Context context) {
        super(context);
        initViews(context);
    }

    public CustormerDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustormerDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    void initViews(Context context) {
        //父布局
        View containerView = View.inflate(context, R.layout.f_c_dialog, this);
        // Inflating with this as root attaches the layout and returns this view, so the lookups
        // search the whole dialog.
        if (containerView != null) {
            iconView = containerView.findViewById(R.id.cartoon_icon);

            noTitleView = containerView.findViewById(R.id.no_title_view);

            splitLine = containerView.findViewById(R.id.splite_line);

            descText = containerView.findViewById(R.id.dialog_content);
            titleText = containerView.findViewById(R.id.dialog_title);

            leftButton = containerView.findViewById(R.id.left_button);
            rightButton = containerView.findViewById(R.id.right_button);

            checkBox = containerView.findViewById(R.id.content_checkbox);
            checkPanel = containerView.findViewById(R.id.content_check_pannel);
            checkBoxTitle = containerView.findViewById(R.id.content_checkbox_title);
        }
    }

    /**
     * 设置图标
     * @param iconUrl 图标url
     * @return CustormerDialogView
     */
    public CustormerDialogView setIcon(String iconUrl) {
        // The URL is attached as the view's tag because loadImage receives only the view; an empty
        // URL hides the icon.
        if (!BaseCoreUtil.isEmpty(iconUrl)) {
            iconView.setTag(iconUrl);
            FinanceImageLoader.loadImage(iconView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置左边按钮
     * @param text 显示文本内容
     * @return CustormerDialogView
     */
    public CustormerDialogView setLeftBtn(String text) {
        if (TextUtils.isEmpty(text)) {
            leftButton.setVisibility(GONE);
            splitLine.setVisibility(GONE);
        } else {
            leftButton.setVisibility(VISIBLE);
            leftButton.setText(text);
            // The divider appears with the left button, but a later setRightBtn call hides it
            // again.
            splitLine.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Takes a color resource id, resolved through this view's context, while the text color
     * setters take color ints.
     */
    public CustormerDialogView setSplitLine(@ColorRes int resColourId) {
        splitLine.setBackgroundColor(ContextCompat.getColor(getContext(), resColourId));
        return this;
    }

    public CustormerDialogView setLeftBtnTextColor(@ColorInt int textColor) {
        leftButton.setTextColor(textColor);
        return this;
    }

    public CustormerDialogView setRightBtnTextColor(@ColorInt int textColor) {
        rightButton.setTextColor(textColor);
        return this;
    }

    public CustormerDialogView setRightBtn(String text) {
        if (TextUtils.isEmpty(text)) {
            rightButton.setVisibility(GONE);
            splitLine.setVisibility(GONE);
        } else {
            rightButton.setVisibility(VISIBLE);
            rightButton.setText(text);
            // The divider is hidden even when the right button is shown; calling
            // setSpliteLine(View.VISIBLE) afterwards brings it back.
            splitLine.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置分割线的可见性
     * @param visible
     * @return
     */
    public CustormerDialogView setSpliteLine(int visible) {
        // Takes View.VISIBLE, INVISIBLE or GONE and overrides whatever the button setters left.
        splitLine.setVisibility(visible);
        return this;
    }

    public CustormerDialogView setRightBtn(@StringRes int resId) {
        // Unlike the String overload, this always shows the button.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(resId);
        splitLine.setVisibility(View.GONE);
        return this;
    }

    /**
     * 将字符串中的全角字符转换为半角字符
     * @param input 需要转化的字符串
     * @return 半角字符串
     */
    private static String toHalfWidth(String input) {
        // Same conversion as in CustomDialogView; for example, full-width '1' 65297 becomes 49
        // '1'. Only setDesc(String) uses it.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    public CustormerDialogView setDesc(String text) {
        if (TextUtils.isEmpty(text)) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            // Full-width characters are converted here but not in the SpannableString overload,
            // which keeps its spans.
            descText.setText(toHalfWidth(text));
        }
        return this;
    }

    /**
     * Despite its name, the argument is Gravity flags such as Gravity.CENTER.
     */
    public CustormerDialogView setDescGravityType(int text) {
        descText.setGravity(text);
        return this;
    }

    public CustormerDialogView setDesc(SpannableString text) {
        if (TextUtils.isEmpty(text)) {
            descText.setVisibility(GONE);
        } else {
            descText.setVisibility(VISIBLE);
            descText.setText(text);
            // LinkMovementMethod makes clickable spans in the text respond to taps. The String
            // overload does not reset it, so it stays after a later setDesc(String).
            descText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    public CustormerDialogView setTitle(String text) {
        if (TextUtils.isEmpty(text)) {

            noTitleView.setVisibility(VISIBLE);
            titleText.setVisibility(GONE);
        } else {

            noTitleView.setVisibility(GONE);
            titleText.setVisibility(VISIBLE);
            titleText.setText(text);
        }
        return this;
    }

    public CustormerDialogView setCheckBox(String checkboxTitle, int checked) {
        if (!BaseCoreUtil.isEmpty(checkboxTitle)) {
            checkBoxTitle.setText(checkboxTitle);

            checkPanel.setVisibility(View.VISIBLE);
            // Only 1 checks the box; any other value unchecks it.
            if (checked == 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            // An empty title hides the whole panel and leaves the check state as it was.
            checkPanel.setVisibility(View.GONE);
        }
        return this;
    }

    public CustormerDialogView setLeftBtnClickListener(OnClickListener listener) {
        // The listener is attached even while the button is hidden.
        leftButton.setOnClickListener(listener);
        return this;
    }

    public CustormerDialogView setRightBtnClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }
}
