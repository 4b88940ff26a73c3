/*
 * Builds the payment module's dialog in one of two modes. In the first, a stock layout with a
 * title, a message and two buttons is filled in by the fluent setters. In the second, a
 * caller-supplied view or a loading view is shown as it is. The constructor fixes the mode through
 * customView, and while that flag is true every stock-layout setter does nothing. The setters only
 * record texts and styles; show() then hides the empty text views and restyles the button row from
 * those recorded texts before it displays the dialog. The loading methods each inflate their own
 * layout into contentView and show it directly, which skips that pass.
 */
package com.iqiyi.basefinance.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.basefinance.R;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import org.velreren.basecore.widget.CircleLoadingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends AlertDialog but swaps its whole content for contentView after showing, so AlertDialog's
 * own title and button setters have no visible effect.
 */
public class PayDialog extends AlertDialog{
    /**
     * Assigned only by initViews, which runs only in the two-argument constructor when the view is
     * null; in every other case these stay null.
     */
    private TextView titleView, messageView, positiveButton, negativeButton;
    private LinearLayout buttonLayout;
    private View lineView, dividerView, contentView;

    /**
     * Kept so layouts can be inflated, resources loaded and text appearances applied after
     * construction.
     */
    private Context context;

    /**
     * Recorded by the setters and read by show(), where a null or empty value hides the matching
     * view; setOneButton puts negativeText back to null.
     */
    private String titleText, messageText, positiveText, negativeText;

    /**
     * True means contentView is shown as given and each stock-layout setter returns without
     * touching a view.
     */
    private boolean customView;
    /**
     * These values match loadingType 0 (white background) and 1 (black background) in
     * showSquareLoading.
     */
    public static final int WHITE_STYLE = 0;
    public static final int BLACK_STYLE = 1;

    /**
     * Returns an instance in custom mode with no content view; the loading methods supply its
     * content by inflating their own layouts.
     */
    public static PayDialog newInstance(Activity activity){
        return new PayDialog(activity);
    }
    /**
     * A null view switches the dialog to the stock layout; any other view is shown unchanged by
     * show().
     */
    public static PayDialog newInstance(Activity activity, View view){
        return new PayDialog(activity, view);
    }

    private PayDialog(Context context) {
        super(context);
        this.context = context;
        // The window is set up before any content is attached, so its transparency, dim and
        // gravity hold for whichever view is shown later.
        configureWindow();
        // No views are inflated here, so the stock-layout fields stay null and only the loading
        // methods give this instance something to show.
        customView = true;
    }

    /**
     * Changes only which setters act; it neither inflates the stock layout nor drops contentView.
     */
    public PayDialog setCustomView(boolean isCustomView){
        customView = isCustomView;
        return this;
    }

    private PayDialog(Context context, View view) {
        super(context);
        this.context = context;
        configureWindow();
        if (null != view) {
            customView = true;
            contentView = view;
        } else {
            customView = false;
            initViews(context);
        }
    }

    /**
     * 设置title内容
     * @param titleText title内容
     * @return
     */
    public PayDialog setTitleText(String titleText){
        if (!customView) {
            // Stored as well as displayed so show() can hide the title when the text is empty.
            this.titleText = titleText;
            titleView.setText(titleText);
        }
        return this;
    }

    /**
     * 设置title样式
     * @param textStyle
     * @return
     */
    public PayDialog setTitleTextStyle(@StyleRes int textStyle){
        if (!customView) {
            titleView.setTextAppearance(context, textStyle);
        }
        return this;
    }

    /**
     * Works in both modes and overrides the 0.3 dim that configureWindow sets; the window is
     * null-checked the same way.
     */
    public PayDialog setDialogBackgroudDim(float dimAmount){
        Window window = PayDialog.this.getWindow();
        if (null != window) {
            window.setDimAmount(dimAmount);
        }
        return this;
    }

    /**
     * 设置内容文字
     */
    public PayDialog setMessageText(String messageText){
        if (!customView) {
            this.messageText = messageText;
            messageView.setText(messageText);
        }
        return this;
    }

    /**
     * 设置内容文字样式
     * @param textStyle
     * @return
     */
    public PayDialog setMessageTextStyle(@StyleRes int textStyle){
        if (!customView) {
            messageView.setTextAppearance(context, textStyle);
        }
        return this;
    }

    /**
     * 设置内容显示最大行数
     * @param maxLineCount
     * @return
     */
    public PayDialog setMaxMessageLine(int maxLineCount) {
        if (!customView) {
            messageView.setMaxLines(maxLineCount);
        }
        return this;
    }

    /**
     * 单独设置确定按钮文字
     * @param okText 确定按钮内容
     * @return
     */
    public PayDialog setPositiveBtnText(String okText){
        if (!customView) {
            this.positiveText = okText;
            positiveButton.setText(okText);
        }
        return this;
    }

    /**
     * 单独设置确定按钮文字
     * @param okText 确定按钮内容
     * @param listener 确定按钮监听
     * @return
     */
    public PayDialog setPositiveBtnText(String okText, @NonNull final DialogInterface.OnClickListener listener){
        if (!customView) {
            this.positiveText = okText;
            positiveButton.setText(okText);
            // The wrapper passes this dialog and BUTTON_POSITIVE to the listener but does not
            // dismiss, so the listener has to call dismiss if the dialog should close.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(PayDialog.this,DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
        return this;
    }

    /**
     * 设置确定按钮文字大小
     */
    public PayDialog setPositiveBtnTextSize(float size) {
        if (customView) {
        } else {
            // A size of zero or below is ignored and the current size stays;
            // setNegativeBtnTextSize applies any value.
            if (size > 0) {
                positiveButton.setTextSize(size);
            }
        }
        return this;
    }

    /**
     * 设置确定按钮文字颜色
     */
    public PayDialog setPositiveBtnTextColor(@ColorInt int color) {
        if (customView) {
        } else {
            positiveButton.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置确定按钮drawable背景
     */
    public PayDialog setPositiveBtnBackground(Drawable drawable) {
        // A null drawable is skipped here, whereas setNegativeBtnBackground passes its drawable
        // through without a check.
        if (!customView && null != drawable) {
            positiveButton.setBackgroundDrawable(drawable);
        }
        return this;
    }

    /**
     * 设置确定按钮颜色背景
     */
    public PayDialog setPositiveBtnBackgroundColor(@ColorInt int color){
        if (!customView) {
            positiveButton.setBackgroundColor(color);
        }
        return this;
    }

    /**
     * 设置确定按钮样式
     * @param textStyle
     * @return
     */
    public PayDialog setPositiveBtnStyle(@StyleRes int textStyle){
        if (!customView) {
            positiveButton.setTextAppearance(context, textStyle);
        }
        return this;
    }

    /**
     * 单独设置取消按钮文字
     * @param cancelText 取消按钮内容
     * @return
     */
    public PayDialog setNegativeBtnText(String cancelText){
        if (!customView) {
            this.negativeText = cancelText;
            negativeButton.setText(cancelText);
        }
        return this;
    }

    /**
     * 单独设置取消按钮文字,及监听
     * @param cancelText 取消按钮内容
     * @param listener 取消按钮监听
     * @return
     */
    public PayDialog setNegativeBtnText(String cancelText, @NonNull final DialogInterface.OnClickListener listener) {
        if (!customView) {
            this.negativeText = cancelText;
            negativeButton.setText(cancelText);
            // As with the positive button, a click reports BUTTON_NEGATIVE but does not close the
            // dialog.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(PayDialog.this,DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        return this;
    }

    /**
     * 设置取消按钮文字大小
     */
    public PayDialog setNegativeBtnTextSize(float size) {
        if (!customView) {
            negativeButton.setTextSize(size);
        }
        return this;
    }
    /**
     * 设置取消按钮文字颜色
     */
    public PayDialog setNegativeBtnTextColor(@ColorInt int color){
        if (!customView) {
            negativeButton.setTextColor(color);
        }
        return this;
    }

    /**
     * 设置取消按钮drawable背景
     */
    public PayDialog setNegativeBtnBackground(Drawable drawable){
        if (!customView) {
            negativeButton.setBackgroundDrawable(drawable);
        }
        return  this;
    }

    /**
     * 设置取消按钮颜色背景
     */
    public PayDialog setNegativeBtnBackground(@ColorInt int color){
        if (!customView) {
            negativeButton.setBackgroundColor(color);
        }
        return  this;
    }

    /**
     * 设置取消按钮样式
     */
    public PayDialog setNegativeBtnStyle(@StyleRes int textStyle){
        if (!customView) {
            negativeButton.setTextAppearance(context, textStyle);
        }
        return this;
    }

    @Override
    public void show() {
        // Both helpers return at once in custom mode, so this visibility pass affects only the
        // stock layout.
        updateTextVisibility(titleView, titleText);
        updateTextVisibility(messageView, messageText);
        updateTextVisibility(positiveButton, positiveText);
        updateTextVisibility(negativeButton, negativeText);
        // For example, positive text "OK" with negative text null leaves only the positive button
        // visible, and updateButtonStyles then gives it the single-button background.
        updateButtonStyles();
        super.show();
        // Set after super.show() because AlertDialog installs its own layout the first time it is
        // shown, which would replace a view set beforehand.
        setContentView(contentView);
    }

    /**
     * 仅仅显示一个loading，快速显示专用
     */
    public void showSafeLoading(String message) {
        // Replaces contentView with the safe loading layout, so nothing from the stock layout is
        // shown on this path.
        contentView = View.inflate(context, R.layout.p_base_safe_loading_layout, null);
        if (contentView != null) {
            // A null or empty message keeps the layout's own notice text.
            if (!TextUtils.isEmpty(message)) {
                TextView textView = contentView.findViewById(R.id.notice_tv);
                textView.setText(message);
            }
            View imageView = contentView.findViewById(R.id.p_security_loading_iv);
            // setAnimation attaches the animation for the view's next draw, which happens once the
            // dialog is shown below.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.vcode_refresh_anim);
            imageView.setAnimation(animation);
            // Calls super.show() directly, bypassing this class's show() and its visibility pass
            // for the stock views.
            super.show();
            setContentView(contentView);
        }
    }


    public void showDefaultLoading() {
        // An empty message makes the overload below keep the layout's default text.
        showDefaultLoading("");
    }
    public void showDefaultLoading(String message) {
        contentView = View.inflate(context, R.layout.f_base_default_loading, null);
        if (contentView != null) {
            if (!TextUtils.isEmpty(message)) {
                TextView textView = contentView.findViewById(R.id.textView1);
                textView.setText(message);
            }
            super.show();
            setContentView(contentView);
        }
    }

    public void showDefaultLoading(String message, @ColorInt int loadingColor) {
        contentView = View.inflate(context, R.layout.f_base_default_loading, null);
        if (contentView != null) {
            // Same as the one-argument version, except the CircleLoadingView is given loadingColor
            // before the dialog is shown.
            CircleLoadingView circleLoadingView = contentView.findViewById(R.id.f_c_circle_loading);
            circleLoadingView.setLoadingColor(loadingColor);
            if (!TextUtils.isEmpty(message)) {
                TextView textView = contentView.findViewById(R.id.textView1);
                textView.setText(message);
            }
            super.show();
            setContentView(contentView);
        }
    }

    public void showSquareLoading(String message, int progressDrawableId, int dismissTime, int loadingType) {
        // Default root width 150 and height 140, which applyRootLayout converts before applying.
        showSquareLoading(message, progressDrawableId, dismissTime, loadingType, 150, 140);
    }

    /**
     * 显示方形loading，dismissTime大于0时到时自动关闭
     */
    public void showSquareLoading(String message, int progressDrawableId, final int dismissTime, final int loadingType, int width, int height) {
        int textColor;
        final int backgroundId;
        // loadingType 0 gives p_color_999999 text on the white background and 1 gives white text
        // on the black background; any other value, such as 2, gives white text on the white
        // background.
        if (loadingType == 0) {
            textColor = context.getResources().getColor(R.color.p_color_999999);
            backgroundId = R.drawable.p_draw_15dp_white;
        } else if (loadingType == 1) {
            textColor = context.getResources().getColor(R.color.white);
            backgroundId = R.drawable.p_draw_15dp_black;
        } else {
            textColor = context.getResources().getColor(R.color.white);
            backgroundId = R.drawable.p_draw_15dp_white;
        }
        contentView = View.inflate(context, R.layout.p_base_common_dialog_loading, null);
        // Root size and background are set before showing, so the first layout pass already uses
        // them.
        applyRootLayout(contentView, width, height, backgroundId);
        // The text colour is applied only together with a message; without one, the layout's own
        // text and colour stay.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = contentView.findViewById(R.id.loadingtext);
            textView.setText(message);
            textView.setTextColor(textColor);
        }
        // A positive id replaces the progress bar's indeterminate drawable; 0 or below keeps the
        // layout's default.
        if (progressDrawableId > 0) {
            ProgressBar progressBar = contentView.findViewById(R.id.progressbar);
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(progressDrawableId));
        }
        super.show();
        setContentView(contentView);
        // dismissTime is in milliseconds, as Timer.schedule takes it: 2000 closes the dialog about
        // two seconds after it is shown, and 0 or below leaves it open until dismissed.
        if (dismissTime > 0) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    PayDialog.this.dismiss();
                }
            };
            timer.schedule(task, dismissTime);
        }

        // Only this method registers the listener. Back dismisses the dialog and is consumed, Menu
        // is consumed with no action, and any other key returns false so default handling runs.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        PayDialog.this.dismiss();
                        return true;
                    case KeyEvent.KEYCODE_MENU:
                        return true;
                    default:
                    	break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化loading的root属性
     * @param rootView
     * @param dialogWidth
     * @param dialogHeight
     * @param backgroundId
     */
    private void applyRootLayout(View rootView, int dialogWidth, int dialogHeight, int backgroundId) {
        // A null root view is skipped; otherwise the layout needs a view with id root, whose
        // existing layout params are resized in place.
        if (null != rootView){
            rootView.setVisibility(View.VISIBLE);

            View root = rootView.findViewById(R.id.root);
            // Width and height pass through BaseCoreUtil.dip2px before they are written into the
            // params.
            root.getLayoutParams().width = BaseCoreUtil.dip2px(context, dialogWidth);
            root.getLayoutParams().height = BaseCoreUtil.dip2px(context, dialogHeight);
            root.setBackgroundResource(backgroundId);
        }
    }

    /**
     * Acts only in stock mode; null and empty text both set GONE, so the view takes no space in
     * the layout.
     */
    private void updateTextVisibility(TextView textView, String content) {
        if (!customView) {
            if (!TextUtils.isEmpty(content)) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据确定、取消按钮文字调整按钮区域样式
     */
    private void updateButtonStyles(){
        if (!customView) {
            // Positive text with no negative text gives the positive button the p_draw_10dp_ff7e00
            // background, and no text at all hides both the line and the whole button row. When
            // both texts are set, or only the negative one, the layout's own styles stay.
            if (!TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)){
                positiveButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.p_draw_10dp_ff7e00));
            }else if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)){
                //确定、取消文字都为空
                lineView.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }  
  
    private void initViews(Context context) {
        // Inflates the stock layout into contentView and caches its child views for the setters,
        // show() and setOneButton.
        contentView = View.inflate(context, R.layout.p_base_pay_dialog, null);
        
        titleView = (TextView) contentView.findViewById(R.id.p_view_dialog_msg);
        messageView = (TextView) contentView.findViewById(R.id.p_view_dialog_msgsub);
        positiveButton = (TextView) contentView.findViewById(R.id.qy_dialog_orange_btn);
        negativeButton = (TextView) contentView.findViewById(R.id.qy_dialog_white_btn);
        lineView = contentView.findViewById(R.id.qy_dialog_line);
        // dividerView is read only by setOneButton, which hides it together with the negative
        // button.
        dividerView = contentView.findViewById(R.id.dialog_divider);
        buttonLayout = contentView.findViewById(R.id.qy_dialog_btn_layout);
      
    }

    /**
     * 需要在setNegativeButton，setPositiveButton之后调用才有效
     * @param oneText 单一按钮显示文字
     * @param oneTextColor 单一按钮显示文字颜色
     * @param listener 监听
     * @return
     */
    public PayDialog setOneButton(String oneText, @ColorInt int oneTextColor, final DialogInterface.OnClickListener listener) {
        // Clearing negativeText lets show() hide the negative button and lets updateButtonStyles
        // take its single-button branch; a later setNegativeBtnText would restore the text, hence
        // the call order in the Javadoc. There is no customView check here, so the stock layout
        // must exist. For example, setOneButton("OK", color, l) leaves positiveText "OK" and
        // negativeText null.
        this.negativeText = null;
        this.positiveText = oneText;
        negativeButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        positiveButton.setText(oneText);
        positiveButton.setTextColor(oneTextColor);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is allowed here; the click then does nothing.
                if (null != listener){
                    listener.onClick(PayDialog.this,DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        return this;
    }
  
    private void configureWindow() {
        // Touching outside the dialog does not close it, so it closes only through dismiss, a
        // button listener or the Back handling set up in showSquareLoading.
        setCanceledOnTouchOutside(false);
        Window window = PayDialog.this.getWindow();
        if (null != window) {
            // A transparent window background leaves only the inflated layout's own backgrounds
            // visible, and 0.3 is the default dim that setDialogBackgroudDim can change.
            window.setBackgroundDrawableResource(R.color.transparent);  
            window.setDimAmount(0.3f);
            window.setGravity(Gravity.CENTER);   
            // FLAG_FULLSCREEN hides the status bar while the dialog's window is in front.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
