package org.velreren.basecore.widget.commonwebview.resclient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The web pages' offline resources kept in one directory: each file stands for the resource its
 * name gives (the encoded URL, or a short key such as "h5toutiao").
 */
public class ResMap {
    private static final Map<String, ResMap> INSTANCES = new HashMap<>();
    private final String dir;

    private ResMap(String dir) {
        this.dir = dir;
    }

    public static synchronized ResMap getInstance(String dir) {
        ResMap resMap = INSTANCES.get(dir);
        if (resMap == null) {
            resMap = new ResMap(dir);
            INSTANCES.put(dir, resMap);
        }
        return resMap;
    }

    /** Resource key to the local file's path, read from the directory as it is now. */
    public HashMap<String, String> getResMap() {
        HashMap<String, String> map = new HashMap<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    map.put(file.getName(), file.getAbsolutePath());
                }
            }
        }
        return map;
    }
}
