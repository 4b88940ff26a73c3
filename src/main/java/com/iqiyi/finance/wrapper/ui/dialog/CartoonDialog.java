/*
 * Builds a cartoon-style dialog inside this RelativeLayout: the constructor inflates one layout
 * into the view and caches its children. Each chainable setter then changes those children
 * directly, so settings take effect at once and later calls overwrite earlier ones. Empty text
 * passed to the title, content or button setters hides the matching view instead of showing blank
 * text. The left and right button text setters both write the split line's visibility, so its
 * final state depends on which runs last; setSplitLineVisibility() can set it explicitly
 * afterwards.
 */
package com.iqiyi.finance.wrapper.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.res.LayoutIds;
import app.res.ViewIds;

public class CartoonDialog extends RelativeLayout {

    public CartoonDialog(Context context) {
        super(context);
        // initViews() must run here, because every setter dereferences the cached child views
        // without a null check.
        initViews(context);
    }



    /**
     * Same full-width to ASCII conversion as in ButtonDialog: for example, U+FF10 (65296) minus
     * 65248 gives 48, the digit '0'. Within this class only setContentText() applies it.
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



    void initViews(Context context) {
        // With this as root, the layout is attached to the dialog and this is returned, so the
        // lookups below find its children.
        View contentView = View.inflate(context, LayoutIds.f_c_dialog, this);
        if (contentView != null) {
            cartoonIcon = contentView.findViewById(ViewIds.cartoon_icon);
            noTitleView = contentView.findViewById(ViewIds.no_title_view);
            splitLine = contentView.findViewById(ViewIds.splite_line);
            contentText = contentView.findViewById(ViewIds.dialog_content);
            titleText = contentView.findViewById(ViewIds.dialog_title);
            leftButton = contentView.findViewById(ViewIds.left_button);
            rightButton = contentView.findViewById(ViewIds.right_button);
            contentCheckBox = contentView.findViewById(ViewIds.content_checkbox);
            contentCheckPanel = contentView.findViewById(ViewIds.content_check_pannel);
            contentCheckBoxTitle = contentView.findViewById(ViewIds.content_checkbox_title);
        }
    }

    private ImageView cartoonIcon;
    private CheckBox contentCheckBox;
    private View noTitleView;
    private TextView contentCheckBoxTitle;
    private RelativeLayout contentCheckPanel;
    private View splitLine;
    private TextView contentText;
    private TextView titleText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * the tag is set first so it is in place when FinanceImageLoader.loadImage runs. An empty URL hides
     * the icon.
     */
    public CartoonDialog setIcon(String iconUrl) {
        if (!BaseCoreUtil.isEmpty(iconUrl)) {
            cartoonIcon.setTag(iconUrl);
            FinanceImageLoader.loadImage(cartoonIcon);
            cartoonIcon.setVisibility(VISIBLE);
        } else {
            cartoonIcon.setVisibility(GONE);
        }
        return this;
    }

    /**
     * An empty title swaps in noTitleView in place of the title text; a non-empty title is shown
     * as given, without half-width conversion.
     */
    public CartoonDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            noTitleView.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        } else {
            noTitleView.setVisibility(View.GONE);
            titleText.setVisibility(VISIBLE);
            titleText.setText(title);
        }
        return this;
    }

    /**
     * Shares the contentText view with setContentSpannable(), so whichever runs last sets the
     * content.
     */
    public CartoonDialog setContentText(String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            this.contentText.setVisibility(View.GONE);
        } else {
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(toHalfWidth(contentText));
        }

        return this;
    }

    public CartoonDialog setContentGravity(int gravity) {
        this.contentText.setGravity(gravity);
        return this;
    }

    /**
     * LinkMovementMethod lets ClickableSpans in the text react to taps; it stays set if plain text
     * is applied later.
     */
    public CartoonDialog setContentSpannable(SpannableString spannableString) {
        if (TextUtils.isEmpty(spannableString)) {
            this.contentText.setVisibility(View.GONE);
        } else {
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(spannableString);
            this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        return this;
    }

    /**
     * Sets the split line to GONE in both branches, so calling this after setLeftButtonText("OK")
     * removes the line that call showed, while the reverse order leaves it VISIBLE.
     */
    public CartoonDialog setRightButtonText(String rightButtonText) {
        if (TextUtils.isEmpty(rightButtonText)) {
            rightButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightButtonText);
            splitLine.setVisibility(View.GONE);
        }
        return this;
    }

    public CartoonDialog setLeftButtonText(String leftButtonText) {
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftButtonText);
            splitLine.setVisibility(View.VISIBLE);
        }

        return this;
    }

    /**
     * Unlike setRightButtonText(), always shows the button; resId is a string resource id.
     */
    public CartoonDialog setRightButtonTextRes(int resId) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(resId);
        splitLine.setVisibility(View.GONE);
        return this;
    }

    /**
     * Takes an ARGB color int, whereas setSplitLineColor() takes a color resource id and resolves
     * it through ContextCompat.
     */
    public CartoonDialog setRightButtonTextColor(int color) {
        rightButton.setTextColor(color);
        return this;
    }

    /**
     * Always shows the icon, without the empty check that setIcon() applies to URLs.
     */
    public CartoonDialog setImage(Drawable image) {
        cartoonIcon.setImageDrawable(image);
        cartoonIcon.setVisibility(VISIBLE);
        return this;
    }

    public CartoonDialog setSplitLineColor(int color) {
        splitLine.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        return this;
    }

    public CartoonDialog setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
        return this;
    }

    public CartoonDialog setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
        return this;
    }

    public CartoonDialog setSplitLineVisibility(int visibility) {
        splitLine.setVisibility(visibility);
        return this;
    }
}
