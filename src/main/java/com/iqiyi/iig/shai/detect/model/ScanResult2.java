/*
 * One scan result of a frame: its score and class.
 */
package com.iqiyi.iig.shai.detect.model;

public class ScanResult2 {
    public float score;
    public int classId;
}
