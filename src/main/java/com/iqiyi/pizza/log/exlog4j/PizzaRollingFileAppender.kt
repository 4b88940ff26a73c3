package com.iqiyi.pizza.log.exlog4j

import org.apache.log4j.FileAppender
import org.apache.log4j.Layout
import org.apache.log4j.helpers.CountingQuietWriter
import org.apache.log4j.helpers.LogLog
import org.apache.log4j.helpers.OptionConverter
import org.apache.log4j.spi.LoggingEvent
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.io.Writer

/**
 * FileAppender，可以在文件大小达到规定大小时，重命名并新建日志文件
 */
class PizzaRollingFileAppender : FileAppender {
    // Default 10MB
    protected var maxFileSize: Long = 10L * 1024 * 1024

    var maximumFileSize: Long
        get() = maxFileSize
        set(value: Long) {
            maxFileSize = value
        }

    var maxFileNum = 200
    /**
     * This starts at 1 for each instance and is raised by one per successful rollover, up to
     * maxFileNum - 1 (199 by default).
     */
    private var backupIndex = 1
    private var nextRollover: Long = 0

    @Throws(IOException::class)
    constructor(layout: Layout, filename: String, append: Boolean) : super(layout, filename, append) {}

    @Throws(IOException::class)
    constructor(layout: Layout, filename: String) : super(layout, filename) {}

    /**
     * The default constructor simply calls its parent.
     */
    constructor() : super() {}

    override fun setQWForFiles(writer: Writer) {
        // The casts in subAppend, setFile and rollOver depend on qw always being a
        // CountingQuietWriter.
        qw = CountingQuietWriter(writer, errorHandler)
    }

    override fun subAppend(event: LoggingEvent) {
        super.subAppend(event)
        if (fileName != null && qw != null) {
            val size = (qw as CountingQuietWriter).count
            // nextRollover is 0 after a successful roll, so only maxFileSize applies. After a
            // failed roll, it delays the next try.
            if (size >= maxFileSize && size >= nextRollover) {
                rollOver()
            }
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun setFile(fileName: String, append: Boolean, bufferedIO: Boolean, bufferSize: Int) {
        super.setFile(fileName, append, this.bufferedIO, this.bufferSize)
        //实现追加时，要计算初始文件大小
        if (append) {
            val f = File(fileName)
            (qw as CountingQuietWriter).count = f.length()
        }
    }

    /**
     * Set the maximum size that the output file is allowed to reach before
     * being rolled over, parsed from a size string.
     */
    fun setMaxFileSize(value: String) {
        // An unparsable size string falls back to the current limit plus one.
        maximumFileSize = OptionConverter.toFileSize(value, maximumFileSize + 1)
    }

    /**
     * Roll over log files.
     *
     * Files {File.1, ..., File.backupIndex - 1} are renamed to {File.2, ..., File.backupIndex},
     * File is closed and renamed File.1, and a new File is created to receive further log output.
     * The backup index grows with each rollover while it is below maxFileNum - 1.
     */
    fun rollOver() {

        if (qw != null) {
            val size = (qw as CountingQuietWriter).count
            LogLog.debug("rolling over count=$size")
            // If the rename fails, the next attempt waits for another maxFileSize bytes. For
            // example, a failure at 10MB means a retry at 20MB.
            nextRollover = size + maximumFileSize
        }
        LogLog.debug("maxBackupIndex=$backupIndex")
        var renameSucceeded = true
        // If backupIndex <= 0, then there is no file renaming to be done.
        if (backupIndex > 0) {

            // Delete the file at the highest backup index.
            var file: File? = File(fileName + '.' + backupIndex)
            // If the oldest backup cannot be deleted, nothing is renamed and output stays in the
            // current file.
            if (file!!.exists()) renameSucceeded = file.delete()
            if (renameSucceeded) {
                // Rename fileName.i to fileName.(i + 1)
                for (i in backupIndex - 1 downTo 1) {
                    val target = File(fileName + "." + (i + 1))
                    if (renameSucceeded) {
                        file = File(fileName + "." + i)
                        if (file!!.exists()) {
                            LogLog.debug("Renaming file $file to $target")
                            renameSucceeded = file.renameTo(target)
                        }
                    } else {
                        break
                    }
                }
            }

            if (renameSucceeded) {
                // Rename fileName to fileName.1
                val target = File("$fileName.1")
                // The file is closed before it is renamed. If the rename fails, it is reopened in
                // append mode below, and the count resets to its length.
                this.closeFile()
                file = File(fileName)
                LogLog.debug("Renaming file $file to $target")
                renameSucceeded = file.renameTo(target)
                //
                //   if file rename failed, reopen file with append = true
                //
                if (!renameSucceeded) {
                    try {
                        this.setFile(fileName, true, bufferedIO, bufferSize)
                    } catch (e: IOException) {
                        if (e is InterruptedIOException) {
                            // The interrupt flag is restored, because the caught exception cleared
                            // it.
                            Thread.currentThread().interrupt()
                        }
                        LogLog.error("setFile($fileName, true) call failed.", e)
                    }
                }
            }
        }

        //
        //   if all renames were successful, then start a new file
        if (renameSucceeded) {
            try {
                // This will also close the file.
                this.setFile(fileName, false, bufferedIO, bufferSize)
                nextRollover = 0
                // Once the cap is reached, File.(maxFileNum - 1) is deleted on every roll and the
                // other backups shift up.
                if (backupIndex < maxFileNum - 1) {
                    backupIndex++
                }
            } catch (e: IOException) {
                if (e is InterruptedIOException) {
                    Thread.currentThread().interrupt()
                }
                LogLog.error("setFile($fileName, false) call failed.", e)
            }

        }
    }

}
