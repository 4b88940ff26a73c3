/*
 * Gives web container code static access to account and membership state held by the passport
 * module. Every method fetches the passport ICommunication from the ModuleManager singleton on
 * each call. It then wraps a numeric request code in a PassportExBean from PassportExBean.obtain.
 * It either pushes that bean with sendDataToModule or reads a reply with getDataFromModule and
 * casts the reply to the expected type. Only getLoginType and isEmailActivite read through
 * getDataFromHostProcessModule instead. getPtid is the one method that builds its result locally,
 * joining fixed and device dependent segments into a code string. The class keeps no state of its
 * own.
 */
package com.iqiyi.webcontainer.utils;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import org.velreren.context.QyContext;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.ApkInfoUtil;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class WebPassportUtils {

    /**
     * No reply is read back, so the caller cannot tell whether the module accepted the user info.
     */
    public static void setUserInfo(UserInfo mUserInfo) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean = PassportExBean.obtain(300);
        bean.userInfo = mUserInfo;
        // The send comes after userInfo is assigned, so the module receives the filled-in bean.
        passportModule.sendDataToModule(bean);
    }

    public static void setModifyPwdCallFromHitLibrary() {
        // Sends a bare request code with no payload; setVipSuspendNormal follows the same one-line
        // pattern with its own code.
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(307));
    }

    public static void setVipSuspendNormal() {
        ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(301));
    }

    public static UserInfo getUserInfo() {
        // The reply is cast straight to UserInfo: a reply of another type throws
        // ClassCastException, while null passes through to the caller.
        return (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(101));
    }

    public static String getAuthcookie() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
    }

    public static String getUserId() {
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(103));
    }


    /**
     * 判断用户是否登录
     *
     * @return boolean
     */
    public static boolean isLogin() {
        // The Boolean reply is unboxed, so a null reply throws NullPointerException; this holds
        // for every boolean getter in the class.
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
    }

    public static boolean isVipValid() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(107));
    }

    /**
     * 判断VIP 会员是否为学生会员
     *
     * @return boolean
     */
    public static boolean isStudentVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(133));
    }

    /**
     * 判断用户是否为黄金VIP会员
     *
     * @return boolean
     */
    public static boolean isHuangjinVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(108));
    }


    /**
     * 判断VIP 会员是否为白金VIP会员
     *
     * @return boolean
     */
    public static boolean isBaijinVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(112));
    }

    /**
     * 判断VIP 会员是否为白银VIP会员
     *
     * @return boolean
     */
    public static boolean isBaiyinVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(111));
    }

    /**
     * 判断VIP 会员是否为大陆VIP会员
     *
     * @return boolean
     */
    public static boolean isMainlandVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(110));
    }


    /**
     * 判断VIP 会员是否为台湾VIP会员
     *
     * @return boolean
     */
    public static boolean isTaiwanVip() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(109));
    }

    /**
     * 判断VIP 会员的会员是否已经过期了
     *
     * @return boolean
     */
    public static boolean isVipExpired() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(116));
    }

    /**
     * 获取用户VIP会员到期时间
     *
     * @return String
     */
    public static String getVipDeadline() {
        // The module's String is returned as is, with no parsing or formatting, and null passes
        // through.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(119));
    }

    public static boolean isTennisVipValid() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(227));
    }

    public static boolean isTennisVipExpired(){
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(228));
    }

    public static String getTennisVipDeadline(){
        // Like getVipDeadline, this hands back the module's raw String.
        return (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(229));
    }
      public static boolean isTennisVipSuspended(){
          return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(230));
    }
   public static boolean isTennisVipSuspendedTem() {
       return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(231));
    }

    public static boolean isTennisVipSuspendedForever(){
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(232));
    }

    public static boolean isGetVipFailed(){
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(233));
    }


    /**
     * 判断VIP 会员是否已经停用
     *
     * @return boolean
     */
    public static boolean isVipSuspended() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(113));
    }

    /**
     * 判断VIP 会员是否已经暂时停用
     *
     * @return boolean
     */
    public static boolean isVipSuspendedNow() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(114));
    }

    /**
     * 判断VIP 会员是否已经永久停用
     *
     * @return boolean
     */
    public static boolean isVipSuspendedForever() {
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(115));
    }


    /**
     * 获取登录类型
     */
    public static int getLoginType() {
        // Unlike most getters here, this reads from the host process module; the Integer is
        // unboxed, so a null reply throws NullPointerException.
        return (Integer) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(122));
    }

    public static String getPtid() {
        // The first segment is "03" on a GPad and "02" otherwise.
        String ptid = "03";
        if (!PlatformUtil.isGPad()) {
            ptid = "02";
        }
        String qosCode = ptid;
        PassportExBean bean = PassportExBean.obtain(314);
        String pfId = (String) ModuleManager.getInstance().getPassportModule().getDataFromModule(bean);
        // A fixed "02" follows the device segment, then the id read from the module, or "200" when
        // that id is null or empty.
        qosCode += "02";
        qosCode += TextUtils.isEmpty(pfId) ? "200" : pfId;
        // The next segment is "101" when ApkInfoUtil.isQiyiPackage accepts the app context and
        // "102" otherwise.
        if (!ApkInfoUtil.isQiyiPackage(QyContext.getAppContext())) {
            qosCode += "102";
        } else {
            qosCode += "101";
        }
        qosCode += "00";
        // Example: not a GPad, an empty id, isQiyiPackage true and Taiwan mode off give 02, 02,
        // 200, 101, 00, 00, 000000, which is "02022001010000000000". The total length changes with
        // the length of the id.
        qosCode += ModeContext.isTaiwanMode() ? "10" : "00";
        qosCode += "000000";

        return qosCode;
    }

    public static void handleMustVerifyPhone(Callback<Object> callback, boolean forceFalse) {
        ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
        PassportExBean bean;
        // isStatic is cleared only when forceFalse is true; otherwise it keeps whatever value
        // obtain gave it. The outcome comes back through callback, not a return value.
        bean = PassportExBean.obtain(222);
        if(forceFalse){
            bean.isStatic = false;
        }
        passportModule.sendDataToModule(bean, callback);
    }

    public static String getUserName() {
        return (String)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(104));
    }

    public static String getUserIcon() {
        return (String)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(105));
    }

    public static boolean isFunVipValid(){
        return (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(241));
    }

    public static boolean isFunVipExpired(){
        return (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(242));
    }

    public static String getFunVipDeadline(){
        return (String)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(243));
    }

    public static boolean isFunVipSuspended(){
        return (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(244));
    }

    public static boolean isFunVipSuspendedTem(){
        return (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(245));
    }

    public static boolean isFunVipSuspendedForever(){
        return (Boolean)ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(246));
    }

    public static boolean isBindPhone(){
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(117));
    }

    /**
     * 判断邮箱是否已激活
     */
    public static boolean isEmailActivite(){
        // Like getLoginType, this goes through the host process module rather than
        // getDataFromModule.
        return (Boolean) ModuleManager.getInstance().getPassportModule().getDataFromHostProcessModule(PassportExBean.obtain(118));
    }

}
