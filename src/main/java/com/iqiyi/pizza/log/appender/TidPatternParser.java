/*
 * Extends the log4j pattern parser with one extra conversion character, T, which prints an Android
 * thread id. Every other conversion character goes to the base parser unchanged.
 */
package com.iqiyi.pizza.log.appender;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

public class TidPatternParser
        extends PatternParser {

    public TidPatternParser(String pattern) {
        super(pattern);
    }

    @Override
    protected void finalizeConverter(char c) {
        // formattingInfo holds the width and alignment parsed just before the character, so %-8T
        // pads and truncates the same way the built-in conversions do.
        if (c == 'T') {
            addConverter(new TidConverter(formattingInfo));
        } else {
            super.finalizeConverter(c);
        }
    }

    private static class TidConverter
            extends PatternConverter {

        public TidConverter(FormattingInfo info) {
            super(info);
        }

        @Override
        protected String convert(LoggingEvent event) {
            // Process.myTid is read when the event is formatted, so it gives the id of the thread
            // that runs the formatting, not one saved in the event.
            return String.valueOf(android.os.Process.myTid());
        }

    }

}
