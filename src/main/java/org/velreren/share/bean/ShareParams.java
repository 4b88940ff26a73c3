/*
 * Carries a share request's content and options to the share panel and writes them field by field
 * into a Parcel so the request can be rebuilt elsewhere. A Builder fills only the core content,
 * the target platform, the mini-program bundle and the three callbacks. The remaining strings are
 * set afterwards through setters or arrive from a Parcel. writeToParcel and the Parcel constructor
 * must stay in step. Callbacks exist only on the instance the Builder made, since neither the
 * Parcel constructor nor any setter assigns them.
 */
package org.velreren.share.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What to share and where: built with {@link Builder} by the app and handed to ShareModule.showDialog.
 * The listeners stay in the calling process (ShareResultTransfer holds them); they are not parcelled.
 */
public class ShareParams implements Parcelable {
    /**
     * title, description, imgUrl and url are the core content, the only strings the Builder sets
     * besides shareType and platfrom.
     */
    private String title;
    private String description;
    private String imgUrl;
    private String url;
    private String shareType;
    private String platfrom;
    private String channel;
    private String channelTitle;
    private String channelDes;
    private String channelUrl;
    private String weChatTitle;
    private String weChatDes;
    private String weChatPYQTitle;
    private String qqTitle;
    private String qqDes;
    private String qqZoneTitle;
    private String qqZoneDes;
    private String logoUrl;
    private String gifImagPath;
    private String rpage;
    private String sinaDes;
    /**
     * Has no setter; it is filled only by the Builder or read from a Parcel.
     */
    private Bundle miniAppBundle;
    /**
     * The getter and setter hand over this same array, not a copy.
     */
    private byte[] imageDatas;
    /**
     * Starts as an empty list and has no setter; callers change the order by editing the list the
     * getter returns, and a copy read from a Parcel gets a fresh list with the same entries.
     */
    private ArrayList<String> orderPlatfroms = new ArrayList<>();
    /**
     * showPaopao and checkWechat have no setter and no Builder method, so they stay false unless
     * read from a Parcel.
     */
    private boolean showPaopao;
    private boolean checkWechat;
    /**
     * The transient keyword has no effect on Parcelable; these three stay out only because
     * writeToParcel skips them, so a copy from a Parcel has all three null.
     */
    private transient IOnShareResultListener shareResultListener;
    private transient IOnDismissListener dismissListener;
    private transient IOnShareItemClickListener shareItemClickListener;

    /**
     * Gives an instance for setter-based filling: every string, the bundle and the byte array
     * start null, the list empty and both flags false.
     */
    public ShareParams() {
    }

    /**
     * Copies the Builder's ten values; every other field keeps its default.
     */
    private ShareParams(Builder builder) {
        title = builder.title;
        description = builder.description;
        imgUrl = builder.imgUrl;
        url = builder.url;
        shareType = builder.shareType;
        platfrom = builder.platfrom;
        miniAppBundle = builder.miniAppBundle;
        shareResultListener = builder.shareResultListener;
        dismissListener = builder.dismissListener;
        shareItemClickListener = builder.shareItemClickListener;
    }

    /**
     * Reads the 26 values in exactly the order writeToParcel writes them: 21 strings, the bundle,
     * the byte array, the string list, then two flag bytes. A new field must go at the same
     * position in both methods, or every later value lands in the wrong field.
     */
    protected ShareParams(Parcel in) {
        title = in.readString();
        description = in.readString();
        imgUrl = in.readString();
        url = in.readString();
        shareType = in.readString();
        platfrom = in.readString();
        channel = in.readString();
        channelTitle = in.readString();
        channelDes = in.readString();
        channelUrl = in.readString();
        weChatTitle = in.readString();
        weChatDes = in.readString();
        weChatPYQTitle = in.readString();
        qqTitle = in.readString();
        qqDes = in.readString();
        qqZoneTitle = in.readString();
        qqZoneDes = in.readString();
        logoUrl = in.readString();
        gifImagPath = in.readString();
        rpage = in.readString();
        sinaDes = in.readString();
        // Uses this class's loader so values of app classes inside the bundle can be rebuilt.
        miniAppBundle = in.readBundle(getClass().getClassLoader());
        // createByteArray and createStringArrayList give null where null was written.
        imageDatas = in.createByteArray();
        orderPlatfroms = in.createStringArrayList();
        // Any nonzero byte reads back as true; writeToParcel writes 1 or 0.
        showPaopao = in.readByte() != 0;
        checkWechat = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imgUrl);
        dest.writeString(url);
        dest.writeString(shareType);
        dest.writeString(platfrom);
        dest.writeString(channel);
        dest.writeString(channelTitle);
        dest.writeString(channelDes);
        dest.writeString(channelUrl);
        dest.writeString(weChatTitle);
        dest.writeString(weChatDes);
        dest.writeString(weChatPYQTitle);
        dest.writeString(qqTitle);
        dest.writeString(qqDes);
        dest.writeString(qqZoneTitle);
        dest.writeString(qqZoneDes);
        dest.writeString(logoUrl);
        dest.writeString(gifImagPath);
        dest.writeString(rpage);
        dest.writeString(sinaDes);
        dest.writeBundle(miniAppBundle);
        dest.writeByteArray(imageDatas);
        dest.writeStringList(orderPlatfroms);
        dest.writeByte((byte) (showPaopao ? 1 : 0));
        dest.writeByte((byte) (checkWechat ? 1 : 0));
    }

    /**
     * Returns 0: no contents flagged for special handling, such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR; Android calls createFromParcel to rebuild an
     * instance through the Parcel constructor and newArray to allocate typed arrays of it.
     */
    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getPlatfrom() {
        return platfrom;
    }

    public void setPlatfrom(String platfrom) {
        this.platfrom = platfrom;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelDes() {
        return channelDes;
    }

    public void setChannelDes(String channelDes) {
        this.channelDes = channelDes;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public String getWeChatTitle() {
        return weChatTitle;
    }

    public void setWeChatTitle(String weChatTitle) {
        this.weChatTitle = weChatTitle;
    }

    public String getWeChatDes() {
        return weChatDes;
    }

    public void setWeChatDes(String weChatDes) {
        this.weChatDes = weChatDes;
    }

    public String getWeChatPYQTitle() {
        return weChatPYQTitle;
    }

    public void setWeChatPYQTitle(String weChatPYQTitle) {
        this.weChatPYQTitle = weChatPYQTitle;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getQqDes() {
        return qqDes;
    }

    public void setQqDes(String qqDes) {
        this.qqDes = qqDes;
    }

    public String getQqZoneTitle() {
        return qqZoneTitle;
    }

    public void setQqZoneTitle(String qqZoneTitle) {
        this.qqZoneTitle = qqZoneTitle;
    }

    public String getQqZoneDes() {
        return qqZoneDes;
    }

    public void setQqZoneDes(String qqZoneDes) {
        this.qqZoneDes = qqZoneDes;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getGifImagPath() {
        return gifImagPath;
    }

    public void setGifImagPath(String gifImagPath) {
        this.gifImagPath = gifImagPath;
    }

    public String getRpage() {
        return rpage;
    }

    public void setRpage(String rpage) {
        this.rpage = rpage;
    }

    public String getSinaDes() {
        return sinaDes;
    }

    public void setSinaDes(String sinaDes) {
        this.sinaDes = sinaDes;
    }

    /**
     * Returns the held Bundle itself, so edits made through it change this instance.
     */
    public Bundle getMiniAppBundle() {
        return miniAppBundle;
    }

    /**
     * Returns the array itself; changes to its bytes show in this instance and in any later
     * parcel.
     */
    public byte[] getImageDatas() {
        return imageDatas;
    }

    public void setImageDatas(byte[] imageDatas) {
        this.imageDatas = imageDatas;
    }

    /** The panel's platforms in order; empty means the default list. */
    public List<String> getOrderPlatfroms() {
        // Returns the live list, so adding or removing entries here is how the order is set.
        return orderPlatfroms;
    }

    public boolean isShowPaopao() {
        return showPaopao;
    }

    public boolean isCheckWechat() {
        return checkWechat;
    }

    /**
     * Returns whatever the Builder stored, or null for instances from the no-arg constructor,
     * which has no listener setters.
     */
    public IOnShareResultListener getShareResultListener() {
        return shareResultListener;
    }

    public IOnDismissListener getDismissListener() {
        return dismissListener;
    }

    public IOnShareItemClickListener getShareItemClickListener() {
        return shareItemClickListener;
    }

    /** Result of a share: "success", "failed" or "cancel", and the platform it went to. */
    public interface IOnShareResultListener {
        void onShareResult(String result, String platform);
    }

    public interface IOnDismissListener {
        void onDismiss();
    }

    public interface IOnShareItemClickListener {
        void onItemClick(String platform);
    }

    /**
     * Collects the ten values the private constructor copies; each method returns the Builder for
     * chaining, and a null argument simply stores null.
     */
    public static class Builder {
        private String title;
        private String description;
        private String imgUrl;
        private String url;
        private String shareType;
        private String platfrom;
        private Bundle miniAppBundle;
        private IOnShareResultListener shareResultListener;
        private IOnDismissListener dismissListener;
        private IOnShareItemClickListener shareItemClickListener;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /** "video", "webpage", "text", "image" or "gif". */
        public Builder shareType(String shareType) {
            this.shareType = shareType;
            return this;
        }

        /** Shares straight to this platform ("wechat", "wechat_pyq", "qq", "qqzone", "sina", "copylink") instead of showing the panel. */
        public Builder platfrom(String platfrom) {
            this.platfrom = platfrom;
            return this;
        }

        /** WeChat mini-program fields; see ShareWeiXin. */
        public Builder miniAppBundle(Bundle miniAppBundle) {
            this.miniAppBundle = miniAppBundle;
            return this;
        }

        public Builder shareResultListener(IOnShareResultListener shareResultListener) {
            this.shareResultListener = shareResultListener;
            return this;
        }

        public Builder dismissListener(IOnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder shareItemClickListener(IOnShareItemClickListener shareItemClickListener) {
            this.shareItemClickListener = shareItemClickListener;
            return this;
        }

        /**
         * Creates a new ShareParams on each call and keeps its own values, so one Builder can make
         * several instances that share the same bundle and listener objects.
         */
        public ShareParams build() {
            return new ShareParams(this);
        }
    }
}
