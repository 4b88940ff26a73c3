/*
 * Holds a mutable static package name, set in a static initializer.
 */
package org.velreren.basecore.db;

/**
 * package name
 */

public class DBConst {

    public static String packageName;

    static{
        packageName = "com.velreren.video";
    }
}
