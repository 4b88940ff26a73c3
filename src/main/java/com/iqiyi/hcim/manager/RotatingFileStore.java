/*
 * Appends text to a series of numbered files in one directory and moves to the next index once the
 * current file reaches a size limit. The caller supplies the directory, the limit, a filter that
 * selects the store's files, and a factory that builds the File for an index. The index is read
 * from the text after the last '-' in a file name. appendToCurrent writes through
 * resolveCurrentFile, which caches its choice in currentFile and rescans the directory only when
 * that file is unset or gone.
 */
package com.iqiyi.hcim.manager;

import android.text.TextUtils;

import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class RotatingFileStore {

    interface IndexedFileFactory<T, R> {
        R invoke(T t);
    }

    private final String parentPath;
    private final long maxFileLength;
    private final FilenameFilter filter;
    private final IndexedFileFactory<Integer, File> fileFactory;

    private File currentFile;

    RotatingFileStore(String parentPath, long maxFileLength,
                      FilenameFilter filter, IndexedFileFactory<Integer, File> fileFactory) {
        this.parentPath = parentPath;
        this.maxFileLength = maxFileLength;
        this.filter = filter;
        this.fileFactory = fileFactory;
    }

    /**
     * Reads the file line by line and ends each line with \n, so a last line without a newline
     * gains one. Returns "" for a null or missing file, and the text read so far if an IOException
     * occurs.
     */
    static String readFileContent(File file) {
        StringBuilder builder = new StringBuilder();
        if (file != null && file.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                String tmpStr;
                while ((tmpStr = bufferedReader.readLine()) != null) {
                    builder.append(tmpStr);
                    builder.append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CodeUtils.closeStream(bufferedReader);
                CodeUtils.closeStream(fileReader);
            }
        }
        return builder.toString();
    }

    /**
     * Rescans only when the cached file is null or deleted, and then keeps the file with the
     * highest parsed index: files x-1, x-3 and x-2 give x-3. An empty directory starts at index 1.
     */
    private synchronized File resolveCurrentFile() {
        File latest = currentFile;
        // explore latest file
        if (latest == null || !latest.exists()) {
            // listFiles order is unspecified, so pick the entry with the highest index.
            File[] files = new File(parentPath).listFiles(filter);
            if (files != null && files.length > 0) {
                latest = files[0];
                for (File file : files) {
                    if (parseFileIndex(file) > parseFileIndex(latest)) {
                        latest = file;
                    }
                }
            } else {
                latest = fileFactory.invoke(1);
            }
        }
        // Switch to the next file with higher index if latest file size exceed limit
        if (latest.length() >= maxFileLength) {
            latest = fileFactory.invoke(parseFileIndex(latest) + 1);
        }
        currentFile = latest;
        return currentFile;
    }

    /**
     * Null or empty content returns early, so no file is resolved, created or rotated for it.
     */
    final synchronized void appendToCurrent(String content) {
        if (!TextUtils.isEmpty(content)) {
            File target = resolveCurrentFile();
            appendToFile(target, content);
        }
    }

    /**
     * Example: "log-12" gives 12. "log-a" or "log-12.txt" log the NumberFormatException and give
     * 0, and a name without '-' is parsed whole.
     */
    private int parseFileIndex(File source) {
        List<String> fileNameSegment = Arrays.asList(source.getName().split("-"));
        String indexStr = fileNameSegment.get(fileNameSegment.size() - 1);
        try {
            return Integer.parseInt(indexStr);
        } catch (NumberFormatException e) {
            L.e(e);
            return 0;
        }
    }

    /**
     * Opens the file in append mode, creating it if absent, and flushes before closing. An
     * IOException is printed and swallowed, so callers get no sign of failure; a null file is
     * ignored.
     */
    static void appendToFile(File file, String content) {
        if (file != null) {
            FileWriter fileWriter = null;
            BufferedWriter bufferedWriter = null;
            try {
                fileWriter = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(fileWriter);
                bufferedWriter.append(content);
                bufferedWriter.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CodeUtils.closeStream(fileWriter);
                CodeUtils.closeStream(bufferedWriter);
            }
        }
    }

    /**
     * Returns a fixed-size list view of the matching files in no set order. listFiles gives null
     * when parentPath is not a directory or cannot be listed, and that becomes a
     * NullPointerException naming the path.
     */
    final synchronized List<File> listAllFiles() {
        File[] files = new File(parentPath).listFiles(filter);
        if (files == null) {
            throw new NullPointerException("listFiles == null, mParent: " + parentPath);
        }
        return Arrays.asList(files);
    }

    /**
     * Looks up name inside parentPath. Returns null for an empty name or a missing file, otherwise
     * the text that readFileContent produces.
     */
    final String readNamedFile(String name) {
        if (!TextUtils.isEmpty(name)) {
            File target = new File(parentPath, name);
            if (target.exists()) {
                return readFileContent(target);
            }
        }
        return null;
    }
}
