/*
 * Holds the SDK version string in a publicly writable static field.
 */
package app.device;

public class SdkInfo { 
    public static String version = "1.1";
}
