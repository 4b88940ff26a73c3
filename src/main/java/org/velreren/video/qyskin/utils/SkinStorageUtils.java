/*
 * A non-instantiable holder; its private constructor is its only member.
 */
package org.velreren.video.qyskin.utils;

public class SkinStorageUtils {
    private SkinStorageUtils() {}
}
