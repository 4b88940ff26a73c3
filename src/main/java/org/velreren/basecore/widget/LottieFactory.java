/*
 * Holds a static, initially empty cache keyed by string; the class cannot be instantiated.
 */
package org.velreren.basecore.widget;

import com.airbnb.lottie.j_2;

import java.util.HashMap;
import java.util.Map;

public class LottieFactory {
    private static Map<String, j_2> compositionCache = new HashMap<>();

    private LottieFactory() {
    }
}
