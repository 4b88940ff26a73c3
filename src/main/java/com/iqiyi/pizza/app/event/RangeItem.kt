/*
 * Carries a start and end integer pair with no tag.
 */
package com.iqiyi.pizza.app.event

class RangeItem(val start: Int, val end: Int): TaggedItem()
