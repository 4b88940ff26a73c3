package com.iqiyi.share.sdk.videoedit.controller.mediadata;

/**
 * Description: 数据源 Codec 数据操作异常监听；
 */
public interface IErrorCheckListener {
    /**
     * Takes no details, so callers learn only that an error occurred.
     */
    void onDetectError();
}
