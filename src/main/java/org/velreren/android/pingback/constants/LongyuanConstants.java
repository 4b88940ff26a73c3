/*
 * Inherits the members of PingbackParamConstants; the private constructor blocks instantiation.
 */
package org.velreren.android.pingback.constants;

public final class LongyuanConstants extends PingbackParamConstants {
    private LongyuanConstants() {
    }
}
