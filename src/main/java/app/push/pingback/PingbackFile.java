/*
 * Manages a directory of append-only pingback files, each holding a JSON array that is left open.
 * The creator writes '[' and each entry is appended with a trailing comma and newline. appendEntry
 * writes to the highest-indexed file until it reaches maxFileSize, then moves to the next index,
 * and keeps an in-memory entry count that starts from the files already on disk. Readers close the
 * array by dropping the last two characters and adding ']'. listFiles2, appendEntry and
 * getWritableFile share the instance lock, while the count is read and lowered without it.
 */
package app.push.pingback;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import push.log.PushLogger;

final class PingbackFile {
    /**
     * Size in bytes at which getWritableFile moves to a new file. The check runs before each
     * append, so a file can grow past this size by its last entry.
     */
    private final long maxFileSize;
    private final String directory;
    /**
     * Turns an index into a new file. It is used with index 1 for an empty directory and with the
     * next index when the current file is full.
     */
    private final Converter<Integer, File> fileCreator;
    private final FilenameFilter fileFilter;
    /**
     * Cached append target, checked again on each write in case an upload has deleted it.
     */
    private File currentFile;
    /**
     * Volatile so the upload thread sees counts changed by writers.
     */
    private volatile int entryCount;

    PingbackFile(String path, long maxSize, FilenameFilter filter, Converter<Integer, File> creator) {
        directory = path;
        maxFileSize = maxSize;
        fileFilter = filter;
        fileCreator = creator;
        // Count the entries already stored in the directory
        entryCount = countEntries();
    }

    /**
     * Rebuilds the text line by line with a newline after each line, so any non-empty result ends
     * in '\n'. A null or missing file gives an empty string; on a read error, the text read so far
     * is returned.
     */
    static String readFileContent(File targetFile) {
        StringBuilder sb = new StringBuilder();
        if (targetFile != null && targetFile.exists()) {
            BufferedReader br = null;
            FileReader fr = null;
            try {
                fr = new FileReader(targetFile);
                br = new BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CodeUtils.closeStream(br);
                CodeUtils.closeStream(fr);
            }
        }
        return sb.toString();
    }

    private int countEntries() {
        int count = 0;
        List<File> fileList = listFiles2();
        for (File file : fileList) {
            String s = readFileContent(file);
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            // For a file holding '[' and one entry '{a},', the text read is '[\n{a},\n'. Cutting
            // two characters and adding ']' gives '[\n{a}]', which counts as one entry. A file
            // that fails to parse adds nothing.
            String jsonStr = s.substring(0, s.length() - 2) + "]";
            try {
                JSONArray array = new JSONArray(jsonStr);
                count += array.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return count;
    }

    /**
     * Shares the lock with appends. Returns an empty list when the directory cannot be listed,
     * otherwise a fixed-size list backed by the array.
     */
    final synchronized List<File> listFiles2() {
        File[] files = new File(directory).listFiles(fileFilter);
        if (files == null) {
            PushLogger.logError("listFiles == null, mParent: " + directory);
            return new ArrayList<>();
        }

        return Arrays.asList(files);
    }

    /**
     * Takes the part after the last '-' as the index, so a name ending in '-0003' gives 3. A name
     * without a numeric tail gives 0.
     */
    private int parseFileIndex(File file) {
        int fileIndex = 0;
        List<String> pathFragments = Arrays.asList(file.getName().split("-"));
        // Gets the last fragment of a file name
        String final_index = pathFragments.get(pathFragments.size() - 1);
        try {
            fileIndex = Integer.parseInt(final_index);
        } catch (NumberFormatException e) {
            L.e(e);
        }
        return fileIndex;
    }

    /**
     * Opens the file in append mode so existing entries are kept. A null target does nothing, and
     * I/O errors are printed but not rethrown, so the caller cannot tell that a write failed.
     */
    static void appendToFile(File targetFile, String content) {
        if (targetFile != null) {
            FileWriter fw = null;
            BufferedWriter bw = null;
            try {
                fw = new FileWriter(targetFile, true);
                //appends data to the end of the file, not overwriting it
                bw = new BufferedWriter(fw);
                bw.append(content);
                bw.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                CodeUtils.closeStream(fw);
                CodeUtils.closeStream(bw);
            }
        }
    }

    /**
     * Falls back to the file with the highest index in the directory, or to a new file with index 1.
     */
    private synchronized File getWritableFile() {
        File candidate = currentFile;
        // If the file does not exist, fall back to a file from the directory
        if (candidate == null || !candidate.exists()) {
            File[] files = new File(directory).listFiles(fileFilter);
            if (null == files || files.length == 0) {
                // If there are no files in the directory, create a new file with index 1
                candidate = fileCreator.invoke(1);
            } else {
                // Take the file with the highest index, as listFiles order is unspecified
                candidate = files[0];
                for (File file : files) {
                    if (parseFileIndex(file) > parseFileIndex(candidate)) {
                        candidate = file;
                    }
                }
            }
        }

        // A full file is not reused. With maxFileSize 10240 and the '-0003' file at 10240 bytes, a
        // file for index 4 is created and cached.
        currentFile = candidate.length() >= maxFileSize ? fileCreator.invoke(
                parseFileIndex(candidate) + 1) : candidate;
        return currentFile;
    }

    /**
     * Null or empty content is ignored and not counted.
     */
    final synchronized void appendEntry(String content) {
        if (!TextUtils.isEmpty(content)) {
            appendToFile(getWritableFile(), content);
            // Each appended entry counts as one
            entryCount++;
        }
    }

    final long getEntryCount() {
        return entryCount;
    }

    /**
     * Subtracts with no lower bound. BatchUploadTask calls it after a successful upload with the
     * number of entries that file held.
     */
    final void removeEntries(int count) {
        entryCount -= count;
    }

    interface Converter<T, R> {
        R invoke(T i);
    }
}
