/*
 * Stand-in for the push-SDK extension of the Tinker build the project used (not part of any
 * published Tinker): the installed push SDK's version, signature and enable flag, kept in a
 * properties file that is read and written while holding Tinker's file lock.
 */
package com.tencent.tinker.loader.pushsdk;

import com.tencent.tinker.loader.shareutil.ShareFileLockHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PushSdkInfo {
    private static final String VERSION = "version";
    private static final String SIGNATURE = "signature";
    private static final String ENABLE = "enable";

    public String version;
    public String signature;
    public boolean enable;

    public PushSdkInfo(String version, String signature, boolean enable) {
        this.version = version;
        this.signature = signature;
        this.enable = enable;
    }

    /** The stored info, or null when the file is missing or holds no version. */
    public static PushSdkInfo readAndCheckPropertyWithLock(File infoFile, File lockFile) {
        if (infoFile == null || !infoFile.isFile()) {
            return null;
        }
        ShareFileLockHelper lock = null;
        try {
            lock = lockFor(lockFile);
            Properties properties = new Properties();
            InputStream in = new FileInputStream(infoFile);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
            String version = properties.getProperty(VERSION);
            if (version == null) {
                return null;
            }
            return new PushSdkInfo(version, properties.getProperty(SIGNATURE, ""),
                    Boolean.parseBoolean(properties.getProperty(ENABLE, "false")));
        } catch (IOException e) {
            return null;
        } finally {
            close(lock);
        }
    }

    /** Replaces the stored info; false when it could not be written. */
    public static boolean rewriteSdkInfoFileWithLock(File infoFile, PushSdkInfo info, File lockFile) {
        if (infoFile == null || info == null) {
            return false;
        }
        ShareFileLockHelper lock = null;
        try {
            lock = lockFor(lockFile);
            Properties properties = new Properties();
            properties.setProperty(VERSION, info.version == null ? "" : info.version);
            properties.setProperty(SIGNATURE, info.signature == null ? "" : info.signature);
            properties.setProperty(ENABLE, String.valueOf(info.enable));
            infoFile.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(infoFile, false);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(lock);
        }
    }

    private static ShareFileLockHelper lockFor(File lockFile) throws IOException {
        File parent = lockFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return ShareFileLockHelper.getFileLock(lockFile);
    }

    private static void close(ShareFileLockHelper lock) {
        if (lock != null) {
            try {
                lock.close();
            } catch (IOException ignored) {
            }
        }
    }
}
