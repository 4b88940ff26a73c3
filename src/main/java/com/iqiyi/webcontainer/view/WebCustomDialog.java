/*
 * Builds an alert dialog from options collected on a nested builder, picking its layout, visible
 * buttons, colors and margins from those options. Callers chain the builder's setters, each of
 * which only stores a value and returns the builder, then call create or showDialog; no view is
 * touched until create runs. create picks a window style, inflates one of two layouts, hides or
 * configures each button depending on which texts are null, and wires click handlers that call the
 * stored listeners and then dismiss unless auto-dismiss is off. It fills the body with a message,
 * a custom view or nothing. A posted runnable later shrinks multi-line messages, and a static
 * helper colors regular-expression matches inside the message.
 */
package com.iqiyi.webcontainer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.widget.R;

/**
 * Dialog whose constructors all take an Activity; only the three-argument form also applies a
 * window gravity.
 */
public class WebCustomDialog extends Dialog {
    public WebCustomDialog(Activity activity) {
        super(activity);
    }

    /**
     * Returns the text with every match of target, read as a regular expression, colored with
     * hexColor as parsed by Color.parseColor; a null target or a null color yields the plain text.
     * For example, target "[0-9]+" over "Pay 30 in 2 days" colors "30" and "2" as two separate
     * spans.
     */
    private static SpannableString highlight(String text, String target, String hexColor) {
        SpannableString spannableString = new SpannableString(text);
        // nothing to highlight when no target or color was set
        if (target == null || hexColor == null) {
            return spannableString;
        }
        Pattern pattern = Pattern.compile(target);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)),
                    matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public WebCustomDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Delegates to the themed constructor, then sets the gravity on the window the superclass
     * created.
     */
    public WebCustomDialog(Activity activity, int theme, int gravity) {
        this(activity, theme);
        init(gravity);
    }

    /**
     * Applies the gravity only when it is positive, so the builder's default of -1 leaves the
     * theme's window gravity in place.
     */
    private void init(int gravity) {
        if (gravity > 0) {
            getWindow().setGravity(gravity);
        }
    }

    /**
     * Collects dialog options as plain fields that create reads all at once, so setter order does
     * not matter and a repeated setter call replaces the earlier value.
     */
    public static class Builder {

        /**
         * A null text means the matching part is hidden: a null confirm or cancel text hides that
         * button, and the neutral button shows only when all three button texts are set.
         */
        private String message;
        private String title;
        private String confirm_btnText;
        private String cancel_btnText;
        private String neutral_btnText;
        /**
         * Color string and pattern handed to highlight when a message is shown; both must be
         * non-null for any span to be applied.
         */
        private String highlightColor;
        private String highlightMsg;

        private View contentView;

        private OnClickListener confirm_btnClickListener;
        private OnClickListener cancel_btnClickListener;
        private OnClickListener neutral_btnClickListener;
        private OnCancelListener cancel_OutClickListener;
        private OnDismissListener dismissListener;

        /**
         * Root of the most recently inflated layout; create reassigns it on every call.
         */
        private View dialogLayout;
        private boolean reversButtonColor = false;
        private boolean isContentViewFullScreen = false;
        /**
         * A value of -1 means unset: gravity -1 fails the positive check in init, top margin -1
         * skips both the style switch and the margin step, and text gravity -1 keeps the layout's
         * own message gravity.
         */
        private int mGravity = -1;
        private int mMaringTop = -1;
        /**
         * When true, every button dismisses the dialog after its listener runs; when false, the
         * buttons only call their listeners and the caller must dismiss.
         */
        private boolean mAutoDismiss = true;
        private boolean mDismissTouchOutside = false;

        /**
         * A button color equal to this value is treated as unset and leaves the layout's text
         * color, so passing this exact color explicitly has no effect.
         */
        private final static int DEFAULT_BTN_COLOR = Color.parseColor("#222222");
        private int mTextGravity = -1;
        private boolean mDialogVertical = false;

        private int confirm_txt_Color = DEFAULT_BTN_COLOR;
        private int cancel_txt_Color = DEFAULT_BTN_COLOR;
        private int neutral_txt_Color = DEFAULT_BTN_COLOR;

        /**
         * Image for the top of the vertical layout; zero or a negative id hides the image view.
         */
        private int mDrawableResId;
        private boolean isBtnConfirmBlod = false;
        private boolean isBtnCancelBlod = false;
        private boolean isBtnNeutralBlod = false;
        /**
         * Assigned unchanged as the right margin of the confirm button and its divider; any
         * positive value also switches the window style.
         */
        private int mRightMargin;
        /**
         * Content size takes effect only when the width is positive. The height is copied along
         * with it, and a positive height also stops the untitled message box from taking weight 1.
         */
        private int mContentWidth;
        private int mContentHeight;

        private Activity mActivity;
        /**
         * When set, the dialog is made non-cancelable, so back presses and outside touches no
         * longer cancel it, whatever setDismissOutside says.
         */
        private boolean isModeDialog = false;
        /**
         * Window dim behind the dialog, passed to setDimAmount; 0 leaves the background undimmed
         * and 1 makes it fully dark.
         */
        private float mDimValue = 0.5f;

        /**
         * The activity serves for inflation, string resources and display density, and it becomes
         * the dialog's context.
         */
        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Builds a new dialog from the stored options without showing it. The steps run in a fixed
         * order because later ones overwrite earlier ones: button colors are set before the
         * single-button code, which can force white text on the confirm button, and the top-margin
         * step runs last and replaces the confirm button's background.
         */
        @SuppressLint("InflateParams")
        public WebCustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WebCustomDialog dialog;
            int dialog_style = R.style.custom_dialog_style;
            // A positive top margin or a positive right margin selects the alternate style; with
            // both unset the default style is kept.
            if (mMaringTop > 0) {
                dialog_style = R.style.age_select_dialog_style;
            }

            if (mRightMargin > 0) {
                dialog_style = R.style.age_select_dialog_style;
            }
            dialog = new WebCustomDialog(mActivity, dialog_style, mGravity);

            // Only the vertical layout has an image view, so the image lookup happens only on this
            // branch.
            if (!mDialogVertical) {
                dialogLayout = inflater.inflate(R.layout.customdialog, null);
            } else {
                dialogLayout = inflater.inflate(R.layout.customdialog_vertical_layout, null);
                ImageView imgView = dialogLayout.findViewById(R.id.img);
                if (mDrawableResId > 0) {
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setBackgroundResource(mDrawableResId);
                } else {
                    imgView.setVisibility(View.GONE);
                }
            }

            dialog.getWindow().setDimAmount(mDimValue);

            TextView textView = dialogLayout.findViewById(R.id.title);
            Button okBtn = dialogLayout.findViewById(R.id.confirm_btn);
            // The casts assume the confirm button and the divider each sit directly inside a
            // LinearLayout in the chosen layout.
            if (mRightMargin > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) okBtn.getLayoutParams();
                params.rightMargin = mRightMargin;
                ((LinearLayout.LayoutParams) dialogLayout.findViewById(R.id.divider).getLayoutParams()).rightMargin = mRightMargin;
            }
            Button cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);
            Button nuetralBtn = dialogLayout.findViewById(R.id.neutral_btn);
            LinearLayout ll_mes = dialogLayout.findViewById(R.id.ll_content);
            LinearLayout layout = dialogLayout.findViewById(R.id.layout);
            LinearLayout.LayoutParams param_title = (LinearLayout.LayoutParams) textView.getLayoutParams();
            LinearLayout.LayoutParams param_mes = (LinearLayout.LayoutParams) ll_mes.getLayoutParams();

            // An empty title hides the title view and, unless a content height was given, lets the
            // message box take weight 1 to fill the freed space.
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setVisibility(View.GONE);
                if (mContentHeight <= 0) {
                    param_mes.weight = 1.0f;
                }
            }

            // A positive width resizes both the outer box and the message box, copies the height
            // given with it, and clears the message box's vertical margins.
            if (mContentWidth > 0) {//内容宽度
                FrameLayout.LayoutParams content_params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                content_params.width = mContentWidth;
                LinearLayout.LayoutParams msg_params = ((LinearLayout.LayoutParams) ll_mes.getLayoutParams());
                msg_params.width = mContentWidth;
                msg_params.height = mContentHeight;
                msg_params.bottomMargin = 0;
                msg_params.topMargin = 0;
            }

            if (isBtnConfirmBlod) {
                okBtn.getPaint().setFakeBoldText(true);
            }
            if (isBtnCancelBlod) {
                cancelBtn.getPaint().setFakeBoldText(true);
            }
            if (isBtnNeutralBlod) {
                nuetralBtn.getPaint().setFakeBoldText(true);
            }

            if (confirm_txt_Color != DEFAULT_BTN_COLOR) {
                okBtn.setTextColor(confirm_txt_Color);
            }
            if (cancel_txt_Color != DEFAULT_BTN_COLOR) {
                cancelBtn.setTextColor(cancel_txt_Color);
            }
            if (neutral_txt_Color != DEFAULT_BTN_COLOR) {
                nuetralBtn.setTextColor(neutral_txt_Color);
            }

            dialog.setCanceledOnTouchOutside(mDismissTouchOutside);//外侧点击 关闭
            // The neutral button and its separator show only when all three button texts are
            // non-null; for example, neutral and confirm text without cancel text still hides the
            // neutral button.
            if (neutral_btnText == null || confirm_btnText == null || cancel_btnText == null) {
                nuetralBtn.setVisibility(View.GONE);
                dialogLayout.findViewById(R.id.single_line).setVisibility(View.GONE);
            } else {
                nuetralBtn.setText(neutral_btnText);
                if (neutral_btnClickListener != null) {
                    // The listener receives the dialog and the standard DialogInterface constant
                    // for this button, here BUTTON_NEUTRAL, before any auto dismissal.
                    nuetralBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            neutral_btnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    nuetralBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }

                        }
                    });
                }
            }


            // Without confirm text, the cancel button takes the single-button background; if the
            // cancel text is also null, both buttons end up hidden.
            if (confirm_btnText == null) {
                okBtn.setVisibility(View.GONE);
                dialogLayout.findViewById(R.id.second_line).setVisibility(View.GONE);
                cancelBtn.setBackgroundResource(R.drawable.single_btn_select);
            } else {
                okBtn.setText(confirm_btnText);
                if (confirm_btnClickListener != null) {
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }

                        }
                    });
                }
            }

            if (cancel_btnText == null) {
                cancelBtn.setVisibility(View.GONE);
                dialogLayout.findViewById(R.id.second_line).setVisibility(View.GONE);
                // The reversed style gives the lone confirm button a green background and white
                // text, overriding any color set through setPositiveButtonTxtColor.
                if (reversButtonColor) {
                    okBtn.setBackgroundResource(R.drawable.
                            custom_dialog_middle_btn_green_select);
                    okBtn.setTextColor(Color.WHITE);
                } else {
                    okBtn.setBackgroundResource(R.drawable.single_btn_select);
                }
            } else {
                cancelBtn.setText(cancel_btnText);
                if (cancel_btnClickListener != null) {
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cancel_btnClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (mAutoDismiss) {
                                dialog.dismiss();
                            }

                        }
                    });
                }
            }

            TextView msgView = dialogLayout.findViewById(R.id.message);
            // The body is filled by the first case that applies: a non-empty message, then a
            // custom content view, then nothing, in which case the message box is hidden and the
            // title takes its weight.
            if (!TextUtils.isEmpty(message)) {
                msgView.setText(message);
                if (mTextGravity != -1) {
                    msgView.setGravity(mTextGravity);
                }
                // The runnable is posted so that it runs after layout, when the line count is
                // known. The text is then set again with highlight spans, which keep the same
                // characters and so the same wrapping.
                AdjustTextViewRunnable runnable = new AdjustTextViewRunnable(msgView);
                runnable.msgType = AdjustTextViewRunnable.ADJUST_TEXT_SIZE;
                msgView.post(runnable);
                msgView.setText(highlight(message, highlightMsg, highlightColor));
            } else if (contentView != null) {
                if (isContentViewFullScreen) {
                    ((LinearLayout.LayoutParams) ll_mes.getLayoutParams()).bottomMargin = 0;
                    ((LinearLayout.LayoutParams) ll_mes.getLayoutParams()).topMargin = 0;
                }
                // Views that the layout placed in the message box are removed before the custom
                // view is added to fill it.
                ll_mes.removeAllViews();
                ll_mes.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

            } else {
                ll_mes.setVisibility(View.GONE);
                param_title.weight = 1.0f;
                param_title.bottomMargin = param_title.topMargin;//为了标题的重心在对话框的重心

            }
            if (isModeDialog) {
                dialog.setCancelable(false);
            }

            // This listener fires only when the dialog is cancelled by a back press or an outside
            // touch; button clicks call dismiss, which reaches the dismiss listener but not this
            // one.
            if (cancel_OutClickListener != null) {
                dialog.setOnCancelListener(cancel_OutClickListener);
            }

            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Spacing tweaks apply only to the horizontal layout, and inside the method only when
            // a message is shown.
            if (!mDialogVertical) {
                changeUIProperties(title, msgView, message, ll_mes);
            }
            // setContentView must come before the margin change below, because dialogLayout was
            // inflated without a parent and has no FrameLayout params until the dialog attaches
            // it.
            dialog.setContentView(dialogLayout);
            // Besides the margin, this swaps the confirm button's background, replacing whichever
            // one the button steps above chose.
            if (mMaringTop > 0) {
                ((FrameLayout.LayoutParams) dialogLayout.getLayoutParams()).topMargin = mMaringTop;
                ((Button) dialogLayout.findViewById(R.id.confirm_btn))
                        .setBackgroundResource(R.drawable.
                                custom_dialog_right_btn_select_rect);
            }
            return dialog;
        }

        /**
         * Sets the message box's top margin depending on whether there is a title: 12.4dp under a
         * title, or 23dp above and 20dp below with 18sp text when there is none. The 18sp size is
         * set synchronously, so the posted runnable later counts lines at that size and may drop
         * it to 15dp.
         */
        private void changeUIProperties(String title, TextView msgView, String content, LinearLayout ll_mes) {
            if (TextUtils.isEmpty(content)) {
                return;
            }
            if (!TextUtils.isEmpty(title)) {
                LinearLayout.LayoutParams mesParams = (LinearLayout.LayoutParams) ll_mes.getLayoutParams();
                mActivity.getResources().getDisplayMetrics();
                mesParams.topMargin = dp2px(mActivity, 12.4f);
                ll_mes.setLayoutParams(mesParams);
            } else {
                LinearLayout.LayoutParams mesParams = (LinearLayout.LayoutParams) ll_mes.getLayoutParams();
                mActivity.getResources().getDisplayMetrics();
                mesParams.topMargin = dp2px(mActivity, 23f);
                mesParams.bottomMargin = dp2px(mActivity, 20f);
                ll_mes.setLayoutParams(mesParams);
                msgView.setTextSize(18);
            }

        }

        /**
         * Converts dp to whole pixels by multiplying by the display density and rounding half up;
         * at density 2.75, 12.4dp gives 34.1 + 0.5 = 34.6, which truncates to 34.
         */
        private int dp2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) ((double) (dpValue * scale) + 0.5);
        }

        /**
         * The drawable id takes effect only when vertical is true, since only the vertical layout
         * has the image view.
         */
        public Builder setDialogOriention(boolean mDialogVertical, int drawableId) {
            this.mDialogVertical = mDialogVertical;
            this.mDrawableResId = drawableId;
            return this;
        }

        /**
         * Passed to setCanceledOnTouchOutside in create; it has no effect once mode dialog is on.
         */
        public Builder setDismissOutside(Boolean dismiss) {
            this.mDismissTouchOutside = dismiss;
            return this;
        }

        public Builder setReverseButtonColor(boolean isReversed) {
            this.reversButtonColor = isReversed;
            return this;
        }

        /**
         * Applied to the message text view only when it is not -1 and a message is shown.
         */
        public Builder setTextGravity(int gravity) {
            this.mTextGravity = gravity;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource text is read from the activity at the time of this call, not at create.
            this.message = (String) mActivity.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) mActivity.getText(title);
            return this;
        }

        /**
         * Stored for the dialog constructor, which applies it only when it is positive.
         */
        public Builder setGravity(int gravity) {
            this.mGravity = gravity;
            return this;
        }

        /**
         * A positive value switches the window style, sets the content's top margin after it is
         * attached, and gives the confirm button a different background.
         */
        public Builder setMarginTop(int marginTop) {
            this.mMaringTop = marginTop;
            return this;
        }

        /**
         * Set the Dialog content view
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the Dialog content view fullScreen
         */
        public Builder setContentViewFullScreen(boolean isFullScreen) {
            // Affects only a custom content view: the message box's top and bottom margins are
            // cleared before the view is added.
            this.isContentViewFullScreen = isFullScreen;
            return this;
        }

        /**
         * Set the Dialog title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Creates a new dialog on each call and shows it at once; the returned dialog lets the
         * caller dismiss it later.
         */
        public WebCustomDialog showDialog() {
            WebCustomDialog dialog = create();
            dialog.show();
            return dialog;

        }

        /**
         * Set show Dialog OutClick listener
         */
        public Builder setOnOutClickListener(
                DialogInterface.OnCancelListener listener) {
            this.cancel_OutClickListener = listener;
            return this;
        }

        public Builder setDimValue(float dimValue) {
            this.mDimValue = dimValue;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * Set the Dialog message
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the highlighted text pattern and its color
         */
        public Builder setHighlight(String target, String hexColor) {
            // The target is compiled as a regular expression, so characters such as '.' or '+'
            // need escaping to match literally. The color must be a string that Color.parseColor
            // accepts, such as "#FF0000".
            this.highlightMsg = target;
            this.highlightColor = hexColor;
            return this;
        }

        /**
         * Set the Dialog right button text and its listener from resource
         */
        public Builder setPositiveButton(int confirm_btnText,
                                         OnClickListener listener) {
            this.confirm_btnText = (String) mActivity.getText(confirm_btnText);
            this.confirm_btnClickListener = listener;
            return this;
        }

        public Builder setPositiveButtonTxtColor(int color) {
            this.confirm_txt_Color = color;
            return this;
        }

        public Builder setNegativeButtonTxtColor(int color) {
            this.cancel_txt_Color = color;
            return this;
        }

        public Builder setNeutralButtonTxtColor(int color) {
            this.neutral_txt_Color = color;
            return this;
        }

        /**
         * Set the Dialog right button text and its listener
         */
        public Builder setPositiveButton(String confirm_btnText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.confirm_btnText = confirm_btnText;
            this.confirm_btnClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog neutral button text and its listener from resource
         */
        public Builder setNeutralButton(int neutral_BtnText,
                                        android.content.DialogInterface.OnClickListener listener) {
            this.neutral_btnText = (String) mActivity.getText(neutral_BtnText);
            this.neutral_btnClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog neutral button text and its listener
         */
        public Builder setNeutralButton(String neutralBtnText,
                                        android.content.DialogInterface.OnClickListener listener) {
            this.neutral_btnText = neutralBtnText;
            this.neutral_btnClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog left button text and its listener from resource
         */
        public Builder setNegativeButton(int neutral_BtnText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.cancel_btnText = (String) mActivity.getText(neutral_BtnText);
            this.cancel_btnClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog left button text and its listener
         */
        public Builder setNegativeButton(String neutralBtnText,
                                         android.content.DialogInterface.OnClickListener listener) {
            this.cancel_btnText = neutralBtnText;
            this.cancel_btnClickListener = listener;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setBtnConfirmBlod(boolean btnBlod) {
            this.isBtnConfirmBlod = btnBlod;
            return this;
        }

        public Builder setBtnCancelBlod(boolean btnBlod) {
            this.isBtnCancelBlod = btnBlod;
            return this;
        }

        public Builder setBtnNeutralBlod(boolean btnBlod) {
            this.isBtnNeutralBlod = btnBlod;
            return this;
        }

        /**
         * The value is assigned to the layout params unchanged, so it is read as pixels.
         */
        public Builder setButtonMarginRight(int dp) {
            this.mRightMargin = dp;
            return this;
        }

        /**
         * Neither value applies unless the width is positive; see create.
         */
        public Builder setContentViewSize(int width, int height) {
            this.mContentHeight = height;
            this.mContentWidth = width;
            return this;
        }

        public Builder setModeDialog(final boolean setMode) {
            this.isModeDialog = setMode;
            return this;
        }

        /**
         * Runs a two-step adjustment on the text view's message queue: multi-line text is first
         * shrunk to 15dp, then the runnable reposts itself so the line spacing changes after the
         * new size is laid out.
         */
        private static class AdjustTextViewRunnable implements Runnable {
            TextView textView;
            int msgType = 0;
            static final int ADJUST_TEXT_SIZE = 1;
            static final int ADJUST_LINE_SPACING = 2;


            AdjustTextViewRunnable(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                // Text that fits on one line keeps its size and spacing, and a line count of 0
                // also returns early.
                int lineCount = textView.getLineCount();
                if (lineCount <= 1) {
                    return;
                }
                if (msgType == ADJUST_TEXT_SIZE) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    // Advancing the state before reposting makes the next run take the spacing
                    // branch; if the shrunk text then fits on one line, the early return skips the
                    // spacing step.
                    msgType = ADJUST_LINE_SPACING;
                    textView.post(this);
                } else if (msgType == ADJUST_LINE_SPACING) {
                    textView.setLineSpacing(0, 1.2f);
                    // Resetting to 0 matches neither branch, so any further run would only read
                    // the line count.
                    msgType = 0;
                }

            }
        }

    }

}
