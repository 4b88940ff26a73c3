package org.velreren.basecore.widget.commonwebview;

/**
 * What a web page offers to share: filled by the JS bridge's share actions and by the page
 * panel, handed to {@link WebViewCallBack.ISharePopWindow#onShow} which builds the share bean.
 */
public class WebViewShareItem {
    private String link;
    private String title;
    private String desc;
    private String description;
    private String imgUrl;
    private int shareType;
    private String[] lastSharePlatforms;
    private String platform;
    private String[] shareContents;
    private String extraInfo;
    private String bizParams;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** The page's own address, shared when the page gives no link of its own. */
    public void setUrl(String url) {
        this.link = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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

    public void setImageUrl(String imageUrl) {
        this.imgUrl = imageUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String[] getLastSharePlatforms() {
        return lastSharePlatforms;
    }

    public void setPlatforms(String[] platforms) {
        this.lastSharePlatforms = platforms;
    }

    public String getPlatform() {
        return platform;
    }

    public String[] getShareContents() {
        return shareContents;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getBizParams() {
        return bizParams;
    }
}
