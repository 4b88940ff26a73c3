/*
 * A plain serializable bean for one text sticker's placement, text styling and rendered-bitmap
 * record. Every field has a setter, and all but typefacePath and rect have a getter. No value is
 * checked or derived here, so callers must keep related numbers consistent with each other, such
 * as x, y, centre, width and scale.
 */
package com.iqiyi.share.sdk.videoedit.model;

import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.Serializable;

/**
 * A committed text sticker of the overlay editor: where its view stands (top-left x, y, centre and
 * screen rect), its rotation, scale and scaled width, the text with its font, colours, stroke, size
 * and background, and the bitmap it was rendered to for the edit engine.
 */
public class Sticker implements Serializable {
    /**
     * Fixed so that saved stickers still deserialize after the class is rebuilt, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Rotation, scale and the top-left position are stored exactly as given; no unit or range is
     * enforced here.
     */
    private float rotation;
    private float scale;
    private int x;
    private int y;
    /**
     * The serialized way to find the font again, because the Typeface object itself is not written
     * out.
     */
    private String typefacePath;
    /**
     * Transient because android.graphics.Typeface is not Serializable, so it is null after a
     * sticker is read back and has to be rebuilt, for example from typefacePath.
     */
    private transient Typeface typeface;
    private String text;
    private int textColor;
    private int strokeColor;
    private float strokeX;
    private float strokeY;
    private float textSize;
    private int backgroundRes;
    /**
     * Transient because android.graphics.Rect is not Serializable, so a deserialized sticker has a
     * null rect until setRect is called again.
     */
    private transient Rect rect;
    private int centerX;
    private int centerY;
    private int width;
    /**
     * Path of the rendered image; bitmapWidth and bitmapHeight record that image's pixel size,
     * which can differ from the view's width.
     */
    private String bitmapPath;
    private int bitmapWidth;
    private int bitmapHeight;

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setTypefacePath(String typefacePath) {
        this.typefacePath = typefacePath;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public float getStrokeX() {
        return strokeX;
    }

    public void setStrokeX(float strokeX) {
        this.strokeX = strokeX;
    }

    public float getStrokeY() {
        return strokeY;
    }

    public void setStrokeY(float strokeY) {
        this.strokeY = strokeY;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }
}
