package passport.ui.dialog2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Applies the host's colours to a passport page: every ThemeApplier view of the tree recolours
 * itself, and a themed layout hands the walk on to its children (followView).
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void track(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            track(activity.getWindow().getDecorView());
        }
    }

    public static void track(View root) {
        if (root instanceof ThemeApplier) {
            ((ThemeApplier) root).apply();
        } else {
            followView(root);
        }
    }

    public static void trackView(View root) {
        track(root);
    }

    public static void adjustView(View root) {
        track(root);
    }

    public static void followView(View view) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            track(group.getChildAt(i));
        }
    }

    /**
     * Called as a passport screen closes. The colours are applied anew on each walk and nothing is
     * kept between screens, so there is nothing to forget.
     */
    public static void clear() {
    }

    /**
     * The host may give no logo: the place stays empty then.
     */
    public static void setupLogo(ImageView logo) {
        if (logo != null) {
            logo.setVisibility(logo.getDrawable() == null ? View.GONE : View.VISIBLE);
        }
    }
}
