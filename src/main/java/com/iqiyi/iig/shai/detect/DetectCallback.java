package com.iqiyi.iig.shai.detect;

/**
 * Receives the detector's JSON result of each detected frame.
 */
public interface DetectCallback {
    boolean OnDetect(String info);
}
