/*
 * Sets the boolean extra restore_draft to true on the given intent when invoked.
 */
package com.iqiyi.pizza.main

import android.content.Intent

internal object RestoreDraftIntentInit : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        putRestoreDraft(intent)
    }

    fun putRestoreDraft(intent: Intent) {
        intent.putExtra("restore_draft", true)
    }

}
