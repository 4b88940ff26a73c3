/*
 * Holds the raw pieces of a multipart request, file entries in insertion order and text parameters
 * by key, for MultipartBody to read.
 */
package org.velreren.net.postfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipartEntity {
    /**
     * Both collections stay null until the first add, so either getter can return null and readers
     * must check.
     */
    List<FileInfo> files = null;
    Map<String, String> params = null;


    public void addFile(String fieldName, String fileName, File file) {
        if (files == null) {
            files = new ArrayList<>();
        }

        files.add(new FileInfo(fieldName, fileName, file));
    }

    public Map<String, String> getParams() {
        return params;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public void addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // A repeated key replaces the earlier value, whereas repeated files are all kept.
        params.put(key, value);
    }


    public static class FileInfo {
        String fieldName;

        String fileName;
        File file;
        byte[] bytes;


        public FileInfo(String fieldName, String fileName, File file) {
            this.fieldName = fieldName;
            this.fileName = fileName;
            this.file = file;
            bytes = null;
        }
    }
}
