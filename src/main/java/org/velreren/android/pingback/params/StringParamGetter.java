package org.velreren.android.pingback.params;

/**
 * A global parameter whose value is read each time a pingback is built.
 */
public interface StringParamGetter {
    String get();
}
