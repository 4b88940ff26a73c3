/*
 * Appends text to one current file in a directory, and reads that file back; subclasses supply the
 * directory, the file choice, new file names and a new-file hook. Both storeMessage and readAll
 * find their target through getCurrentFile. getCurrentFile makes sure the directory exists, asks
 * getValidFile for a file and falls back to a newly named one, calling onNewFileCreated first.
 * When a subclass sets filesDirError, both paths return early.
 */
package com.iqiyi.hcim.manager;

import com.iqiyi.hcim.utils.CodeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

abstract class BaseFileStore {
    protected boolean filesDirError;

    /**
     * Only builds the File object and runs the hook; nothing is written here, so the file first
     * appears on disk when a FileWriter in append mode opens it.
     */
    private File createNewFile() throws IOException {
        String fileName = getNewFileName();
        File file = new File(getDirectory(), fileName);
        onNewFileCreated(file);
        return file;
    }

    private File getCurrentFile() throws IOException {
        File currentFile = null;
        try {
            // If the directory is missing and cannot be created, FileNotFoundException is thrown.
            // The catch below swallows it, so execution still reaches createNewFile.
            if (!getDirectory().exists() && !getDirectory().mkdirs()) {
                throw new FileNotFoundException();
            }

            File[] files = getDirectory().listFiles();
            // An empty or unlistable directory skips getValidFile and goes straight to a new file
            // name.
            if (files == null || files.length == 0) {
                return createNewFile();
            }

            currentFile = getValidFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (currentFile == null) {
            currentFile = createNewFile();
        }
        return currentFile;
    }

    private FileWriter getWriter() throws IOException {
        File file = getCurrentFile();
        if (file == null) {
            throw new FileNotFoundException();
        }

        return new FileWriter(file, true);
    }

    // ================================= 以下为公用方法 ==========================================

    protected String readAll() throws IOException {
        if (filesDirError) {
            // Returns the literal text "filesDirError" in place of file content while the flag is
            // set.
            return "filesDirError";
        }

        FileReader fr;
        BufferedReader in = null;
        File file = getCurrentFile();

        StringBuilder builder = new StringBuilder();

        // Opened outside the try, so a current file that does not exist yet makes this constructor
        // throw to the caller.
        fr = new FileReader(file);

        try {
            in = new BufferedReader(fr);
            String line;
            while ((line = in.readLine()) != null) {
                // Each line is re-terminated with "\n", so non-empty output always ends in a
                // newline.
                builder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CodeUtils.closeStream(in);
            CodeUtils.closeStream(fr);
        }


        return builder.toString();
    }

    boolean storeMessage(String message) {
        if (filesDirError) {
            return false;
        }

        FileWriter writer = null;
        try {
            writer = getWriter();
            // A null message still opens and flushes the writer, so the file is created and true
            // is returned.
            if (message != null) {
                writer.append(message);
            }

            writer.flush();
            return true;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                CodeUtils.closeStream(writer);
            }
        }

        return false;
    }

    protected abstract File getDirectory();
    protected abstract File getValidFile();
    protected abstract String getNewFileName();
    protected abstract void onNewFileCreated(File newFile);
}
