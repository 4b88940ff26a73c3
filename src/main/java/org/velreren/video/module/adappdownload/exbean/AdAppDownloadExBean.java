package org.velreren.video.module.adappdownload.exbean;

/** Names an ad app download for the download module: its address and the app's package. */
public class AdAppDownloadExBean {
    private String downloadUrl;
    private String packageName;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
