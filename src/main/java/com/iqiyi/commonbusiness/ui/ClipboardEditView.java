/*
 * Extends EditText to tell a registered PasteCallback when the user picks paste from the text
 * context menu. At the moment onPaste runs, the field still holds its pre-paste text. The paste
 * goes ahead whether or not a callback is set, and other menu items never reach the callback.
 */
package com.iqiyi.commonbusiness.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class ClipboardEditView extends EditText {
    public ClipboardEditView(Context context) {
        super(context);
    }

    public ClipboardEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PasteCallback pasteCallback;

    /**
     * Notifies the paste callback before the context menu paste is handled.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                if (pasteCallback != null) {
                    pasteCallback.onPaste();
                }
                break;
            default:
                break;
        }
        return super.onTextContextMenuItem(id);
    }


    /**
     * Replaces any previous callback; passing null stops the notifications.
     */
    public void setOnPasteCallback(PasteCallback callback) {
        this.pasteCallback = callback;
    }

    public interface PasteCallback {
        void onPaste();
    }
}
