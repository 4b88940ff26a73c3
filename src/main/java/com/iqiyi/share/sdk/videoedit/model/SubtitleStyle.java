package com.iqiyi.share.sdk.videoedit.model;

/**
 * One text style of the overlay editor's list: its cover in the list, the font file, the text and
 * stroke colours (alpha, red, green, blue, each 0-255), the stroke offsets and the background
 * drawn behind the text. A style that gives no text colour is the plain default one (black text,
 * no font, no stroke).
 */
public class SubtitleStyle {
    private String id;
    private String fontName;
    private String fontPath;
    private int[] textColor;
    private int[] strokeColor;
    private boolean strokeEnabled;
    private float strokeX;
    private float strokeY;
    private int coverRes;
    private int backgroundRes;

    public boolean isDefault() {
        return textColor == null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int[] getTextColor() {
        return textColor;
    }

    public void setTextColor(int[] textColor) {
        this.textColor = textColor;
    }

    public int[] getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int[] strokeColor) {
        this.strokeColor = strokeColor;
    }

    public boolean hasStroke() {
        return strokeEnabled;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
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

    public int getCoverRes() {
        return coverRes;
    }

    public void setCoverRes(int coverRes) {
        this.coverRes = coverRes;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
}
