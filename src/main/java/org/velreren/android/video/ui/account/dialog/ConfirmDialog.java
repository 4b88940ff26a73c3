/*
 * Static helpers here build and show modal dialogs for account login, registration and
 * verification screens. They use one of two paths: CustomDialog.Builder, with a message, up to two
 * buttons and colours from buildDialogBtnColor, or a layout inflated into a plain Dialog whose
 * TextViews act as buttons. Every button handler dismisses its dialog before calling the caller's
 * optional listener, so listener code runs after the dialog is gone. Most helpers replace an empty
 * message with the sign-in-failed string, block outside-touch cancel and send a display pingback
 * after show(). The class keeps no state, and each call creates a new dialog.
 */
package org.velreren.android.video.ui.account.dialog;

import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.thirdparty.EzWebView;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.helper.RegisterLoginHelper;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.basecore.widget.CustomDialog;

public class ConfirmDialog {

    private ConfirmDialog() {
    }

    /**
     * Does nothing when the activity is null or finishing, so in that case no pingback is sent
     * either. Otherwise it logs the prompt click, shows a cancel/OK dialog through the
     * six-argument show with no title, and then logs the display. The OK handler sends the user to
     * QR code login in a way that depends on the host activity's class.
     */
    public static void showLoginProtectTipsDialog(final Activity activity, final String message, final String rpage) {
        // Showing a dialog for an activity that is finishing can throw a window BadTokenException,
        // so the whole prompt is skipped in that case.
        if (activity != null && !activity.isFinishing()) {
            PassportPingback.click("psprt_P00908", rpage);
            show(activity, message, activity.getString(R.string.psdk_btn_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("accguard_unprodevlogin_cancel", rpage);
                    // Cancel closes only a WXEntryActivity host; any other host stays open under
                    // the dismissed dialog.
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                }
            }, activity.getString(R.string.psdk_btn_OK), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PassportPingback.click("accguard_unprodevlogin_ok", rpage);
                    // This is stored on the shared LoginFlow singleton before any navigation
                    // starts, so whichever QR page opens next already finds it set.
                    LoginFlow.get().setQrloginRpage("accguard_unprodevlogin_QR");
                    // PhoneAccountActivity changes page in place by UiId ordinal. Lite and WX
                    // hosts launch the phone account screen. ZalvofenActivity jumps to the same
                    // page id. Any other activity class gets only the pingback and the stored
                    // rpage, with no navigation.
                    if (activity instanceof PhoneAccountActivity) {
                        ((PhoneAccountActivity) activity).showPage(UiId.LOGIN_QR_CODE.ordinal(), null);
                    } else if (activity instanceof LiteAccountActivity || activity instanceof WXEntryActivity) {
                        // 11: QR code login page
                        PassportHelper.startPhoneAccount(activity, 11, false, -1);
                        // Finishing right after the launch means the back key from the QR page
                        // does not return to this host.
                        activity.finish();
                    } else if (activity instanceof ZalvofenActivity) {
                        ((ZalvofenActivity) activity).jumpToPage(11, null);
                    }

                }
            });
            // The display pingback is sent only after show() returns, so the click pingback above
            // always comes first.
            PassportPingback.show("accguard_unprodevlogin");
        }
    }

    /**
     * Swaps an empty or null message for the default string and passes a null title to the
     * seven-argument show. It returns that CustomDialog so the caller can dismiss it later. For
     * example, message "" becomes the psdk_member_sign_in_failed text.
     */
    public static Dialog show(Activity activity, String message, String negativeBtnText, View.OnClickListener negativeClickListener, String buttonText, View.OnClickListener listener) {
        return show(activity, null, PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message,
                negativeBtnText, negativeClickListener, buttonText, listener);
    }

    /**
     * Passes null negative text and a null negative listener, so only the caller's button text and
     * listener are supplied. The six-argument show checks the message a second time, but by then
     * it is already non-empty.
     */
    public static void show(Activity activity, String message, String buttonText, final View.OnClickListener listener) {
        show(activity, PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed)
                : message, null, null, buttonText, listener);
    }

    /**
     * Same error dialog as the five-argument version, with a null dismiss listener.
     */
    public static void show(Activity activity, String message, final String code, final String rpage) {
        show(activity, message, code, rpage, null);
    }

    /**
     * Single-OK error dialog that can show a server code after the message and sends a
     * code-specific pingback when OK is pressed.
     */
    public static void show(Activity activity, String message, final String code,
                            final String rpage, DialogInterface.OnDismissListener onDismissListener) {
        String msg = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        // A non-null code is added in parentheses. For example, "Login failed" with code "P00117"
        // becomes "Login failed(P00117)". A null code leaves the text as it is, and an empty code
        // adds "()".
        if (code != null) {
            msg += "(" + code + ")";
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK pingback is sent only when a code was given. One exact code gets
                        // a fixed click pingback, and every other code is appended under the
                        // caller's rpage with "1/1".
                        if (code != null) {
                            if ("P00117".equals(code)) {
                                PassportPingback.click("psprt_ok", "al_ronpwd");
                            } else {
                                PassportPingback.append(rpage, code, "1/1");
                            }
                        }
                        // Dismissing after the pingback means the dismiss listener set below fires
                        // only once the pingback has been sent.
                        dialog.dismiss();
                    }
                });
        // Colours go on the builder, so this must run before builder.show() creates the dialog.
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        // Only outside touches are blocked; the back key can still close the dialog, and that also
        // fires the dismiss listener.
        customDialog.setCanceledOnTouchOutside(false);
        // The listener is attached after show(), and it runs on every dismissal, whether from OK
        // or from back.
        customDialog.setOnDismissListener(onDismissListener);
        PassportPingback.show("psprt_pop");
    }

    /**
     * The left colour goes to the negative button and the right colour to the positive one. Every
     * caller applies it to the builder before show().
     */
    public static void buildDialogBtnColor(CustomDialog.Builder builder) {
        String leftButtonColor;
        String rightButtonColor;
        // The UI bean is read from the controller singleton on every call, so a change to its
        // colours affects the next dialog that is built.
        PsdkUIBean psdkUIBean = PsdkUIController.getInstance().getUIBean();
        leftButtonColor = psdkUIBean.dialogLeftBtnColor;
        rightButtonColor = psdkUIBean.dialogRightBtnColor;
        int leftColor = PsdkUtils.parseColor(leftButtonColor);
        int rightColor = PsdkUtils.parseColor(rightButtonColor);
        builder.setNegativeButtonTxtColor(leftColor);
        builder.setPositiveButtonTxtColor(rightColor);
    }

    /**
     * Three-button dialog built from the psdk_confirm_dialog_pwd layout instead of CustomDialog,
     * so buildDialogBtnColor is not applied and the button colours come from the layout. Each
     * listener receives the clicked TextView, while the CustomDialog helpers pass null.
     */
    public static void showRetrievePasswordDialog(final Activity activity, String message,
                                                  String leftText, final View.OnClickListener leftListener,
                                                  String midText, final View.OnClickListener midListener,
                                                  String rightText, final View.OnClickListener rightListener) {
        // Declared final so the anonymous click handlers can dismiss this same instance.
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);

        // Inflating with a null parent drops the root's layout params; sizing then comes from the
        // dialog theme and setContentView.
        View confirmView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_pwd, null);
        TextView tvText = confirmView.findViewById(R.id.tv_text);
        TextView tvBtn1 = confirmView.findViewById(R.id.tv_btn1);
        TextView tvBtn2 = confirmView.findViewById(R.id.tv_btn2);
        TextView tvBtn3 = confirmView.findViewById(R.id.tv_btn3);

        message = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        tvText.setText(message);
        tvBtn1.setText(leftText);
        tvBtn2.setText(midText);
        tvBtn3.setText(rightText);

        // Dismissing first lets a listener safely open another dialog or finish the activity.
        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });

        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (midListener != null) {
                    midListener.onClick(v);
                }
            }
        });

        tvBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        dialog.setTitle(null);
        // setCancelable is left at its default, so the back key can still close this dialog
        // without any listener running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(confirmView);
        dialog.show();

        PassportPingback.show("psprt_pop");
    }

    /**
     * Two-button dialog with a title from the psdk_confirm_dialog_insecure layout. Because it is
     * also made non-cancelable, pressing one of the two buttons is the only way to close it.
     */
    public static void showInsecure(Activity activity, String title, String message,
                                    String text1, final View.OnClickListener listener1,
                                    String text2, final View.OnClickListener listener2) {

        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);

        View confirmView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_insecure, null);
        TextView tvTitle = confirmView.findViewById(R.id.tv_title);
        TextView tvText = confirmView.findViewById(R.id.tv_text);
        TextView tvBtn1 = confirmView.findViewById(R.id.tv_btn1);
        TextView tvBtn2 = confirmView.findViewById(R.id.tv_btn2);

        message = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;

        tvTitle.setText(title);
        tvText.setText(message);
        tvBtn1.setText(text1);
        tvBtn2.setText(text2);

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener1 != null) {
                    listener1.onClick(v);
                }
            }
        });

        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener2 != null) {
                    listener2.onClick(v);
                }
            }
        });
        dialog.setTitle(null);
        // With this set, back does nothing, so a listener always runs whenever this dialog closes.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(confirmView);
        dialog.show();
        PassportPingback.show("psprt_pop");
    }

    /**
     * The psdk_confirm_dialog_choice layout has four button slots. The third slot is hidden, so
     * the user sees the two caller options plus a fixed cancel slot that only dismisses and has no
     * callback.
     */
    public static void showChoice(Activity activity, String message,
                                  String autoCreate, final View.OnClickListener autoManual,
                                  String choiceCreate, final View.OnClickListener choiceManual) {

        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);

        View confirmView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_choice, null);
        TextView tvText = confirmView.findViewById(R.id.tv_text);
        TextView tvBtn1 = confirmView.findViewById(R.id.tv_btn1);
        TextView tvBtn2 = confirmView.findViewById(R.id.tv_btn2);
        TextView tvBtn3 = confirmView.findViewById(R.id.tv_btn3);
        TextView tvBtn4 = confirmView.findViewById(R.id.tv_btn4);
        View vDivider3 = confirmView.findViewById(R.id.v_divider3);

        // The third button and its divider are hidden together so no stray separator stays between
        // the visible buttons.
        tvBtn3.setVisibility(View.GONE);
        vDivider3.setVisibility(View.GONE);

        message = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        tvText.setText(message);
        tvBtn1.setText(autoCreate);
        tvBtn2.setText(choiceCreate);
        // The cancel label always comes from resources; callers cannot change it.
        tvBtn4.setText(activity.getString(R.string.psdk_btn_cancel));

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (autoManual != null) {
                    autoManual.onClick(v);
                }
            }
        });

        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (choiceManual != null) {
                    choiceManual.onClick(v);
                }
            }
        });

        tvBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(confirmView);
        dialog.show();

        PassportPingback.show("psprt_pop");
    }

    /**
     * Plain single-OK dialog. Pressing OK only dismisses it, so any follow-up action has to go
     * through onDismissListener, which also runs when back closes the dialog.
     */
    public static void show(Activity activity, String message,
                            DialogInterface.OnDismissListener onDismissListener) {

        String msg = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnDismissListener(onDismissListener);
        PassportPingback.show("psprt_pop");
    }

    /**
     * Builds the same single-OK dialog as the dismiss-listener show, except that no psprt_pop
     * display pingback is sent.
     */
    public static void showWhenRemoteSwiterOff(Activity activity, String message,
                                               DialogInterface.OnDismissListener onDismissListener) {

        String msg = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnDismissListener(onDismissListener);

    }

    /**
     * Same single-button dialog, but the button label comes from psdk_multieditinfo_exit_y instead
     * of the OK string.
     */
    public static void showKnow(Activity activity, String message,
                                DialogInterface.OnDismissListener onDismissListener) {

        String msg = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnDismissListener(onDismissListener);
        PassportPingback.show("psprt_pop");
    }

    /**
     * Adds a title above the message; apart from that it behaves like the dismiss-listener show.
     */
    public static void showWithTitle(Activity context, String title, String message,
                                     DialogInterface.OnDismissListener onDismissListener) {

        String msg = PsdkUtils.isEmpty(message) ? context.getString(R.string.psdk_member_sign_in_failed) : message;
        CustomDialog.Builder builder = new CustomDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(R.string.psdk_btn_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setOnDismissListener(onDismissListener);
        PassportPingback.show("psprt_pop");
    }

    /**
     * Single-button dialog that the user can leave only through its button. The button dismisses
     * the dialog and then calls the listener with a null view, so the listener must not rely on
     * its argument.
     */
    public static void showConsumeBackKey(Activity activity, String message,
                                          String buttonText, final View.OnClickListener listener) {

        String msg = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(msg)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(null);
                        }
                    }
                });
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        // Non-cancelable stops cancel requests, and the key listener below swallows keys before
        // they reach the dialog.
        customDialog.setCancelable(false);
        // Returning true for every key code and action means all key events are consumed,
        // including back, so nothing closes the dialog except the button.
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        PassportPingback.show("psprt_pop");
    }

    /**
     * Up to four options from the psdk_confirm_dialog_verification layout. Each of the first three
     * sends a click pingback under "new_account" before calling its listener, while cancel sends
     * none. The display pingback also uses "new_account" rather than psprt_pop.
     */
    public static void showVerificationChoice(final Activity activity, String message,
                                              String phone, final View.OnClickListener phoneClickListener,
                                              String thirdAccount, final View.OnClickListener thirdAccountClickListener,
                                              String jugmentCheck, final View.OnClickListener jugmentCheckClickListener,
                                              boolean needJugmentCheck, String cancel,
                                              final View.OnClickListener cancelClickListener) {
        final Dialog dialog = new Dialog(activity, R.style.psdk_Theme_dialog);

        View confirmView = LayoutInflater.from(activity).inflate(R.layout.psdk_confirm_dialog_verification, null);
        TextView tvText = confirmView.findViewById(R.id.tv_text);
        TextView tvBtn1 = confirmView.findViewById(R.id.tv_btn1);
        TextView tvBtn2 = confirmView.findViewById(R.id.tv_btn2);
        TextView tvBtn3 = confirmView.findViewById(R.id.tv_btn3);
        TextView tvBtn4 = confirmView.findViewById(R.id.tv_btn4);
        View vDivider3 = confirmView.findViewById(R.id.v_divider3);

        message = PsdkUtils.isEmpty(message) ? activity.getString(R.string.psdk_member_sign_in_failed) : message;
        tvText.setText(message);
        tvBtn1.setText(phone);
        tvBtn2.setText(thirdAccount);
        tvBtn3.setText(jugmentCheck);
        tvBtn4.setText(cancel);

        tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PassportPingback.click("bind_account", "new_account");
                if (phoneClickListener != null) {
                    phoneClickListener.onClick(v);
                }
            }
        });

        tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PassportPingback.click("login_account", "new_account");
                if (thirdAccountClickListener != null) {
                    thirdAccountClickListener.onClick(v);
                }
            }
        });

        tvBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PassportPingback.click("register_account", "new_account");
                if (jugmentCheckClickListener != null) {
                    jugmentCheckClickListener.onClick(v);
                }
            }
        });

        // The listener is already wired, but once the view is GONE it cannot be clicked, so the
        // third option's callback is unreachable when the check is not needed.
        if (!needJugmentCheck) {
            vDivider3.setVisibility(View.GONE);
            tvBtn3.setVisibility(View.GONE);
        }

        tvBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(v);
                }
            }
        });
        dialog.setTitle(null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(confirmView);
        dialog.show();

        PassportPingback.show("new_account");
    }

    /**
     * The message is used as given, with no default, and no pingback is sent. The negative button
     * labelled btn2 always exists and only dismisses. The bold positive button labelled btn1 is
     * added only when jugmentPrimary is true, and it calls the listener with a null view. The
     * dialog is returned so the caller can close it.
     */
    public static Dialog showdialogWhenVerifyPhone(Activity activity, String title, String message, String btn2,
                                                   String btn1, final View.OnClickListener listener,
                                                   boolean jugmentPrimary) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setNegativeButton(btn2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (jugmentPrimary) {
            builder.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(null);
                    }
                }
            }).setBtnConfirmBlod(true);
        }
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        return customDialog;
    }

    /**
     * Title and message are used exactly as given, and a null title is passed through from the
     * six-argument show. Both handlers dismiss first and pass null to their listener, and the
     * positive button is bold. No dismiss listener is attached and no pingback is sent; callers
     * handle both.
     */
    public static Dialog show(Activity activity, String title, String message, String negativeButtonText,
                              final View.OnClickListener negativeListener, String positiveButtonText, final View.OnClickListener positiveListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(title).setMessage(message).setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(null);
                }
            }
        });
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
            }
        }).setBtnConfirmBlod(true);
        buildDialogBtnColor(builder);
        CustomDialog customDialog = builder.show();
        customDialog.setCanceledOnTouchOutside(false);
        return customDialog;
    }

    /**
     * Returns null, with no dialog and no pingback, when the activity is null or finishing, so
     * callers must null-check the result. Otherwise it shows the finger-register guide layout with
     * cancel and bold open buttons, each dismissing before calling its listener with a null view.
     */
    public static Dialog showFingerRegisterGuideDialog(
            PBActivity activity,
            final android.view.View.OnClickListener negativeListener,
            final android.view.View.OnClickListener positiveListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = null;
        View layout = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_finger_register_guide, null);
        String negativeBtnText = activity.getString(R.string.psdk_btn_cancel);
        String btnText = activity.getString(R.string.psdk_btn_open);

        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setCustomView(layout).setNegativeButton(negativeBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(null);
                        }
                    }
                }).setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
            }
        }).setBtnConfirmBlod(
                true);
        buildDialogBtnColor(builder);
        dialog = builder.show();
        // True is returned only for KEYCODE_BACK, on both down and up, so back can never close the
        // dialog while every other key is handled normally.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        PassportPingback.show("psprt_pop");

        return dialog;
    }

    /**
     * Convenience entry point with no cancel callback; agreeing hands the activity to the
     * RegisterLoginHelper singleton to confirm registration.
     */
    public static void showRegisterProtocolDialog(final PBActivity activity) {
        PassportLog.d("ConfirmDialog---->", "show register dialog");
        showRegisterProtocolDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterLoginHelper.getInstance().confirmRegister(activity);
            }
        });
    }

    /**
     * Passes a null cancel listener, so "not agree" only dismisses the dialog.
     */
    public static void showRegisterProtocolDialog(PBActivity activity, View.OnClickListener okListener) {
        showRegisterProtocolDialog(activity, null, okListener);
    }

    public static void showRegisterProtocolDialog(PBActivity activity, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        // The token is cleared before showProtocolDialog checks whether the activity is finishing,
        // so it is reset even when no dialog appears.
        RegisterManager.getInstance().setInspectHelpToken(null);
        String title = activity.getString(R.string.psdk_rigister_protocol_and_private);
        String url = activity.getString(R.string.psdk_register_protocol);
        String tips = activity.getString(R.string.psdk_register_protocol_tips);
        showProtocolDialog(activity, title, url, tips, cancelListener, okListener);
    }


    /**
     * Shows the title, the protocol web page and a linked tip in a custom view, with bold "agree"
     * and plain "not agree" buttons. Returns without showing anything if the activity is null or
     * finishing. No pingback is sent and nothing is returned.
     */
    private static void showProtocolDialog(final PBActivity activity, String title, String url, String tips,
                                           final View.OnClickListener negativeListener,
                                           final View.OnClickListener positiveListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.psdk_protocol_common_layout, null);
        String negativeBtnText = activity.getString(R.string.psdk_not_agree);
        String btnText = activity.getString(R.string.psdk_agree);

        TextView tvTitle = contentView.findViewById(R.id.psdk_protocl_title);
        tvTitle.setText(title);
        EzWebView webView = contentView.findViewById(R.id.psdk_protocl_webview);
        // the protocol page is only loaded when a network is available
        if (PsdkUtils.getAvailableNetWorkInfo(activity) != null) {
            webView.loadUrl(url);
        }
        String protocolTextColor;
        protocolTextColor = PsdkUIController.getInstance().getUIBean().protocolTextColor;
        TextView tvBottomTips = contentView.findViewById(R.id.psdk_tv_bottom_tips);
        // The link colour is the configured primary text colour when that is non-empty, and
        // otherwise the UI bean's protocolTextColor. For example, an empty primary colour with
        // protocolTextColor "#ff0000" gives red links. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        PsdkUtils.buildLinkText(tvBottomTips, tips,
                Color.parseColor(TextUtils.isEmpty(PL.uiconfig().getTextColorPrimary()) ? protocolTextColor : PL.uiconfig().getTextColorPrimary()));
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setCustomView(contentView).setNegativeButton(negativeBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negativeListener != null) {
                            negativeListener.onClick(null);
                        }
                    }
                }).setPositiveButton(btnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
            }
        }).setBtnConfirmBlod(
                true);
        buildDialogBtnColor(builder);
        // Only outside touches are blocked, so the back key can still close the protocol dialog
        // without either listener running.
        CustomDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
    }


}
