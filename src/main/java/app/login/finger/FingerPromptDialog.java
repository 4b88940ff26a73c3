/*
 * Shows the prompt that FingerprintApi23Auth uses as a full-screen, undimmed dialog fragment, and
 * updates its status line as results arrive. Lifecycle hooks forward pause, resume and dismiss to
 * a FingerPromptListener, so the scan runs only while the dialog is resumed. The cancel button and
 * back key both report onCancel and then dismiss. showState sets the status colour by state and
 * dismisses for the two final states. It needs onCreateView to have run, because it uses the text
 * view and UI bean set there.
 */
package app.login.finger;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.utils.PassportSpUtils;

import app.account.ui.AccountFlowHelper;
import app.util.CommonUtils2;

import org.velreren.android.video.ui.account.R;

public class FingerPromptDialog extends DialogFragment {
    /**
     * Set in onCreateView and also read by ResetTipRunnable.
     */
    TextView stateText;
    /**
     * Colour set fetched in onCreateView; showState and ResetTipRunnable parse its colour strings.
     */
    PsdkUIBean uiBean;
    /**
     * Package-visible so the cancel and key listeners can call it; every caller checks it for
     * null.
     */
    FingerPromptListener listener;
    private Activity hostActivity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point getDialog() returns the dialog built in onCreateDialog, so its window can
        // be styled.
        Window window = getDialog().getWindow();
        applyWindowStyle(window);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads record the host, so it is set whichever one the platform
        // invokes.
        this.hostActivity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
        }
        // Outside taps are ignored, which leaves the cancel button, the back key and showState's
        // final states to close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogKeyListener(this));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_biometric_prompt_dialog, container);
        RelativeLayout rootViewContent = rootView.findViewById(R.id.root_view);
        rootViewContent.setClickable(false);
        View fingerPromptView = rootView.findViewById(R.id.ll_finger_content);
        applyRoundedBackground(fingerPromptView);
        // The tip reuses the set-success string with a masked form of the phone number saved at
        // logout.
        String phone = PassportSpUtils.getUserPhoneWhenLogout();
        String maskPhoneNumber = AccountFlowHelper.maskPhoneNumber("", phone);
        TextView descTips = rootView.findViewById(R.id.psdk_tips_tv);
        descTips.setText(getString(R.string.psdk_set_finger_success, maskPhoneNumber));
        stateText = rootView.findViewById(R.id.state_tv);
        View cancel = rootView.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new DialogCancelClickListener(this));
        // showState needs this bean, so it can be used only after onCreateView.
        uiBean = PsdkUIController.getInstance().getUIBean();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path, including the cancel button, the back key and showState
        // states 3 and 4, so the bridge cancels the scan each time.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onPause() {
        // Pausing stops the scan and resuming restarts it, so no scan is left running while the
        // dialog is out of the foreground.
        super.onPause();
        if (listener != null) {
            listener.onPaused();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResumed();
        }
    }

    public static FingerPromptDialog newInstance() {
        return new FingerPromptDialog();
    }

    public void setListener(FingerPromptListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    private void applyRoundedBackground(View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(CommonUtils2.dip2px(10f));

        // setBackground exists from API 16; older levels fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    private void applyWindowStyle(Window window) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // A dim of 0 keeps the content behind fully visible; the MATCH_PARENT layout makes the
            // window cover the screen, with the centered card drawn inside it.
            params.dimAmount = 0f;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(R.color.bg_biometric_prompt_dialog);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * State 1 shows neutral text. State 2 shows caution text that ResetTipRunnable clears after
     * 300 ms. State 3 shows caution text and dismisses, and state 4 shows highlight text and
     * dismisses. Any other value changes nothing. For example, a failed match in
     * FingerprintApi23Auth uses state 2, so the retry hint flashes and clears.
     */
    public void showState(int state, CharSequence stateTip) {
        switch (state) {
            case 1:
                stateText.setTextColor(CommonUtils2.parseColor(uiBean.textColorLevel2));
                stateText.setText(stateTip);
                break;
            case 2:
                stateText.setTextColor(CommonUtils2.parseColor(uiBean.cautionTextColor));
                stateText.setText(stateTip);
                stateText.postDelayed(new ResetTipRunnable(this), 300);
                break;
            case 3:
                stateText.setTextColor(CommonUtils2.parseColor(uiBean.cautionTextColor));
                stateText.setText(stateTip);
                dismiss();
                break;
            case 4:
                stateText.setTextColor(CommonUtils2.parseColor(uiBean.highLightTextcolor));
                stateText.setText(stateTip);
                dismiss();
                break;
        }
    }

    /**
     * Events sent from the dialog; FingerPromptBridge maps each one onto FingerprintApi23Auth.
     */
    public interface FingerPromptListener {

        void onCancel();

        void onDismissed();

        void onResumed();

        void onPaused();
    }

}
