/*
 * Centered, title-less dialog with a transparent window background whose confirm view closes it.
 * The constructor builds everything once; show and dismiss only toggle that same Dialog.
 */
package passport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class RegisterSuccessDialog {

    private Dialog dialog;

    public RegisterSuccessDialog(Context activity) {

        View contentView = View.inflate(activity, R.layout.psdk_register_success_dialog, null);
        TextView confirm = contentView.findViewById(R.id.tv_confirm);

        dialog = new Dialog(activity);
        // Must come before setContentView, as Android requires for requestFeature.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The listener holds this wrapper, so a click goes through dismiss.
        confirm.setOnClickListener(new RegisterSuccessClickListener(this));
    }


    public void dismiss() {
        dialog. dismiss();
    }


    public void show() {
        dialog.show();
    }
}
