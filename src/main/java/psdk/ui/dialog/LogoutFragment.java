/*
 * Asks the user to confirm logout in a dialog fragment. onCreateView inflates the layout and makes
 * the window untitled, transparent and centred; onResume then binds the avatar image and both
 * buttons. The left button only dismisses, while the right one calls the listener set through
 * setClickListener and then dismisses.
 */
package psdk.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.util.ExceptionLogger;

import psdk.resource.IdRes;
import psdk.resource.LayoutRes;
import psdk.view.PDV;
import psdk.view.PRL;

public class LogoutFragment extends DialogFragment {
    private View rootView;
    private PRL leftButton;
    private TextView rightButton;
    /**
     * Package-visible so ConfirmClickListener can read it; when null, confirming just dismisses.
     */
    View.OnClickListener clickListener;

    private void initViews() {
        leftButton = rootView.findViewById(IdRes.tv_left);
        rightButton = rootView.findViewById(IdRes.tv_right);
        PDV avatarView = rootView.findViewById(IdRes.container);
        avatarView.setImageURI(Uri.parse("http://images.example/common/20190605/f2b7ef8081964bf99bf4da459b487b95.png"));
        leftButton.setOnClickListener(new CancelClickListener(this));
        rightButton.setOnClickListener(new ConfirmClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes.psdk_logout, container, false);
        // Window features must be requested before the dialog's content is set, so it is done here
        // while the view is created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
        return rootView;
    }

    @Override
    public void onResume() {
        // Views are bound again on every resume, so the image is reloaded and fresh button
        // listeners are attached each time.
        initViews();
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show throws IllegalStateException when the fragment manager has already saved state; it
        // is logged so the caller does not crash.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            ExceptionLogger.logException("logout fragment", e);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
