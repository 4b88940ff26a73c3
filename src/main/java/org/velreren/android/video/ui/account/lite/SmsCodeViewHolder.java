/*
 * Runs a six-box SMS code entry: each EditText holds one digit, and currentInput indexes the box
 * that input goes to. Key-up events and the shared MyTextWatcher move currentInput forward on each
 * added digit and back on each removed one. Each move disables or re-enables the matching
 * underline in vcode_lines, and a full code is reported through ISmsCodeUI.onSmsCodeFill. While
 * isErrorPending is true, delete only sends MSG_CLEAR to clearHandler, which resets the underlines
 * on the main thread.
 */
package org.velreren.android.video.ui.account.lite;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.utils.PassportLog;

import java.util.ArrayList;

import org.velreren.android.video.ui.account.R;

public class SmsCodeViewHolder {
    public static final String TAG = "SmsCodeViewHolder--> ";
    public static final int MSG_CLEAR = 0;

    private ISmsCodeUI smsCodeUI;
    public TextView tv_verify_code;
    public TextView tv_sms_phone;

    /**
     * editTexts and vcode_lines are filled in the same order, so index i in both lists is the same
     * box; getFocus() throws if currentInput leaves 0..5.
     */
    public ArrayList<EditText> editTexts;
    public ArrayList<View> vcode_lines;
    public int currentInput;
    /**
     * Characters of a pasted code still waiting for a box; afterTextChanged takes one per box, and
     * the field is null when nothing is waiting.
     */
    public String mPasteCode;

    public SmsCodeViewHolder(View view, ISmsCodeUI ui) {
        this.smsCodeUI = ui;
        editTexts = new ArrayList<EditText>();
        vcode_lines = new ArrayList<View>();
        currentInput = 0;
        //init password edit texts
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block1));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block2));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block3));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block4));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block5));
        editTexts.add((EditText) view.findViewById(R.id.enter_pwd_block6));

        vcode_lines.add(view.findViewById(R.id.vcode_line1));
        vcode_lines.add(view.findViewById(R.id.vcode_line2));
        vcode_lines.add(view.findViewById(R.id.vcode_line3));
        vcode_lines.add(view.findViewById(R.id.vcode_line4));
        vcode_lines.add(view.findViewById(R.id.vcode_line5));
        vcode_lines.add(view.findViewById(R.id.vcode_line6));


        for (EditText edt : editTexts) {
            edt.addTextChangedListener(new MyTextWatcher());

            // Whichever box gains focus, the keyboard is shown for getFocus(), the box at
            // currentInput.
            edt.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        SmsCodeViewHolder.this.smsCodeUI.showKeyboard(getFocus());
                    }
                }
            });

            edt.setKeyListener(new KeyListener() {

                @Override
                public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
                    boolean res = false;
                    // Delete always consumes the event. With boxes 0..2 filled and box 3 empty,
                    // box 2 is cleared and the watcher moves currentInput back to 2; at an empty
                    // box 0 nothing happens.
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (isErrorPending) {
                            clearHandler.sendEmptyMessage(MSG_CLEAR);
                        } else {
                            // A filled box at currentInput (the last box) is cleared itself.
                            if (getFocus().length() > 0) {
                                // Steps past the filled box so the next line clears that same box;
                                // the watcher's decrement then restores currentInput, for example
                                // 5 to 6 and back to 5.
                                currentInput++;
                            }
                            if (currentInput != 0) {
                                editTexts.get(currentInput - 1).setText(null);
                            }
                        }
                        res = true;
                    } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // The digit is appended to the focused box, but the event is not reported
                        // as handled; the one-character length filter keeps each box to a single
                        // digit.
                        int num = keyCode - KeyEvent.KEYCODE_0;
                        getFocus().getText().append((num) + "");
                    }
                    return res;
                }

                @Override
                public int getInputType() {
                    // 2 is the value of InputType.TYPE_CLASS_NUMBER, so a numeric keyboard is
                    // requested.
                    return 2;
                }

                @Override
                public boolean onKeyOther(View view, Editable text, KeyEvent event) {
                    return false;
                }

                @Override
                public boolean onKeyDown(View view, Editable text, int keyCode,
                                         KeyEvent event) {
                    return false;
                }

                @Override
                public void clearMetaKeyState(View view, Editable content, int states) {
                }
            });

            edt.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // One non-digit rejects the whole inserted text by returning an empty
                    // replacement, while null keeps the input as typed; pasting "4a" into a box
                    // adds nothing.
                    for (int i = start; i < end; i++) {
                        if (!Character.isDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
            }, new InputFilter.LengthFilter(1)});

        }

        //keyboard area click
        View view_area = view.findViewById(R.id.enter_pwd_edits);
        view_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmsCodeViewHolder.this.smsCodeUI.showKeyboard(getFocus());
            }
        });

        tv_sms_phone = (TextView) view.findViewById(R.id.tv_sms_phone);
        tv_verify_code = (TextView) view.findViewById(R.id.tv_verify_code);
        tv_verify_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SmsCodeViewHolder.this.smsCodeUI.onClickRetry();
            }
        });
    }

    public EditText getFocus() {
        return editTexts.get(currentInput);
    }


    //whether error forbidden input
    public boolean isErrorPending = false;
    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends the reset through clearHandler, so every reset happens in handleMessage.
            clearHandler.sendEmptyMessage(MSG_CLEAR);
        }
    };

    /**
     * Bound to the main looper, so the view changes run on the UI thread. MSG_CLEAR drops any
     * pending clearRunnable so the reset is not repeated, re-enables and unselects every
     * underline, then lifts isErrorPending.
     */
    public Handler clearHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CLEAR:
                    removeCallbacks(clearRunnable);
                    for (View view : vcode_lines) {
                        view.setEnabled(true);
                        view.setSelected(false);
                    }
                    isErrorPending = false;
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    private class MyTextWatcher implements TextWatcher {
        /**
         * Set in beforeTextChanged: oldCount characters are being replaced by newCount new ones.
         */
        int newCount, oldCount;

        public MyTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable ed) {
            // One character added to an empty box: the underline is marked filled and input moves
            // on, except at box 5, where the full code is reported instead.
            if (newCount == oldCount + 1) {
                vcode_lines.get(currentInput).setEnabled(false);
                if (currentInput == 5) {
                    smsCodeUI.onSmsCodeFill();
                } else {
                    currentInput++;
                    getFocus().requestFocus();
                    // Setting the next box re-enters this watcher, so a pasted "123456" fills box
                    // after box, each call taking the first waiting character and shortening
                    // mPasteCode until it is null.
                    if (mPasteCode != null && mPasteCode.length() > 0) {
                        char settxt = mPasteCode.charAt(0);
                        if(mPasteCode.length() > 1){
                            mPasteCode = mPasteCode.substring(1);
                        } else{
                            mPasteCode = null;
                        }
                        getFocus().setText(String.valueOf(settxt));
                    }
                }
            } else if (newCount == oldCount - 1) {
                // One character removed: step back one box, never below 0, and mark its underline
                // empty again.
                if (currentInput != 0) {
                    currentInput--;
                }
                vcode_lines.get(currentInput).setEnabled(true);
                getFocus().requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            newCount = after;
            oldCount = count;
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
    }

    /**
     * Needs a non-empty string, because charAt(0) throws on an empty one. The first character
     * starts the watcher chain, which fills the following boxes from mPasteCode. Clearing
     * mPasteCode afterwards drops anything left over, such as characters beyond the sixth box.
     */
    public void onPasteSms(String txtBaby) {
        PassportLog.d(TAG, "the parse date is : ", txtBaby);
        char settxt = txtBaby.charAt(0);
        if (txtBaby.length() > 1) {
            mPasteCode = txtBaby.substring(1);
        }
        getFocus().setText(String.valueOf(settxt));
        mPasteCode = null;
        getFocus().setSelection(String.valueOf(settxt).length());
    }
}
