package com.iqiyi.webcontainer.model;

/**
 * The style of the download button fixed at the bottom of a web page: colours as "#rrggbb" text,
 * the corner radius in dp.
 */
public class BottomDownloadViewItem {
    public String backgroundColor;
    public String backgroundCoverColor;
    public String textColor;
    public String textCoverColor;
    public int buttonRadius;

    /** The style used when no delegate supplies one. */
    public static BottomDownloadViewItem getDefaultItem() {
        BottomDownloadViewItem item = new BottomDownloadViewItem();
        item.backgroundColor = "#f5f5f5";
        item.backgroundCoverColor = "#23D41E";
        item.textColor = "#333333";
        item.textCoverColor = "#FFFFFF";
        item.buttonRadius = 15;
        return item;
    }
}
