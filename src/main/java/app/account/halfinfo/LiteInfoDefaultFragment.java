/*
 * Half-screen panel that shows the account's avatar and name with confirm, improve and close
 * buttons. newInstance packs a source code and an optional image URL into arguments, and onCreate
 * reads them back. createView uses the URL to choose the avatar image and wires the three buttons
 * to listeners that call back into this fragment. Back and close both run notifyPublishRequirement
 * and then finish the activity.
 */
package app.account.halfinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.pui.lite.LiteLoginBaseFragment;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import app.util.CommonUtils2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.sdk.passport.res.IdRes;
import app.sdk.passport.res.LayoutRes;
import app.sdk.passport.res.PsdkStringRes;
import passport.ui.dialog2.ActivityTracker;
import psdk.view.PDV;

public class LiteInfoDefaultFragment extends LiteLoginBaseFragment {
    /**
     * Source code read from "KEY_FROM". It stays 0 when there are no arguments.
     */
    int fromSource;
    /**
     * Optional avatar URL shown instead of the account icon. It is null when not supplied.
     */
    String imageUrl;
    private PDV avatarView;
    private ImageView closeView;
    private View contentView;
    private TextView defaultTextView;
    private TextView betterView;
    private TextView confirmView;
    private TextView titleView;

    /**
     * Shows the publish hint only in the self-info guide flow. It also requires that the flow asks
     * for a toast after the guide and that a stored flag says a nickname or icon is still needed.
     * It uses the app context rather than the activity.
     */
    final void notifyPublishRequirement() {
        if (LoginFlow.get().isSelfInfoGuideFromPaopao()) {
            boolean needNickname = PassportSpStore.isNeedNickname();
            boolean needIcon = PassportSpStore.isNeedIcon();
            if (LoginFlow.get().isNeedShowToastAfterGuide() && (needNickname || needIcon)) {
                PToast.toast(PassportApi2.app(), PsdkStringRes.psdk_modify_nickname_and_icon_can_publish);
            }
        }
    }

    private View inflateContentView() {
        return View.inflate(activity, LayoutRes.psdk_half_info_avater_nickname_default, null);
    }

    @Override
    protected void handleBack() {
        notifyPublishRequirement();
        finishActivity();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromSource = arguments.getInt("KEY_FROM");
            imageUrl = arguments.getString("KEY_IMG_URL");
        }
    }

    /**
     * Shows the panel with no image URL, so the account icon is used.
     */
    public static void show(LiteAccountActivity context, int from) {
        show(context, from, null);
    }

    public static LiteInfoDefaultFragment newInstance(int from, String imgUrl) {
        LiteInfoDefaultFragment liteInfoDefaultFragment = new LiteInfoDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FROM", from);
        bundle.putString("KEY_IMG_URL", imgUrl);
        liteInfoDefaultFragment.setArguments(bundle);
        return liteInfoDefaultFragment;
    }

    public static void show(LiteAccountActivity liteAccountActivity, int from, String imgUrl) {
        // Shown under the tag "LiteInfoDefaultUI".
        newInstance(from, imgUrl).showInActivity(liteAccountActivity, "LiteInfoDefaultUI");
    }

    @Override
    public View createView(Bundle bundle) {
        contentView = inflateContentView();
        titleView = contentView.findViewById(IdRes.psdk_half_info_title);
        // A non-empty "title" extra on the activity's intent replaces the layout's title.
        String stringExtra = CommonUtils2.getStringExtra(activity.getIntent(), "title");
        if (!TextUtils.isEmpty(stringExtra)) {
            titleView.setText(stringExtra);
        }
        closeView = contentView.findViewById(IdRes.psdk_half_info_close);
        avatarView = contentView.findViewById(IdRes.psdk_half_info_avatar);
        defaultTextView = contentView.findViewById(IdRes.psdk_half_info_text_default);
        String userName = PassportUtils.getUserName();
        // Puts the account user name into the default text resource.
        defaultTextView.setText(activity.getString(PsdkStringRes.psdk_half_info_text_default, userName));
        confirmView = contentView.findViewById(IdRes.psdk_half_info_confirm);
        betterView = contentView.findViewById(IdRes.psdk_half_info_better);
        // Image order is the argument URL, then the account icon. With neither, the view keeps its
        // layout default.
        if (!TextUtils.isEmpty(imageUrl)) {
            avatarView.setImageURI(Uri.parse(imageUrl));
        } else {
            String userIcon = PassportUtils.getUserIcon();
            if (!TextUtils.isEmpty(userIcon)) {
                avatarView.setImageURI(Uri.parse(userIcon));
            }
        }
        confirmView.setOnClickListener(new LeaveClickListener(this));
        betterView.setOnClickListener(new RebackClickListener(this));
        closeView.setOnClickListener(new CloseClickListener2(this));
        ActivityTracker.trackView(contentView);
        // Sends a show pingback for this panel each time the view is created.
        PingbackSender.showL("psprt_embed_nkic_close");
        View view = contentView;
        // The inflated view goes through the base class's applyLayout before it is returned.
        applyLayout(view);
        return view;
    }
}
