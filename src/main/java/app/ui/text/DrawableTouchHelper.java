/*
 * Ties a TextView to a click listener by installing a touch listener that reads these
 * package-private fields on each event. Touches are routed to left-drawable, right-drawable or
 * text callbacks.
 */
package app.ui.text;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public class DrawableTouchHelper {

    public interface DrawableClickListener {

        /**
         * 响应文字的点击事件
         */
        void onTextClick(View view);

        /**
         * 相应右侧的drawable事件
         */
        void onRightDrawableClick(View v, Drawable drawable);

        /**
         * 相应左侧的drawable事件
         */
        void onLeftDrawableClick(View v, Drawable drawable);
    }

    TextView textView;
    DrawableClickListener clickListener;

    private final int leftDrawableIndex = 0;

    private final int rightDrawableIndex = 2;

    private View.OnTouchListener touchListener = new ClearButtonTouchListener(this);

    public DrawableTouchHelper(TextView textView, DrawableClickListener clickListener) {
        this.textView = textView;
        // The listener is installed before clickListener is assigned; it reads the field per
        // event, so the field is set by the first touch.
        this.textView.setOnTouchListener(touchListener);
        this.clickListener = clickListener;
    }

}
