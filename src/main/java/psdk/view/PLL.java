/*
 * LinearLayout whose only addition is a ThemeApplier hook that passes the view to
 * ActivityTracker.followView.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import passport.ui.dialog2.ActivityTracker;
import passport.ui.dialog2.ThemeApplier;

public class PLL extends LinearLayout implements ThemeApplier {

    public PLL(Context context) {
        super(context);
    }

    public PLL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No constructor calls this, so the view reaches ActivityTracker only when a caller runs
     * apply.
     */
    @Override
    public void apply() {
        ActivityTracker.followView(this);
    }
}
