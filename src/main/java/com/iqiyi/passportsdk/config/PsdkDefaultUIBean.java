/*
 * Fills every inherited color field of the passport UI bean with a default theme when the object
 * is made: white background, three grey text levels, green highlight and buttons, and red for
 * cautions. Values are "#RRGGBB" or "#AARRGGBB" strings. Many fields copy a field set earlier
 * rather than a literal, so the order of assignments matters.
 */
package com.iqiyi.passportsdk.config;

public class PsdkDefaultUIBean extends PsdkUIBean {

    /**
     * The opaque white used for the background, lite top bar, white button fills and all
     * green-button text.
     */
    private static final String COLOR_WRITE = "#FFFFFFFF";

    public PsdkDefaultUIBean() {
        createDefaultUI();
    }

    /**
     * Assignments run top to bottom. A field copied from another, such as editCursorColor from
     * highLightTextcolor, takes whatever that source holds at that moment, so moving a source
     * below its copies would leave the copies with its earlier value.
     */
    private void createDefaultUI() {
        
        //背景色 白
        bgColor = COLOR_WRITE;

        //黑体 #333333 1级 页面主标题，主页面点击文字
        textColorLevel1 = "#333333";

        //黑体 #666666 2级 一般用于页面标题2行的文字较大处，如登录页的手机号，或昵称说明等
        textColorLevel2 = "#666666";

        //黑体 #999999 3级 页面提示文字，输入框提示
        textColorLevel3 = "#999999";

        //#0bbe06 高亮显示提示
        highLightTextcolor = "#0bbe06";

        // 红色注意文字
        cautionTextColor = "#e32024";

        topBarBgColor = "#191919";
        topBarLiteBgColor = COLOR_WRITE;
        // Lite top bar text and lite edit text both follow the level 1 text color.
        topBarLiteTextColor = textColorLevel1;

        //白体 #FFFFFFFF 常用于顶部标题等
        topBarTextColor = COLOR_WRITE;
        topBarRightEnableTextColor = "#b0b0b0";
        // Set by its own literal, not from textColorLevel2, so changing that level leaves this
        // color as it is.
        topBarRightDisableTextColor = "#666666";
        topBarRightPressTextColor = "#0bbe06";
        topBarRightWhiteTextColor = COLOR_WRITE;
        liteEditTextColor = textColorLevel1;

        topBarBottomLineColor = "#e6e6e6";

        editHintColor = textColorLevel3;
        editCursorColor = highLightTextcolor;

        //绿色按钮普通颜色(绿) 常用于主按钮背景图 边框
        greenBtnNormalColor = "#23d41e";

        //绿色按钮不可点击或完成状态颜色（绿浅） 常用于按钮背景图 - 不可点击
        greenBtnDisableColor = "#4e23d41e";

        //绿色按钮点击颜色蒙层 常用于 按钮蒙层
        greenBtnPressCoverColor = "#1A000000";

        //绿色按钮文字颜色 必定为白体
        greenBtnNormalTextColor = COLOR_WRITE;
        // Disabled and pressed green buttons keep white text. The disabled state shows instead
        // through greenBtnDisableColor, which is the normal green 23d41e at alpha 0x4e, about 31%
        // opacity.
        greenBtnDisableTextColor = COLOR_WRITE;
        greenBtnPressTextColor = COLOR_WRITE;

        //白色按钮(绿字底) 白
        whiteBtnNormalColor = COLOR_WRITE;

        //白色按钮(绿字底)禁用  不可点击状态
        whiteBtnDisableColor = COLOR_WRITE;

        //白色按钮(绿字底)点击 透明黑
        whiteBtnPressCoverColor = "#08000000";

        //白色按钮文字颜色(绿)
        whiteBtnNormalTextColor = greenBtnNormalColor;

        //白色按钮禁用文字颜色(浅绿)
        whiteBtnDisableTextColor = greenBtnDisableColor;

        //白色按钮(绿字底)边框颜色（绿）
        whiteBtnStrokeNormalColor = greenBtnNormalColor;

        //白色按钮(绿字底)-不可点击边框线颜色 (浅绿)
        whiteBtnStrokeDisableColor = greenBtnDisableColor;

        //点选指示标 选中色（灰）
        pointSelectedColor = "#cccccc";

        //点选指示标 非选中色（透明灰）
        pointUnSelectedColor = "#4dcccccc";

        //其他登录方式的分割线颜色 #e6e6e6
        otherWayLineColor = "#e6e6e6";

        //#e3e3e3 常用于输入框下划线
        editTextLineColor = "#e3e3e3";

        //常用于普通文字，主次区分的分隔线
        devideLineColor = "#f1f1f1";

        middleLineColor = "#f0f0f0";

        //普通边框线
        normalVcodeLineColor = "#e6e6e6";

        //被选中的边框线
        selectVcodeLineColor = highLightTextcolor;

        //注意边框线
        cautionsVcodeLineColor = cautionTextColor;

        //短信认证tip提示文字
        vcodeTipsTextEnableColor = highLightTextcolor;

        //短信认证tip禁用提示文字
        vcodeTipsTextDisableColor = textColorLevel3;

        //对话框左按钮颜色
        dialogLeftBtnColor = highLightTextcolor;

        //对话框右按钮颜色
        dialogRightBtnColor = highLightTextcolor;

        // Like the cursor, the selected code border, the enabled code tips and both dialog
        // buttons, this follows highLightTextcolor, so changing that one value recolors all of
        // them.
        protocolTextColor = highLightTextcolor;

        // Its own lighter green literal, not tied to the highlight or button greens.
        loadingCircleColor = "#77F27E";


    }
}
