/*
 * Holds one sticker's placement for one face: offset from roateCenter, angles in degrees, scale
 * and part key.
 */
package com.iqiyi.iig.shai.sticker.bean;

import android.graphics.Point;

public class StickerPositionBean {
    public Point position = new Point();
    public float xRotation;
    public float yRotation;
    public float zRotation;
    public float scale;
    public Point roateCenter = new Point();
    public String stickerKeys;
}
