package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The passport pages' text button. Its type picks the look: 3 (an action to take, such as bind)
 * is a filled green button, 5 (an undo, such as unbind) a plain grey one.
 */
public class PB extends TextView {

    public PB(Context context) {
        super(context);
    }

    public PB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setButtonType(int type) {
        if (type == 3) {
            setTextColor(0xFFFFFFFF);
            setBackgroundColor(0xFF0BBE06);
        } else {
            setTextColor(0xFF666666);
            setBackgroundColor(0xFFF2F2F2);
        }
    }
}
