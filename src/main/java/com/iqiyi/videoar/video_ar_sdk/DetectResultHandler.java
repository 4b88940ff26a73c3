/*
 * Detector callback that writes each result into slot 0 of an array shared with the caller, so the
 * holder of that array can read it; it always returns false.
 */
package com.iqiyi.videoar.video_ar_sdk;

import com.iqiyi.iig.shai.detect.DetectCallback;

/**
 * Stores the detector result in the shared array.
 */
class DetectResultHandler implements DetectCallback {

    final ARSession session;
    final String[] result;

    DetectResultHandler(ARSession session, String[] result) {
        this.session = session;
        this.result = result;
    }

    @Override
    public boolean OnDetect(String detectResult) {
        this.result[0] = detectResult;
        return false;
    }
}
