/*
 * Log4j pattern layout that parses its pattern with ExPatternParser, so patterns gain that
 * parser's thread-id conversion.
 */
package com.iqiyi.pizza.log.exlog4j;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

public class ExPatternLayout extends PatternLayout {

    public ExPatternLayout(String pattern) {
        super(pattern);
    }

    public ExPatternLayout() {

    }

    @Override
    protected PatternParser createPatternParser(String pattern) {
        return new ExPatternParser(pattern);
    }

}
