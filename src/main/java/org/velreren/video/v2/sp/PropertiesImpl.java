/*
 * Keeps each scene's values in a Java properties file under the app's files directory, with one
 * Properties object per scene cached in memory. Every read reloads the file into that cached
 * object. Every write loads, sets the value as text, and rewrites the whole file. Numbers are
 * stored as decimal strings and parsed back on read.
 */
package org.velreren.video.v2.sp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.velreren.video.util.FileUtil;

public class PropertiesImpl implements ISharedPreference{
    /**
     * Maps a scene name to the Properties object that loads and saves reuse for that scene.
     */
    private Map<String, Properties> propertiesCache = new ConcurrentHashMap<>();

    @Override
    public void putString4(Context context, String sceneName, String key, String value) {
       storeValue(context, sceneName, key, value);
    }

    @Override
    public void putInt4(Context context, String sceneName, String key, int value) {
        storeValue(context, sceneName, key, value);
    }

    @Override
    public void putLong4(Context context, String sceneName, String key, long value) {
        storeValue(context, sceneName, key, value);
    }

    @Override
    public String getString4(Context context, String sceneName, String key, String defVal) {
        Properties properties = loadProperties(context, sceneName);
        return properties.getProperty(key, defVal);
    }

    @Override
    public int getInt4(Context context, String sceneName, String key, int defVal) {
        Properties properties = loadProperties(context, sceneName);
        // The default is passed as text, so a missing key parses back to it: defVal 5 gives "5"
        // and then 5. A stored "abc" fails to parse, prints a stack trace, and returns defVal.
        String strVal =properties.getProperty(key, String.valueOf(defVal));
        int value = defVal;
        try {
            value = Integer.parseInt(strVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public long getLong4(Context context, String sceneName, String key, long defVal) {
        Properties properties = loadProperties(context, sceneName);
        String strVal =properties.getProperty(key, String.valueOf(defVal));
        long value = defVal;
        try {
            value = Long.parseLong(strVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void storeValue(Context context, String sceneName, String key, Object value) {
        Properties properties = loadProperties(context, sceneName);

        // String.valueOf turns the int 7 into "7", which getInt4 can parse and getString4 returns
        // as is.
        properties.put(key, String.valueOf(value));

        saveProperties(context, sceneName, properties);
    }

    /**
     * Lazily creates an empty Properties object for a scene and reuses it on later calls.
     */
    private Properties getProperties(String sceneName) {
        Properties properties = propertiesCache.get(sceneName);
        if(properties == null) {
            properties = new Properties();
            propertiesCache.put(sceneName, properties);
        }

        return properties;
    }

    private Properties loadProperties(Context context, String sceneName) {
        Properties properties = getProperties(sceneName);

        // A scene named "player" maps to files/.config/player.properties.
        File propertiesFile = new File(context.getFilesDir(), ".config/" + sceneName + ".properties");

        // A missing file leaves the cached values as they are. load() adds or overwrites keys from
        // the file but never removes keys that the file lacks.
        if(propertiesFile.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(propertiesFile);
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                FileUtil.closeQuietly(in);
            }
        }
        return  properties;
    }

    private void saveProperties(Context context, String sceneName, Properties properties) {
        File propertiesFile = new File(context.getFilesDir(), ".config/" + sceneName + ".properties");

        FileOutputStream out = null;
        try {
            if(!propertiesFile.exists()) {
                // On the first save the .config directory may not exist yet, so it is created
                // first.
                propertiesFile.getParentFile().mkdirs();
                propertiesFile.createNewFile();
            }

            out = new FileOutputStream(propertiesFile);
            // Rewrites the file with every entry of the cached object, not only the changed key.
            properties.store(out, "");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(out);
        }
    }
}
