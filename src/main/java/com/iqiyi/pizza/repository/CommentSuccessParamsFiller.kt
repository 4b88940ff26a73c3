/*
 * Fills a pingback parameter map with ct "cmnt_suc" and an is_reply value taken from the owner's
 * position.
 */
package com.iqiyi.pizza.repository

internal class CommentSuccessParamsFiller(private val owner: ResetAction) : (MutableMap<String, Any?>) -> Unit {
    override fun invoke(it: MutableMap<String, Any?>) = fillParams(it)

    fun fillParams(params: MutableMap<String, Any?>) {
        params["ct"] = "cmnt_suc"
        params["is_reply"] = owner.position
    }
}
