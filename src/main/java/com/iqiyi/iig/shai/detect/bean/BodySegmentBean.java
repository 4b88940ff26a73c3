/*
 * Holds one body segmentation result: its size, a long pointer value and a byte buffer.
 */
package com.iqiyi.iig.shai.detect.bean;

public class BodySegmentBean {

    public int width;
    public int height;
    public long dataPtr;
    public byte[] data;

}
