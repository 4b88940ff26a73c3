/*
 * Runs a Weibo share from a ShareParams parcel. onCreate unpacks the bean and registers with the
 * Weibo SDK. It then routes by share type into a WeiboMultiMessage that WbShareHandler sends.
 * Image and gif shares go out at once. Other types first load the bean's image URL into a bitmap,
 * falling back to a default drawable, and store its bytes on the bean before sending. The handler
 * created in registerToWbApp is used both for sending and by onActivityResult, so registration
 * must come first. Each SDK callback posts a result string to ShareResultTransfer, shows a toast
 * and finishes the activity.
 */
package com.velreren.share.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.share.R;
import com.velreren.share.constant.AppKeyConstants;
import com.velreren.share.constant.ShareConstants;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.net.ImageLoaderUtils;
import com.velreren.share.net.OnImageLoaderListener;
import com.velreren.share.toast.ToastUtils;
import com.velreren.share.utils.ShareUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.velreren.share.bean.ShareParams;

public class ShareSinaActivity extends Activity implements WbShareCallback {
    public static final String TAG = "ShareSinaferActivity: ";
    private ShareParams shareBean;
    /**
     * Created in registerToWbApp; both sendShareToSina and onActivityResult use it.
     */
    private WbShareHandler mShareHandler;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned intent to the SDK, which answers through this activity's onWbShare
        // callbacks.
        mShareHandler.doResultIntent(data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent  = getIntent();
            // ShareSina and ShareQQ nest the parcel under the "bundle" extra with key "bean". The
            // class loader is set first so the ShareParams parcelable can be rebuilt. A missing
            // bundle or bean throws, and the catch reports "failed" and closes the activity.
            Bundle mBundle = intent.getBundleExtra("bundle");
            mBundle.setClassLoader(ShareParams.class.getClassLoader());
            shareBean= mBundle.getParcelable("bean");
            // Registration must precede the share because sendShareToSina uses mShareHandler.
            registerToWbApp();
            shareToSinaClient(this,shareBean);

            DebugLog.log(TAG, shareBean.toString());
        } catch (Exception e) {
            DebugLog.log(TAG, " exception and finish");
            ShareResultTransfer.getInstance().transforResult("failed");
            finish();
        }
    }


    /**
     * Only a success sends the type-5 pingback; fail and cancel just report their result string
     * and close.
     */
    @Override
    public void onWbShareSuccess() {
        ToastUtils.defaultToast(getString(R.string.sns_share_success));
        ShareResultTransfer.getInstance().transforResult("success");
        ShareBizHelper.sendPingback(5, "share_weibo");
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.defaultToast(getString(R.string.sns_share_fail));
        ShareResultTransfer.getInstance().transforResult("failed");
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.defaultToast(getString(R.string.sns_share_cancel));
        ShareResultTransfer.getInstance().transforResult("cancel");
        finish();
    }


    /**
     *  @功能描述 :初始化ShareHandler
     */
    private void registerToWbApp() {
        // The SDK is installed with the app key, redirect URL and scope constants before the
        // handler is created and registered.
        WbSdk.install(this,new AuthInfo(this, AppKeyConstants.SINA_KEY,
                AppKeyConstants.SINA_REDIRECT_URL, AppKeyConstants.SINA_SCOPE));
        mShareHandler = new WbShareHandler(this);
        mShareHandler.registerApp();
        DebugLog.log(TAG, "register to app");
    }
    private TextObject getTextObj(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }
    /**
     * Reads imageDatas, which sendDataToSina fills for video and webpage shares; for image shares
     * it is whatever arrived in the parcel.
     */
    private ImageObject getImageObj( ShareParams bean) {
        ImageObject imageObject = new ImageObject();
        imageObject.imageData = bean.getImageDatas();
        return imageObject;
    }

    /**
     * Text-only shares send the channelTitle that ShareSina.checkText builds, not the description.
     */
    private TextObject getTextObject(ShareParams shareBean){
        TextObject textObject = new TextObject();
        textObject.text = shareBean.getChannelTitle();
        return textObject;
    }


    private void shareText(Context context,ShareParams shareBean){
        WeiboMultiMessage multimessage = new WeiboMultiMessage();
        multimessage.textObject = getTextObject(shareBean);
        sendShareToSina(multimessage);

    }

    /**
     * The gif path overrides imgUrl when non-empty, e.g. imgUrl "a.jpg" with gif path "b.gif"
     * sends "b.gif". The text is the channelDes that ShareSina prepared.
     */
    private void shareGif(Activity context,ShareParams shareBean){
        ImageObject imageObj = new ImageObject();
        String gifPath = shareBean.getImgUrl();
        if(!ShareUtils.isEmpty(shareBean.getGifImagPath())){
            gifPath = shareBean.getGifImagPath();
        }
        imageObj.imagePath = gifPath;
        shareMutiMessage(context,imageObj,getTextObj(shareBean.getChannelDes()),"Gif");
    }



    private void sendShareToSina(WeiboMultiMessage message){
        mShareHandler.shareMessage(message, true);
    }

    /**
     * Sends the parcel's image bytes and the imgUrl as a file path, with the raw description
     * rather than channelDes as text.
     */
    private void shareImage(Activity context,ShareParams shareBean){

        ImageObject imageObject = getImageObj(shareBean);
        imageObject.imagePath = shareBean.getImgUrl();
        shareMutiMessage(context,imageObject,getTextObj(shareBean.getDescription()),"image");
    }

    /**
     * Used for video and webpage: channelDes, which already carries the tagged link, plus the
     * compressed image bytes from sendDataToSina.
     */
    private void shareTextAndImage(Activity context,ShareParams shareBean){
        TextObject textObject = getTextObj(shareBean.getChannelDes());
        ImageObject imageObject = getImageObj(shareBean);
        shareMutiMessage(context,imageObject,textObject,"webpage");
    }


    private void shareOnlyTextWithUrl(Activity context,ShareParams shareBean){
        TextObject text = getTextObj(shareBean.getChannelDes());
        shareMutiMessage(context,null,text,"video");
    }


    /**
     * imageObject may be null, which gives a text-only message.
     */
    private void shareMutiMessage(Activity context,ImageObject imageObject,TextObject textObject,String type){
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.imageObject = imageObject;
        weiboMessage.textObject = textObject;
        sendShareToSina(weiboMessage);
    }

    /**
     * Routes on share type. Video and webpage share one path, and any other type sends nothing. A
     * null type throws from the switch, which onCreate's catch reports as failed.
     */
    public void share(Activity context, ShareParams shareBean){

        if(context == null){
            return;
        }

        String currentType = shareBean.getShareType();

        switch (currentType) {
            case "gif":
                shareGif(context,shareBean);
                break;
            case "image":
                shareImage(context,shareBean);
                break;
            case "text":
                shareText(context,shareBean);
                break;
            case "video":
            case "webpage":
                shareTextAndImage(context,shareBean);
                break;
            default:
                break;
        }
    }


    /**
     * Image and gif shares go straight to share; other types need image bytes first. An empty
     * imgUrl goes to sendDataToSina with no bitmap. Otherwise the URL is loaded asynchronously,
     * and either outcome continues there, a failed load passing null.
     */
    private void shareToSinaClient(final Context context, final ShareParams shareBean){

        String url = shareBean.getImgUrl();

        if("image".equals(shareBean.getShareType()) ||
                "gif".equals(shareBean.getShareType())){
            share((Activity) context,shareBean);
        }else if(TextUtils.isEmpty(url)){
            sendDataToSina(context,shareBean,null);
        }else{
            ImageLoaderUtils.getBitmap(context, url, new OnImageLoaderListener() {
                @Override
                public void onLoadSuccess(String key, Bitmap bitmap) {
                    sendDataToSina(context,shareBean,bitmap);
                }

                @Override
                public void onLoadFailed(String key) {
                    sendDataToSina(context,shareBean,null);
                }
            });
        }

    }

    /**
     * A null bitmap is replaced by the default drawable, so the share carries an image either way.
     * The bytes are stored on the bean for getImageObj, then share dispatches by type. context
     * must be an Activity for the cast.
     */
    @SuppressLint("ResourceType")
    private void sendDataToSina(final Context context, final ShareParams shareBean, Bitmap bitmap){
        if(bitmap == null){
            bitmap = ShareUtils.drawable2Bitmap(
                context.getResources().getDrawable(ShareConstants.defaultImg));
        }
        byte[] byteImg =  ShareUtils.getBitmapBytes(context,ShareConstants.defaultImg,bitmap, 300.0, true);
        shareBean.setImageDatas(byteImg);
        share((Activity) context,shareBean);
    }
}
