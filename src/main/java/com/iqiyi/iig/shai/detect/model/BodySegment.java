/*
 * Holds the size, pixel layout, rotation, flips and data value of a body segmentation result.
 */
package com.iqiyi.iig.shai.detect.model;

public class BodySegment {

    public int width;
    public int height;
    public long dataAddress;
    public int pixelFormat;
    public int stride;
    public int rotation;
    public short vflip;
    public short hflip;
}
