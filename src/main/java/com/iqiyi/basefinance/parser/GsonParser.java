/*
 * Holds one Gson instance, created on first use and shared by the whole process, and uses it for
 * both parsing and serializing. The instance is set up for complex map keys, pretty-printed output
 * and no HTML escaping.
 */
package com.iqiyi.basefinance.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonParser {
    private static GsonParser instance = null;
    public Gson m_gsonObject = null;

    /**
     * The method-level lock serializes all callers, so only one instance is ever created.
     */
    public static synchronized GsonParser getInstance() {
        if (null == instance) {
            synchronized (GsonParser.class) {
                if (null == instance) {
                    instance = new GsonParser();
                }
            }
        }
        return instance;
    }

    private GsonParser() {
        m_gsonObject = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .disableHtmlEscaping()
                .create();
    }

    /**
     * Any exception, including malformed JSON, is swallowed and yields null, so callers must check
     * for null.
     */
    public <T> T parse(String json, Class<T> classOfT) {
        T object = null;
        try {

            object = m_gsonObject.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return object;
    }

    public String toJson(Object obj) {
        return m_gsonObject.toJson(obj);

    }

}
