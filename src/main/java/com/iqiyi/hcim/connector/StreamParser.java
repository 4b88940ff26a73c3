package com.iqiyi.hcim.connector;

/**
 * The states of reading frames off the socket (NexusReader's read loop).
 */
public final class StreamParser {

    public enum Event {
        /** Skipping bytes until the MAGIC byte of a frame. */
        VOID_BYTE,
        /** Reading the business bytes after MAGIC. */
        BUSINESS,
        /** Reading the rest of the 12-byte header (Spell). */
        HEADER,
        /** The first bytes of the body. */
        BODY_START,
        /** The rest of a body that spans reads. */
        BODY_REMAIN
    }

    private StreamParser() {
    }
}
