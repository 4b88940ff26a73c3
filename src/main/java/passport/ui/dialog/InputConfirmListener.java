/*
 * Handles a dialog button click by reading the FeedbackDialog input. Only when that text is
 * non-empty does it dismiss the dialog and send the text with the stored activity.
 */
package passport.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class InputConfirmListener implements DialogInterface.OnClickListener {
    final FeedbackDialog handler;
    final Activity activity;

    InputConfirmListener(FeedbackDialog handler, Activity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String inputText = handler.getInputText();
        if(inputText.length() != 0) {
            dialog.dismiss();
            handler.sendFeedback(activity, inputText);
        }
    }
}
