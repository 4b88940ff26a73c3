/*
 * A full-screen popup that inflates the gender choice layout and exposes its boy and girl radio
 * buttons and its cancel and OK text views through getters, so the caller wires their actions.
 * Tapping the root layout dismisses the popup.
 */
package org.velreren.android.video.ui.account.editinfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iqiyi.psdk.exui.R;

public class SexModifyPopupMenu extends PopupWindow {

    private View rootView;
    private TextView tvCancel;
    private TextView tvSexyOk;
    private RadioButton boyRadio;
    private RadioButton girlRadio;

    RadioButton getGirlRadio() {
        return girlRadio;
    }

    RadioButton getBoyRadio() {
        return boyRadio;
    }

    public TextView getTv_cancel() {
        return tvCancel;
    }

    public TextView getTv_sexy_ok() {
        return tvSexyOk;
    }

    public SexModifyPopupMenu(Activity activity) {
        // Inflated with a null parent, so the popup size comes from the match_parent width and
        // height passed here and not from the layout's own root params.
        super(activity.getLayoutInflater().inflate(R.layout.psdk_sex_modify_popup_menu, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = getContentView();
        bindViews();
    }

    private void bindViews() {
        girlRadio = rootView.findViewById(R.id.girl);
        boyRadio = rootView.findViewById(R.id.boy);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        tvSexyOk = rootView.findViewById(R.id.tv_sexy_ok);
        // A tap on the root layout closes the popup without a selection.
        rootView.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
