/*
 * Process-wide entry point that starts frame decoding on a thread pool and looks up already
 * decoded frames in BitmapCache. Each loadFrames call queues one FrameDecodeTask with aspect-ratio
 * scaling enabled, and its results arrive through the listener. getFrame only reads the cache and
 * never starts decoding.
 */
package app.frame.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.Logger2;

public class FrameLoader {

    private static volatile FrameLoader instance;

    private static final String TAG = "d";

    private ThreadPoolExecutor executor;

    private Context context;

    private final int keepAliveSeconds = 60;

    private FrameLoader(Context context){
        this.context = context;
        // Pool size is twice the processor count plus three, e.g. 4 cores give 11 threads. The
        // scheduled pool is cast to ThreadPoolExecutor so its keep-alive can be tuned.
        executor = (ThreadPoolExecutor) Executors.newScheduledThreadPool(
                Runtime.getRuntime().availableProcessors() * 2 + 3);
        executor.setKeepAliveTime(keepAliveSeconds, TimeUnit.SECONDS);
        // Lets even core threads exit after 60 idle seconds, so an idle loader holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * get the {@link FrameLoader} instance
     */
    public static FrameLoader getInstance(Context context){
        if(instance == null){
            synchronized (FrameLoader.class){
                if(instance == null){
                    // The first caller's context is kept for the singleton's whole lifetime, and
                    // later context arguments are ignored.
                    instance = new FrameLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * get frame from cache
     */
    public Bitmap getFrame(String path, int width, int height, long time){
         // Returns null unless width and height equal the actual dimensions of the resized frame
         // that was stored.
         String key = CacheKeys.buildKey(path, width, height, time);
         return BitmapCache.getInstance().get(key);
    }

    /**
     * 在线程池中按时间戳解码帧
     * @param duration 需要解码的时间戳数组
     */
    public void loadFrames(String filePath, int width, int height,  long[] duration, DecodeType type, FrameListener listener){
        // An empty path is only logged, and the task is still submitted.
        if(TextUtils.isEmpty(filePath)){
            Logger2.debug(TAG, "filePath == null");
        }
        FrameDecodeTask task = new FrameDecodeTask(context, filePath, width, height, true, duration, type, listener);
        // submit wraps the task in a Future that is not kept, so any exception thrown by run is
        // held there instead of reaching the pool thread.
        executor.submit(task);
    }

}
