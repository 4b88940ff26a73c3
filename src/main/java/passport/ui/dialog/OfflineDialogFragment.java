/*
 * Dialog fragment that shows an argument-supplied message with a highlighted part, a
 * struck-through sub message and two buttons, and logs the user out when shown. onCreateView
 * inflates the layout and reads the arguments; onResume then calls setupViews to fill the views,
 * log out and send a show pingback. The left button dismisses, the right goes through
 * OfflineActionListener, and each dismissal reaches the listener set by setOnDismissListener.
 */
package passport.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.android.video.ui.account.R;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.PingbackSender;

public class OfflineDialogFragment extends DialogFragment {

    private View rootView;
    private View.OnClickListener dismissListener;

    private String message;
    private String highlight;
    private String subMessage;
    /**
     * linkUrl and msgType are package-private so OfflineActionListener can read them.
     */
    String linkUrl;
    int msgType;

    private void setupViews() {
        TextView left = rootView.findViewById(R.id.tv_left);
        TextView right = rootView.findViewById(R.id.tv_right);
        TextView originPrice = rootView.findViewById(R.id.tv_origin_price);
        TextView text = rootView.findViewById(R.id.tv_text);
        TextView top = rootView.findViewById(R.id.v_top);

        // An empty message dismisses before the logout call, so no logout or show pingback
        // happens.
        if (CommonUtils2.isEmpty(message)) {
            dismiss();
            return;
        }

        PassportApi2.logout(true, UserInfo.USER_STATUS.LOGOUT);

        // Each occurrence of highlight is wrapped in a font tag; e.g. message "Pay 9 now" with
        // highlight "9" renders only the "9" in the tag's color.
        text.setText(Html.fromHtml(message.replace(highlight, "<font color='#ff5533'>" + highlight + "</font>")));

        // setFlags replaces every paint flag with strike-through alone rather than adding it.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originPrice.setText(subMessage);
        ImageView container = rootView.findViewById(R.id.container);
        String headerPath = CommonUtils2.getCloudUrl("device_offline_dialog_header.png");
        // When a header image path is available, the top text is cleared and the image loads from
        // that local file.
        if (!CommonUtils2.isEmpty(headerPath)) {
            top.setText("");
            container.setImageURI(Uri.parse("file://" + headerPath));
        }
        left.setOnClickListener(new OfflineDismissListener(this));

        right.setOnClickListener(new OfflineActionListener(this));
        PingbackSender.show(getPingbackPage());
    }

    /**
     * Asks the passport client to act on a bundle with action "webview" and the given url.
     */
    final void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("url", url);
        PassportApi2.client().clientAction(bundle);
    }

    /**
     * msgType 1 gives devmain; anything else, including 0 when msg_type is absent from the
     * arguments, gives devover.
     */
    final String getPingbackPage() {
        if (msgType == 1) {
            return "offline-devmain";
        }
        return "offline-devover";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.psdk_dialog_offline, container, false);

        Bundle arguments = getArguments();
        if (arguments != null) {

            message = arguments.getString("msg");
            highlight = arguments.getString("msg_highlight");

            subMessage = arguments.getString("sub_msg");
            linkUrl = arguments.getString("link_url");
            msgType = arguments.getInt("msg_type");
        }

        if (getDialog().getWindow() != null) {
            // The no-title feature is requested here, before the dialog receives its content, as
            // Android requires.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        getDialog(). setCanceledOnTouchOutside(false);
        getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            // rootView is passed as the view argument so a View.OnClickListener can serve as the
            // dismiss callback.
            dismissListener.onClick(rootView);
        }
    }

    @Override
    public void onResume() {
        // Because this runs on each resume, the logout and show pingback repeat whenever the
        // fragment resumes.
        setupViews();
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the host has saved its state without
        // throwing IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    public void setOnDismissListener(View.OnClickListener listener) {
        dismissListener = listener;
    }
}
