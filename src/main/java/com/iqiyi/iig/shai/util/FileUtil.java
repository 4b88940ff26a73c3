/*
 * Reads a whole text file into one string. It returns "" for an empty path, a missing path, a path
 * that is not a regular file, or any read error. Lines are appended without their line separators,
 * so a file with lines "a" and "b" yields "ab".
 */
package com.iqiyi.iig.shai.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileUtil {

    public static String readFile(String filePath) {
        String mRet = "";
        if (TextUtils.isEmpty(filePath)) {
            return mRet;
        }
        File eFile = new File(filePath);
        if (eFile == null || !eFile.exists() || !eFile.isFile()) {
            return mRet;
        }
        BufferedReader reader = null;
        StringBuilder mStr = new StringBuilder();
        try {
            reader = new BufferedReader(new FileReader(eFile));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                mStr.append(tempString);
            }
            reader.close();
        } catch (Exception e) {
            mRet = "";
            return mRet;
        } finally {
            // Closing again in finally releases the reader even when readLine throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        mRet = mStr.toString();
        return mRet;
    }
}
