/*
 * Builds a dialog body whose layout depends on which of image, title and content were given. Each
 * content setter writes '0' or '1' into layoutCode: the image at position 1, the title at 2 and
 * the content at 3, while position 0 is never written. The button setters store texts, colors,
 * listeners and a one- or two-button status. create() must run after all setters: it inflates the
 * layout matching the code into this view, fills texts through toHalfWidth and the image through
 * the loader, then hands the buttons to bindButtons. Only "0001", "0011", "0110" and "0111" have a
 * layout, and any other code adds no children.
 */
package com.iqiyi.finance.wrapper.ui.dialogView;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.finance.wrapper.R;

/**
 * 通用自定义弹窗,可自定义字段:
 * 1.标题,内容描述,左右按钮文案及相对应的点击事件,图片;
 * 2.按钮文案的字体颜色;
 * 3.针对不同字段组合的布局有一套自己的布局编码layoutCode,处理不同的布局.包括四个数字,每个数字对应位置为"0"时,则表示布局隐藏,其预留空位;
 * 若对应位置为"1"时,则表示该位置不为空且设置对应的文案与点击事件！
 */

public class CustomDialogView extends RelativeLayout {
    /**
     * Applied by bindButtons during create(); stays 0 if never set.
     */
    @ColorInt
    private int leftBtnColor;
    @ColorInt
    private int rightBtnColor;
    private String titleImageUrl;//图片资源地址
    private String titleDesc;//标题文案描述
    private String contentDesc;//内容文案描述
    private String leftButtonDesc;//左边按钮文案描述
    private String rightButtonDesc;//右边按钮文案描述
    /**
     * Presence code read by create(). For example, setTitleDesc("a") then setContentDesc("b")
     * turns "0000" into "0010" and then "0011", which selects the title-and-content layout.
     */
    private String layoutCode = "0000";
    /**
     * A value of 1 makes bindButtons hide the right button and divider, and 2 shows them; only
     * setSingleButton and setTwoButton change it.
     */
    private int buttonStatus = 1;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public CustomDialogView(Context context) {
        super(context);
    }

    public CustomDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomDialogView setLeftListener(OnClickListener onClickListener) {
        this.leftListener = onClickListener;
        return this;
    }

    public CustomDialogView setRightListener(OnClickListener onClickListener) {
        this.rightListener = onClickListener;
        return this;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    /**
     * An empty URL writes '0' at position 1, so a later create() picks a layout without an image,
     * and a non-empty one writes '1'. Calling again overwrites the same position.
     */
    public CustomDialogView setTitleImageUrl(String titleImageUrl) {
        updateLayoutCode(1, BaseCoreUtil.isEmpty(titleImageUrl) ? "0" : "1");
        this.titleImageUrl = titleImageUrl;
        return this;
    }

    public String getmTitleDesc() {
        return titleDesc;
    }

    public CustomDialogView setTitleDesc(String mTitleDesc) {
        // Position 2 of layoutCode tracks the title.
        updateLayoutCode(2, BaseCoreUtil.isEmpty(mTitleDesc) ? "0" : "1");
        this.titleDesc = mTitleDesc;
        return this;
    }

    public String getmContentDesc() {
        return contentDesc;
    }

    public CustomDialogView setContentDesc(String mContentDesc) {
        // Position 3 tracks the content; every supported layout except "0110" needs it.
        updateLayoutCode(3, BaseCoreUtil.isEmpty(mContentDesc) ? "0" : "1");
        this.contentDesc = mContentDesc;
        return this;
    }

    private void setmLeftButtonDesc(String mLeftButtonDesc) {
        this.leftButtonDesc = mLeftButtonDesc;
    }

    private String getmLeftButtonDesc() {
        return leftButtonDesc;
    }

    private void setmRightButtonDesc(String mRightButtonDesc) {
        this.rightButtonDesc = mRightButtonDesc;
    }

    private String getmRightButtonDesc() {
        return rightButtonDesc;
    }

    /**
     * The color is only stored and reaches the button when create() runs bindButtons, so a call
     * made after create() changes nothing on screen.
     */
    public void setLeftBtnColor(int leftBtnColor) {
        this.leftBtnColor = leftBtnColor;
    }

    public int getLeftBtnColor() {
        return leftBtnColor;
    }

    public void setRightBtnColor(int emRightBtnColor) {
        this.rightBtnColor = emRightBtnColor;
    }

    public int getRightBtnColor() {
        return rightBtnColor;
    }

    private void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    private int getButtonStatus() {
        return buttonStatus;
    }

    /**
     * 设置单按钮布局
     * @param singleButtonDesc 按钮文案描述
     */
    public CustomDialogView setSingleButton(String singleButtonDesc, @ColorInt int singleTextColor, OnClickListener singleBtnClickListener) {
        // Status 1 makes bindButtons hide the right button and divider; right-button values from
        // an earlier setTwoButton stay stored but are not applied.
        setmLeftButtonDesc(singleButtonDesc);
        setLeftBtnColor(singleTextColor);
        setLeftListener(singleBtnClickListener);
        setButtonStatus(1);
        return this;
    }

    /**
     * 设置双按钮布局
     */
    public CustomDialogView setTwoButton(String leftButtonDesc, String rightButtonDesc, @ColorInt int lefttBtnColor, @ColorInt int rightBtnextColor,
                                         OnClickListener leftBtnClickListener, OnClickListener rightBtnClickListener) {
        // Fills both button slots and sets status 2, so the right button and divider are shown.
        setmLeftButtonDesc(leftButtonDesc);
        setmRightButtonDesc(rightButtonDesc);

        setLeftBtnColor(lefttBtnColor);
        setRightBtnColor(rightBtnextColor);

        setLeftListener(leftBtnClickListener);
        setRightListener(rightBtnClickListener);
        setButtonStatus(2);
        return this;
    }

    public View create() {
        // Switches on the four-character code. For example, image and content without a title give
        // "0101", which falls to default and returns this view with no children.
        switch (layoutCode) {
            case "0001": {
                // Inflating with this as root attaches the layout under this view and returns this
                // view, so the lookups search the whole dialog; each create() call attaches
                // another copy.
                View mcontainerView = View.inflate(getContext(), R.layout.f_c_c_dialog, this);
                if (mcontainerView != null) {
                    TextView contentText = mcontainerView.findViewById(R.id.content_tv);
                    TextView leftButton = mcontainerView.findViewById(R.id.left_button);

                    View splitLineView = mcontainerView.findViewById(R.id.splite_line);
                    TextView rightButton = mcontainerView.findViewById(R.id.right_button);

                    // The '1' at position 3 was written by setContentDesc, which also stored this
                    // text.
                    contentText.setText(toHalfWidth(getmContentDesc()));

                    bindButtons(leftButton, rightButton, splitLineView);
                }
                break;
            }
            case "0011": {
                View tcView = View.inflate(getContext(), R.layout.f_c_tc_dialog, this);
                if (tcView != null) {
                    TextView titleText = tcView.findViewById(R.id.title_tv);
                    TextView contentText = tcView.findViewById(R.id.content_tv);
                    TextView leftButton = tcView.findViewById(R.id.left_button);

                    View splitLineView = tcView.findViewById(R.id.splite_line);
                    TextView rightButton = tcView.findViewById(R.id.right_button);

                    titleText.setText(toHalfWidth(getmTitleDesc()));
                    contentText.setText(toHalfWidth(getmContentDesc()));

                    bindButtons(leftButton, rightButton, splitLineView);
                }
                break;
            }
            case "0110": {
                View mitView = View.inflate(getContext(), R.layout.f_c_it_dialog, this);
                if (mitView != null) {
                    ImageView titleImage = mitView.findViewById(R.id.title_image);
                    TextView titleText = mitView.findViewById(R.id.title_tv);
                    TextView leftButton = mitView.findViewById(R.id.left_button);

                    View splitLineView = mitView.findViewById(R.id.splite_line);
                    TextView rightButton = mitView.findViewById(R.id.right_button);

                    // loadImage receives only the view, so the URL is attached as its tag first.
                    titleImage.setTag(getTitleImageUrl());
                    FinanceImageLoader.loadImage(titleImage);
                    titleText.setText(toHalfWidth(getmTitleDesc()));

                    bindButtons(leftButton, rightButton, splitLineView);
                }
                break;
            }
            case "0111": {
                View mitcView = View.inflate(getContext(), R.layout.f_c_itc_dialog, this);
                if (mitcView != null) {
                    ImageView titleImage = mitcView.findViewById(R.id.title_image);
                    TextView titleText = mitcView.findViewById(R.id.title_tv);

                    TextView contentText = mitcView.findViewById(R.id.content_tv);
                    TextView leftButton = mitcView.findViewById(R.id.left_button);
                    View splitLineView = mitcView.findViewById(R.id.splite_line);

                    TextView rightButton = mitcView.findViewById(R.id.right_button);

                    titleImage.setTag(getTitleImageUrl());
                    FinanceImageLoader.loadImage(titleImage);
                    titleText.setText(toHalfWidth(getmTitleDesc()));
                    contentText.setText(toHalfWidth(getmContentDesc()));

                    bindButtons(leftButton, rightButton, splitLineView);
                }
                break;
            }
            default:
        }
        return this;
    }

    /**
     * update布局编码layoutCode
     *
     * @param index 更新布局对应下标
     * @param value 1/0
     */
    private void updateLayoutCode(int index, String value) {
        // Because && binds tighter than ||, this returns early only for a negative index, or for
        // an index past the end when value is empty. The setters here pass 1 to 3 and "0" or "1".
        if (index < 0 || (index > layoutCode.length()) && BaseCoreUtil.isEmpty(value)) {
            return;
        }
        StringBuffer sb = new StringBuffer(layoutCode);
        // Replaces the single character at index; for example, index 2 with "1" turns "0000" into
        // "0010".
        sb.replace(index, index + 1, value);
        layoutCode = sb.toString();
    }

    private void bindButtons(TextView leftButton, TextView rightButton, View splitLineView) {
        // The left button is always filled; if no button setter was called, its text is null and
        // its color 0.
        leftButton.setTextColor(getLeftBtnColor());
        leftButton.setText(getmLeftButtonDesc());
        leftButton.setOnClickListener(leftListener);

        if (getButtonStatus() == 1) {
            // Single-button mode hides the right button and the divider between the buttons,
            // leaving the left button alone.
            rightButton.setVisibility(GONE);
            splitLineView.setVisibility(GONE);
        } else if (getButtonStatus() == 2) {
            rightButton.setTextColor(getRightBtnColor());
            rightButton.setText(getmRightButtonDesc());
            rightButton.setOnClickListener(rightListener);

            rightButton.setVisibility(VISIBLE);
            splitLineView.setVisibility(VISIBLE);
        }
    }

    /**
     * 将字符串中的全角字符转换为半角字符
     * @param input 需要转化的字符串
     * @return 半角字符串
     */
    private static String toHalfWidth(String input) {
        // Maps the ideographic space 12288 to the ASCII space 32. Each full-width character from
        // 65281 to 65374 moves down by 65248 to its ASCII form, so full-width 'A' 65313 becomes 65
        // 'A'. All other characters pass unchanged, and a null input throws NullPointerException.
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
}
