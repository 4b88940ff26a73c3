/*
 * Builds a dialog body inside this RelativeLayout by inflating one of four layouts, chosen by a
 * four-character code of '0' and '1' digits held in statusCode. The chainable setters record text,
 * colors, listeners and the button mode in fields. No views are touched until buildView() runs, so
 * all setters must be called before it. buildView() maps the code to a layout, fills the title
 * image, title and content that layout needs (passing text through toHalfWidth()), and then
 * bindButtons() applies the button fields. A code with no mapping inflates nothing and leaves the
 * layout empty.
 */
package com.iqiyi.finance.wrapper.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.res.LayoutIds;
import app.res.ViewIds;

public class ButtonDialog extends RelativeLayout {

    // one digit per dialog part; the combination selects the layout in buildView()
    private String statusCode = "0000";

    public ButtonDialog(Context context) {
        super(context);
    }

    /**
     * Button mode read by bindButtons(): 1, the default, shows only the left button; setButtons()
     * switches it to 2 so both buttons and the line between them show.
     */
    private int buttonStatus = 1;
    private String titleImageUrl;
    private String titleDesc;
    private String contentDesc;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private String leftButtonDesc;
    private String rightButtonDesc;
    /**
     * Both colors go straight to TextView.setTextColor, so they must be ARGB color ints, not
     * resource ids; left unset they stay 0.
     */
    private int leftBtnColor;
    private int rightBtnColor;

    private int getButtonStatus() {
        return buttonStatus;
    }

    private String getmLeftButtonDesc() {
        return leftButtonDesc;
    }

    private String getmRightButtonDesc() {
        return rightButtonDesc;
    }

    private void setButtonStatus(int buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    private void setmLeftButtonDesc(String leftButtonDesc) {
        this.leftButtonDesc = leftButtonDesc;
    }

    private void setmRightButtonDesc(String rightButtonDesc) {
        this.rightButtonDesc = rightButtonDesc;
    }

    public ButtonDialog setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
        return this;
    }

    public ButtonDialog setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
        return this;
    }

    public int getLeftBtnColor() {
        return leftBtnColor;
    }

    public int getRightBtnColor() {
        return rightBtnColor;
    }

    public String getTitleImageUrl() {
        return titleImageUrl;
    }

    public String getmContentDesc() {
        return contentDesc;
    }

    public String getmTitleDesc() {
        return titleDesc;
    }

    public void setLeftBtnColor(int leftBtnColor) {
        this.leftBtnColor = leftBtnColor;
    }

    public void setRightBtnColor(int rightBtnColor) {
        this.rightBtnColor = rightBtnColor;
    }

    /**
     * Maps full-width characters to their ASCII forms: U+3000 becomes a plain space, and every
     * char strictly between U+FF00 and U+FF5F moves down by 65248, so U+FF21 (65313) becomes 65,
     * 'A'. Other chars are kept, and the input must be non-null since toCharArray() is called on
     * it.
     */
    private static String toHalfWidth(String fullWidthStr) {
        char[] c = fullWidthStr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * Sets digit 3 of statusCode to '1' when text is present and '0' when it is empty. Starting
     * from "0000", a non-empty text gives "0001", and buildView() then picks the content-only
     * layout.
     */
    public ButtonDialog setContentDesc(String contentDesc) {
        updateStatus(3, BaseCoreUtil.isEmpty(contentDesc) ? "0" : "1");
        this.contentDesc = contentDesc;
        return this;
    }

    /**
     * Stores both buttons' text, color ints and listeners in one call and sets button mode 2,
     * which makes bindButtons() show the right button and split line too.
     */
    public ButtonDialog setButtons(String left, String right, int leftButtonColor, int rightButtonColor, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        setmLeftButtonDesc(left);
        setmRightButtonDesc(right);
        setLeftBtnColor(leftButtonColor);
        setRightBtnColor(rightButtonColor);
        setLeftClickListener(leftClickListener);
        setRightClickListener(rightClickListener);
        setButtonStatus(2);
        return this;
    }


    /**
     * Reads the setters' fields once, so it must run after them; calling it again inflates another
     * copy of the layout into this same parent.
     */
    public View buildView() {

        View contentView = null;
        int status = -1;
        // Translates the code into a layout choice: "0111" fills image, title and content, "0110"
        // image and title, "0011" title and content, and "0001" content only; digit 0 is '0' in
        // every accepted code.
        switch (statusCode) {
            case "0111":
                status = 0;
                break;
            case "0110":
                status = 1;
                break;
            case "0011":
                status = 2;
                break;
            case "0001":
                status = 3;
                break;
            // Any other code, such as the initial "0000", keeps status at -1, so no case below
            // matches and the method returns the empty layout.
            default:
                break;

        }
        switch (status) {
            case 0:
                // Inflating with this as root attaches the layout's views to this dialog and
                // returns this, so the lookups below search this dialog's children.
                contentView = View.inflate(getContext(), LayoutIds.f_c_itc_dialog, this);
                if (contentView != null) {
                    ImageView titleImage = contentView.findViewById(ViewIds.title_image);
                    TextView titleTv = contentView.findViewById(ViewIds.title_tv);
                    TextView contentTv = contentView.findViewById(ViewIds.content_tv);
                    TextView leftButton = contentView.findViewById(ViewIds.left_button);
                    View view = contentView.findViewById(ViewIds.splite_line);
                    TextView rightButton = contentView.findViewById(ViewIds.right_button);
                    // The loader is handed only the view, so the URL travels in its tag and has to
                    // be set before the load call.
                    titleImage.setTag(getTitleImageUrl());
                    FinanceImageLoader.loadImage(titleImage);
                    titleTv.setText(toHalfWidth(getmTitleDesc()));
                    contentTv.setText(toHalfWidth(getmContentDesc()));
                    bindButtons(leftButton, rightButton, view);
                }
                break;
            case 1:
                contentView = View.inflate(getContext(), LayoutIds.f_c_it_dialog, this);
                if (contentView != null) {
                    ImageView titleImage = contentView.findViewById(ViewIds.title_image);
                    TextView titleTv = contentView.findViewById(ViewIds.title_tv);
                    TextView leftButton = contentView.findViewById(ViewIds.left_button);
                    View view = contentView.findViewById(ViewIds.splite_line);
                    TextView rightButton = contentView.findViewById(ViewIds.right_button);
                    titleImage.setTag(getTitleImageUrl());
                    FinanceImageLoader.loadImage(titleImage);
                    titleTv.setText(toHalfWidth(getmTitleDesc()));
                    bindButtons(leftButton, rightButton, view);
                }
                break;
            case 2:
                contentView = View.inflate(getContext(), LayoutIds.f_c_tc_dialog, this);
                if (contentView != null) {
                    TextView titleTv = contentView.findViewById(ViewIds.title_tv);
                    TextView contentTv = contentView.findViewById(ViewIds.content_tv);
                    TextView leftButton = contentView.findViewById(ViewIds.left_button);
                    View view = contentView.findViewById(ViewIds.splite_line);
                    TextView rightButton = contentView.findViewById(ViewIds.right_button);
                    titleTv.setText(toHalfWidth(getmTitleDesc()));
                    contentTv.setText(toHalfWidth(getmContentDesc()));
                    bindButtons(leftButton, rightButton, view);
                }
                break;
            case 3:
                contentView = View.inflate(getContext(), LayoutIds.f_c_c_dialog, this);
                if (contentView != null) {
                    TextView contentTv = contentView.findViewById(ViewIds.content_tv);
                    TextView leftButton = contentView.findViewById(ViewIds.left_button);
                    View view = contentView.findViewById(ViewIds.splite_line);
                    TextView rightButton = contentView.findViewById(ViewIds.right_button);
                    contentTv.setText(toHalfWidth(getmContentDesc()));
                    bindButtons(leftButton, rightButton, view);
                }
                break;


        }
        // Returns the dialog itself, which is the same object inflate returned, so callers add the
        // whole dialog to their window.
        return this;
    }

    /**
     * Writes isTrue into statusCode at position index; a negative index returns with the code
     * unchanged.
     */
    private void updateStatus(int index, String isTrue) {
        if (index < 0 || index > statusCode.length() && BaseCoreUtil.isEmpty(isTrue)) {
            return;
        }
        StringBuffer sb = new StringBuffer(statusCode);
        // replace swaps exactly one character for the whole string, so a multi-character value
        // would lengthen the code and stop it matching any case in buildView().
        sb.replace(index, index + 1, isTrue);
        statusCode = sb.toString();
    }

    /**
     * Applies the stored button fields to the inflated views; the left button is always styled and
     * wired, even when its text is null.
     */
    private void bindButtons(TextView leftButton, TextView rightButton, View view) {
        leftButton.setTextColor(getLeftBtnColor());
        leftButton.setText(getmLeftButtonDesc());
        leftButton.setOnClickListener(leftClickListener);
        // Mode 1 hides the right button and split line, mode 2 fills and shows them, and any other
        // value leaves them as the layout declares.
        if (getButtonStatus() == 1) {
            rightButton.setVisibility(GONE);
            view.setVisibility(GONE);
        } else if (getButtonStatus() == 2) {
            rightButton.setTextColor(getRightBtnColor());
            rightButton.setText(getmRightButtonDesc());
            rightButton.setOnClickListener(rightClickListener);
            rightButton.setVisibility(VISIBLE);
            view.setVisibility(VISIBLE);
        }
    }


}
