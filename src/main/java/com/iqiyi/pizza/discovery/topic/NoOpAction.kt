/*
 * A single shared action that does nothing, for callers that need a no-argument callback.
 */
package com.iqiyi.pizza.discovery.topic

internal object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }
