/*
 * Builds a new progress dialog for the setting activity each time it is invoked, for use as a lazy
 * initializer.
 */
package com.iqiyi.pizza.profile.setting

import android.support.v7.app.AlertDialog
import com.iqiyi.pizza.app.view.DialogFactory

class CreateCacheDialogLambda(private val activity: SettingActivity) : () -> AlertDialog {

    override fun invoke(): AlertDialog {
        return DialogFactory(activity).createProgressDialog()
    }

}
