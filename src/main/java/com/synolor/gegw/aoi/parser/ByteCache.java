package com.synolor.gegw.aoi.parser;

/**
 * A growing byte buffer: bytes are appended at the end and taken from the front. last remembers
 * how far the parser has already looked for the end of a header.
 */
class ByteCache {
    byte[] cache = new byte[1024];
    int length;
    int last;

    void append(byte[] bytes) {
        if (length + bytes.length > cache.length) {
            byte[] bigger = new byte[Math.max(cache.length * 2, length + bytes.length)];
            System.arraycopy(cache, 0, bigger, 0, length);
            cache = bigger;
        }
        System.arraycopy(bytes, 0, cache, length, bytes.length);
        length += bytes.length;
    }

    /**
     * Removes the bytes from start up to end (exclusive) and returns them.
     */
    byte[] delete(int start, int end) {
        byte[] removed = new byte[end - start];
        System.arraycopy(cache, start, removed, 0, removed.length);
        System.arraycopy(cache, end, cache, start, length - end);
        length -= removed.length;
        return removed;
    }

    byte[] getBytes() {
        byte[] bytes = new byte[length];
        System.arraycopy(cache, 0, bytes, 0, length);
        return bytes;
    }
}
