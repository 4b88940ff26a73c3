/*
 * A non-instantiable holder; its private constructor is its only member.
 */
package org.velreren.video.qyskin.utils;

public class SkinTipsUtils {

    private SkinTipsUtils() {

    }
}
