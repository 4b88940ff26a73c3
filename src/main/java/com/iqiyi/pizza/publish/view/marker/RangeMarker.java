/*
 * Declares an empty interface with no methods or constants.
 */
package com.iqiyi.pizza.publish.view.marker;

public interface RangeMarker {
}
