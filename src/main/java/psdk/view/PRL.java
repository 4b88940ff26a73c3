/*
 * RelativeLayout that adds nothing but a ThemeApplier hook, which hands the view to
 * ActivityTracker.followView.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import passport.ui.dialog2.ActivityTracker;
import passport.ui.dialog2.ThemeApplier;

public class PRL extends RelativeLayout implements ThemeApplier{

    public PRL(Context context) {
        super(context);
    }

    public PRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Not called from any constructor, so the view reaches ActivityTracker only when a caller runs
     * apply.
     */
    @Override
    public void apply() {
        ActivityTracker.followView(this);
    }
}
