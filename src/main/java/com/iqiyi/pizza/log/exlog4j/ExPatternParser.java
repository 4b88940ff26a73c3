/*
 * Extends the log4j pattern parser so that one extra conversion character prints the Android
 * thread id of the thread doing the formatting. Every other conversion character keeps the stock
 * log4j handling.
 */
package com.iqiyi.pizza.log.exlog4j;

import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

public class ExPatternParser extends PatternParser {
    public ExPatternParser(String pattern) {
        super(pattern);
    }

    @Override
    protected void finalizeConverter(char c) {
        // Only character code 84 is intercepted. The new converter keeps the width and alignment
        // already parsed into formattingInfo.
        if (c == 84) {
            this.addConverter(new ThreadIdConverter(this.formattingInfo));
        } else {
            super.finalizeConverter(c);
        }
    }

    private static class ThreadIdConverter extends PatternConverter {

        public ThreadIdConverter(FormattingInfo formattingInfo) {
            super(formattingInfo);
        }

        @Override
        protected String convert(LoggingEvent event) {
            // The id comes from the thread that runs convert, not from anything stored in the
            // event.
            return String.valueOf(android.os.Process.myTid());
        }
    }
}
