package org.velreren.basecore.widget.commonwebview.resclient;

import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.context.QyContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * The offline resources of the app's "web" storage directory (see ResMap), also as open streams
 * for the web client to answer from.
 */
public class WebResMap {
    private static final WebResMap INSTANCE = new WebResMap();

    public static WebResMap getInstance() {
        return INSTANCE;
    }

    public HashMap<String, String> getResMap() {
        File dir = StorageCheckor.getStorageDir(QyContext.getAppContext(), "web");
        return ResMap.getInstance(dir.getAbsolutePath()).getResMap();
    }

    /** A stream for each resource; one that can't be opened is left out. */
    public HashMap<String, FileInputStream> getInputStreamMap() {
        HashMap<String, FileInputStream> streams = new HashMap<>();
        for (Map.Entry<String, String> entry : getResMap().entrySet()) {
            try {
                streams.put(entry.getKey(), new FileInputStream(entry.getValue()));
            } catch (FileNotFoundException ignored) {
                // Removed since the directory was read.
            }
        }
        return streams;
    }
}
