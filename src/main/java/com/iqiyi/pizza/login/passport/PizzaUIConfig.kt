/*
 * Supplies the passport SDK's colors and feature switches. Colors are fixed "#rrggbb" strings, a
 * handful of switches are read from PassportSpUtils on every call, and the rest are constant
 * answers. The logo and loading color come from app resources through AppContext, while the stored
 * switches use PB.app().
 */
package com.iqiyi.pizza.login.passport

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.iqiyi.passportsdk.external.IUIConfig
import com.iqiyi.passportsdk.utils.PassportSpUtils
import com.iqiyi.pizza.R
import com.iqiyi.pizza.app.AppContext
import com.iqiyi.psdk.base.PB

class PizzaUIConfig : IUIConfig {

    override fun getTextColorLevel1(): String = "#222222"

    /**
     * Level 2 and level 3 text share one color, so changing one level alone means giving it its
     * own value here.
     */
    override fun getTextColorLevel2(): String = "#969baf"

    override fun getTextColorLevel3(): String = "#969baf"

    override fun getTextColorPrimary(): String = "#ffbf00"

    override fun getTextColorWarning(): String = "#ff617a"
    
    override fun getTitleTextColor(): String = "#222222"

    override fun getButtonTextColorLight(): String = "#222222"

    override fun getButtonTextColorDark(): String = "#ffd924"

    /**
     * All three divider getters return the same color, and each one must be edited to change them
     * together.
     */
    override fun getDevideLineColorPage(): String = "#585b6d"

    override fun getDevideLineColorEntrance(): String = "#585b6d"

    override fun getDevideLineColorVertical(): String = "#585b6d"

    override fun getPageBackgroudColor(): String = "#ffffff"

    override fun getTopbarBackgroudColor(): String = "#ffffff"

    /**
     * These four switches are not cached. Each call reads PassportSpUtils again, so a changed
     * stored value shows up on the next query.
     */
    override fun isOpenMasterDevice(): Boolean = PassportSpUtils.isOpenMasterDevice(PB.app())

    override fun isOpenAppealSys(): Boolean = PassportSpUtils.isOpenAppealSys(PB.app())

    override fun isOpenAccountProtect(): Boolean = PassportSpUtils.isOpenAccountProtect(PB.app())

    override fun isOpenEditPhone(): Boolean = PassportSpUtils.isOpenEditPhone(PB.app())

    /**
     * From here on each switch is a constant. Among them, only showLoginProtect,
     * isShowHelpFeedback and isShowFeedback return false.
     */
    override fun isOpenEditEmail(): Boolean {
        return true
    }

    override fun isOpenEditPwd(): Boolean {
        return true
    }

    override fun showLoginProtect(): Boolean {
        return false
    }

    override fun isShowSafePageLogout(): Boolean {
        return true;
    }

    override fun isSmsLoginDefault(): Boolean {
        return true;
    }

    override fun isShowForgetPassword(): Boolean {
        return true
    }

    override fun isToModifyPersonalInfoAfterRegister(): Boolean {
        return true;
    }

    override fun getLogoDrawable(): Drawable? {
        // Looked up on each call, and ContextCompat.getDrawable's nullable result is passed
        // straight through.
        return ContextCompat.getDrawable(AppContext, R.mipmap.ic_launcher_corner)
    }

    override fun getLoadingCircleColor(): Int {
        return ContextCompat.getColor(AppContext, R.color.colorPizzaAccent)
    }

    override fun isShowHelpFeedback(): Boolean {
        return false
    }

    override fun isShowFeedback(): Boolean {
        return false
    }

    override fun isShowRegisterProtocol(): Boolean {
        return true
    }

    override fun isShowEditAvatar(): Boolean {
        return true
    }

    override fun isShowEditNickName(): Boolean {
        return true
    }

    override fun isShowEditGender(): Boolean {
        return true
    }

    override fun isShowEditBirthday(): Boolean {
        return true
    }

    override fun isShowEditSign(): Boolean {
        return true
    }

    override fun isShowSkipSetpassword(): Boolean {
        return true
    }

}
