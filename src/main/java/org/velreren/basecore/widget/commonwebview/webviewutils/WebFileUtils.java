/*
 * Keeps a small rolling log file of JSON lines. appendLog reads any existing lines, appends one
 * from buildLogLine, keeps the newest 20 and rewrites the file in the directory from
 * getLogDirectory. Failures are logged through ExceptionUtils without stopping the method, so a
 * read error just means older entries are lost.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.ExceptionUtils;

public class WebFileUtils {
    public static void appendLog(String mMessage, String filename, Context context, String time, String rc) {
        if (context == null) {
            return;
        }
        String mDirPerf = getLogDirectory(context);
        File mFilePerf = new File(mDirPerf);
        if (mFilePerf.exists() == false) {
            // mkdir creates only the last directory level, so its parent must already exist.
            mFilePerf.mkdir();
        }
        if (mFilePerf.isDirectory() == false) {
            // A plain file occupying the log path is removed and replaced by a directory.
            mFilePerf.delete();
            mFilePerf.mkdir();
        }

        mFilePerf = new File(mDirPerf + "/" + filename);
        ArrayList<String> lines = new ArrayList<String>();
        // A missing file simply leaves the list empty.
        if (mFilePerf.exists() == true) {
            BufferedReader mFileReader = null;
            try {
                mFileReader = new BufferedReader(
                        new FileReader(mFilePerf));
                String line = null;
                while ((line = mFileReader.readLine()) != null) {
                    lines.add(line);
                }
            } catch (FileNotFoundException e) {
                ExceptionUtils.logException(e);
            } catch (IOException e) {
                ExceptionUtils.logException(e);
            } finally {
                if (mFileReader != null) {
                    try {
                        mFileReader.close();
                    } catch (IOException e) {
                        ExceptionUtils.logException(e);
                    }
                }
            }
        }
        lines.add(buildLogLine(mMessage, time, rc));

        // keep only the last 20 entries
        int sz = lines.size();
        // With 25 lines after the append, the loop copies indexes 5 to 24, the newest 20; 20 or
        // fewer are copied as they are.
        ArrayList<String> logs = new ArrayList<String>();
        if (sz > 20) {
            for (int i = sz - 20; i < sz; i++) {
                logs.add(lines.get(i));
            }
        } else {
            logs.addAll(lines);
        }

        if (mFilePerf.exists() == true) {
            // The file is deleted and recreated, so the append-mode writer below writes the whole
            // file afresh.
            mFilePerf.delete();
        }
        try {
            mFilePerf.createNewFile();
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        }

        StringBuffer sb = new StringBuffer();
        int mSize = logs.size();
        // Lines are joined with "\n" and the last has no trailing newline; readLine still reads it
        // back next time.
        for (int i = 0; i < mSize; i++) {
            sb.append(logs.get(i));
            if (i != mSize - 1) {
                sb.append("\n");
            }
        }
        FileWriter mFileWriter = null;
        try {
            mFileWriter = new FileWriter(
                    mDirPerf + "/" + filename,
                    true);
            mFileWriter.write(sb.toString());
            mFileWriter.close();
        } catch (IOException e) {
            ExceptionUtils.logException(e);
        } finally {
            if (mFileWriter != null) {
                try {
                    mFileWriter.close();
                } catch (IOException e) {
                    ExceptionUtils.logException(e);
                }
            }
        }
    }

    private static String buildLogLine(String msg, String tm, String rc) {
        JSONObject obj = new JSONObject();
        try {
            // JSONObject.put with a null value leaves that key out, so a null message, time or
            // code is simply absent.
            obj.put("message", msg);
            obj.put("time", tm);
            obj.put("result_code", rc);
        } catch (JSONException e) {
            ExceptionUtils.logException(e);
        }
        return obj.toString();
    }

    public static String getLogDirectory(Context context) {
        File dir = StorageCheckor.getStorageDir(context, "push_log");
        // An empty string when no storage directory is available.
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
