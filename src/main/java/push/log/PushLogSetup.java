package push.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The push SDK's log file: init names it (push_log.txt in the app's files directory), and each
 * log call appends a timestamped line under a tag. Nothing is written before init. When the file
 * passes 512 KB it starts over.
 */
public class PushLogSetup {
    private static final long MAX_SIZE = 512 * 1024;
    private static File logFile;

    public static synchronized void init(Context context) {
        if (logFile == null && context != null) {
            logFile = new File(context.getFilesDir(), "push_log.txt");
        }
    }

    public static synchronized void log(String tag, String message) {
        if (logFile == null) {
            return;
        }
        boolean append = logFile.length() < MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(logFile, append)) {
            writer.write(time + " " + tag + " " + message + "\n");
        } catch (IOException e) {
            // Logging never fails the caller.
        }
    }
}
