package org.velreren.basecore.widget;

import android.widget.TextView;

final class PlayerToastUtils$2 implements Runnable {
    TextView textView;

    @Override
    public void run() {
        // Gravity 17 is CENTER and gravity 3 is LEFT. A line count of 0, as before layout, counts
        // as a single line.
        if(this.textView.getLineCount() <= 1) {
            this.textView.setGravity(17);
        }
        else {
            this.textView.setGravity(3);
        }
    }
}
