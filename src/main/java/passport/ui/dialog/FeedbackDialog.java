/*
 * Builds and shows an alert asking for a phone number, with cancel and submit buttons.
 * showFeedbackDialog inflates the layout and keeps its phone EditText, while getInputText and
 * sendFeedback are package-private so classes in this package can read that field and pass a
 * number to FeedbackManager.
 */
package passport.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.passportsdk.feedback.FeedbackManager;

import org.velreren.android.video.ui.account.R;

import passport.ui.dialog2.CustomAlertDialog;

public class FeedbackDialog {

    /**
     * Assigned only in showFeedbackDialog; getInputText throws NullPointerException if called
     * before it.
     */
    private EditText phoneInput;

    final void sendFeedback(Context activity, String phone) {
        FeedbackManager.getInstance().sendFeedbackToRemote(activity, phone);
    }

    final String getInputText() {
        return phoneInput.getText().toString();
    }


    public void showFeedbackDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.psdk_feedback_dialog, null);
        phoneInput = view.findViewById(R.id.psdk_et_phone_num);

        CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setTitle(R.string.psdk_phone_my_account_login_problem_title);
        builder.setContentView(view);
        builder.setNegativeButton(R.string.psdk_phone_my_account_cancel, new DismissDialogListener(this));
        builder.setButtonColor(activity.getResources().getColor(R.color.psdk_default_grean));
        builder.setPositiveButton(R.string.psdk_phone_my_account_login_problem_submit, new InputConfirmListener(this, activity));
        builder.setTitleColor(Color.parseColor("#999999"));
        // Back presses and outside taps leave the dialog open, so the user has to press one of its
        // two buttons.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(Boolean.valueOf(false));
        builder.show();
    }
}
