/*
 * Log4j pattern layout that changes only how patterns are parsed: it hands them to
 * TidPatternParser, so a layout pattern can also use the %T conversion.
 */
package com.iqiyi.pizza.log.appender;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

public class TidPatternLayout
        extends PatternLayout {

    public TidPatternLayout(String pattern) {
        super(pattern);
    }

    @Override
    protected PatternParser createPatternParser(String pattern) {
        return new TidPatternParser(pattern);
    }
}
