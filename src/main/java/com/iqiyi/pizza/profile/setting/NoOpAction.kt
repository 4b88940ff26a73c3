/*
 * A shared action that does nothing, for callers that need a () -> Unit.
 */
package com.iqiyi.pizza.profile.setting

object NoOpAction: () -> Unit {

    override fun invoke() {

    }

}
