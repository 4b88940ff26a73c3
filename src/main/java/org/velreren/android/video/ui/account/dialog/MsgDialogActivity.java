/*
 * Hosts message dialogs that arrive as a JSON body string. launch passes the body as an extra in a
 * new task; onCreate reads it back, parseBody takes the biz_params object and its biz_sub_id, and
 * handleBizParams picks the dialog. Sub-id 156 shows an OfflineDialogFragment built from the
 * message fields, and 177 shows a primary-device-change alert. Any other id, invalid JSON or a
 * missing object finishes the activity at once. The dialogs' close actions finish the activity, so
 * it stays open only while its dialog is shown.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.passportsdk.utils.PsdkJsonUtils;

import passport.core.PassportApi2;
import app.util.PassportLog2;
import app.util.PingbackSender;
import app.util.CommonUtils2;
import passport.ui.dialog.OfflineDialogFragment;
import passport.ui.dialog2.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

/**
 * 消息弹框
 */
public class MsgDialogActivity extends FragmentActivity {

    /**
     * Empty bodies are dropped here; onCreate repeats the same check for the intent it receives.
     */
    public static void launch(final Context ctx, String body) {
        if (TextUtils.isEmpty(body)) {
            return;
        }
        // With no caller context, the context from PassportApi2.app() is used; the NEW_TASK flag
        // below lets startActivity run from a context that is not an Activity.
        Context context = ctx;
        if (context == null) {
            context = PassportApi2.app();
        }
        Intent intent = new Intent(context, MsgDialogActivity.class);
        intent.putExtra("body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Alert for sub-id 177; only its confirm button finishes the activity, and outside touches
     * cannot close it.
     */
    private void showDeviceChangeDialog(String message) {
        CustomAlertDialog.AlertDialogBuilder dialogBuilder = new CustomAlertDialog.AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.psdk_primary_device_change);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(R.string.psdk_multieditinfo_exit_y, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialogBuilder.setButtonBackground(R.drawable.psdk_shape_dialog_bottom_cancel);
        Dialog dialog = dialogBuilder.show();
        // The show pingback is sent after show() returns, once for each alert displayed.
        PingbackSender.show("devmng-mainupd");
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 终止
     */
    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation when the host closes together with its dialog.
        overridePendingTransition(0, 0);
    }

    /**
     * activity 创建时，展示弹框
     *
     * @param bundle data
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String body = CommonUtils2.getStringExtra(getIntent(), "body");

        // A missing or empty body leaves nothing to show, so the activity closes.
        if (TextUtils.isEmpty(body)) {
            finish();
            return;
        }

        parseBody(body);
    }

    private void parseBody(String body) {
        try {
            // The top-level biz_params object is read first; if it is missing, the activity
            // finishes.
            JSONObject json = PsdkJsonUtils.readObj(new JSONObject(body), "biz_params");
            if (json != null) {
                // Both the nested biz_params and biz_sub_id are read from that first object, e.g.
                // {"biz_params":{"biz_sub_id":177,"biz_params":{"msg":"..."}}}.
                JSONObject bizParams = PsdkJsonUtils.readObj(json, "biz_params");
                int bizSubId = PsdkJsonUtils.readInt(json, "biz_sub_id");
                handleBizParams(bizSubId, bizParams);
            } else {
                finish();
            }
        } catch (JSONException e) {
            finish();
            PassportLog2.printLog("MsgDialogActivity--->", e.getMessage());
        }
    }

    private void handleBizParams(int subId, JSONObject bizParams) {
        switch (subId) {
            // Sub-id 156 copies five fields from the inner biz_params straight into the fragment's
            // arguments under the same keys.
            case 156: { // 弹框
                String msg = PsdkJsonUtils.readString(bizParams, "msg");
                String msgHighlight = PsdkJsonUtils.readString(bizParams, "msg_highlight");
                String subMsg = PsdkJsonUtils.readString(bizParams, "sub_msg");
                String linkUrl = PsdkJsonUtils.readString(bizParams, "link_url");
                int msgType = PsdkJsonUtils.readInt(bizParams, "msg_type");
                showOfflineDialog(msg, msgHighlight, subMsg, linkUrl, msgType);
                break;
            }
            case 177: {  // 主设备修改弹框
                String message = PsdkJsonUtils.readString(bizParams, "msg");
                showDeviceChangeDialog(message);
                break;
            }
            // An unknown sub-id shows nothing, so the empty host is closed.
            default:
                finish();
                break;
        }
    }

    private void showOfflineDialog(String msg, String msgHighlight, String subMsg, String linkUrl, int msgType) {
        OfflineDialogFragment offlineDialog = new OfflineDialogFragment();
        Bundle args = new Bundle();
        args.putString("msg", msg);
        args.putString("msg_highlight", msgHighlight);
        args.putString("sub_msg", subMsg);
        args.putString("link_url", linkUrl);
        args.putInt("msg_type", msgType);
        offlineDialog.setArguments(args);
        // The fragment is shown under the tag OfflineDialog; its dismiss callback, passed as a
        // View.OnClickListener, closes the host activity.
        offlineDialog.show(getSupportFragmentManager(), "OfflineDialog");
        offlineDialog.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
