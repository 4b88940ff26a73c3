/*
 * Supplies BaseFileStore with a per-user directory, files named test_log_<index>, a 3 MiB limit
 * per file and a header for each new file. init names the directory after the upper-cased MD5 of
 * the user id, inside the TEST_LOG external files folder. init must run before any file lookup,
 * because getDirectory returns mDirectory as it stands.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TestLogManager extends BaseFileStore {
    private static final String FILENAME_PREFIX = "test_log_";
    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes.
     */
    private static final long MAX_FILE_LENGTH = 3 * 1024 * 1024;
    private static final boolean TOGGLE = false;
    private static TestLogManager instance = new TestLogManager();
    private File mDirectory;

    private SimpleDateFormat formatter =
            new SimpleDateFormat("MM-DD HH:mm:ss", Locale.getDefault());

    public static TestLogManager getInstance() {
        return instance;
    }

    /**
     * Names are not checked for the prefix: the first FILENAME_PREFIX.length() characters are cut
     * from every entry. If the directory is empty or cannot be listed, maxIndex stays -1 and the
     * result is test_log_-1.
     */
    private File getLastFile() {
        String[] fileNames = getDirectory().list();
        long maxIndex = -1;
        if (fileNames != null) {
            for (String fileName : fileNames) {
                long index = NumUtils.parseLong(fileName.substring(
                        FILENAME_PREFIX.length(), fileName.length()));
                maxIndex = index > maxIndex ? index : maxIndex;
            }
        }
        return new File(getDirectory(), FILENAME_PREFIX + maxIndex);
    }

    public void addTestLog(String logDetail) {
        L.d(logDetail);
    }

    @Override
    protected File getDirectory() {
        return mDirectory;
    }

    /**
     * One more than the last file's index, as parsed by NumUtils.parseLong: after test_log_3 comes
     * test_log_4.
     */
    @Override
    protected String getNewFileName() {
        File lastFile = getLastFile();
        long newIndex = 0;
        if (lastFile != null) {
            String fileName = lastFile.getName();
            newIndex = NumUtils.parseLong(
                    fileName.substring(FILENAME_PREFIX.length(), fileName.length())) + 1;
        }
        return FILENAME_PREFIX + newIndex;
    }

    /**
     * A missing file has length 0, so the highest-indexed name is returned even before it exists;
     * at 3,145,728 bytes or more the result is null.
     */
    @Override
    protected File getValidFile() {
        File lastFile = getLastFile();
        if (lastFile != null && lastFile.length() < MAX_FILE_LENGTH) {
            L.d("[TEST-LOG] Get valid log file size: "
                    + lastFile.length() + " path: " + lastFile.getAbsolutePath());
            return lastFile;
        }
        return null;
    }

    /**
     * Only names the per-user folder and does not create it. Any exception, such as a null SDK
     * context, is printed and leaves mDirectory unchanged.
     */
    public void init(long userId) {
        try {
            Context context = HCSDK.getInstance().getSDKContext();
            File externalDir = context.getExternalFilesDir("TEST_LOG");
            // Example: user id 42 becomes "42", and its upper-cased MD5 string names the folder.
            String userIdMd5 = EncoderUtils.encodeMD5(String.valueOf(userId)).toUpperCase();

            mDirectory = new File(externalDir, userIdMd5);

            L.d("TestLogManager Init: " + mDirectory.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes three labelled header lines and a blank line. The FileWriter is not opened in append
     * mode, so any existing content is replaced. A null file throws NullPointerException there,
     * and it is printed like an IOException.
     */
    @Override
    protected void onNewFileCreated(File file) {
        String imei = HCSDK.getInstance().getConfig().getUniqueId();
        String version = HCSDK.getInstance().getConfig().getClientVersion();
        String uid = HCPrefUtils.getUid(HCSDK.getInstance().getSDKContext());

        StringBuilder builder = new StringBuilder();
        builder.append("getUniqueId:").append(imei).append("\n")
                .append("getClientVersion:").append(version).append("\n")
                .append("getUid:").append(uid).append("\n").append("\n");

        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            writer.append(builder.toString());
            writer.flush();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            CodeUtils.closeStream(writer);
        }
    }
}
