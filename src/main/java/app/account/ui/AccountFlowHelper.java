/*
 * Static helpers for the account screens: they style the protocol text and a rounded panel
 * background from the passport UI settings, show or hide the soft keyboard, mask phone numbers for
 * display, and open other screens. The verification helpers build an Intent for PWebViewActivity
 * carrying a page URL, a page type and a title, then start it for a result through the fragment
 * when one is given and otherwise through the activity. The phone-account overloads all pass into
 * one method that fills in defaults and starts the phone account screen by class name.
 */
package app.account.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.PassportApi2;
import passport.login.LoginManager2;
import passport.login.LoginSession;

import app.util.CommonUtils2;
import app.util.FingerPrintHelper;

import psdk.resource.PsdkStringIds;

import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

public class AccountFlowHelper {
    public static void setProtocolText(Activity activity, TextView protocolTextView) {
        String original = activity.getString(PsdkStringIds.psdk_default_protocol);
        String color = PassportApi2.uiconfig().getTextColorPrimary();

        // The primary text colour from the passport UI config is used first; only when it is empty
        // does the colour come from the UI bean's protocol colour.
        if (CommonUtils2.isEmpty(color)) {
            color = PsdkUIController.getInstance().getUIBean().protocolTextColor;
        }

        CommonUtils2.buildLinkText(protocolTextView, original, CommonUtils2.parseColor(color));
    }

    public static void showKeyboard(View focussedEditText, Activity activity) {
        CommonUtils2.showSoftKeyboard(focussedEditText, activity);
    }

    public static void hideKeyboard(Activity activity) {
        CommonUtils2.hideSoftkeyboard(activity);
    }

    public static void startSecureDetect(Activity activity, Fragment fragment, int requestCode, String token, int requestType) {
        Intent intent = new Intent(activity, PWebViewActivity.class);
        // The lite account activity gets page type 2 and an extra query flag on the URL, and any
        // other activity gets page type 3 with the plain URL.
        if (activity instanceof LiteAccountActivity) {
            intent.putExtra("H5TYPE", 2);
            intent.putExtra("H5URL", "https://security.videosite.example/static/verifycenter/page/native-slide.html?nobar=1&token=" + token);
        } else {
            intent.putExtra("H5TYPE", 3);
            intent.putExtra("H5URL", "https://security.videosite.example/static/verifycenter/page/native-slide.html?token=" + token);
        }
        intent.putExtra("H5TITLE", activity.getString(PsdkStringIds.psdk_slide_to_secure_detect));
        intent.putExtra("inspect_request_type", requestType);


        // With a non-null fragment the result goes to that fragment's onActivityResult instead of
        // the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Deprecated
    public static void startCaptchaVerify(Activity activity, Fragment fragment, int requestCode) {
        // The login response is read only when the user is logged in; otherwise uid and username
        // stay empty strings and are sent empty.
        UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
        boolean isLogin = PassportApi2.isLogin();
        String userId = "";
        String uname = "";
        if (isLogin) {
            userId = loginResponse.getUserId();
            uname = loginResponse.uname;
        }

        String rpage = LoginSession.getInstance().getUserId();
        String dfp = FingerPrintHelper.getFingerPrint();
        String qyId = CommonUtils2.getQyIdV2();
        String qyidV2 = LoginManager2.getInstance().getClientId();

        String url;
        int type;

        // Request codes strictly between 1500 and 1900 select page type 2, whose URL already has a
        // query, so the parameters start with an ampersand. All other codes select type 1 and open
        // the query with a question mark. Every parameter value goes through Uri.encode.
        if (requestCode > 1500 && requestCode < 1900) {
            type = 2;
            String param = "&uid=" + Uri.encode(userId) + "&username=" + Uri.encode(uname) + "&api=" + Uri.encode(rpage) + "&dfp=" + Uri.encode(dfp)
                    + "&device_id=" + Uri.encode(qyId) + "&qc5=" + Uri.encode(qyidV2);
            url = "https://www.videosite.example/login/mobile/captcha?nobar=1" + param;
        } else {
            type = 1;
            String param = "?uid=" + Uri.encode(userId) + "&username=" + Uri.encode(uname) + "&api=" + Uri.encode(rpage) + "&dfp=" + Uri.encode(dfp)
                    + "&device_id=" + Uri.encode(qyId) + "&qc5=" + Uri.encode(qyidV2);
            url = "https://www.videosite.example/login/mobile/captcha" + param;
        }

        Intent intent = new Intent(activity, PWebViewActivity.class);
        intent.putExtra("H5TYPE", type);
        intent.putExtra("H5URL", url);
        intent.putExtra("H5TITLE", activity.getString(PsdkStringIds.psdk_slide_to_verify));

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Uses four asterisks as the mask.
     */
    public static String maskPhoneNumber(String areaCode, String phoneNumber) {
        return maskPhoneNumber(areaCode, phoneNumber, "****");
    }

    /**
     * Returns an empty string for an empty phone number, even when an area code is given.
     */
    public static String maskPhoneNumber(String areaCode, String phoneNumber, String mask) {
        if (CommonUtils2.isEmpty(phoneNumber)) {
            return "";
        }

        final StringBuilder inputBuilder = new StringBuilder();
        if (!CommonUtils2.isEmpty(areaCode)) {
            inputBuilder.append("+");
            inputBuilder.append(areaCode);
            inputBuilder.append(" ");
        }

        int size = phoneNumber.length();
        // Numbers shorter than six characters come back whole, after the area code prefix.
        if (size < 6) {
            return inputBuilder.append(phoneNumber).toString();
        }

        // Exactly four characters are replaced, whatever the mask's length. The head keeps half of
        // the rest, rounded down, and the tail keeps what remains. For 13812345678 (size 11),
        // headSize is 3, head is 138 and the tail is substring(7, 11) = 5678, so the result is
        // 138****5678, or +86 138****5678 with area code 86.
        int headSize = (size - 4) / 2;
        String head = phoneNumber.substring(0, headSize);
        String tail = phoneNumber.substring(headSize + 4, size);
        return inputBuilder.append(head).append(mask).append(tail).toString();
    }

    public static void startPhoneAccount(Context context, int type) {
        // Defaults: no bundle, no failure toast, loginType -1.
        startPhoneAccount(context, type, false, -1);
    }

    public static void startPhoneAccount(Context context, int type, Bundle bundle) {
        startPhoneAccount(context, type, bundle, false, -1);
    }

    public static void startPhoneAccount(Context context, int type, boolean toastLoginFail, int loginType) {
        startPhoneAccount(context, type, null, toastLoginFail, loginType);
    }


    public static void startPhoneAccount(Context context, int type, Bundle bundle, boolean toastLoginFail, int loginType) {
        // A null context falls back to the application from PassportApi2.
        if (context == null) {
            context = PassportApi2.app();
        }

        Intent intent = new Intent();
        intent.setClassName(context, "org.velreren.android.video.ui.account.PhoneAccountActivity");
        intent.putExtra("actionid", type);
        intent.putExtra("loginType", loginType);
        intent.putExtra("toastLoginFailed", toastLoginFail);
        intent.putExtra("key_bundle", bundle);

        // The context may be the application rather than an activity, and starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public static void setRoundedBackground(View view) {
        PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
        GradientDrawable gradientDrawable = new GradientDrawable();
        int radius = CommonUtils2.dip2px(8.0F);
        // The radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // the first four entries round only the top corners by 8dp and leave the bottom square.
        float[] corner = new float[8];
        corner[0] = radius;
        corner[1] = radius;
        corner[2] = radius;
        corner[3] = radius;
        corner[4] = 0;
        corner[5] = 0;
        corner[6] = 0;
        corner[7] = 0;
        gradientDrawable.setCornerRadii(corner);
        gradientDrawable.setColor(CommonUtils2.parseColor(uiBean.bgColor, -1));
        view.setBackgroundDrawable(gradientDrawable);
    }
}
