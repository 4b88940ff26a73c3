/*
 * Binds six single-digit SMS code boxes and their six underline views, and moves focus between the
 * boxes as digits are typed or deleted. All boxes share currentIndex, the position the next digit
 * goes to, and each box's own CodeBoxWatcher moves it. fillCode and the watchers also share
 * smsRemainder to spread a multi-digit code across the boxes. Events leave through the
 * SmsCodeListener, and resetLinesRunnable with resetHandler re-enables the underlines on the main
 * thread.
 */
package app.phonelogin;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import psdk.resource.IdRes;

import app.util.PassportLog2;

public class SmsCodeViewHolder {
    SmsCodeListener callback;
    /**
     * Index from 0 to 5 into codeBoxes and codeLines; getCurrentBox throws
     * IndexOutOfBoundsException outside that range.
     */
    public int currentIndex;
    public ArrayList<EditText> codeBoxes;
    public ArrayList<View> codeLines;
    /**
     * Characters still to be placed while fillCode's setText runs on through the boxes; null when
     * there are none.
     */
    public String smsRemainder;
    /**
     * Cleared by ResetLinesHandler once a reset has run.
     */
    public boolean resetPending = false;
    public Runnable resetLinesRunnable = new ResetLinesRunnable(this);
    public Handler resetHandler = new ResetLinesHandler(this, Looper.getMainLooper());
    public TextView phoneTextView;
    public TextView verifyButton;

    public SmsCodeViewHolder(View view, SmsCodeListener callback) {
        this.callback = callback;
        this.codeBoxes = new ArrayList<>();
        this.codeLines = new ArrayList<>();
        this.currentIndex = 0;
        codeBoxes.add((EditText) view.findViewById(IdRes.enter_pwd_block1));
        codeBoxes.add((EditText) view.findViewById(IdRes.enter_pwd_block2));
        codeBoxes.add((EditText) view.findViewById(IdRes.enter_pwd_block3));
        codeBoxes.add((EditText) view.findViewById(IdRes.enter_pwd_block4));
        codeBoxes.add((EditText) view.findViewById(IdRes.enter_pwd_block5));
        codeBoxes.add((EditText) view.findViewById(IdRes.enter_pwd_block6));

        // Lines are added in the same order as the boxes, so index i of both lists belongs to the
        // same box.
        View line;
        line = view.findViewById(IdRes.vcode_line1);
        this.codeLines.add(line);
        line = view.findViewById(IdRes.vcode_line2);
        this.codeLines.add(line);
        line = view.findViewById(IdRes.vcode_line3);
        this.codeLines.add(line);
        line = view.findViewById(IdRes.vcode_line4);
        this.codeLines.add(line);
        line = view.findViewById(IdRes.vcode_line5);
        this.codeLines.add(line);
        line = view.findViewById(IdRes.vcode_line6);
        this.codeLines.add(line);

        for(EditText box : codeBoxes) {
            box.addTextChangedListener(new CodeBoxWatcher());
            box.setOnFocusChangeListener(new SmsBoxFocusListener(this));
            box.setKeyListener(new DigitKeyListener(this));
            // The digit filter runs first, then LengthFilter(1) cuts the rest, so pasting 12 into
            // an empty box keeps only 1.
            box.setFilters(new InputFilter[] {
                    new PasswordDigitFilter(this),
                    new InputFilter.LengthFilter(1)
            });
        }

        // The same variable now holds the box container, whose taps go to PwdEditsClickListener.
        line = view.findViewById(IdRes.enter_pwd_edits);
        line.setOnClickListener(new PwdEditsClickListener(this));
        this.phoneTextView = view.findViewById(IdRes.tv_sms_phone);
        this.verifyButton = view.findViewById(IdRes.tv_verify_code);
        this.verifyButton.setOnClickListener(new ResendClickListener(this));
    }

    public EditText getCurrentBox() {
        return this.codeBoxes.get(this.currentIndex);
    }

    private class CodeBoxWatcher implements TextWatcher {
        /**
         * Set in beforeTextChanged from the number of characters being replaced and the number
         * replacing them, so typing into an empty box gives 0 then 1.
         */
        int afterLength;
        int beforeLength;

        @Override
        public void afterTextChanged(Editable editable) {
            // One character more, e.g. 0 to 1 when a digit is typed: the current line is disabled
            // and focus moves on, or onCodeComplete fires at the last box, index 5; the shared
            // currentIndex is used, not the box that changed.
            if(this.afterLength == this.beforeLength + 1) {
                codeLines.get(currentIndex).setEnabled(false);
                if (currentIndex == 5) {
                    callback.onCodeComplete();
                    return;
                }

                ++currentIndex;
                getCurrentBox().requestFocus();

                // 将前面接收到的验证码递补到下一文本框
                String remainder = smsRemainder;
                // Setting the next box runs that box's watcher at once, so each remaining
                // character moves the cursor on by one box in turn.
                if(remainder != null && remainder.length() > 0) {
                    char ch = remainder.charAt(0);
                    if(remainder.length() > 1) {
                        smsRemainder = remainder.substring(1);
                    }
                    else {
                        smsRemainder = null;
                    }
                    getCurrentBox().setText(String.valueOf(ch));
                }
            }
            else if(this.afterLength == this.beforeLength - 1) {
                if (currentIndex != 0) {
                    --currentIndex;
                }

                codeLines.get(currentIndex).setEnabled(true);
                getCurrentBox().requestFocus();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence val, int start, int count, int after) {
            this.afterLength = after;
            this.beforeLength = count;
        }

        @Override
        public void onTextChanged(CharSequence val, int start, int before, int count) {
            // Nothing to do
        }
    }

    public void fillCode(String s) {
        PassportLog2.printFormattedLog("SmsCodeViewHolder--> ", "the parse date is : ", s);
        // s must not be empty, since substring(0, 1) then throws.
        String first = s.substring(0, 1);
        if(s.length() > 1) {
            smsRemainder = s.substring(1);
        }

        EditText box = getCurrentBox();
        // setText runs the watcher right away, which spreads smsRemainder over the following
        // boxes; anything still left after the last box is dropped on the next line.
        box.setText(first);
        smsRemainder = null;
        // The cursor goes after the digit in the box that was current when fillCode began, not the
        // box the cascade ended on.
        box.setSelection(first.length());
    }
}
