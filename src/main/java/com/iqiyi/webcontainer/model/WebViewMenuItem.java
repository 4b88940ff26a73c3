package com.iqiyi.webcontainer.model;

/**
 * One entry of a page's top-right menu: "ACTION_SHARE" opens sharing, "ACTION_LINK" loads link.
 */
public class WebViewMenuItem {
    public String action;
    public String icon;
    public String text;
    public String link;
}
