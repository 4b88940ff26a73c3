/*
 * Receives result callbacks from the push SDK. Only a successful onRegister does more than log: it
 * broadcasts the register id as a token inside the app's own package, tagged with the OP_PUSH
 * type. Every other callback only writes a debug line through logCallback, chosen by errorCode (0
 * means success) and, for the status queries, by status too. The context given at construction is
 * used only for that broadcast.
 */
package com.iqiyi.oppush.receiver;

import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.callback.PushAdapter;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.oppush.manager.OpPushServiceManager;
import com.iqiyi.pushservice.PushType;

import java.util.Arrays;
import java.util.List;

public class OpPushAdapter extends PushAdapter {
    /**
     * Used only by onRegister to send the token broadcast.
     */
    private Context context;

    public OpPushAdapter(Context context) {
        this.context = context;
    }

    /**
     * 注册OPush
     *
     * @param errorCode    注册的错误码(0为成功)
     */
    @Override
    public void onRegister(int errorCode, String registerId) {
        if (errorCode == 0) {
            logCallback("注册成功", "registerId:" + registerId);
            sendToken(context, registerId);
        } else {
            // On failure the registerId argument is logged as the message text.
            logCallback("注册失败", "code=" + errorCode + ", msg=" + registerId);
        }
    }


    /**
     * 注销OPush
     */
    @Override
    public void onUnRegister(int errorCode) {
        if (errorCode == 0) {
            logCallback("注销成功", "code=" + errorCode);
        } else {
            logCallback("注销失败", "code=" + errorCode);
        }
    }

    /**
     *  获取别名
     */
    @Override
    public void onGetAliases(int errorCode, List<SubscribeResult> aliasResults) {
        if (errorCode == 0) {
            // On success the whole result list goes into the log as one bracketed string, e.g. two
            // results give "[r1, r2]".
            logCallback("获取别名成功", "code=" + errorCode + ", msg=" + Arrays.toString(aliasResults.toArray()));
        } else {
            logCallback("获取别名失败", "code=" + errorCode);
        }
    }

    /**
     *  设置别名
     */
    @Override
    public void onSetAliases(int errorCode, List<SubscribeResult> aliasResults) {
        if (errorCode == 0) {
            logCallback("设置别名成功", "code=" + errorCode + ", msg=" + Arrays.toString(aliasResults.toArray()));
        } else {
            logCallback("设置别名失败", "code=" + errorCode);
        }
    }

    /**
     *  取消别名
     */
    @Override
    public void onUnsetAliases(int errorCode, List<SubscribeResult> aliasResults) {
        if (errorCode == 0) {
            logCallback("取消别名成功", "code=" + errorCode + ", msg=" + Arrays.toString(aliasResults.toArray()));
        } else {
            logCallback("取消别名失败", "code=" + errorCode);
        }
    }

    /**
     *  设置标签
     */
    @Override
    public void onSetTags(int errorCode, List<SubscribeResult> tagResults) {
        if (errorCode == 0) {
            logCallback("设置标签成功", "code=" + errorCode + ", msg=" + Arrays.toString(tagResults.toArray()));
        } else {
            logCallback("设置标签失败", "code=" + errorCode);
        }
    }

    /**
     *  取消标签
     */
    @Override
    public void onUnsetTags(int errorCode, List<SubscribeResult> tagResults) {
        if (errorCode == 0) {
            logCallback("取消标签成功", "code=" + errorCode + ", msg=" + Arrays.toString(tagResults.toArray()));
        } else {
            logCallback("取消标签失败", "code=" + errorCode);
        }
    }

    /**
     *  获取标签
     */
    @Override
    public void onGetTags(int errorCode, List<SubscribeResult> tagResults) {
        if (errorCode == 0) {
            logCallback("获取标签成功", "code=" + errorCode + ", msg=" + Arrays.toString(tagResults.toArray()));
        } else {
            logCallback("获取标签失败", "code=" + errorCode);
        }
    }

    /**
     *  获取PUSH状态
     */
    @Override
    public void onGetPushStatus(int errorCode, int status) {
        // Both values must be 0 to count as normal; e.g. code 0 with status 1 is logged as an
        // error.
        if (errorCode == 0 && status == 0) {
            logCallback("Push状态正常", "code=" + errorCode + ", status=" + status);
        } else {
            logCallback("Push状态错误", "code=" + errorCode + ", status=" + status);
        }
    }

    /**
     *  获取通知状态
     */
    @Override
    public void onGetNotificationStatus(int errorCode, int status) {
        if (errorCode == 0 && status == 0) {
            logCallback("通知状态正常", "code=" + errorCode + ", status=" + status);
        } else {
            logCallback("通知状态错误", "code=" + errorCode + ", status=" + status);
        }
    }

    /**
     *  设置PUSH时间回调
     */
    @Override
    public void onSetPushTime(int errorCode, String result) {
        // Logged the same way whatever the code, with no success or failure branch.
        logCallback("SetPushTime", "code=" + errorCode + ", result:" + result);
    }

    /**
     *  打印Push回调日志
     */
    private void logCallback(String header, String content) {
        // Gives each line one form, e.g. "PushCallback, 注册成功: registerId:abc", with the manager's
        // class as the log source.
        LogUtils.debug(OpPushServiceManager.class, "PushCallback, " + header + ": " + content);
    }

    /**
     *  发送令牌
     */
    public void sendToken(Context context, String token) {
        // Logs with its own "OppoAdapter" tag, not through logCallback.
        LogUtils.logd("OppoAdapter", "sendToken = " + token);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG"); //自定义的token广播
        intent.putExtra("msg", token);    //转发token
        // The type goes out as a String, not an int, so a receiver must read it with a string
        // getter.
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());  //限制广播发给自己
        context.sendBroadcast(intent);
    }
}
