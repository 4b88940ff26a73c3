/*
 * Image-load listener for the QR picture, created per token by QrTokenCallback. A failed load
 * marks the token expired and restores the placeholder. A successful load hands the token to
 * showQrCode, which starts polling and the refresh timer.
 */
package app.login.qr;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.R;

// Qr页面图片控制
class QrImageLoadListener extends BaseControllerListener {
    final QrTokenCallback tokenCallback;
    final String qrToken;

    QrImageLoadListener(QrTokenCallback tokenCallback, String qrToken) {
        this.tokenCallback = tokenCallback;
        this.qrToken = qrToken;
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // Set before the isAdded check so the expired state is recorded even when the fragment is
        // detached.
        this.tokenCallback.fragment.tokenExpired = true;
        if (!this.tokenCallback.fragment.isAdded()) return;
        this.tokenCallback.fragment.qrImage.setImageResource(R.drawable.psdk_qrlogin_bg);
        this.tokenCallback.fragment.hideRefreshAnim();
        PassportLog.getInstance().addLog(throwable != null ? throwable.toString() : "nul");
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // 判断Fragment是否被删除了
        if (!this.tokenCallback.fragment.isAdded()) return;
        this.tokenCallback.fragment.hideRefreshAnim();
        this.tokenCallback.fragment.showQrCode(this.qrToken);

        // 首次显示二维码时发送一次统计
        if (this.tokenCallback.fragment.autoRefresh) {
            // autoRefresh starts true, so only the first successful load sends this click
            // pingback.
            PingbackSender.click("psprt_qrcode", this.tokenCallback.fragment.getPingbackRpage());
            this.tokenCallback.fragment.autoRefresh = false;
        }
    }
}
