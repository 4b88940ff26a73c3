/*
 * Hands PEC push payloads to the app. processMessage parses them with PushExt.fill, broadcasts the
 * result inside the app through sendPECMsg, then notifies the single static listener.
 * setOnPushExtReceiveListener replaces that listener, and passing null clears it.
 */
package com.iqiyi.pec;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.pushservice.PushType;

/**
 * PEC扩展管理类
 */

public class PushExtManager {

    /**
     * PEC消息接收监听
     */
    private static OnPushExtReceiveListener pushExtReceiveListener;

    /**
     * 设置接收PushExt消息监听
     */
    public static void setOnPushExtReceiveListener(OnPushExtReceiveListener l) {
        pushExtReceiveListener = l;
    }

    /**
     * 处理PEC扩展消息
     */
    public static boolean processMessage(Context context, String msg) {
        // Any exception is printed and reported as false, the same result as a message with no
        // extension. That includes one thrown by the listener after the broadcast has already gone
        // out.
        try {
            PushExt ext = PushExt.fill(msg);
            if (ext != null) {
                LogUtils.logd("PushExtManager", "processMessage, ext:" + ext);

                sendPECMsg(context, ext);

                // 通知注册了监听的客户端
                if (pushExtReceiveListener != null) {
                    LogUtils.logd("PushExtManager", "processMessage, onPushExtReceive");
                    pushExtReceiveListener.onPushExtReceive(ext);
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void sendPECMsg(Context context, PushExt ext) {
        Intent i = new Intent();
        i.setAction("com.iqiyi.pushsdk.PEC_MSG");
        i.putExtra("msg", ext.body);
        // type carries PushType.PEC's numeric value as a string. The message's own custom type
        // travels separately in pec_custom_type.
        i.putExtra("type", String.valueOf(PushType.PEC.value()));
        i.putExtra("pec_custom_type", ext.type);
        // setPackage limits delivery to receivers in this app's own package.
        i.setPackage(context.getPackageName());
        context.sendBroadcast(i);
    }

    /**
     * PEC消息接收监听
     */
    public interface OnPushExtReceiveListener {
        void onPushExtReceive(PushExt ext);
    }
}
