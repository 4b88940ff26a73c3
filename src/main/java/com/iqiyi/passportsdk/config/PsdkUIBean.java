/*
 * A plain holder of colour strings, with one public field per drawn element and no logic or
 * initializers, so every field of a freshly made bean is null until it is set.
 */
package com.iqiyi.passportsdk.config;

/**
 * The passport pages' colours, as "#RRGGBB" or "#AARRGGBB" strings. PsdkDefaultUIBean fills the
 * defaults; the client may hand its own through IClient.sdkLogin().getPsdkUIBean().
 */
public class PsdkUIBean {
    /**
     * Nothing here checks the colour format, so a malformed string is passed on unchanged.
     */
    public String bgColor;
    public String textColorLevel1;
    public String textColorLevel2;
    public String textColorLevel3;
    public String highLightTextcolor;
    public String cautionTextColor;
    public String topBarBgColor;
    /**
     * The Lite fields sit beside the plain top-bar ones, so each variant can be set without
     * touching the other.
     */
    public String topBarLiteBgColor;
    public String topBarLiteTextColor;
    public String topBarTextColor;
    public String topBarRightEnableTextColor;
    public String topBarRightDisableTextColor;
    public String topBarRightPressTextColor;
    public String topBarRightWhiteTextColor;
    public String liteEditTextColor;
    public String topBarBottomLineColor;
    public String editHintColor;
    public String editCursorColor;
    /**
     * Green and white buttons each keep a colour and a text colour per state (normal, disable,
     * press); the white group has no press text colour but adds stroke colours.
     */
    public String greenBtnNormalColor;
    public String greenBtnDisableColor;
    public String greenBtnPressCoverColor;
    public String greenBtnNormalTextColor;
    public String greenBtnDisableTextColor;
    public String greenBtnPressTextColor;
    public String whiteBtnNormalColor;
    public String whiteBtnDisableColor;
    public String whiteBtnPressCoverColor;
    public String whiteBtnNormalTextColor;
    public String whiteBtnDisableTextColor;
    public String whiteBtnStrokeNormalColor;
    public String whiteBtnStrokeDisableColor;
    public String pointSelectedColor;
    public String pointUnSelectedColor;
    public String otherWayLineColor;
    public String editTextLineColor;
    public String devideLineColor;
    public String middleLineColor;
    /**
     * Vcode lines have three colours, one each for the normal, select and caution states.
     */
    public String normalVcodeLineColor;
    public String selectVcodeLineColor;
    public String cautionsVcodeLineColor;
    public String vcodeTipsTextEnableColor;
    public String vcodeTipsTextDisableColor;
    public String dialogLeftBtnColor;
    public String dialogRightBtnColor;
    public String protocolTextColor;
    public String loadingCircleColor;
    public String webviewLoaidngColor;
}
