/*
 * Carries the settings of one share request, such as text, links, images, per-channel switches and
 * report fields, and moves them between components as a Parcelable. Construction tags the
 * inherited action code mAction with module bits unless the caller's code already carries some.
 * Most fields have no accessor here and are set only by the Parcel constructor. writeToParcel and
 * the Parcel constructor must list the fields in exactly the same order and types. The result
 * listener and the Context are never written, so a copy rebuilt from a Parcel has both null.
 */
package org.velreren.android.corejar.deliver.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velreren.baselib.utils.app.ResourcesTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

public class ShareBean extends ModuleBean implements Parcelable
{

    private int sourceId;

    private String title = "";
    private String url = "";
    private String bitmapUrl = "";

    private String description = "";

    private String localImagePath;

    private int shareType;

    private String subtitle = "";

    private String summary = "";

    private int displayMode = 0;

    private String mediaUrl;
    private String mediaType;

    private Bundle extraBundle;

    private int requestCode = 0;

    /**
     * Resolved by name through ResourcesTool each time an instance is built, including by the
     * Parcel constructor, where the parcelled value then replaces it.
     */
    private int defaultLogoResId = ResourcesTool.getResourceIdForDrawable("share_df_logo");

    private String channelName = "";
    private String wxAppId = "";
    private String qqAppId = "";
    private String weiboAppId = "";
    private int shareScene;
    private int orientation;
    private String copyLink = "";
    private String pageTitle = "";
    private String pageSource = "";
    private String pageId = "";
    private String platformTag = "";
    private boolean showSuccessToast = false;

    private String reportSource;
    private String reportExtra;
    private String reportAction;
    private String reportPage;

    private String appName;
    private String appVersion;
    private String appPackage;
    private String appSignature;

    private String shareChannel;
    private String shareBody;
    private String shareExtra;

    private String clickTarget;
    private String clickSource;
    private String clickExtra;
    private String clickPage;

    private String exposeTarget;
    private String exposeSource;
    private String exposeExtra;
    private String exposePage;

    private String loadTarget;
    private String loadSource;
    private String loadExtra;
    private String loadPage;

    private String shareResultTag;
    private boolean enableFeedback = false;
    private String shareTitleAlias;

    private String webUrl = "";
    private boolean needLogin = false;

    private int retryCount;

    /**
     * Written with writeByteArray and read back with createByteArray, so a null array comes back
     * as null rather than as an empty array.
     */
    private byte[] thumbnail;
    private byte[] previewImage;
    private byte[] qrCodeImage;

    private String downloadUrl;

    private String webTitle;
    private String deepLink;

    private Bundle extrasA;
    private Bundle extrasB;
    private Bundle extrasC;
    private Bundle extrasD;

    private String callbackKeyAlias;

    /**
     * Not written to the Parcel. An instance rebuilt from a Parcel has no listener until
     * setResultListener is called again.
     */
    private IonShareResultListener resultListener;

    /**
     * Public and never parcelled, so it is null in any copy made through CREATOR.
     */
    public Context context;

    private boolean mustShowNative = false;
    private boolean allowSms = false;
    private boolean allowBrowser;

    /**
     * The defaults differ per switch: allowSina, allowEmail, allowRepost and allowCopy start true;
     * allowSms, allowQq and allowWx start false; allowBrowser takes Java's default of false.
     */
    private boolean allowSina = true;
    private boolean allowQq = false;
    private boolean allowWx = false;
    private boolean allowEmail = true;
    private boolean allowRepost = true;
    private boolean allowCopy = true;

    private String extraOne,
            extraTwo,
            extraThree,
            extraFour,
            extraFive,
            extraSix;
    private int extraCount;

    private String extraTag;

    /**
     * level1 starts at 0 and level2 through level6 start at -1. All six are written and read in
     * this order.
     */
    private int level1 = 0;
    private int level2 = -1;
    private int level3 = -1;
    private int level4 = -1;
    private int level5 = -1;
    private int level6 = -1;
    private boolean forceRefresh = false;

    private boolean autoDismiss;

    private String extraLabel1;
    private String extraLabel2;
    private String extraLabel3;
    private String extraLabel4;
    private String extraLabel5;
    private String extraLabel6;
    private String extraLabel7;
    private String extraLabel8;
    private String extraLabel9;
    /**
     * Both image lists start empty rather than null, because the Parcel constructor reads into
     * imageUrls and imagePaths instead of creating new lists.
     */
    private List<String> imageUrls = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();


    /**
     * Declares no methods.
     */
    @Deprecated
    public interface IOnDismissListener
    {
    }

    /**
     * Used as the type of resultListener. It declares no methods, so the bean only stores the
     * listener and never calls it.
     */
    public interface IonShareResultListener
    {
    }

    public interface IOnWrapperDismissListener
    {
    }

    public interface IOnSingleWebviewDismissListener
    {
    }

    public interface IOnShareItemClickListener
    {
    }

    public interface IOnNotInstallListener
    {
    }

    /**
     * Delegates with action 100. Because 100 has no bits above bit 21, the stored action becomes
     * 100 | 0x1800000 = 0x1800064 (25165924).
     */
    public ShareBean()
    {
        this(100);
    }


    /**
     * The listener is held only in memory; writeToParcel skips this field.
     */
    public void setResultListener(IonShareResultListener resultListener)
    {
        this.resultListener = resultListener;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getPlatformTag() {
        return platformTag;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setShareChannel(String shareChannel)
    {
        this.shareChannel = shareChannel;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /**
     * Prints only url, title, description (labelled des) and bitmapUrl. All other fields are left
     * out.
     */
    @Override
    public String toString() {
        return "ShareBean{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", des='" + description + '\'' +
                ", bitmapUrl='" + bitmapUrl + '\'' +
                '}';
    }

    /**
     * Keeps the action unchanged when checkHasModule finds module bits, and otherwise ORs in
     * 0x1800000. For example, 0x1C00005 has bits 22 to 24 set and is stored as is, while 5 becomes
     * 0x1800005.
     */
    public ShareBean(int mAction) {
        super();
        if (checkHasModule(mAction))
        {
            this.mAction = mAction;
        } else
        {
            // no module bits set yet: tag the action with the share module
            this.mAction = mAction | 0x1800000;
        }
    }

    //增加分享的图片链接
    public void addImageUrls(String ... imageUrls){
        // Appends each given URL in order to the existing list and keeps duplicates. A call with
        // no arguments adds nothing.
        this.imageUrls.addAll(Arrays.asList(imageUrls));
    }

    public String getCopyLink()
    {
        return copyLink;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }

    public void setLocalImagePath(String localImagePath)
    {
        this.localImagePath = localImagePath;
    }

    public void setBitmapUrl(String bitmapUrl)
    {
        this.bitmapUrl = bitmapUrl;
    }

    public void setShareType(int shareType)
    {
        this.shareType = shareType;
    }

    public String getChannelName()
    {
        return channelName;
    }

    public void setExtraBundle(Bundle extraBundle)
    {
        this.extraBundle = extraBundle;
    }

    /**
     * Clears the low 22 bits (0x3fffff) and tests what is left with a signed comparison. The
     * result is true only when the sign bit is clear and at least one of bits 22 through 30 is
     * set. For example, 100 gives 0, so the result is false.
     */
    private boolean checkHasModule(int action)
    {
        return (action & ~0x3fffff) > 0;
    }

    /**
     * Returning 0 leaves the Parcel unflagged for file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes the ModuleBean part first, then every field in a fixed sequence that the Parcel
     * constructor reads back one for one. Inserting, removing or reordering a write here needs the
     * same change there; otherwise every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(sourceId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(bitmapUrl);
        dest.writeString(localImagePath);
        dest.writeString(description);
        dest.writeInt(shareType);
        dest.writeString(subtitle);
        dest.writeString(summary);
        dest.writeInt(displayMode);
        dest.writeString(mediaUrl);
        dest.writeString(mediaType);
        dest.writeInt(defaultLogoResId);
        dest.writeString(channelName);
        dest.writeString(wxAppId);
        dest.writeString(qqAppId);
        dest.writeString(weiboAppId);
        dest.writeString(copyLink);
        dest.writeInt(shareScene);
        dest.writeInt(orientation);
        dest.writeString(pageTitle);
        dest.writeString(pageSource);
        dest.writeString(pageId);
        dest.writeString(platformTag);
        // Booleans are written as the ints 1 or 0; the reader treats only 1 as true.
        dest.writeInt(showSuccessToast ? 1 : 0);
        dest.writeString(reportSource);
        dest.writeString(reportExtra);
        dest.writeString(reportAction);
        dest.writeString(reportPage);
        dest.writeString(appName);
        dest.writeString(appVersion);
        dest.writeString(appPackage);
        dest.writeString(appSignature);

        dest.writeString(shareChannel);
        dest.writeString(shareBody);
        dest.writeString(shareExtra);
        dest.writeString(clickTarget);
        dest.writeString(clickSource);
        dest.writeString(clickExtra);
        dest.writeString(clickPage);
        dest.writeString(exposeTarget);
        dest.writeString(exposeSource);
        dest.writeString(exposeExtra);
        dest.writeString(exposePage);
        dest.writeString(loadTarget);
        dest.writeString(loadSource);
        dest.writeString(loadExtra);
        dest.writeString(loadPage);

        dest.writeString(shareResultTag);
        dest.writeInt(enableFeedback ? 1 : 0);
        dest.writeString(shareTitleAlias);
        dest.writeInt(mustShowNative ? 1 : 0);
        dest.writeInt(allowSms ? 1 : 0);
        // Each list is written with its size first, so an empty list comes back empty.
        dest.writeStringList(imageUrls);
        dest.writeStringList(imagePaths);

        dest.writeInt(needLogin ? 1 : 0);

        dest.writeInt(retryCount);
        dest.writeInt(requestCode);

        dest.writeByteArray(thumbnail);
        dest.writeByteArray(previewImage);
        dest.writeByteArray(qrCodeImage);

        dest.writeString(downloadUrl);

        dest.writeString(webUrl);
        dest.writeString(webTitle);

        dest.writeInt(allowEmail ? 1 : 0);
        dest.writeInt(allowRepost ? 1 : 0);
        dest.writeInt(allowCopy ? 1 : 0);

        dest.writeString(deepLink);

        dest.writeBundle(extrasA);
        dest.writeBundle(extrasB);
        dest.writeBundle(extrasC);
        dest.writeBundle(extrasD);

        dest.writeString(callbackKeyAlias);

        dest.writeInt(allowBrowser? 1 : 0);
        dest.writeInt(allowSina? 1 : 0);
        dest.writeInt(allowQq? 1 : 0);
        dest.writeInt(allowWx ? 1 : 0);

        dest.writeString(extraOne);
        dest.writeString(extraTwo);
        dest.writeString(extraThree);
        dest.writeString(extraFour);
        dest.writeString(extraFive);
        dest.writeString(extraSix);
        dest.writeInt(extraCount);
        // extraBundle occupies this slot, after extraCount and apart from the other Bundles, and
        // must be read at the same position.
        dest.writeBundle(extraBundle);
        dest.writeString(extraTag);

        dest.writeInt(level1);
        dest.writeInt(level2);
        dest.writeInt(level3);
        dest.writeInt(level4);
        dest.writeInt(level5);
        dest.writeInt(level6);

        dest.writeInt(autoDismiss ? 1 : 0);

        dest.writeString(extraLabel1);
        dest.writeString(extraLabel2);
        dest.writeString(extraLabel3);
        dest.writeString(extraLabel4);
        dest.writeString(extraLabel5);
        dest.writeString(extraLabel6);
        dest.writeString(extraLabel7);
        dest.writeString(extraLabel8);
        dest.writeString(extraLabel9);

        // forceRefresh is the last value written. New fields appended after it in both methods
        // leave the earlier layout unchanged.
        dest.writeInt(forceRefresh ? 1 : 0);
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. super(in) reads the ModuleBean
     * part, then each read below matches one write in the same position and type. This path does
     * not run the int constructor, so the action code is not retagged here.
     */
    public ShareBean(Parcel in)
    {
        super(in);
        sourceId = in.readInt();
        // readString returns null where null was written, which replaces the empty-string default.
        title = in.readString();
        url = in.readString();
        bitmapUrl = in.readString();
        localImagePath = in.readString();
        description = in.readString();
        shareType = in.readInt();
        subtitle = in.readString();
        summary = in.readString();
        displayMode = in.readInt();
        mediaUrl = in.readString();
        mediaType = in.readString();
        defaultLogoResId = in.readInt();
        channelName = in.readString();
        wxAppId = in.readString();
        qqAppId = in.readString();
        weiboAppId = in.readString();
        copyLink = in.readString();
        shareScene = in.readInt();
        orientation = in.readInt();
        pageTitle = in.readString();
        pageSource = in.readString();
        pageId = in.readString();
        platformTag = in.readString();
        // Only 1 maps to true; any other int gives false.
        showSuccessToast = in.readInt() == 1;
        reportSource = in.readString();
        reportExtra = in.readString();
        reportAction = in.readString();
        reportPage = in.readString();
        appName = in.readString();
        appVersion = in.readString();
        appPackage = in.readString();
        appSignature = in.readString();

        shareChannel = in.readString();
        shareBody = in.readString();
        shareExtra = in.readString();
        clickTarget = in.readString();
        clickSource = in.readString();
        clickExtra = in.readString();
        clickPage = in.readString();
        exposeTarget = in.readString();
        exposeSource = in.readString();
        exposeExtra = in.readString();
        exposePage = in.readString();
        loadTarget = in.readString();
        loadSource = in.readString();
        loadExtra = in.readString();
        loadPage = in.readString();

        shareResultTag = in.readString();
        enableFeedback = in.readInt() == 1;
        shareTitleAlias = in.readString();
        mustShowNative = in.readInt() == 1;
        allowSms = in.readInt() == 1;
        // Fills the list created by the field initializer, which runs after super(in) and before
        // this constructor's body.
        in.readStringList(imageUrls);
        in.readStringList(imagePaths);

        needLogin = in.readInt() == 1;

        retryCount = in.readInt();
        requestCode = in.readInt();

        // createByteArray returns null where writeByteArray was given null, so null and empty
        // arrays stay distinct.
        thumbnail = in.createByteArray();
        previewImage = in.createByteArray();
        qrCodeImage = in.createByteArray();

        downloadUrl = in.readString();

        webUrl = in.readString();
        webTitle = in.readString();

        allowEmail = in.readInt() == 1;
        allowRepost = in.readInt() == 1;
        allowCopy = in.readInt() == 1;

        deepLink = in.readString();

        // Each Bundle is read with ShareBean's class loader, which is used to unparcel custom
        // values stored inside it.
        extrasA = in.readBundle(ShareBean.class.getClassLoader());
        extrasB = in.readBundle(ShareBean.class.getClassLoader());
        extrasC = in.readBundle(ShareBean.class.getClassLoader());
        extrasD = in.readBundle(ShareBean.class.getClassLoader());

        callbackKeyAlias = in.readString();

        allowBrowser = in.readInt() == 1;
        allowSina = in.readInt() == 1;
        allowQq = in.readInt() == 1;
        allowWx = in.readInt() == 1;

        extraOne = in.readString();
        extraTwo = in.readString();
        extraThree = in.readString();
        extraFour = in.readString();
        extraFive = in.readString();
        extraSix = in.readString();
        extraCount = in.readInt();
        extraBundle = in.readBundle(ShareBean.class.getClassLoader());
        extraTag = in.readString();

        level1 = in.readInt();
        level2 = in.readInt();
        level3 = in.readInt();
        level4 = in.readInt();
        level5 = in.readInt();
        level6 = in.readInt();

        autoDismiss = in.readInt() == 1;

        extraLabel1 = in.readString();
        extraLabel2 = in.readString();
        extraLabel3 = in.readString();
        extraLabel4 = in.readString();
        extraLabel5 = in.readString();
        extraLabel6 = in.readString();
        extraLabel7 = in.readString();
        extraLabel8 = in.readString();
        extraLabel9 = in.readString();

        // Uses the same 1-means-true decoding as the other booleans. This must stay the final read
        // to match the final write in writeToParcel.
        forceRefresh = in.readInt() == 1 ? true : false;
    }

    /**
     * Required by Parcelable. Android calls createFromParcel to rebuild a ShareBean and newArray
     * to create typed arrays.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>()
    {
        @Override
        public ShareBean createFromParcel(Parcel parcel)
        {
            return new ShareBean(parcel);
        }

        @Override
        public ShareBean[] newArray(int size)
        {
            // Returns an array whose elements are all null; the caller fills it.
            return new ShareBean[size];
        }
    };

}
