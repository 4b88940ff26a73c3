/*
 * An EditText that records paste actions and carries a second flag that other code uses to skip
 * its own reactions to text changes. Both flags are public and are reset by the code that reads
 * them.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class BankEditText extends EditText {
    public boolean pasted = false;
    public boolean textChangeEnabled = true;

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The flag is set before super performs the paste, so the text-change callbacks fired by
        // the paste already see pasted as true.
        if (id == android.R.id.paste) {
            pasted = true;
        }
        return super.onTextContextMenuItem(id);
    }
    public BankEditText(Context context) {
        super(context);
    }

    public BankEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BankEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
