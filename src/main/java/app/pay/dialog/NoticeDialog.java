/*
 * Builds and shows a one-button notice dialog with an optional title and two optional body lines.
 * Each shorter show overload fills in defaults and forwards to the eight-argument version: empty
 * title and button text, color 0, layoutId 0 and a null listener. That version inflates the view,
 * wraps it in a PayDialog and shows it. It then fills or hides each text view and wires the button
 * through ConfirmClickListener.
 */
package app.pay.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.basefinance.dialog.PayDialog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import app.ui.ids.LayoutIds;
import app.ui.ids.ViewIds;

public class NoticeDialog {

    public static void show(Activity activity, String content1, String content2) {
        show(activity, "", content1, content2);
    }

    public static void show(Activity activity, String title, String content1, String content2) {
        show(activity, title, content1, content2, "");
    }

    public static void show(Activity activity, String title, String content1, String content2, String btnText1) {
        show(activity, title, content1, content2, btnText1, 0);
    }

    public static void show(Activity activity, String title, String content1, String content2, String btnText1, int color) {
        show(activity, title, content1, content2, btnText1, color, 0, null);
    }

    public static void show(Activity activity, String title, String content1, String content2, int layoutId) {
        show(activity, title, content1, content2, "", 0, layoutId, null);
    }

    /**
     * @param layoutId     如果layoutId有值，则可定义自己的dialog界面
     */
    public static void show(Activity activity, String title, String content1, String content2, String btnText1, int color, int layoutId, final ConfirmListener clickListener) {
        BaseCoreUtil.hideSoftkeyboard(activity);
        View view = null;
        // A nonzero layoutId replaces the default layout. That layout must still contain the four
        // view ids looked up below, because findViewById returns null for a missing id and the
        // setText or setVisibility calls that follow would then fail.
        if (layoutId != 0) {
            view = LayoutInflater.from(activity).inflate(layoutId, null);
        } else {
            view = LayoutInflater.from(activity).inflate(LayoutIds.p_w_security_notice_layout, null);
        }

        final PayDialog dialog = PayDialog.newInstance(activity, view);
        dialog.show();


        TextView ttitle = view.findViewById(ViewIds.p_dialog_title);
        // TextUtils.isEmpty treats null and "" alike, and either one hides the view. For example,
        // show(activity, "b", "c") passes an empty title, so the title view goes GONE while both
        // body lines are shown.
        if (!TextUtils.isEmpty(title)) {
            ttitle.setText(title);
        } else {
            ttitle.setVisibility(View.GONE);
        }

        TextView tcontent1 = view.findViewById(ViewIds.p_dialog_content1);
        if (!TextUtils.isEmpty(content1)) {
            tcontent1.setText(content1);
        } else {
            tcontent1.setVisibility(View.GONE);
        }

        TextView tcontent2 = view.findViewById(ViewIds.p_dialog_content2);
        if (!TextUtils.isEmpty(content2)) {
            tcontent2.setText(content2);
        } else {
            tcontent2.setVisibility(View.GONE);
        }

        // Color 0 keeps the layout's own text colors. Any other value recolors both body lines,
        // including a line that was just hidden.
        if (color != 0) {
            tcontent1.setTextColor(color);
            tcontent2.setTextColor(color);
        }


        TextView tKnown = view.findViewById(ViewIds.p_i_known);
        // Empty button text keeps whatever label the layout already defines.
        if (!TextUtils.isEmpty(btnText1)) {
            tKnown.setText(btnText1);
        }
        tKnown.setOnClickListener(new ConfirmClickListener(clickListener, dialog));
    }

    public interface ConfirmListener {
        void onClick();
    }

}
