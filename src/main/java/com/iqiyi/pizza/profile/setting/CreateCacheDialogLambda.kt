package com.iqiyi.pizza.profile.setting

import android.support.v7.app.l_2
import com.iqiyi.pizza.app.view.DialogFactory

class CreateCacheDialogLambda(private val activity: SettingActivity) : () -> l_2 {

    /**
     * Builds a new progress dialog from the factory on every call.
     */
    override fun invoke(): l_2 {
        return DialogFactory(activity).createProgressDialog()
    }

}
