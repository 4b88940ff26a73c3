/*
 * Static helpers for exception reporting: a random sampling check, and JSON conversion through a
 * parser that callers install with setJsonParser. Until a parser is installed, toJson returns an
 * empty string for every input.
 */
package org.velreren.android.bizexception.utils;

import java.util.Random;

import org.velreren.android.bizexception.BizExceptionKeep;
import org.velreren.android.bizexception.IQYExceptionJsonParser;

@BizExceptionKeep
public final class QYExceptionUtils {

    /**
     * Stays null until setJsonParser is called; toJson checks it on each call.
     */
    private static IQYExceptionJsonParser jsonParser = null;

    private QYExceptionUtils(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * Negative inputs, or singalPercentage above maxPercentage, give false. Equal values give
     * true, so nextInt never gets 0. Otherwise 10 of 100 keeps draws 0..9, which is 10 of 100.
     */
    public static boolean isSampled(int singalPercentage, int maxPercentage) {
        if (maxPercentage < 0 || maxPercentage < singalPercentage || singalPercentage < 0) {
            return false;
        } else if (singalPercentage == maxPercentage) {
            return true;
        } else {
            // A new Random is made on each call. This branch runs only when 0 <= singalPercentage
            // < maxPercentage, so the bound passed to nextInt is at least 1.
            return new Random().nextInt(maxPercentage) < singalPercentage;
        }
    }


    public static String toJson(Object exceptinInfo) {
        // A null argument gives an empty string without the parser being consulted.
        if (exceptinInfo == null) {
            return "";
        }
        return jsonParser != null ? jsonParser.toJson(exceptinInfo) : "";
    }

    public static void setJsonParser(IQYExceptionJsonParser jsonParser2) {
        // Passing null here makes toJson return empty strings again.
        jsonParser = jsonParser2;
    }
}
