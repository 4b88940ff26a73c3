/*
 * Chooses whether decoded frames reach the listener as a Bitmap or as pixel data.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

public enum MediaDecodeType {
    DECODE_TYPE_BITMAP, DECODE_TYPE_DATA
}
