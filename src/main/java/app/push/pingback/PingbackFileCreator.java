/*
 * Creates a pingback file named 'PB', then the current time in timestampFormat, a dash and a
 * four-digit zero-padded index, so index 4 ends in '-0004'; writing '[' creates the file and opens
 * its JSON array.
 */
package app.push.pingback;

import java.io.File;
import java.util.Date;
import java.util.Locale;

class PingbackFileCreator implements PingbackFile.Converter<Integer, File> {
    final PushPingbackStore store;
    final File parentDir;

    PingbackFileCreator(PushPingbackStore pushPingbackStore, File parentD) {
        store = pushPingbackStore;
        parentDir = parentD;
    }

    @Override
    public final File invoke(Integer index) {
        String fileIndex = String.format(Locale.getDefault(), "%04d", index);
        File file = new File(parentDir,
                "PB" + PushPingbackStore.timestampFormat.format(new Date()) + "-" + fileIndex);
        // Start the file as a JSON array
        PingbackFile.appendToFile(file, "[");
        return file;
    }

}
