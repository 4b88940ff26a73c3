/*
 * Supplies the name of the passport extension switch file and a download directory, which is the
 * app-private files directory with a "passport" subfolder appended.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * 读取文件路径
 */
public class PassportFileUtils {

    /**
     * passport sdk的拓展开关文件名称.
     */
    public static String getPassportSwitchName() {
        return "psdk_switch_info";
    }


    /**
     * 下载文件的路径
     */
    public static  String getDownloadFilePath(Context context){
       return  context.getFilesDir().getAbsolutePath() + File.separator + "passport";
    }
}
