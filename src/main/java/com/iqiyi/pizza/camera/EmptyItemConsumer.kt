/*
 * Function object that accepts any item and does nothing with it.
 */
package com.iqiyi.pizza.camera

object EmptyItemConsumer : (Any)-> Unit{

    override fun invoke(item: Any) {
        consumeItem(item)
    }

    fun consumeItem(item: Any) {
        // does nothing.
    }
}
