/*
 * Intent configurer that sets extra_show_co_shoot to false only when coShoot is true.
 */
package com.iqiyi.pizza.main

import android.content.Intent

internal class CoShootIntentConfigurer(private val coShoot: Boolean?): (Intent) -> Unit {
    override fun invoke(it: Intent) {
        if (coShoot == true) {
            it.putExtra("extra_show_co_shoot", false)
        }
    }
}
