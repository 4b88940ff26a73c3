/*
 * log4j layout that adds %T to the standard patterns. When the pattern is parsed, log4j asks
 * createPatternParser for a parser, and that parser calls finalizeConverter once for each
 * conversion character. Here 'T' gets a ThreadIdConverter and every other character keeps log4j's
 * own handling.
 */
package com.renvaza.common.log4j;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.FormattingInfo;
import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.helpers.PatternParser;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The SDK log files' layout: log4j patterns plus %T, the id of the thread that writes the line.
 */
public class LogPatternLayout extends PatternLayout {

    public LogPatternLayout(String pattern) {
        super(pattern);
    }

    @Override
    protected PatternParser createPatternParser(String pattern) {
        return new PatternParser(pattern) {
            @Override
            protected void finalizeConverter(char c) {
                if (c == 'T') {
                    // formattingInfo holds the width and alignment parsed for this conversion, as
                    // in %5T, so padding works as it does for built-in conversions.
                    addConverter(new ThreadIdConverter(formattingInfo));
                } else {
                    super.finalizeConverter(c);
                }
            }
        };
    }

    private static class ThreadIdConverter extends PatternConverter {
        ThreadIdConverter(FormattingInfo info) {
            super(info);
        }

        @Override
        protected String convert(LoggingEvent event) {
            // The id comes from the thread formatting the line at this moment, not from data
            // stored in the event.
            return String.valueOf(android.os.Process.myTid());
        }
    }
}
