/*
 * FrameLayout that adds no behavior beyond its ThemeApplier hook, which passes the view to
 * ActivityTracker.followView.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import passport.ui.dialog2.ActivityTracker;
import passport.ui.dialog2.ThemeApplier;

public class PFL extends FrameLayout implements ThemeApplier {

    public PFL(Context context) {
        super(context);
    }

    public PFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PFL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No constructor calls this; the view reaches ActivityTracker only when a caller runs apply.
     */
    @Override
    public void apply() {
        ActivityTracker.followView(this);
    }


}
