/*
 * A class that cannot be instantiated and declares no members.
 */
package org.velreren.video.router.dynamic;

public final class DynamicConfigParser {
    private DynamicConfigParser(){

    }
}
