/*
 * Waits for privacy consent, then blocks or unblocks according to the flag.
 */
package com.iqiyi.pizza.profile.viewcontroller

internal suspend fun ProfileViewController.handleBlockUserCoroutine(blocked: Boolean) {
    awaitPrivacyConsent()
    if (blocked) {
        block(this)
    } else {
        unBlock(this)
    }
}
