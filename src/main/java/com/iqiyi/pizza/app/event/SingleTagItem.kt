/*
 * Two sealed subtypes that carry only a tag and differ only by type.
 */
package com.iqiyi.pizza.app.event

/**
 * To hold tag.
 */
sealed class SingleTagItem(override val tag: Any?): TaggedItem(tag) {

    class SingleTagItemA(tag: Any?): SingleTagItem(tag)


    class SingleTagItemB(tag: Any?): SingleTagItem(tag)

}
