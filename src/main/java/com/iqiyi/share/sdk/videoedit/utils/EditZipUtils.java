/*
 * Extracts every archive entry except those whose names end with the platform separator into an
 * output directory, creating that directory and any missing parent folders first. The output path
 * and each entry path are re-decoded from ISO-8859-1 bytes as GB2312 before use. Each resolved
 * target must lie under the canonical output directory; otherwise a ZipException stops extraction.
 * Entry streams and the archive are closed in finally blocks.
 */
package com.iqiyi.share.sdk.videoedit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * 解压ZIP工具类
 */
public class EditZipUtils {



    /**
     * 解压ZIP文件到指定目录
     *
     * @param pUnzipFile
     * @param outputDirectory
     * @throws ZipException
     * @throws IOException
     */
    public static void upZipFile(File pUnzipFile, String outputDirectory) throws ZipException, IOException {

        File outDirFile = new File(outputDirectory);
        if (!outDirFile.exists()) {
            outDirFile.mkdirs();
        }
        // The base path gets the same charset re-decoding as each entry path, so the prefix check
        // compares paths built the same way.
        String basePath = new String((outputDirectory + File.separator).getBytes("8859_1"), "GB2312");
        String canonicalBase = new File(basePath).getCanonicalPath();
        // The trailing separator stops a sibling from matching: with base "/out/", "/out2/x"
        // fails, while "/out" alone would match it.
        if (!canonicalBase.endsWith(File.separator)) {
            canonicalBase = canonicalBase + File.separator;
        }
        // 创建压缩文件对象
        ZipFile zipFile = new ZipFile(pUnzipFile);
        try {
        // 得到ZIP文件中的所有条目
        Enumeration<?> entries = zipFile.entries();

        // 遍历压缩文件中的所有条目
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();

            if (entry.getName().endsWith(File.separator)) {
                continue;
            }

            InputStream in = zipFile.getInputStream(entry);
            String targetFileName = outputDirectory + File.separator + entry.getName();
            //解决在Android手机里解压中文名称乱码问题
            targetFileName = new String(targetFileName.getBytes("8859_1"), "GB2312");
            File file = new File(targetFileName);
            // Canonical resolution removes "..", so an entry "../x" under "/out/" resolves to "/x"
            // and is rejected.
            if (!file.getCanonicalPath().startsWith(canonicalBase)) {
                // The input stream is opened before this check and outside the inner try, so it
                // must be closed here.
                in.close();
                throw new ZipException("Entry is outside of the target dir: " + entry.getName());
            }
            // 如果解压文件不存在，在硬盘中创建该文件
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            }

            OutputStream out = new FileOutputStream(file);
            try {
            // A new 1 MiB buffer is allocated for every entry.
            byte[] buf1 = new byte[1024 * 1024];// 1M
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }
            } finally {
            in.close();
            out.close();
            }
        }
        } finally {
            zipFile.close();
        }
    }
}
