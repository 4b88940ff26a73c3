/*
 * Fixed-capacity ring buffer of log records. append fills slots in order until capacity is
 * reached, then wraps and overwrites the oldest record in place. toString prints the records from
 * oldest to newest, and both methods lock on the record list.
 */
package org.velreren.android.corejar.debug;

import android.os.Process;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CircularLogBuffer {
    private int writeIndex = 0;
    /**
     * Public and read on every append. Once the buffer has wrapped, toString uses it as the record
     * count.
     */
    public int capacity = 200;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss:SSS");
    private boolean wrapped = false;
    public boolean enabled = true;
    /**
     * A value of 0 means the offset has not been captured yet. The first append sets it.
     */
    private volatile long timeOffset = 0l;


    public CircularLogBuffer(){
        logs = new ArrayList<CircularLog>();
    }
    public CircularLogBuffer(int size){
        capacity = size;
        logs = new ArrayList<CircularLog>();
    }

    private List<CircularLog> logs;

    @Override
    public String toString() {
        // This emptiness check runs before the lock is taken.
        if(logs == null || logs.size() <= 0){
            return "";
        }
        synchronized (logs) {
        StringBuilder sb = new StringBuilder();
        int offset = 0;
        // Example with capacity 3 after five appends: the slots hold r4, r5, r3 and writeIndex is
        // 2. Starting at j=2 prints r3, r4, r5. Before wrapping, offset is 0 and the list is
        // printed in order.
        if(wrapped){
            offset = writeIndex;
        }
        int size= 0;
        if(wrapped){
            size = capacity;
        }
        else{
            size = logs.size();
        }
        // last sized records of circular log buffer
        for(int i = 0, j = offset; i < size;i++,j++){
            sb.append(logs.get(j % size).toString());
        }
        return sb.toString();
        }
    }

    public void append(String level, String tag, String s) {
        if(!enabled || logs == null){
            return;
        }
        // The offset equals wall-clock time minus monotonic milliseconds at the first append.
        // Later timestamps are that first wall-clock time plus the monotonic time elapsed since.
        long time = System.nanoTime()/1000000l;
        if(timeOffset ==0){
            timeOffset = System.currentTimeMillis() - time;
        }
        time = timeOffset + time;
        // The process and thread ids are read before taking the lock.
        final int processId = Process.myPid();
        final int threadId = Process.myTid();

        synchronized (logs) {
            if (writeIndex >= capacity) {
                writeIndex = 0;
                wrapped = true;
            }
            // New record objects are added only before wrapping. After that, existing objects are
            // reused and their fields are overwritten.
            if (!wrapped) {
                logs.add(writeIndex, new CircularLog());
            }
            // Guard so that get never reads past the list.
            if(logs.size() <= 0 || writeIndex >= logs.size()) {
                return;
            }

            CircularLog log = logs.get(writeIndex);
            log.level = level;
            log.tag = tag;
            log.message = s;
            log.processId = processId;
            log.threadId = threadId;
            log.timestamp = time;
            writeIndex++;
        }
    }

    class CircularLog {
        int processId;
        int threadId;
        long timestamp;
        String level;
        String tag;
        String message;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // timeFormat belongs to the enclosing buffer and is shared by all of its records.
            sb.append(timeFormat.format(timestamp));
            sb.append(" ");
            sb.append(processId);
            sb.append(" ");
            sb.append(threadId);
            sb.append(" ");
            sb.append(tag);
            sb.append(" ");
            sb.append(level);
            sb.append(" ");
            sb.append(message);
            // Lines longer than 512 characters are cut to 512 and get no trailing newline.
            if(sb.length() > 512){
                return sb.toString().substring(0, 512);
            }
            sb.append("\n");
            return sb.toString();
        }
    }
}
