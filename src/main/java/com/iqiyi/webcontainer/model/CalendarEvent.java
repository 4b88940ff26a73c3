/*
 * Immutable calendar event built in steps: each Builder setter stores one field and returns the
 * builder so calls can be chained, and createCalendarEvent copies all six values into a new event.
 * A field that was never set keeps Java's default, 0 for the times and null for the texts.
 * toString writes every field out, for logging.
 */
package com.iqiyi.webcontainer.model;

/**
 * An event to be written into the phone's calendar: times in milliseconds, allDay as the page sent
 * it.
 */
public class CalendarEvent {
    public final String allDay;
    public final long startTime;
    public final long endTime;
    public final long alertTime;
    public final String title;
    public final String description;

    /**
     * Private, so the only way to make an event is through Builder. The values are copied here,
     * and later builder calls don't change this event.
     */
    private CalendarEvent(Builder builder) {
        allDay = builder.allDay;
        startTime = builder.startTime;
        endTime = builder.endTime;
        alertTime = builder.alertTime;
        title = builder.title;
        description = builder.description;
    }

    @Override
    public String toString() {
        return "CalendarEvent{title=" + title + ", description=" + description + ", allDay=" + allDay
                + ", startTime=" + startTime + ", endTime=" + endTime + ", alertTime=" + alertTime + "}";
    }

    public static class Builder {
        private String allDay;
        private long startTime;
        private long endTime;
        private long alertTime;
        private String title;
        private String description;

        public Builder setAllDay(String allDay) {
            this.allDay = allDay;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setAlertTime(long alertTime) {
            this.alertTime = alertTime;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /**
         * Each call makes a new event from the builder's current values, so one builder can make
         * several events.
         */
        public CalendarEvent createCalendarEvent() {
            return new CalendarEvent(this);
        }
    }
}
