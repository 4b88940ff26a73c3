/*
 * Plain mutable holder for one record made of a URL, a server IP, a long timestamp and an integer
 * redirect order, each set and read through its own setter and getter with no checks or defaults
 * beyond Java's nulls and zeros.
 */
package org.velreren.video.module.download.exbean;

public class FollowUpBean {

    private String url;
    private String serverIP;
    private long timestamp;
    private int redirectOrder;

    public int getRedirectOrder() {
        return redirectOrder;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Renders all four fields; a null string shows as null inside the quotes.
        return "FollowUpBean{" +
                "url='" + url + '\'' +
                ", serverIP='" + serverIP + '\'' +
                ", timestamp=" + timestamp +
                ", redirectOrder=" + redirectOrder +
                '}';
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRedirectOrder(int redirectOrder) {
        this.redirectOrder = redirectOrder;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
