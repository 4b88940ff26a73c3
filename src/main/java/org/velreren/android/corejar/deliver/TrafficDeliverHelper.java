/*
 * Declares an empty public class with no fields or methods.
 */
package org.velreren.android.corejar.deliver;

public class TrafficDeliverHelper {
}
