/*
 * Names two picture shapes, original and square, as enum constants.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

public enum MediaPictureType {
    MEDIA_PICTURE_TYPE_ORI, MEDIA_PICTURE_TYPE_SQUARE
}
