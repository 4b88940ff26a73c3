/*
 * Main-thread handler that turns queue messages into DbTask callbacks, so listeners run on the
 * main looper. Any other what value is ignored.
 */
package com.iqiyi.video.download.recom.db.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TaskHandler extends Handler{
    TaskHandler(Looper looper) {
        super(looper);
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
        // 1: task finished, deliver its result
        case 1:
            ((DbTask)msg.obj).dispatch();
            break;
            
        // 2: task cancelled
        case 2:
            ((DbTask)msg.obj).cancel();
            break;
                   
        default:
            break;
        }
    }
}
