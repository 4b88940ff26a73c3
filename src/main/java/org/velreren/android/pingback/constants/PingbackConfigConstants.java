/*
 * Declares no members, and its private constructor blocks instantiation.
 */
package org.velreren.android.pingback.constants;

/**
 * 专门存放Pingback的配置的地方
 */
public class PingbackConfigConstants {
    private PingbackConfigConstants() {
    }
}
