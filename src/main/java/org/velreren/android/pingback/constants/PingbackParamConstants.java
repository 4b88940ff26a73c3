/*
 * Has no members; its package-private constructor keeps direct instantiation within this package.
 */
package org.velreren.android.pingback.constants;

public class PingbackParamConstants {
    PingbackParamConstants() {
    }
}
