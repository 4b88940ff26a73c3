/*
 * Creates each new Quill log file for RotatingFileStore and writes the log header into it at once.
 * The name is "Q", a yyMMddHHmmss timestamp, a dash and the zero-padded index.
 */
package com.iqiyi.hcim.manager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class QuillFileFactory implements RotatingFileStore.IndexedFileFactory<Integer, File> {
    final QuillInitTask owner;
    final File directory;

    QuillFileFactory(QuillInitTask owner, File directory) {
        this.owner = owner;
        this.directory = directory;
    }

    @Override
    public File invoke(Integer fileIndex) {
        // Pads to at least four digits: index 7 gives "0007", while 12345 stays "12345".
        String fileIndexString = String.format(Locale.getDefault(), "%04d", fileIndex);
        SimpleDateFormat filenameFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        File file = new File(directory, "Q" + filenameFormat.format(new Date()) + "-" + fileIndexString);
        // 创建后，立马在文件头部写一个Header
        RotatingFileStore.appendToFile(file, owner.owner.buildLogHeader(owner.context));
        return file;
    }
}
