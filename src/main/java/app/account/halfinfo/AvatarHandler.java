/*
 * Applies upload result messages to the owning AvatarEditFragment on the main looper. Code 1 is
 * success, with the new icon string in obj. Code 2 is failure, and any other code only hides the
 * loading bar.
 */
package app.account.halfinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.passportsdk.utils.PToast;
import psdk.ui.dialog.PassportDialogs;
import passport.res.PsdkStringRes;

/**
 * 自定义上传头像页面 处理上传头像过程中的消息回调函数
 */
class AvatarHandler extends Handler {

    //自定义上传头像的页面类
    final AvatarEditFragment owner;

    AvatarHandler(AvatarEditFragment ref, Looper loop) {
        super(loop);
        owner =  ref;
    }

    @Override
    public void handleMessage(final Message msg) {
        //页面所在的activity不为空
        if (owner.activity != null) {
            switch (msg.what) {

                case 1:
                    //加载框消失
                    owner.dismissLoading();
                    //显示上传头像成功提示
                    PToast.toast(owner.activity, PsdkStringRes.psdk_tips_upload_avator_success);
                    //获取result的信息
                    String result = (String) msg.obj;
                    //更新本地头像
                    owner.updateLocalIcon(result);
                    //跳转到下一页面
                    owner.navigateNext();
                    break;
                case 2:
                    //加载框消失
                    owner.dismissLoading();
                    //结果消息的类型为String类型，并且以P00181开头
                    if (msg.obj instanceof String && ((String) msg.obj).startsWith("P00181")) {
                        //获取关于字符串P00181的提示信息
                        String text = (String) msg.obj;
                        // Everything after the first '#' is shown, so "P00181#msg" displays "msg".
                        // With no '#', indexOf returns -1 and substring(0) keeps the whole string.
                        int index = text.indexOf("#");
                        text = text.substring(index + 1);
                        //弹窗显示text的提示
                        PassportDialogs.showErrorDialog(owner.activity, text, null);
                    } else {
                        //显示上传头像失败提示
                        PToast.toast(owner.activity, PsdkStringRes.psdk_tips_upload_avator_failure);
                    }
                    break;
                default:
                    //加载框消失
                    owner.dismissLoading();
                    break;
            }
        }
    }
}
