/*
 * Declares a class with no members; only its default constructor exists.
 */
package org.velreren.net.httpengine;

public class EncodingType {
}
