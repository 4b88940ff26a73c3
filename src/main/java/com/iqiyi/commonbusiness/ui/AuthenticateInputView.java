/*
 * Builds a labelled text input for real-name authentication from one layout: a top tip, an edit
 * field, an end view holding an icon or text, a divider line and a bottom tip. initViews attaches
 * focus, touch and text-change listeners to the edit field. The focus listener then calls
 * updateTopTipsVisibility, updateBackground and updateEndDrawable, so the view restyles itself as
 * focus moves. The end icon switches between defaultEndDraw and inputEndDraw depending on focus
 * and on whether text is present. Callers configure the view through setters after construction.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.iqiyi.basefinance.imageloader.FinanceImageLoader;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.resource.ids.ColorRes;
import app.resource.ids.LayoutIds;
import app.resource.ids.StyleableIds;
import app.resource.ids.ViewIds;

/**
 * 实名认证输入框控件
 */

public class AuthenticateInputView extends LinearLayout {
    static final String TAG = AuthenticateInputView.class.getSimpleName();
    private TextView topTips;
    TextView bottomTips;
    private View deliverLine;
     /**
      * The same object is returned by getEditText and by getClipboardEditText, typed as EditText
      * and as ClipboardEditView.
      */
     ClipboardEditView editText;
     TextView editEnd;
    /**
     * These are drawable resource ids for the end view. defaultEndDraw shows when the field is
     * unfocused or empty, and inputEndDraw shows when it is focused with text; an id of 0 draws no
     * icon.
     */
    int defaultEndDraw;
    int inputEndDraw;

    boolean clipboard;
    AuthenticateTextWatchListener textWatchListener;


    /**
     * Both branches replace the edit field's touch listener, so the AuthenticateInputTouchListener
     * installed by initViews stops running after any call. Disabling also turns off focus in touch
     * mode and switches the text to the tips colour.
     */
    public void setEditEnable(boolean enable) {
        setAuthenticateInputViewEnable(enable);
        if (!enable) {
            editText.setTextColor(getResources().getColor(ColorRes.f_c_authenticate_tips_color));
            editText.setOnTouchListener(new NoOpTouchListener(this));
        } else {
            editText.setTextColor(getResources().getColor(ColorRes.f_c_authenticate_input_text));
            editText.setOnTouchListener(new EnableInputTouchListener(this));
        }
    }


    /**
     * Null becomes an empty string. setText still fires the text watcher that initViews added.
     */
    public void setEditContent(String content) {
        if (content == null) {
            content = "";
        }
        editText.setText(content);
    }

    public void setInputHint(String content) {
        editText.setHint(content);
    }

    public void setInputTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setEndDrawables(int left, int top, int right, int bottom) {
        editEnd.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setFilters(InputFilter[] filters) {
        editText.setFilters(filters);
    }

    /**
     * Only stores the id. The end view changes when updateEndDrawable next runs, for example on a
     * focus change.
     */
    public void setDefaultEditEndDraw(int draw) {
        defaultEndDraw = draw;
    }

    public void setInputDrawEditEndDraw(int draw) {
        inputEndDraw = draw;
    }

    public EditText getEditText() {
        return editText;
    }

    public ClipboardEditView getClipboardEditText() {
        return editText;
    }

    public TextView getBottomTips() {
        return bottomTips;
    }

    public void setEditDrawables(int left, int top, int right, int bottom) {
        editText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Every non-null drawable gets the same bounds from (0,0) to (lBound,tBound), so lBound acts
     * as the width and tBound as the height. setCompoundDrawables then uses these bounds instead
     * of the intrinsic sizes; for example, lBound 40 and tBound 40 draw each icon at 40x40 pixels.
     */
    public void setEditDrawablesBounds(Drawable left, Drawable top, Drawable right, Drawable bottom, int lBound, int tBound) {
        if (left != null) {
            left.setBounds(0, 0, lBound, tBound);
        }
        if (top != null) {
            top.setBounds(0, 0, lBound, tBound);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, lBound, tBound);
        }
        if (right != null) {
            right.setBounds(0, 0, lBound, tBound);
        }
        editText.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * AuthenticateInputTouchListener sets this to true whenever the edit field is touched.
     */
    boolean touched;

    public AuthenticateInputView(Context context) {
        super(context);
        initViews(context, null);
    }

    public void setAuthenticateTextWatchListener(AuthenticateTextWatchListener textWatchListener) {
        this.textWatchListener = textWatchListener;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Every constructor calls initViews, so the child views exist however the view is built.
     */
    public AuthenticateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public void setClipboard(boolean clipboard) {
        this.clipboard = clipboard;
    }

    /**
     * Only toggles focusability in touch mode. Unlike setEditEnable, it leaves the text colour and
     * the touch listener unchanged.
     */
    public void setAuthenticateInputViewEnable(boolean enable) {
        editText.setFocusableInTouchMode(enable);
    }

    public AuthenticateInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Shows the tip even when the field is empty. The next loss of focus hides it again if the
     * field still has no text.
     */
    public void setTopTips(String tips) {
        topTips.setText(tips);
        topTips.setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier click listener on the bottom tip.
     */
    public void setBottomTipsWithClick(String iconUrl, String content, int color, OnClickListener listener) {
        setBottomTipsWithIcon(iconUrl, content, color);
        bottomTips.setOnClickListener(listener);
    }

    /**
     * With no icon URL, any earlier left icon is cleared. Otherwise the icon is requested from
     * FinanceImageLoader with a LogoLoadCallback bound to this view.
     */
    public void setBottomTipsWithIcon(String iconUrl, String content, int color) {
        if (!TextUtils.isEmpty(iconUrl)) {
            FinanceImageLoader.loadImage(getContext(), iconUrl, new LogoLoadCallback(this));
        } else {
            bottomTips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        if (!TextUtils.isEmpty(content)) {
            bottomTips.setText(content);
        } else {
            bottomTips.setText(content);

        }
        // The bottom tip is made visible even when content is empty.
        bottomTips.setTextColor(color);
        bottomTips.setVisibility(VISIBLE);
    }


    /**
     * Clears any end text first. When either id is positive, the default icon shows at once, the
     * end view becomes visible, and both ids are stored for updateEndDrawable. For example, (icon,
     * 0) shows icon, and no icon once the field is focused with text. When both ids are 0 or
     * negative, only the icon is cleared, and the stored ids and visibility stay as they were.
     */
    public void setEndDrawable(int defaultDraw, int inputDraw, OnClickListener listener) {
        editEnd.setText(null);
        if (defaultDraw > 0 || inputDraw > 0) {
            defaultEndDraw = defaultDraw;
            editEnd.setCompoundDrawablesWithIntrinsicBounds(defaultDraw, 0, 0, 0);
            editEnd.setOnClickListener(new ClearTextClickListener(this, listener));
            editEnd.setVisibility(VISIBLE);
            setInputDrawEditEndDraw(inputDraw);
            setDefaultEditEndDraw(defaultDraw);
        } else {
            editEnd.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Changes neither the visibility nor the end icon, so an icon set earlier stays beside the
     * text.
     */
    public void setEndText(String endText, int color, OnClickListener listener) {
        editEnd.setText(endText);
        editEnd.setTextColor(color);
        editEnd.setOnClickListener(new ForwardClickListener(this, listener));
    }

    public void setEndTextClick(String endText, OnClickListener listener) {
        editEnd.setText(endText);
        editEnd.setOnClickListener(new FocusClearClickListener(this, listener));
    }

    /**
     * Inflates into this view, so findViewById on the returned root finds the children. attrs is
     * null from the one-argument constructor; the TypedArray then holds no values from XML, so
     * both strings come back null and the tip and hint show empty.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(LayoutIds.f_c_authenticate_input_view, this);
        topTips = view.findViewById(ViewIds.top_tips);
        editText = view.findViewById(ViewIds.edit_input);
        editEnd = view.findViewById(ViewIds.edit_end);
        deliverLine = view.findViewById(ViewIds.deliver_line);
        bottomTips = view.findViewById(ViewIds.bottom_tips);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableIds.fcauthenticateinput);
        String topTipsContent = typedArray.getString(StyleableIds.fcauthenticateinput_toptips);
        String hintContent = typedArray.getString(StyleableIds.fcauthenticateinput_inputhint);
        topTips.setText(topTipsContent);
        editText.setHint(hintContent);
        // Recycled only after both strings are read, because a TypedArray must not be used after
        // recycle.
        typedArray.recycle();


        // All three listeners are attached once here. setEditEnable later replaces the touch
        // listener.
        editText.setOnFocusChangeListener(new AuthenticateInputFocusListener(this));
        editText.setOnTouchListener(new AuthenticateInputTouchListener(this));

        editText.addTextChangedListener(new InputTextWatcher(this));

    }

    /**
     * Shows the top tip only when content is non-empty. The end view is hidden but keeps its
     * space, and editing is switched off through setEditEnable(false). setText runs before the
     * field is disabled, so the text watcher still sees the content.
     */
    public void setFixedContent(String content) {
        if (!BaseCoreUtil.isEmpty(content)) {
            topTips.setVisibility(VISIBLE);
        }
        editText.setText(content);
        editEnd.setVisibility(INVISIBLE);
        setEditEnable(false);
    }

    /**
     * Replaces the key listener so that only characters in charString can be typed; for example,
     * "0123456789X" limits typing to digits and X.
     */
    public void setDigits(String charString) {
        editText.setKeyListener(DigitsKeyListener.getInstance(charString));
    }

    public void focusInput() {
        editText.requestFocus();
    }



    final void updateBackground(boolean focused) {
        if (focused) {
            deliverLine.setBackgroundColor(ContextCompat.
                    getColor(getContext(), ColorRes.f_c_authenticate_input_text));
        } else {
            deliverLine.setBackgroundColor(ContextCompat.
                    getColor(getContext(), ColorRes.f_plus_divider2));
        }

    }

    /**
     * On losing focus, the tip stays visible only if the field holds text. INVISIBLE rather than
     * GONE keeps its space, so the layout does not shift.
     */
    final void updateTopTipsVisibility(boolean focused) {
        if (focused) {
            topTips.setVisibility(VISIBLE);
        } else {
            topTips.setVisibility(TextUtils.isEmpty(editText.getText()) ? INVISIBLE : VISIBLE);
        }
    }

    /**
     * Focused and empty: shows defaultEndDraw if it is positive, otherwise leaves the current
     * icon. Focused with text: shows inputEndDraw, and an id of 0 clears the icon. Unfocused:
     * shows defaultEndDraw whatever the text. Example with default a and input b: focusing an
     * empty field shows a, focusing a field that holds text shows b, and blurring shows a.
     */
    void updateEndDrawable(boolean hasFocus) {
        if (hasFocus) {
            if (defaultEndDraw > 0 && editText.getText().toString().length() == 0) {
                editEnd.setCompoundDrawablesWithIntrinsicBounds(defaultEndDraw, 0, 0, 0);
            }

            if (editText.getText().toString().length() > 0) {
                editEnd.setCompoundDrawablesWithIntrinsicBounds(inputEndDraw, 0, 0, 0);
            }
        } else {
            editEnd.setCompoundDrawablesWithIntrinsicBounds(defaultEndDraw, 0, 0, 0);

        }

    }

    /**
     * Callback stored through setAuthenticateTextWatchListener; its two methods take the same
     * arguments as TextWatcher's onTextChanged and afterTextChanged.
     */
    public interface AuthenticateTextWatchListener {
        //监听输入的内容
        void onTextChanged(CharSequence s, int start, int before, int count);

        //输入完毕后，返回输入的所有内容
        void afterTextChanged(Editable s);
    }
}
