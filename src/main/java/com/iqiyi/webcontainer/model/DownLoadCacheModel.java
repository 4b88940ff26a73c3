package com.iqiyi.webcontainer.model;

import java.util.HashMap;
import java.util.Map;

/**
 * What the web container remembers of downloads started from pages: urlMap takes a page url to the
 * download url it started, nameMap a page url to the app name shown for it.
 */
public class DownLoadCacheModel {
    public static final Map<String, String> urlMap = new HashMap<>();
    public static final Map<String, String> nameMap = new HashMap<>();
}
