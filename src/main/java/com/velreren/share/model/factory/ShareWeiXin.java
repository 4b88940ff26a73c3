/*
 * Sends share content to WeChat through its open SDK, either to a chat session or the timeline.
 * checkAndSetArgs runs first: it validates the params for the share type and fills in the channel
 * URL, title and description. share(Context, ShareParams) then routes through shareToWX into the
 * public share method, which creates the SDK handle in api, checks that WeChat is installed and
 * recent enough, and dispatches to a mini-program or per-type sender. Each sender builds a
 * WXMediaMessage with a thumbnail and passes a SendMessageToWX.Req to sendToWeixinFinal, which
 * reports failures through ShareResultTransfer.
 */
package com.velreren.share.model.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.R;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.constant.ShareConstants;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.delegate.ShareDelegate;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareResultTransfer;
import com.velreren.share.net.ImageLoaderUtils;
import com.velreren.share.net.OnImageLoaderListener;
import com.velreren.share.toast.ToastUtils;
import com.velreren.share.utils.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXEmojiObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.velreren.share.bean.ShareParams;

public class ShareWeiXin extends AbsSharePlatform {
    public static final String TAG = "ShareWeiXin---> ";
    /**
     * Minimum value of getWXAppSupportAPI() that isWeixinSupportShareToFriends accepts; lower
     * values reject the share.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Size limit passed with every non-mini-program thumbnail to ShareUtils' compression helpers.
     */
    private static final double BITMAP_MAX_LENTH = 32.0;
    private static final double BITMAP_SINGLE_MAX_LENGTH = 1024 * 10;

    /**
     * Created by registerToWeixin; every later SDK call reads it, so the public share method must
     * run registerToWeixin before anything else.
     */
    private IWXAPI api;
    private Context mContext;

    /**
     * Builds the SDK handle from the app key and registers the same key, replacing any handle from
     * an earlier share.
     */
    private void registerToWeixin(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppKeyConstants.WECHAT_KEY, false);
        api.registerApp(AppKeyConstants.WECHAT_KEY);
    }

    /**
     * Returns false on a null context or if the SDK call throws, so any error counts as "not
     * installed".
     */
    private boolean isWeixinInstalled(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            result = api.isWXAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the API level of the installed WeChat and compares it to TIMELINE_SUPPORTED_VERSION. A
     * lower level or a thrown exception gives false; the context is only checked for null.
     */
    private boolean isWeixinSupportShareToFriends(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        try {
            int wxSdkVersion = api.getWXAppSupportAPI();
            if (wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams params) {
        String shareType = params.getShareType();
        boolean isChecked = false;
        switch (shareType) {
            case "video":
            case "webpage":
                isChecked = checkVideoOrWebPageArgs(context, params);
                break;
            case "text":
                isChecked = checkText(context, params);
                break;
            case "image":
                isChecked = checkFilePath(params.getImgUrl());
                break;
            case "gif":
                // For gif, a non-empty GIF path takes priority over the image URL. With
                // gifImagPath empty and imgUrl "/a.gif", "/a.gif" is the path checked.
                String path = params.getImgUrl();
                isChecked = checkFilePath(ShareUtils.isEmpty(params.getGifImagPath()) ? path : params.getGifImagPath());
                break;
            default:
                break;
        }
        return isChecked;
    }

    @Override
    protected void share(Context mContext, ShareParams params) {
        this.mContext = mContext;
        shareToWX(mContext, params);
    }

    /**
     * Each early exit runs the listener and reports "failed". After the checks pass, a valid
     * mini-app bundle takes priority over shareType. The listener fires as soon as the sender
     * returns, while sendShare may still be loading or compressing the thumbnail asynchronously.
     */
    public void share(Context context, DialogInterface.OnDismissListener listener, ShareParams params) {
        if (context == null) {
            doDismiss(listener);
            ShareResultTransfer.getInstance().transforResult("failed");
            return;
        }
        // Must come before the install and version checks, because both read api.
        registerToWeixin(context);
        if (!isWeixinInstalled(context)) {
            ToastUtils.defaultToast(context.getString(R.string.weixin_dialog_msg_no_weixin_app));
            doDismiss(listener);
            ShareResultTransfer.getInstance().transforResult("failed");
            return;
        }
        if (!isWeixinSupportShareToFriends(context)) {
            ToastUtils.defaultToast(context.getString(R.string.weixin_dialog_msg_weixin_not_support));
            doDismiss(listener);
            ShareResultTransfer.getInstance().transforResult("failed");
            return;
        }
        // Stores the params with ShareResultTransfer before sending, so later results can be
        // matched to this share.
        ShareResultTransfer.getInstance().setShareBean(params);

        if (checkMiniAppBundle(context, params.getMiniAppBundle())) {
            shareToMiniApp(context, params);
        } else {
            String shareType = params.getShareType();
            switch (shareType) {
                case "video":
                    shareVideo(context, params);
                    break;
                case "webpage":
                    shareWebpage(context, params);
                    break;
                case "text":
                    // Text uses the channel title set by checkText. The scene is timeline only for
                    // "wechat_pyq".
                    shareText(context, params.getChannelTitle(),
                            "wechat_pyq".equals(params.getChannel()));
                    break;
                case "image":
                    shareImage(context, params);
                    break;
                case "gif":
                    shareGif(context, params);
                    break;
                default:
                    break;
            }
        }
        doDismiss(listener);
    }

    /**
     * Uses the channel URL, title and description that checkVideoOrWebPageArgs set; the thumbnail
     * is attached later by sendShare.
     */
    public void shareVideo(Context context, ShareParams params) {
        if (context == null) {
            return;
        }

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = params.getChannelUrl();
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = params.getChannelTitle();
        msg.description = params.getChannelDes();
        sendShare(context, msg, params, "video");
    }

    public void shareWebpage(Context context, ShareParams params) {
        if (context == null) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.getChannelUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = params.getChannelTitle();
        msg.description = params.getChannelDes();
        sendShare(context, msg, params, "webpage");
    }

    /**
     * A non-empty WeChat-specific description overrides the generic one, but only on the "wechat"
     * channel. An empty result becomes a single space, and longer text is cut to 1024 chars: a
     * 1500-char description sends its first 1024.
     */
    private String getDes(Context context, ShareParams params) {
        String text = params.getDescription();

        if ("wechat".equals(params.getChannel()) && !TextUtils.isEmpty(params.getWeChatDes())) {
            text = params.getWeChatDes();
        }

        if (TextUtils.isEmpty(text)) {
            text = " ";
        } else if (text.length() > 1024) {
            text = text.substring(0, 1024);
        }
        return text;
    }

    /**
     * Picks a channel-specific title when it is non-empty: the WeChat title for "wechat", the PYQ
     * title for "wechat_pyq". It then applies a 512-char cap, or a single space when empty.
     */
    private String getTitle(Context context, ShareParams params) {
        String title = params.getTitle();

        if ("wechat".equals(params.getChannel()) && !TextUtils.isEmpty(params.getWeChatTitle())) {
            title = params.getWeChatTitle();
        } else if ("wechat_pyq".equals(params.getChannel())
                && !TextUtils.isEmpty(params.getWeChatPYQTitle())) {
            title = params.getWeChatPYQTitle();
        }

        if (TextUtils.isEmpty(title)) {
            title = " ";
        } else if (title.length() > 512) {
            title = title.substring(0, 512);
        }
        return title;
    }

    /**
     * Adds a social_platform marker through ShareUtils.append that tells friend shares from
     * timeline shares. Channels other than the two listed keep the URL unchanged.
     */
    private String getUrl(ShareParams params) {
        String url = params.getUrl();
        switch (params.getChannel()) {
            case "wechat":
                url = ShareUtils.append(url, "social_platform=wechat_friend");
                break;
            case "wechat_pyq":
                url = ShareUtils.append(url, "social_platform=wechat_circle");
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Same title choice as getTitle but capped at 1024 chars, since the result becomes the whole
     * text message body. The final empty check also covers a null title.
     */
    private String getText(Context context, ShareParams params) {
        String title = params.getTitle();

        if ("wechat".equals(params.getChannel()) && !TextUtils.isEmpty(params.getWeChatTitle())) {
            title = params.getWeChatTitle();
        } else if ("wechat_pyq".equals(params.getChannel())
                && !TextUtils.isEmpty(params.getWeChatPYQTitle())) {
            title = params.getWeChatPYQTitle();
        }

        if (!TextUtils.isEmpty(title) && title.length() > 1024) {
            title = title.substring(0, 1024);
        }
        return TextUtils.isEmpty(title) ? " " : title;
    }

    /**
     * Rejects the share when the URL is empty or ShareUtils does not accept the image URL. Only
     * after both pass does it write the channel URL, title and description.
     */
    private boolean checkVideoOrWebPageArgs(Context context, ShareParams params) {
        if (TextUtils.isEmpty(params.getUrl())) {
            return false;
        }

        if (!ShareUtils.isBitmapAvailable(params.getImgUrl())) {
            return false;
        }

        params.setChannelUrl(getUrl(params));
        params.setChannelTitle(getTitle(context, params));
        params.setChannelDes(getDes(context, params));

        return true;
    }

    /**
     * Text shares always pass validation; this only stores the computed text in the channel title.
     */
    private boolean checkText(Context context, ShareParams params) {
        params.setChannelTitle(getText(context, params));
        return true;
    }

    private boolean checkFilePath(String filePath) {
        return ShareUtils.checkFilePathAvaliable(filePath);
    }

    /**
     * A mini-program share needs all three: a bundle, a WeChat version that ShareUtils reports as
     * supporting mini apps, and a non-empty "mini_app_path". Otherwise share() falls back to the
     * normal share type.
     */
    private boolean checkMiniAppBundle(Context context, Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        if (!ShareUtils.isWxSupportMiniApp(context)) {
            DebugLog.log(TAG, "weixin app version < 6.5.6");
            return false;
        }
        if (TextUtils.isEmpty(bundle.getString("mini_app_path"))) {
            DebugLog.log(TAG, "miniAppPath is null");
            return false;
        }
        return true;
    }

    /**
     * The context must be an Activity, since the toast is posted with runOnUiThread; this method
     * can run on the async-post thread from onShareImagePrepared. A false sendReq reports "failed"
     * and shows the failure toast, while success is only logged.
     */
    private void sendToWeixinFinal(Activity context, SendMessageToWX.Req req, String tag) {
        boolean result = api.sendReq(req);
        if (result) {
            DebugLog.log(TAG, "send to weixin successful : " + tag);
        } else {
            DebugLog.log(TAG, "send to weixin failed " + tag);
            ShareResultTransfer.getInstance().transforResult("failed");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.defaultToast(context.getResources().getString(R.string.sns_share_fail));
                }
            });
        }
    }

    /**
     * Passes null as the dialog because no dialog instance is available here.
     */
    private void doDismiss(DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            listener.onDismiss(null);
        }
    }

    /**
     * Computes thumbnail bytes from a bitmap on a worker thread. It uses the same two compression
     * paths as onShareImagePrepared: 128.0 for mini programs, 150x150 with BITMAP_MAX_LENTH
     * otherwise.
     */
    private static class GetImageDataCallable implements Callable<byte[]> {
        private Bitmap bitmap;
        private boolean isMiniApp;

        public GetImageDataCallable(Bitmap bitmap, boolean isMiniApp) {
            this.bitmap = bitmap;
            this.isMiniApp = isMiniApp;
        }

        @Override
        public byte[] call() throws Exception {
            if (isMiniApp) {
                return ShareUtils.compressImage(bitmap, 128.0);
            } else {
                return ShareUtils.getReqImageBytes(bitmap, 150d, 150d, BITMAP_MAX_LENTH);
            }
        }
    }

    /**
     * Reads and compresses the image at filePath to a 150x150 thumbnail within BITMAP_MAX_LENTH;
     * shareImage runs it off the calling thread.
     */
    private static class GetImageDataFromFileCallable implements Callable<byte[]> {
        private String filePath;

        public GetImageDataFromFileCallable(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public byte[] call() throws Exception {
            return ShareUtils.getReqImageBytesFromPath(filePath, 150f, 150f, BITMAP_MAX_LENTH);
        }
    }

    /**
     * Convenience overload for non-mini-program messages.
     */
    private void sendShare(final Context context, final WXMediaMessage msg, final ShareParams bean,
                           final String sendType) {
        sendShare(context, msg, bean, sendType, false);
    }

    /**
     * Picks the thumbnail source and loads it. For mini programs a non-empty "mini_app_img_url" in
     * the bundle replaces the image URL. A failed load or an empty URL falls back to
     * ShareConstants.defaultImg, so the send still goes ahead without the intended picture.
     */
    private void sendShare(final Context context, final WXMediaMessage msg, final ShareParams bean,
                           final String sendType, final boolean isMiniApp) {
        String imgUrl = bean.getImgUrl();
        if (isMiniApp) {
            Bundle miniAppBundle = bean.getMiniAppBundle();
            String miniAppImgUrl = miniAppBundle.getString("mini_app_img_url");
            if (!ShareUtils.isEmpty(miniAppImgUrl)) {
                imgUrl = miniAppImgUrl;
            }
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtils.getBitmap(context, imgUrl, new OnImageLoaderListener() {
                @Override
                public void onLoadSuccess(final String url, final Bitmap bitmap) {
                    onShareImagePrepared(msg, bitmap, context, bean, sendType, isMiniApp);
                }

                @Override
                public void onLoadFailed(final String url) {
                    onShareImagePrepared(msg,
                            ShareUtils.drawable2Bitmap(context.getResources().getDrawable(ShareConstants.defaultImg)),
                            context, bean, sendType, isMiniApp);
                }
            });
        } else {
            onShareImagePrepared(msg,
                    ShareUtils.drawable2Bitmap(context.getResources().getDrawable(ShareConstants.defaultImg)),
                    context, bean, sendType, isMiniApp);
        }
    }

    private void onShareImagePrepared(final WXMediaMessage msg, Bitmap tempbitmap, final Context context,
                                      final ShareParams bean, final String tranType) {
        onShareImagePrepared(msg, tempbitmap, context, bean, tranType, false);
    }

    /**
     * Compresses the thumbnail and sends on the ShareDelegate async-post executor, keeping this
     * work off the caller. If any argument is null it only logs and returns, so nothing is sent
     * and no result is reported.
     */
    @SuppressLint("ResourceType")
    private void onShareImagePrepared(final WXMediaMessage msg, final Bitmap tempbitmap, final Context context,
                                      final ShareParams bean, final String tranType, final boolean isMiniApp) {
        if (msg == null || tempbitmap == null || context == null || bean == null) {
            DebugLog.log(TAG, "Param are not correct in onShareImagePrepared.");
            return;
        }

        ShareDelegate.getInstance().getAsyncPost().async(new Runnable() {
            @Override
            public void run() {
                if (isMiniApp) {
                    msg.thumbData = ShareUtils.compressImage(tempbitmap, 128.0);
                } else {
                    msg.thumbData = ShareUtils.getReqImageBytes(tempbitmap, 150d, 150d, BITMAP_MAX_LENTH);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction(tranType);
                req.message = msg;
                // Only "wechat" goes to a chat session; every other channel goes to the timeline.
                req.scene = "wechat".equals(bean.getChannel())
                        ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // The Bundle filled here is not kept or read afterwards.
                req.toBundle(new Bundle());
                sendToWeixinFinal((Activity) context, req, tranType);
            }
        });
    }

    /**
     * The thumbnail is built on a single-thread executor, but get() blocks until it finishes, so
     * the send stays sequential. Calling shutdown() right after submit still lets the queued task
     * run. Any exception, including an interrupt, swaps in bytes from the default image.
     */
    private void shareImage(Context context, ShareParams params) {
        String imgUrl = params.getImgUrl();
        WXImageObject img = new WXImageObject();
        img.imagePath = imgUrl;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = img;

        ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
        FutureTask<byte[]> mMainTask = new FutureTask<>(new GetImageDataFromFileCallable(imgUrl));
        mExecutorService.submit(mMainTask);
        mExecutorService.shutdown();
        try {
            msg.thumbData = mMainTask.get();
        } catch (Exception e) {
            e.printStackTrace();
            msg.thumbData = ShareUtils.getBitmapBytes(context, ShareConstants.defaultImg, null, 32d, true);
        }

        // thumbData is non-null here unless getBitmapBytes returned null in the fallback, in which
        // case this line throws.
        DebugLog.log(TAG, "thumbData size is (max is 32768):" + msg.thumbData.length);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = "wechat".equals(params.getChannel())
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        sendToWeixinFinal((Activity) context, req, "image");
    }

    /**
     * The scene comes from isPyq rather than the channel, so an unrecognised channel goes to a
     * chat session here. The image and gif senders send such a channel to the timeline.
     */
    private void shareText(Context context, String text, boolean isPyq) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Unlike the other senders, the transaction is the bare timestamp with no type prefix.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = isPyq ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        Bundle bundle = new Bundle();
        req.toBundle(bundle);

        sendToWeixinFinal((Activity) context, req, "text");
    }

    /**
     * The GIF path, when set, overrides the image URL for both the emoji file and its thumbnail.
     */
    private void shareGif(Context context, ShareParams data) {
        String imgUrl = data.getImgUrl();
        String imgPath = data.getGifImagPath();
        if (!ShareUtils.isEmpty(imgPath)) {
            imgUrl = imgPath;
        }

        // 初始化WXEmojiObject，第三方图片本地的路径
        WXEmojiObject emoji = new WXEmojiObject();
        emoji.emojiPath = imgUrl;

        // 用WXEmojiObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = emoji;

        // 设置缩略图
        Bitmap bmp = ShareUtils.decodeFile(imgUrl, 150f, 150f);
        msg.thumbData = ShareUtils.getBitmapBytes(context, ShareConstants.defaultImg, bmp, BITMAP_MAX_LENTH, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("Gif");
        req.message = msg;
        req.scene = "wechat".equals(data.getChannel())
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        sendToWeixinFinal((Activity) context, req, "gif");
    }

    /**
     * Tags a request with its type and the current time. A type of "img" at 12345 ms gives
     * "img12345"; a null type gives "12345". Two calls of the same type in the same millisecond
     * produce the same id.
     */
    public static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Needs the bundle that checkMiniAppBundle accepted, plus the channel fields set during
     * validation. Bundle.getInt returns 0 when "mini_app_share_type" is absent.
     */
    private void shareToMiniApp(Context context, ShareParams params) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // 兼容低版本的网页链接
        miniProgramObj.webpageUrl = params.getChannelUrl();
        Bundle miniAppBundle = params.getMiniAppBundle();

        miniProgramObj.path = miniAppBundle.getString("mini_app_path");
        String miniAppUserName = miniAppBundle.getString("mini_app_username");
        if (TextUtils.isEmpty(miniAppUserName)) {
            // 默认值
            miniAppUserName = "MINI_APP_USERNAME_PLACEHOLDER";
        }
        miniProgramObj.userName = miniAppUserName;
        miniProgramObj.miniprogramType = miniAppBundle.getInt("mini_app_share_type");
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

        msg.title = params.getChannelTitle();
        msg.description = params.getChannelDes();

        // 图片，最大128k
        sendShare(context, msg, params, "miniApp", true);
    }

    /**
     * The dismiss listener finishes the host through ShareBizHelper on every path of share(),
     * success or failure.
     */
    private void shareToWX(final Context context, ShareParams params) {
        share(context, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ShareBizHelper.finish(context);
            }
        }, params);
    }
}
