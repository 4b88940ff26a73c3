package com.iqiyi.pizza.util2

import android.content.SharedPreferences

/**
 * Acts as a function, so fetching the preferences is deferred until invoke. Mode 0 is
 * Context.MODE_PRIVATE.
 */
internal class SharedPrefsInitializer(private val holder: PreferenceDelegate<*>) : () -> SharedPreferences {

    override fun invoke() =  holder.context.getSharedPreferences(holder.prefsName, 0)
}
