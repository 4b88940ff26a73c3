/*
 * Builds the dialog in code rather than from a layout. AlertDialogBuilder collects text, colours,
 * flags and listeners through chained setters. create() turns them into a vertical LinearLayout
 * holding an optional title, the content and a button row, and sets it as the content of a new
 * CustomAlertDialog. Settings are read only inside create(), so setters called afterwards do not
 * change a dialog that already exists.
 */
package passport.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The passport pages' alert dialog: a title, a message or a custom view, and up to three buttons
 * (negative, neutral, positive) in one row. A button calls its listener with
 * DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL and then, if autoDismiss is
 * set, dismisses the dialog.
 */
public class CustomAlertDialog extends Dialog {

    public CustomAlertDialog(Context context) {
        super(context);
        // The window's own title must be dropped before any content is set, so this call sits in
        // the constructor ahead of create()'s setContentView. The builder draws its own title view
        // instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class AlertDialogBuilder {
        private final Context context;
        private CharSequence title;
        private int titleColor = Color.parseColor("#333333");
        private CharSequence message;
        private View view;
        private boolean customContent;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private int textColor = Color.parseColor("#333333");
        private int positiveTextColor = Color.parseColor("#0bbe06");
        private int negativeTextColor = Color.parseColor("#333333");
        private int buttonBackground;
        /**
         * These three fields are package-private, unlike the other fields. Each click listener
         * class receives this builder in its constructor.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener neutralListener;
        /**
         * The builder has no setter for this field, so only code in the same package can turn it
         * off.
         */
        boolean autoDismiss = true;

        public AlertDialogBuilder(Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(int titleId) {
            // The id must name a string resource reachable from this context, or getText throws
            // Resources.NotFoundException.
            return setTitle(context.getText(titleId));
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public AlertDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialogBuilder setContentView(View view) {
            return setView(view);
        }

        /**
         * A custom content view fills the dialog above the buttons without the message padding.
         */
        public AlertDialogBuilder setCustomContent(boolean customContent) {
            this.customContent = customContent;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The argument must not be null, because the Boolean is unboxed into a boolean field and
         * null throws NullPointerException. It takes effect only while cancelable is true (see
         * create()).
         */
        public AlertDialogBuilder setCanceledOnTouchOutside(Boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Unlike the positive and negative buttons, there is no overload that takes a string
         * resource id here.
         */
        public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.neutralText = text;
            this.neutralListener = listener;
            return this;
        }

        /** The colour of every button's text. */
        public AlertDialogBuilder setButtonColor(int color) {
            // The neutral button reuses negativeTextColor, so setting these two fields colours all
            // three buttons.
            this.positiveTextColor = color;
            this.negativeTextColor = color;
            return this;
        }

        public AlertDialogBuilder setButtonBackground(int drawableId) {
            this.buttonBackground = drawableId;
            return this;
        }

        public AlertDialogBuilder setPositiveButtonTextColor(int color) {
            return setPositiveTextColor(color);
        }

        public AlertDialogBuilder setPositiveTextColor(int color) {
            this.positiveTextColor = color;
            return this;
        }

        public AlertDialogBuilder setNegativeTextColor(int color) {
            this.negativeTextColor = color;
            return this;
        }

        /** The colour of the message text. */
        public AlertDialogBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            // Every size goes through dp(), so it scales with screen density. The 20 dp value pads
            // the title, the content and the message.
            int padding = dp(20);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setMinimumWidth(dp(270));

            // TextUtils.isEmpty treats null and "" alike, so an empty title adds no view and no
            // top padding.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = text(title, titleColor, 17);
                titleView.setPadding(padding, padding, padding, 0);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            // A custom view takes priority over the message: once view is set, whatever was passed
            // to setMessage is never shown.
            if (view != null) {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise. Detaching it first also lets create() run twice, moving the same view
                // into the newer dialog.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (!customContent) {
                    // This overwrites any padding the caller gave the view; setCustomContent(true)
                    // keeps that padding.
                    view.setPadding(padding, padding, padding, padding);
                }
                root.addView(view);
            } else if (!TextUtils.isEmpty(message)) {
                TextView messageView = text(message, textColor, 15);
                messageView.setPadding(padding, padding, padding, padding);
                messageView.setGravity(Gravity.CENTER);
                root.addView(messageView);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Button texts are tested with != null, not isEmpty, so an empty string still produces
            // a blank, clickable button. The row runs negative, neutral, positive from left to
            // right.
            if (negativeText != null) {
                addButton(buttons, negativeText, negativeTextColor, negativeListener != null
                        ? new NegativeButtonClickListener(this, dialog) : new DismissOnlyClickListener2(this, dialog));
            }
            if (neutralText != null) {
                addButton(buttons, neutralText, negativeTextColor, neutralListener != null
                        ? new NeutralButtonClickListener(this, dialog) : new DismissOnlyClickListener3(this, dialog));
            }
            if (positiveText != null) {
                addButton(buttons, positiveText, positiveTextColor, positiveListener != null
                        ? new PositiveButtonClickListener(this, dialog) : new DismissOnlyClickListener(this, dialog));
            }
            // If no button text is set, the row is left out entirely and the dialog offers no
            // button of its own. cancelable then decides whether back can close it.
            if (buttons.getChildCount() > 0) {
                // The row spans the full width and is 48 dp tall; at density 2.0, dp(48) is 96 px.
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            }

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            // Cancelling on an outside touch needs both flags: setCancelable(false) with
            // canceledOnTouchOutside true still gives false here.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return dialog;
        }

        public CustomAlertDialog show() {
            CustomAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private void addButton(LinearLayout row, CharSequence text, int color, View.OnClickListener listener) {
            TextView button = text(text, color, 16);
            button.setGravity(Gravity.CENTER);
            if (buttonBackground != 0) {
                button.setBackgroundResource(buttonBackground);
            }
            button.setOnClickListener(listener);
            // Width 0 with weight 1 splits the row equally: three buttons get a third each, and a
            // single button fills the row.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        private TextView text(CharSequence text, int color, int sp) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(color);
            // Sizes are set in sp, so they also follow the user's font scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            return view;
        }

        private int dp(int value) {
            // Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, dp(20)
            // is 20 * 2.75 + 0.5 = 55.5, which casts to 55.
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
