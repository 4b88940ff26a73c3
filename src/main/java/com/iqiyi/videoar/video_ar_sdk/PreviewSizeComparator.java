/*
 * Orders camera sizes by how close their pixel area is to a target width times height, closest
 * first.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Preview-size ordering helper used when choosing the best supported preview preset.
 */
class PreviewSizeComparator implements Comparator {

    final CameraController controller;
    final int width;
    final int height;

    PreviewSizeComparator(CameraController controller, int width, int height) {
        this.controller = controller;
        this.width = width;
        this.height = height;
    }

    public int compareSizes(Camera.Size size1, Camera.Size size2) {
        // This is the difference of the two area gaps; e.g. for a target of 1280x720 (921600),
        // 1280x960 is 307200 away and 960x540 is 403200 away, so 1280x960 sorts first, and equal
        // gaps compare as 0.
        return Math.abs(size1.width * size1.height - this.width * this.height) - Math.abs(size2.width * size2.height - this.width * this.height);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareSizes((Camera.Size)object1, (Camera.Size)object2);
    }

}
