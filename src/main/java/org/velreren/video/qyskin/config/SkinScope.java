/*
 * Lists the four areas a skin can apply to, each with a numeric code and a label.
 */
package org.velreren.video.qyskin.config;

/**
 * 皮肤使用范围
 */

public enum SkinScope {
    SCOPE_ALL(0, "All"), SCOPE_REC(1, "Recommend"), SCOPE_VIP(2, "Vip"), SCOPE_NAVI(3, "Navigation");

    private int code;
    private String label;

    SkinScope(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
