/*
 * Carries the parts of a multipart body: file parts as FileInfo entries in insertion order, and
 * text fields in a map keyed by name. Both collections are created on the first add, so each
 * getter returns null until a matching add has run. Adding text with an existing key replaces the
 * earlier value, while file entries with the same key are all kept.
 */
package com.velreren.net.adapter.entity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiPartEntity {
    List<FileInfo> fileList = null;
    Map<String,String> textMap = null;

    /**
     * Holds either a File or a byte array: each constructor sets the other one to null, but the
     * setters can later fill both.
     */
    public static class FileInfo{
        String fileKey;
        String fileName;
        File file;
        byte[] bytes;

        public FileInfo(String fileKey, String fileName, File file) {
            this.fileKey = fileKey;
            this.fileName = fileName;
            this.file = file;
            this.bytes = null;
        }


        public FileInfo(String fileKey, String fileName, byte[] bytes) {
            this.fileKey = fileKey;
            this.fileName = fileName;
            this.bytes = bytes;
            this.file = null;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public File getFile() {
            return file;
        }

        public String getFileKey() {
            return fileKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setBytes(byte[] bytes) {
            this.bytes = bytes;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setFileKey(String fileKey) {
            this.fileKey = fileKey;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }


    /**
     * Creates the list lazily; the next overload does the same.
     */
    public void addFileInfo(String fileKey,String fileName,File file){
        if(fileList == null){
            fileList = new ArrayList<>();
        }
        fileList.add(new FileInfo(fileKey, fileName, file));
    }


    public void addFileInfo(String fileKey,String fileName,byte[] bytes){
        if(fileList == null){
            fileList = new ArrayList<>();
        }
        fileList.add(new FileInfo(fileKey, fileName, bytes));
    }




    public void addText(String key,String value){
        if(textMap == null){
            textMap = new HashMap<>();
        }
        textMap.put(key,value);
    }

    public List<FileInfo> getFileList() {
        return fileList;
    }

    public Map<String, String> getTextMap() {
        return textMap;
    }

}
