/*
 * Static holder for the Application and an enabled flag (true by default); the constructor throws.
 */
package org.velreren.basecore.constant;

import android.app.Application;

public class ApplicationContext {
    public static Application application;
    public static boolean enabled = true;

    private ApplicationContext() {
        throw new IllegalStateException("Utility class");
    }
}
