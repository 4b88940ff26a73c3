/*
 * Marks the EffectActivity result as canceled, passing back its current intent, and then runs its
 * back-press handling.
 */
package com.iqiyi.pizza.effect

import android.app.Activity

internal class ActivityFinisher(private val activity: EffectActivity) : () -> Unit {
    override fun invoke() {
        activity.apply {
            setResult(Activity.RESULT_CANCELED, intent)
            onBackPressed()
        }
    }
}
