/*
 * Stores a per-user boolean flag, keyed by uid, in one JSON object written as a single line to a
 * file at the root of external storage, and reads it back. postYouthMode resolves the path and
 * submits a ValidatedTask carrying path, uid and flag through asyncPost. saveYouthFlag reads the
 * existing object, changes one key and rewrites the whole file. loadYouthData returns the parsed
 * object. Reading and file creation first check the WRITE_EXTERNAL_STORAGE permission against
 * PassportApi2.app(). Failures are logged and turned into false, null or an empty object, never
 * thrown.
 */
package app.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import passport.core.PassportApi2;

public class YouthUtils{

    /**
     * Returns true when the file already exists or createNewFile made it. Returns false when the
     * permission is missing, the path is empty, or creation throws. createNewFile itself returns
     * false if the file appeared in the meantime.
     */
    static boolean createFile(String filePath)
    {
        // The permission is checked before the path, so a denied permission logs its own message
        // even when filePath is also empty.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(PassportApi2.app(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            PassportLog2.printLog("PsdkYouthUtils--->", "WRITE_EXTERNAL_STORAGE is deny");
            return false;
        }

        if (CommonUtils2.isEmpty(filePath))
        {
            PassportLog2.printLog("PsdkYouthUtils--->", "getExternalStorageDirectory file path is null");
            return false;
        }
        File file = new File(filePath);
        if (!file.exists())
        {
            try
            {
                return file.createNewFile();
            } catch (IOException e)
            {
                ExceptionLogger.logException(e);
                PassportLog2.printLog("PsdkYouthUtils--->", "create file failed");
                return false;
            }
        }
        PassportLog2.printLog("PsdkYouthUtils--->", "file already exit");
        return true;
    }

    /**
     * 读取本地文件
     */
    private static JSONObject readJson(String path)
    {
        // Has three outcomes. A missing permission gives an empty object. A missing file, a read
        // error or a JSON parse error leaves jsonObject null. Otherwise the first line is parsed,
        // and an empty line gives an empty object.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(PassportApi2.app(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            PassportLog2.printLog("PsdkYouthUtils--->", "permission is deny");
            return new JSONObject();
        }

        JSONObject jsonObject = null;
        try
        {
            FileInputStream inputStream = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            try
            {
                // Only the first line is read. This matches writeFile, which stores
                // JSONObject.toString(), and that output contains no line breaks.
                line = reader.readLine();
                if (CommonUtils2.isEmpty(line))
                {
                    jsonObject = new JSONObject();
                }
                else
                {
                    jsonObject = new JSONObject(line);

                }
            } catch (JSONException e)
            {
                ExceptionLogger.logException(e);
            } catch (IOException e)
            {
                ExceptionLogger.logException(e);
            }finally {
                // Closes the reader and then the stream. closeQuietly logs close failures, so they
                // never change the returned value.
                closeQuietly(reader);
                closeQuietly(inputStream);
            }
        }catch(FileNotFoundException e)
        {
            ExceptionLogger.logException(e);
            PassportLog2.printLog("PsdkYouthUtils--->", "FileNotFoundException");
        }

        return jsonObject;
    }

    /**
     * An empty uid is treated as logged out and nothing is queued. The path is resolved on the
     * caller's thread before the task is posted.
     */
    public static void postYouthMode(String uid,boolean youthMode)
    {
        if (CommonUtils2.isEmpty(uid))
        {
            PassportLog2.printLog("PsdkYouthUtils--->", "user is logout");
            return;
        }

        String path = getYouthFilePath();
        //异步提交任务
        PassportApi2.basecore().asyncPost(new ValidatedTask(path,uid,youthMode));
    }

    /**
     * FileOutputStream truncates an existing file, so content replaces everything. getBytes() uses
     * the platform default charset. Errors are only logged, and the caller cannot tell whether the
     * write happened.
     */
    private static void writeFile(String content,String path)
    {
        FileOutputStream out = null;
        try
        {
            out = new FileOutputStream(path);
            out.write(content.getBytes());
        } catch (FileNotFoundException e)
        {
            ExceptionLogger.logException(e);
        } catch (IOException e)
        {
            ExceptionLogger.logException(e);
        }finally {
            closeQuietly(out);
        }
    }

    private static String getYouthFilePath()
    {
        // Builds "<external storage root>/psdk_model". The same path serves postYouthMode and
        // loadYouthData.
        return Environment.getExternalStorageDirectory() + File.separator + "psdk_model";
    }

    /**
     * 保存青少年的开关
     */
    static void saveYouthFlag(String uid,boolean status,String path)
    {
        // This is a read-modify-write. If readJson returns null (missing file or unparsable
        // content), a fresh object is used instead, and any other uids in a corrupt file are lost
        // on write. Example: the file holds {"a":true} and saveYouthFlag("b", false, path) writes
        // {"a":true,"b":false}. A repeated uid overwrites its old value.
        JSONObject jsonObject = readJson(path);
        if (jsonObject == null)
        {
            jsonObject = new JSONObject();
        }

        try
        {
            jsonObject.put(uid,status);
            writeFile(String.valueOf(jsonObject),path);
        } catch (JSONException e)
        {
            ExceptionLogger.logException(e);
            PassportLog2.printLog("PsdkYouthUtils--->", e.getMessage());
        }
    }

    /**
     * 读取青少年的文件
     */
    public static JSONObject loadYouthData()
    {
        // May return null (missing file or parse error) or an empty object (no permission or empty
        // file), so callers must handle both.
        return readJson(getYouthFilePath());
    }

    /**
     * Accepts null so callers can close a stream that was never opened, and logs an IOException
     * instead of throwing it.
     */
    private static void closeQuietly(Closeable closeable){
        if(closeable != null)
        {
            try
            {
                closeable.close();
            } catch (IOException e)
            {
                ExceptionLogger.logException(e);
            }
        }
    }
}
