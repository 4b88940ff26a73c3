/*
 * Wraps a java.util.Properties map. load reads key=value text from a stream, and getValue and
 * getProperty both return the stored value or the given default.
 */
package com.iqiyi.pizza.util2;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class PropertyStore {
    private Properties properties;

    public PropertyStore() {
        properties = new Properties();
    }

    /**
     * Decodes with the platform default charset. Any failure returns false instead of throwing.
     * Keys from earlier loads stay, and a later load overwrites duplicates.
     */
    public boolean load(InputStream inputStream) {
        try {
            properties.load(new InputStreamReader(inputStream));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getValue(String key, String defaultValue) {
        return getProperty(key, defaultValue);
    }

    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
    }

    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
