/*
 * Builds a pool id string from the fragment's hashCode.
 */
package com.iqiyi.pizza.following

internal class PoolIdProvider(private val fragment: FollowingFeedFragment) : () -> String {
    override fun invoke(): String {
        return "following_pool_id_${fragment.hashCode()}"
    }
}
