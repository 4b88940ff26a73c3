/*
 * Declares an empty public class with no fields or methods.
 */
package org.velreren.net.performance;

public class Constans {
}
