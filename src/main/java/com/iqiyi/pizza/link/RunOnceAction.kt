package com.iqiyi.pizza.link

import kotlin.jvm.internal.Ref

/**
 * Runs the action held by [ref], then clears it so it cannot run again.
 */
internal class RunOnceAction(private val ref: Ref.ObjectRef<(() -> Unit)?>): () -> Unit {

    override fun invoke() {
        val action = ref.element
        action?.invoke()
        ref.element = null
    }

}
