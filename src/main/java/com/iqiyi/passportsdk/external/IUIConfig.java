/*
 * Supplies the passport pages with feature switches and theme values chosen by the host. Boolean
 * flags decide which edit, feedback, protect and register options appear. The UI section returns
 * colors as String values, the logo as a Drawable and the loading circle color as an int. Several
 * switches are marked Deprecated but remain abstract, so every implementation must still provide
 * them.
 */
package com.iqiyi.passportsdk.external;

import android.graphics.drawable.Drawable;

/**
 * 描述：界面相关设置
 */
public interface IUIConfig {

    /**
     * 账号保护开关
     *
     * @return
     */
    @Deprecated
    boolean isOpenAccountProtect();

    /**
     * 获取登录保护开关
     *
     * @return
     */
    boolean showLoginProtect();

    /**
     * 是否开启主设备
     *
     * @return
     */
    @Deprecated
    boolean isOpenMasterDevice();

    /**
     * 是否显示忘记密码
     *
     * @return
     */
    boolean isShowForgetPassword();

    /**
     * 是否显示跳过设置密码
     *
     * @return
     */
    boolean isShowSkipSetpassword();

    /**
     * 短信登录是否作为默认登录方式
     *
     * @return
     */
    @Deprecated
    boolean isSmsLoginDefault();

    /**
     * 是否开启邮箱绑定
     *
     * @return
     */
    boolean isOpenEditEmail();

    /**
     * 是否开启修改手机号码
     * @return
     */
    @Deprecated
    boolean isOpenEditPhone();

    /**
     * 是否开启修改密码
     *
     * @return
     */
    @Deprecated
    boolean isOpenEditPwd();

    /**
     * 申诉功能开关
     *
     * @return
     */

    @Deprecated
    boolean isOpenAppealSys();

    /**
     * 是否展示反馈
     *
     * @return
     */
    boolean isShowFeedback();

    /**
     * 是否显示帮助与反馈
     *
     * @return
     */
    boolean isShowHelpFeedback();

    /**
     * 是否显示编辑性别
     *
     * @return
     */
    boolean isShowEditGender();

    /**
     * 是否显示编辑昵称
     *
     * @return
     */
    boolean isShowEditNickName();

    /**
     * 是否显示编辑生日
     *
     * @return
     */
    boolean isShowEditBirthday();

    /**
     * The avatar and signature switches complete the per-field edit set next to gender, nickname
     * and birthday; each field is toggled on its own.
     */
    boolean isShowEditAvatar();

    boolean isShowEditSign();

    /**
     * 是否开启Psdk挂件服务
     * @return
     */
    boolean isOpenPsdkPendant();


    /**
     * A separate post-register flag, isImproveInfoAferRegister, is declared on IClient.ISdkLogin;
     * the two are independent methods, and an implementation answers each on its own.
     */
    boolean isToModifyPersonalInfoAfterRegister();

    /**
     * Like the other flags it takes no arguments, so the answer cannot depend on which page asks.
     */
    boolean isShowRegisterProtocol();
    /**
     * 是否显示安全页面的退出登录按钮
     * 
     * @return
     */
    boolean isShowSafePageLogout();

    /*****************************************UI配置********************************************************/

    /**
     * logo图标
     */
    Drawable getLogoDrawable();


    /**
     * 页面背景颜色,不包括topbar
     */
    String getPageBackgroudColor();

    /**
     * topbar 背景色,input和button颜色
     */
    String getTopbarBackgroudColor();

    /**
     * 按钮文字颜色,在浅色背景上情况下使用
     */
    String getButtonTextColorLight();

    /**
     * 按钮文字颜色,在深色背景上情况下使用
     */
    String getButtonTextColorDark();

    /**
     * 分隔线颜色, 行内列表或line等
     */
    String getDevideLineColorEntrance();

    /**
     * 分隔线颜色,input 条目纵向排列,
     */
    String getDevideLineColorVertical();

    /**
     * 分隔线颜色,input点击边框或者页面不包括input的分隔颜色
     */
    String getDevideLineColorPage();

    /**
     * 最重要的文字
     */
    String getTextColorPrimary();

    /**
     * 一级文字颜色
     */
    String getTextColorLevel1();

    /**
     * 二级文字颜色
     */
    String getTextColorLevel2();

    /**
     * 三级文字颜色
     */
    String getTextColorLevel3();

    /**
     * 警示色
     */
    String getTextColorWarning();

    /**
     * 透明topbar上的页面标题色
     */
    String getTitleTextColor();

    /**
     * 加载圈颜色
     */
    int getLoadingCircleColor();

}
