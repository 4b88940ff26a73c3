/*
 * Supplies fixed look-and-feel values and feature switches to the passport SDK through IUIConfig.
 * Colours are returned as hex strings, except the loading circle colour, which is a resolved
 * colour int from app resources. Most switches are constants. Account protect, master device,
 * phone editing and the appeal system are read from the passport's stored preferences on every
 * call, so they follow whatever was last saved there.
 */
package com.iqiyi.pizza.login.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.iqiyi.passportsdk.external.IUIConfig
import com.iqiyi.passportsdk.utils.PassportSpUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import passport.core.PassportApi2

class PassportUiConfig : IUIConfig {

    /**
     * Login protection, help feedback and feedback are the only constant switches turned off;
     * every other constant switch returns true.
     */
    override fun showLoginProtect(): Boolean = false
    override fun getTopbarBackgroudColor(): String = "#ffffff"
    override fun getPageBackgroudColor(): String = "#ffffff"
    override fun getTitleTextColor(): String = "#222222"
    override fun getTextColorLevel1(): String = "#222222"
    override fun getTextColorLevel2(): String = "#969baf"
    override fun getTextColorLevel3(): String = "#969baf"
    override fun getTextColorPrimary(): String = "#ffbf00"
    override fun getTextColorWarning(): String = "#ff617a"
    override fun getDevideLineColorEntrance(): String = "#585b6d"
    override fun getDevideLineColorPage(): String = "#585b6d"
    override fun getDevideLineColorVertical(): String = "#585b6d"
    /**
     * Both resource lookups go through AppContext.sharedInstance on every call, so the application
     * context must already be set when the SDK first asks for them.
     */
    override fun getLoadingCircleColor(): Int = ContextCompat.getColor(AppContext.sharedInstance, R.color.colorPizzaAccent)
    override fun getLogoDrawable(): Drawable? = ContextCompat.getDrawable(AppContext.sharedInstance, R.mipmap.ic_launcher_corner)
    override fun getButtonTextColorLight(): String = "#222222"
    override fun getButtonTextColorDark(): String = "#ffd924"
    /**
     * Reads the stored flag through the passport application context each time rather than
     * returning a constant.
     */
    override fun isOpenAccountProtect(): Boolean = PassportSpUtils.isOpenAccountProtect(PassportApi2.app())
    override fun isOpenMasterDevice(): Boolean = PassportSpUtils.isOpenMasterDevice(PassportApi2.app())
    override fun isOpenEditEmail(): Boolean = true
    override fun isOpenEditPwd(): Boolean = true
    override fun isOpenEditPhone(): Boolean = PassportSpUtils.isOpenEditPhone(PassportApi2.app())
    override fun isToModifyPersonalInfoAfterRegister(): Boolean = true
    override fun isShowSkipSetpassword(): Boolean = true
    override fun isShowRegisterProtocol(): Boolean = true
    override fun isShowEditAvatar(): Boolean = true
    override fun isShowEditGender(): Boolean = true
    override fun isShowEditNickName(): Boolean = true
    override fun isShowEditSign(): Boolean = true
    override fun isShowEditBirthday(): Boolean = true
    override fun isOpenAppealSys(): Boolean = PassportSpUtils.isOpenAppealSys(PassportApi2.app())
    override fun isShowForgetPassword(): Boolean = true
    override fun isShowHelpFeedback(): Boolean = false
    override fun isShowFeedback(): Boolean = false
    override fun isOpenPsdkPendant(): Boolean = true
    override fun isShowSafePageLogout(): Boolean = true
    override fun isSmsLoginDefault(): Boolean = true
}
