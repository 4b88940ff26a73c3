/*
 * Permission callback that ignores the permission string and calls the activity's
 * requestPermission with the stored rationale text.
 */
package com.iqiyi.pizza.discovery.music


internal class StorageRationaleLambda(private val activity: MusicRefActivity,
                                      private val storageRationale: String) : Function1<String, Unit> {

    override fun invoke(permission: String) {
        activity.requestPermission(storageRationale)
    }

}
