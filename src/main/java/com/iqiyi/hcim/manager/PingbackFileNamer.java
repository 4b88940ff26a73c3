/*
 * Creates the file for a given index in the rotating pingback store, naming it "PB", then the
 * current time formatted by PingbackStore.FORMAT, a dash and the zero-padded index.
 */
package com.iqiyi.hcim.manager;

import java.io.File;
import java.util.Date;
import java.util.Locale;

class PingbackFileNamer implements RotatingFileStore.IndexedFileFactory<Integer, File> {

    final PingbackStore delivery;
    final File directory;

    PingbackFileNamer(PingbackStore delivery, File directory) {
        this.delivery = delivery;
        this.directory = directory;
    }

    @Override
    public final File invoke(Integer index) {
        // e.g. index 7 gives "0007"; indexes above 9999 simply grow longer.
        String indexString = String.format(Locale.getDefault(),"%04d", index);
        File file = new File(directory, "PB" + PingbackStore.FORMAT.format(new Date())+ "-" + indexString);
        RotatingFileStore.appendToFile(file, "[");
        return file;
    }
}
