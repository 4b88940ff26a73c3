/*
 * Attaches the custom keypad to an EditText as a bottom popup and mirrors its events into a
 * six-slot masked password display. setKeyBoradListener wires focus and click so that each one
 * suppresses the system soft keyboard and then shows the popup. showPopup creates a
 * WCustomKeyBoard and a PopupWindow only when none is showing, and holds both in static fields
 * shared by all callers, so only one popup exists at a time. Callers pass the callback's events to
 * processUserInput, which edits their buffer and redraws the slots through upDatePwdInputs. The
 * EditText is disabled while the popup shows and is re-enabled after it closes.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;
import com.iqiyi.finance.wrapper.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WCustomKeyBoardUtils {

    /**
     * Set by showPopup and cleared by releaseResource or the back key; after a normal dismiss it
     * stays set but is no longer showing.
     */
    private static PopupWindow popupWindow;
    private static WCustomKeyBoard keyBoard;

    /**
     * 密码框 支持6位数密码
     */
    private static int[] pwdTextIds = {R.id.qy_pwd_t1, R.id.qy_pwd_t2, R.id.qy_pwd_t3, R.id.qy_pwd_t4,
            R.id.qy_pwd_t5, R.id.qy_pwd_t6};

    /**
     * 分割线 1-6
     */
    private static int[] dividingLineIds = {R.id.qy_w_bottom_dividing_line1, R.id.qy_w_bottom_dividing_line2,
            R.id.qy_w_bottom_dividing_line3, R.id.qy_w_bottom_dividing_line4, R.id.qy_w_bottom_dividing_line5,
            R.id.qy_w_bottom_dividing_line6};

    public static void setKeyBoradListener(final Context context, final EditText text,
                                           final boolean showBackground, final int index, final WOnKeyClickCallBack callBack) {
        setKeyBoradListener(context, text, showBackground, index, callBack, false);
    }

    public static void setKeyBoradListener(final Context context, final EditText text,
                                           final boolean showBackground, final int index, final WOnKeyClickCallBack callBack, final boolean isShowAlert) {
        // The notice toast is shown before the null check, so it appears even when text is null.
        if (isShowAlert) {
            PayToast.showCustomToast(context, context.getString(R.string.p_w_security_pay_notice));
        }
        if (text == null) {
            return;
        }

        text.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                EditText editText = (EditText) v;
                if (hasFocus) {
                    disableSoftInput(editText);
                    showKeyBoard(context, showBackground, index, text, callBack);
                }
            }
        });

        // Clicks reopen the popup when the field already has focus, since no focus change would
        // fire then.
        text.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                EditText editText = (EditText) v;
                disableSoftInput(editText);
                showKeyBoard(context, showBackground, index, text, callBack);
            }
        });

        // Applies the current focus state at once: a focused field shows the keypad now, and
        // otherwise any open popup is closed.
        if (text.hasFocus()) {
            showKeyBoard(context, showBackground, index, text, callBack);
        } else {
            dismissKeyBoard();
        }
    }

    /**
     * 关闭键盘
     */
    public static boolean dismissKeyBoard() {
        return dismissPopup();
    }

    /**
     * 处理用户输入
     */
    public static void processUserInput(LinearLayout contentView, StringBuilder inputBuffer, int keyEvent, Object number) {
        if (inputBuffer == null) {
            return;
        }
        // Event codes follow WCustomKeyBoard: 0 closes the popup, a negative code removes the last
        // character and a positive one appends number; the display is redrawn in every case,
        // including 0.
        if (keyEvent == 0) {
            dismissPopup();
        } else if (keyEvent < 0) {
            if (inputBuffer.length() > 0) {
                inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
            }

        } else if (keyEvent > 0) {
            // Capped at 6 to match the six slots, separately from the keypad's own limit.
            if (inputBuffer.length() < 6) {
                inputBuffer.append(number);
            }
        }
        upDatePwdInputs(contentView, inputBuffer);
    }

    public static void upDatePwdInputs(LinearLayout contentView, StringBuilder inputBuffer) {
        // cursorIndex equals the buffer length, so the blinking slot is the first empty one. With
        // 3 digits slot 3 blinks, and with all 6 filled no slot matches, so none blinks.
        int cursorIndex = inputBuffer.length() > 0 ? inputBuffer.length() : 0;
        for (int i = 0; i < pwdTextIds.length; i++) {
            TextView pwdTextView = contentView.findViewById(pwdTextIds[i]);
            // The two id arrays are read in step, so slot i pairs pwdTextIds[i] with
            // dividingLineIds[i].
            View dividingLine = contentView.findViewById(dividingLineIds[i]);
            // Filled slots show a dot and select their divider; the rest are cleared and
            // unselected.
            if (i < inputBuffer.length()) {
                dividingLine.setSelected(true);
                pwdTextView.setText("●");
            } else {
                dividingLine.setSelected(false);
                pwdTextView.setText("");
            }
            //游标
            if (pwdTextView instanceof CursorTextView) {
                CursorTextView cursPwdTextView = (CursorTextView)pwdTextView;
                //先停掉之前的动画
                cursPwdTextView.stopBlinking();
                // Every cursor slot is stopped first, so at most one blinks after the loop.
                if (i == cursorIndex) {
                    cursPwdTextView.startBlinking();
                }

            }
        }
    }

    public static void releaseResource() {
        // Drops the popup reference without dismissing the popup, and clears the keypad's callback
        // so further taps report nothing.
        popupWindow = null;

        if (keyBoard != null) {
            keyBoard.releaseCallback();
        }
    }

    private static boolean dismissPopup() {
        boolean dimissSuccess = false;

        // Returns true only when a showing popup was dismissed without an exception; if none was
        // showing, the static state is released instead.
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();

                dimissSuccess = true;
            } catch (Exception e) {
                DbLog.e(e);
            }
        } else {
            releaseResource();
        }

        return dimissSuccess;
    }

    private static void showKeyBoard(Context context, boolean showBackground,
                                     final int index, EditText text, WOnKeyClickCallBack callBack) {
        showPopup(context, showBackground, text, callBack);
    }

    private static void showPopup(Context context, boolean showBackground, final EditText text, final WOnKeyClickCallBack callBack) {
        // The guard keeps a second popup from opening over a visible one; a popup that was
        // dismissed but is still referenced gets replaced by a new keypad.
        if (popupWindow == null || !popupWindow.isShowing()) {
            try {

                keyBoard = new WCustomKeyBoard();

                // Returns null when context is null; the exception that follows is caught below,
                // logged, and the field is re-enabled.
                View contentView = keyBoard.showKeyBoardView(context, callBack);
                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);

                contentView.setOnKeyListener(new OnKeyListener() {

                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean needSuper = false;
                        // Back dismisses the popup, clears the static reference and returns true
                        // to consume the key; other keys pass through.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dismissPopup();
                            popupWindow = null;
                            needSuper = true;
                        }
                        return needSuper;
                    }
                });

                popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    public void onDismiss() {
                        // The field is re-enabled 500 ms after dismissal rather than at once,
                        // while onKeyBoardDismiss fires immediately.
                        text.postDelayed(new Runnable() {

                            public void run() {
                                text.setEnabled(true);
                            }
                        }, 500);

                        if (callBack != null) {
                            callBack.onKeyBoardDismiss();
                        }
                    }
                });

                if (showBackground) {
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Returning true for ACTION_OUTSIDE consumes touches outside the popup before
                    // the popup's own handling sees them; other touches go to the default
                    // handling.
                    popupWindow.setTouchInterceptor(new OnTouchListener() {

                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                                return true;
                            }

                            return false;
                        }
                    });
                }
                // This overrides the focusable flag passed to the constructor, so the popup ends
                // up not focusable.
                popupWindow.setFocusable(false);
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(true);

                // onKeyBoardCreated runs before the field is disabled and the popup is shown.
                if (callBack != null) {
                    callBack.onKeyBoardCreated();
                }

                // The field stays disabled while the popup is up, and is re-enabled in onDismiss
                // or in the catch below if showing fails.
                text.setEnabled(false);

                popupWindow.showAtLocation(text, Gravity.BOTTOM, 0, 0);

            } catch (Exception e) {
                DbLog.e(e);
                text.setEnabled(true);
            }
        }

    }

    /**
     * 禁止EditText弹出软键盘
     */
    private static void disableSoftInput(EditText editText) {
        try {
            // A field not yet attached to a window has no token, so nothing is changed for it.
            if (editText.getWindowToken() == null) {
                return;
            }

            editText.setCursorVisible(false);

            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Before Honeycomb the input type is set to TYPE_NULL. Later versions first try, by
            // reflection, two method names that stop the soft keyboard on focus, and fall back to
            // TYPE_NULL when neither exists or the second call fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                editText.setInputType(InputType.TYPE_NULL);
            } else {
                try {
                    Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                    method.setAccessible(true);
                    method.invoke(editText, false);
                } catch (NoSuchMethodException e) {
                    try {
                        Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                        method.setAccessible(true);
                        method.invoke(editText, false);
                    } catch (NoSuchMethodException e2) {
                        editText.setInputType(InputType.TYPE_NULL);
                    } catch (Exception e3) {
                        editText.setInputType(InputType.TYPE_NULL);
                    }
                } catch (IllegalAccessException e) {
                    // Errors from calling the first method are only logged, with no fallback to
                    // the second name or to TYPE_NULL.
                    DbLog.e(e);
                } catch (IllegalArgumentException e) {
                    DbLog.e(e);
                } catch (InvocationTargetException e) {
                    DbLog.e(e);
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }

}
