/*
 * Static helpers build and show the passport confirmation, notice and choice dialogs in two
 * styles. One style inflates a custom layout into a plain Dialog themed with psdk_Theme_dialog.
 * The other prepares a CustomAlertDialog builder through createDialogBuilder or directly, then
 * themes it with PassportDialogs.applyDialogColors. Most entry points replace an empty title or
 * message with the sign-in-failed string before anything is displayed. Button clicks go through
 * small listener classes that receive the dialog and the caller's listener. After show(), most
 * methods disable closing by touching outside and send an exposure pingback through
 * PingbackSender.
 */
package passport.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;

import app.util.CommonUtils2;
import app.util.PassportLog2;
import app.util.PingbackSender;
import passport.ui.dialog2.CustomAlertDialog;
import psdk.ui.dialog.PassportDialogs;

/**
 * 
 * 该类用于显示确认框
 *
 */
public class ConfirmDialog extends PassportDialogs {

    /**
     * Shows the dialog at once through buildDialogWithButtons and createStatDialog, and returns
     * it. The title argument is passed in the message slot while the builder title stays null, so
     * the text appears as the dialog body. btnText1 becomes the negative button and btnText2 the
     * positive one.
     */
    public static Dialog buildChoiceDialog(Activity activity, String title,
                                           String btnText1,
                                           View.OnClickListener listener1,
                                           String btnText2,
                                           View.OnClickListener listener2) {

        if (CommonUtils2.isEmpty(title))
            title = activity.getString(R.string.psdk_member_sign_in_failed);

        return buildDialogWithButtons(activity, null, title, btnText1,
                listener1, btnText2, listener2);
    }

    /**
     * Gives three visible buttons: btnText1, btnText2 and a fixed cancel button in the layout's
     * fourth slot. The third slot is hidden. Only outside touches are disabled, so the dialog
     * stays cancelable through the back key as a plain Dialog is by default.
     */
    public static void showChoiceDialog(Activity activity, String title,
                                        String btnText1,
                                       final View.OnClickListener mClickListener1,
                                        final String btnText2,
                                        final 	View.OnClickListener mClickListener2) {


        final  Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.psdk_confirm_dialog_choice, null);
        TextView  dialog_text = view.findViewById(R.id.tv_text);
        TextView  dialog_button1 = view.findViewById(R.id.tv_btn1);
        TextView  dialog_button2 = view.findViewById(R.id.tv_btn2);
        TextView  dialog_button3 = view.findViewById(R.id.tv_btn3);
        TextView  dialog_button4 = view.findViewById(R.id.tv_btn4);
        View divider3 = view.findViewById(R.id.v_divider3);
        // The layout holds four button slots, and hiding slot three together with its divider
        // avoids drawing an empty row with a stray separator.
        dialog_button3.setVisibility(View.GONE);
        divider3.setVisibility(View.GONE);

        if(CommonUtils2.isEmpty(title))
            dialog_text.setText(activity.getString(R.string.psdk_member_sign_in_failed));
        else
            dialog_text.setText(title);

        dialog_button1.setText(btnText1);
        dialog_button2.setText(btnText2);
        // Slot four always shows the cancel string whatever the caller passes, and its listener is
        // built from the dialog alone, with no caller callback.
        dialog_button4.setText(activity.getString(R.string.psdk_btn_cancel));
        dialog_button1.setOnClickListener(new DismissAndForwardButtonListener(dialog,mClickListener1));

        dialog_button2.setOnClickListener(new DismissThenClickListener(dialog, mClickListener2));
        dialog_button4.setOnClickListener(new DialogDismissListener(dialog));
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        // The inflated view must be attached before show() so that it is what appears on screen.
        dialog.setContentView(view);
        dialog.show();
        // The pingback is sent only after show() returns, so a failed show sends no exposure
        // event.
        PingbackSender.show("psprt_pop");
    }
  /**
     * 不安全提示弹框
     * @param title 标题
     * @param content 内容
     * @param btnText1 按钮1文字
     * @param mClickListener1 按钮1点击监听
     * @param btnText2 按钮2文字
     * @param mClickListener2 按钮2点击监听
     */
    public static void showInsecureDialog(final Activity activity, String title,String content,
    		String btnText1,
            final View.OnClickListener mClickListener1,
            final String btnText2,
            final View.OnClickListener mClickListener2) {
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.psdk_confirm_dialog_insecure, null);
        TextView dialog_title = view.findViewById(R.id.tv_title);
        TextView dialog_text = view.findViewById(R.id.tv_text);
        TextView  dialog_button1 = view.findViewById(R.id.tv_btn1);
        TextView  dialog_button2 = view.findViewById(R.id.tv_btn2);

        // Only the body falls back to the default string; the title is set exactly as given, so an
        // empty title leaves the title view blank.
        String text = content;
        if(CommonUtils2.isEmpty(text))
        	text = activity.getString(R.string.psdk_member_sign_in_failed);
        dialog_title.setText(title);
        dialog_text.setText(text);
        dialog_button1.setText(btnText1);
        dialog_button2.setText(btnText2);
        dialog_button1.setOnClickListener(new DismissAndForwardConfirmListener(dialog, mClickListener1));
        dialog_button2.setOnClickListener(new DismissAndForwardActionListener(dialog, mClickListener2));
        dialog.setTitle(null);
        // Unlike showChoiceDialog, this dialog is also made non-cancelable, so neither the back
        // key nor an outside touch closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        PingbackSender.show("psprt_pop");
    }


    /**
     * Passes null as the pingback key, so showHighlightedDialog sends no exposure event for this
     * dialog.
     */
    public static void showChoiceDialogWithoutTag(final Activity activity, String title, String message,
                                      String btnText1,
                                      final View.OnClickListener mClickListener1,
                                      final String btnText2,
                                      final 	View.OnClickListener mClickListener2) {
        showHighlightedDialog(activity, title, message, btnText1, mClickListener1, btnText2, mClickListener2, null);
    }


    /**
     * Shows okText as the single positive button, while the negative slot gets null text and a
     * null listener. The dialog returned by buildChoiceDialog is discarded, so the caller cannot
     * dismiss it in code. Because the default title is filled in here first, the same check inside
     * buildChoiceDialog never changes it.
     */
    public static void showMessageDialog(final Activity activity, String title, String okText, View.OnClickListener listener) {
        if (CommonUtils2.isEmpty(title))
            title = activity.getString(R.string.psdk_member_sign_in_failed);
        
        buildChoiceDialog(activity, title, null, null, okText, listener);
    }
    
    
    /**
     * Delegates to showOkDialog with no dismiss listener. btnText is handed only to the click
     * listener and is not used as the button label.
     */
    public static void showTitledDialog(Activity activity,String title, String content,
            String btnText) {
        showOkDialog(activity, title, content, btnText, null);
    }
    
    public static void showOkDialog(Activity activity, String title, String content,
                                    String btnText, DialogInterface.OnDismissListener listener) {
    	if(CommonUtils2.isEmpty(title))
    		title = activity.getString(R.string.psdk_member_sign_in_failed);

        // Joins title and content into one message line: with title "T" and content "101" the
        // message is "T(101)", and with a null content only the title is shown.
        final String showTitle = content!=null?title+"("+content+")":""+title;
        CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setMessage(showTitle);
        // The button label is always the psdk_btn_OK resource; content and btnText reach only the
        // click listener.
        builder.setPositiveButton(R.string.psdk_btn_OK, new ErrorPingbackClickListener(content,btnText));
        PassportDialogs.applyDialogColors(builder);
        Dialog dialog = builder.show();

        dialog.setCanceledOnTouchOutside(false);
        // The dismiss listener is attached after show() and fires on every way the dialog closes,
        // not only when OK is pressed.
        dialog.setOnDismissListener(listener);
        PingbackSender.show("psprt_pop");
    }
    
    /**
     * A three-button variant of showChoiceDialog that hides no slots and adds no built-in cancel
     * button. Each button wraps the dialog and its own caller listener in a different listener
     * class.
     */
    public static void showPasswordDialog(Activity activity, String title,
            String btnText1,
            final View.OnClickListener mClickListener1,
            final String btnText2,
            final 	View.OnClickListener mClickListener2,
            final String btnText3,
            final 	View.OnClickListener mClickListener3) {

        final  Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.psdk_confirm_dialog_pwd, null);
        TextView  dialog_text = view.findViewById(R.id.tv_text);
        TextView  dialog_button1 = view.findViewById(R.id.tv_btn1);
        TextView  dialog_button2 = view.findViewById(R.id.tv_btn2);
        TextView  dialog_button3 = view.findViewById(R.id.tv_btn3);
        if(CommonUtils2.isEmpty(title))
            dialog_text.setText(activity.getString(R.string.psdk_member_sign_in_failed));
        else
            dialog_text.setText(title);

        dialog_button1.setText(btnText1);
        dialog_button2.setText(btnText2);
        dialog_button3.setText(btnText3);
        dialog_button1.setOnClickListener(new DismissAndForwardClickListener(dialog, mClickListener1));
        dialog_button2.setOnClickListener(new DismissAndForwardTapListener(dialog, mClickListener2));
        dialog_button3.setOnClickListener(new DismissAndForwardSubmitListener(dialog, mClickListener3));

        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        PingbackSender.show("psprt_pop");
    }

    /**
     * 带退出按钮的提示框
     * @param title 文标题
     * @param okListener 对话框关闭时的监听器
     */
    public static void showExitDialog(Activity activity, String title,
    		                        DialogInterface.OnDismissListener okListener) {
        if(CommonUtils2.isEmpty(title))
            title = activity.getString(R.string.psdk_member_sign_in_failed);

        CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setMessage(title);
        // The exit button's listener is built with no caller callback, so the caller learns that
        // the dialog closed only through okListener, which is attached after show().
        builder.setPositiveButton(R.string.psdk_multieditinfo_exit_y, new DialogDismissClickListener());
        PassportDialogs.applyDialogColors(builder);
        Dialog dialog = builder.show();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(okListener);
        PingbackSender.show("psprt_pop");
    }

    
    /**
     * 包含两个按钮的对话框
     *
     * @param title    标题
     * @param message  message
     * @param button1  按钮1文字
     * @param button2  按钮2文字
     */
    public static Dialog buildDialogWithButtons(Activity activity,
                                                String title,
                                                String message,
                                                String button1,
                                                View.OnClickListener listener1,
                                                String button2,
                                                View.OnClickListener listener2
                                                ) {
        return createStatDialog(activity, title, message, button1, listener1, button2, listener2, null);
    }

    public static void showHighlightedDialog(final Activity activity, String title,
                                             String message,
                                             String btnText1,
                                             final View.OnClickListener mClickListener1,
                                             String btnText2,
                                             final 	View.OnClickListener mClickListener2,
                                             String shown) {
        // Only the message gets the fallback text; the title is passed through as given and may be
        // empty.
        if (CommonUtils2.isEmpty(message))
            message = activity.getString(R.string.psdk_member_sign_in_failed);

        CustomAlertDialog.AlertDialogBuilder builder = createDialogBuilder(activity, title, message, btnText1, mClickListener1, btnText2, mClickListener2);
        // This method skips applyDialogColors. Only the positive button text is colored, parsed
        // from the highlight color in the PsdkUIController UI bean, and the other colors keep the
        // builder's defaults.
        builder.setPositiveButtonTextColor(CommonUtils2.parseColor(PsdkUIController.getInstance().getUIBean().highLightTextcolor));
        Dialog dialog = builder.show();

        // A pingback is sent only when the caller supplies a non-empty key.
        if (!CommonUtils2.isEmpty(shown)) {
            PingbackSender.show(shown);
        }
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Matches createStatDialog except that the dialog is made non-cancelable, so the back key
     * cannot close it.
     */
    public static Dialog createTrackedDialog(Activity activity, String title, String message,
                                             String button1, final View.OnClickListener listener1,
                                             String button2, final View.OnClickListener listener2, String shown) {
        CustomAlertDialog.AlertDialogBuilder builder = createDialogBuilder(activity, title, message, button1, listener1, button2, listener2);
        PassportDialogs.applyDialogColors(builder);
        // This call must come after createDialogBuilder, which sets cancelable to true; if it were
        // called earlier, the builder's setting would overwrite it.
        builder.setCancelable(false);
        Dialog dialog = builder.show();

        if (!CommonUtils2.isEmpty(shown)) {
            PingbackSender.show(shown);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns the shown dialog. It keeps the cancelable setting from createDialogBuilder, so the
     * back key can still close it while outside touches cannot.
     */
    public static Dialog createStatDialog(Activity activity, String title, String message,
                                          String button1, final View.OnClickListener listener1,
                                          String button2, final View.OnClickListener listener2,
                                          String shown) {
        CustomAlertDialog.AlertDialogBuilder builder = createDialogBuilder(activity, title, message, button1, listener1, button2, listener2);

        PassportDialogs.applyDialogColors(builder);

        Dialog dialog = builder.show();

        if (!CommonUtils2.isEmpty(shown)) {
            PingbackSender.show(shown);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    
    /**
     * Unlike showOkDialog, the title and message go to separate builder slots. The OK listener
     * carries no caller callback, and the caller's listener is attached as the dismiss listener.
     */
    public static void showNoticeDialog(Activity activity, String title, String message, DialogInterface.OnDismissListener listener) {
        if(CommonUtils2.isEmpty(message))
            message = activity.getString(R.string.psdk_member_sign_in_failed);

        CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.psdk_btn_OK, new DialogCloseClickListener());
        PassportDialogs.applyDialogColors(builder);
        Dialog dialog = builder.show();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(listener);
        PingbackSender.show("psprt_pop");
    }
    
    /**
     * Builds a layout with up to four buttons. Buttons one to three wrap their caller listeners
     * with the dialog, and button four always stays visible.
     */
    public static void showVerificationDialog(Activity activity, String title,
            String btnText1,
            final View.OnClickListener mClickListener1,
            final String btnText2,
            final 	View.OnClickListener mClickListener2,
            boolean isHideTwo,
            final String btnText3,
            final 	View.OnClickListener mClickListener3,
            boolean isShowThree,
            final String btnText4,
            final 	View.OnClickListener mClickListener4) {

        final  Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.psdk_confirm_dialog_verification, null);
        TextView  dialog_text = view.findViewById(R.id.tv_text);
        TextView  dialog_button1 = view.findViewById(R.id.tv_btn1);
        TextView  dialog_button2 = view.findViewById(R.id.tv_btn2);
        TextView  dialog_button3 = view.findViewById(R.id.tv_btn3);
        TextView  dialog_button4 = view.findViewById(R.id.tv_btn4);
        View divider_bar3 = view.findViewById(R.id.v_divider3);
        View divider_bar2 = view.findViewById(R.id.v_divider2);

        if(CommonUtils2.isEmpty(title))
            dialog_text.setText(activity.getString(R.string.psdk_member_sign_in_failed));
        else
            dialog_text.setText(title);

        dialog_button1.setText(btnText1);
        dialog_button2.setText(btnText2);
        dialog_button3.setText(btnText3);
        dialog_button4.setText(btnText4);
        dialog_button1.setOnClickListener(new BindAccountClickListener(dialog, mClickListener1));
        dialog_button2.setOnClickListener(new LoginAccountClickListener(dialog, mClickListener2));
        dialog_button3.setOnClickListener(new RegisterAccountClickListener(dialog, mClickListener3));
        // The two flags have opposite meanings: isHideTwo set to true removes button two, while
        // isShowThree set to false removes button three. Each button is hidden together with its
        // divider.
        if(isHideTwo){
            dialog_button2.setVisibility(View.GONE);
            divider_bar2.setVisibility(View.GONE);
        }
        if(!isShowThree){
            divider_bar3.setVisibility(View.GONE);
            dialog_button3.setVisibility(View.GONE);
        }
        // Button four is wired after the visibility checks, but no flag affects it.
        dialog_button4.setOnClickListener(new DismissThenTapListener(dialog, mClickListener4));
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        // Sends the "new_account" key instead of the "psprt_pop" key used by the other
        // custom-layout dialogs.
        PingbackSender.show("new_account");
    }
    
    /**
     * 可选的dialog，前者必选，后者可选
     * @param isOption 是否显示第二个按钮
     */
    public static Dialog createOptionalDialog(Activity activity, String title, String message,
			String button1, String button2,
			final View.OnClickListener listener2, boolean isOption) {
		CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // The button1 negative button is always present, and its listener takes no caller
        // callback.
        builder.setNegativeButton(button1, new DialogOkClickListener());
        // The positive button and the explicit cancelable flag are added only when isOption is
        // true. Otherwise cancelability is left at whatever the builder defaults to, and listener2
        // is never used.
        if(isOption){
	        builder.setPositiveButton(button2, new DismissAndNotifyClickListener(listener2));
	        builder.setCancelable(true);
        }
        
        PassportDialogs.applyDialogColors(builder);
        Dialog dialog = builder.show();

        dialog.setCanceledOnTouchOutside(false);
        
		// Returns the shown dialog without sending any pingback.
		return dialog;
	}

    /**
     * 构造dialog form， 负责初始化variable和view
     */
    public static CustomAlertDialog.AlertDialogBuilder createDialogBuilder(
            Activity activity, String title, String message,
            String button1, final View.OnClickListener listener1,
            String button2, final View.OnClickListener listener2) {
        // Returns a builder that has not been shown, with button1 as the negative button and
        // button2 as the positive one. It is cancelable by default, which callers may override
        // before show(), as createTrackedDialog does. Colors are not applied here, so each caller
        // applies its own.
        CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(button1, new DismissAndNotifyCancelListener(listener1));
        builder.setPositiveButton(button2, new DismissAndNotifyConfirmListener(listener2));
        builder.setCancelable(true);
        return builder;
    }
    
    /**
	 * 指纹开启引导
	 */
	public static Dialog showFingerprintGuideDialog(PBActivity activity, 
			View.OnClickListener cancelClickListener, View.OnClickListener openClickListener) {
		// Returns null without showing anything when the activity is missing or finishing, so
		// callers must check the result.
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		// The inflated guide layout is the builder's whole content; no title or message is set.
		View inflate = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_finger_register_guide, null);
		CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
		builder.setView(inflate);
		builder.setNegativeButton(activity.getString(R.string.psdk_btn_cancel),
				new DismissAndNotifyDialogListener(cancelClickListener));
		builder.setPositiveButton(activity.getString(R.string.psdk_btn_open),
				new DismissAndNotifyRetryListener(openClickListener));
		builder.setCancelable(true);
		PassportDialogs.applyDialogColors(builder);
		Dialog mDialog = builder.show();
		// The key listener is set on the shown dialog rather than on the builder.
		mDialog.setOnKeyListener(new BackKeyListener());
		mDialog.setCanceledOnTouchOutside(false);
		PingbackSender.show("psprt_pop");
		return mDialog;
	}
	
	public static void showRegisterDialog(final PBActivity activity) {

		 PassportLog2.printLog("ConfirmDialog---->", "show register dialog");
		 
		// Delegates to PassportDialogs.showProtocolDialog, passing a listener with no arguments
		// and a second listener bound to the activity.
		PassportDialogs.showProtocolDialog(activity,
				new EmptyPingbackClickListener(), new ActivityNavigateClickListener(activity));
	}
}
