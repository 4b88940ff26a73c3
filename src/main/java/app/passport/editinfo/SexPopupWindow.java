/*
 * Full-screen popup for choosing a sex, built from a layout with two radio buttons and cancel and
 * confirm text views. It only finds these views and exposes them through getters for callers to
 * wire up. The root layout closes the popup when tapped.
 */
package app.passport.editinfo;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.passport.sdk.res.IdRes;
import app.passport.sdk.res.LayoutRes;

public class SexPopupWindow extends PopupWindow {
    private TextView cancelView;
    private TextView okView;

    private RadioButton boyRadio;
    private RadioButton girlRadio;

    private View contentView;


    public SexPopupWindow(final Activity context) {

        // The content is inflated with no parent, so the MATCH_PARENT width and height passed here
        // set the window's size.
        super(context.getLayoutInflater().inflate(LayoutRes.psdk_sex_modify_popup_menu, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        this.contentView = getContentView();
        // Outside touches are not reported to the window; taps on the full-size root layout close
        // it instead.
        setOutsideTouchable(false);

        girlRadio = contentView.findViewById(IdRes.girl);
        boyRadio = contentView.findViewById(IdRes.boy);
        cancelView = contentView.findViewById(IdRes.tv_cancel);
        okView = contentView.findViewById(IdRes.tv_sexy_ok);
        contentView.findViewById(IdRes.root_layout).setOnClickListener(new DismissClickListener(this));

    }


    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getOkView() {
        return okView;
    }

    RadioButton getGirlRadio() {
        return girlRadio;
    }

    RadioButton getBoyRadio() {
        return boyRadio;
    }
}
