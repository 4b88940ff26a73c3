package org.velreren.context.constants;

/**
 * Process-wide constants of the base library that the app sets at start.
 */
public class AppConstants {

    /** The channel key the app runs with; ChannelProperties sets it once its files are loaded. */
    public static String b = "";

    /** The value a parameter gets while nothing has set it. */
    public static final String DEFAULT_VALUE = "";
}
