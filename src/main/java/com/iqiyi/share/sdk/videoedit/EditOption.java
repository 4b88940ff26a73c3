package com.iqiyi.share.sdk.videoedit;

/**
 * Edit actions offered on a clip. Declaration order sets each ordinal().
 */
public enum EditOption {
    EDIT_OPTION_CUT,//裁剪
    EDIT_OPTION_TRIM,//剪切
    EDIT_OPTION_SPEED,//变速
    EDIT_OPTION_COPY,//复制
    EDIT_OPTION_DELETE,//删除
}
