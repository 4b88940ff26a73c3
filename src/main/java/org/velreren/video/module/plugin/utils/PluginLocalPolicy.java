/*
 * Static holder for a policy map and a package-name set, with the set seeded with one entry when
 * the class loads. The private constructor throws, so the class is never instantiated.
 */
package org.velreren.video.module.plugin.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PluginLocalPolicy {
    private static Map<String, String> localPolicies = new HashMap<String, String>();
    private static Set<String> allowedPackages = new HashSet<String>();

    static {
        allowedPackages.add("android.app.fw");
    }

    private PluginLocalPolicy() {
        throw new IllegalAccessError("Utility class");
    }
}
