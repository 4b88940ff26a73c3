package org.velreren.net.cache;

import java.util.List;
import java.util.Map;

/**
 * Where responses are kept by their cache key.
 */
public interface Cache {

    void put(String key, Entry entry);

    /**
     * What a response leaves behind: its body and every header it came with.
     */
    class Entry {
        public byte[] data;
        public Map<String, List<String>> allHeaders;
    }
}
