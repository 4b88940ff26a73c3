package org.velreren.net.dispatcher;

import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.cache.Cache;
import org.velreren.net.thread.ThreadPoolManager;

/**
 * @Package org.velreren.net.dispatcher
 * @Description: Takes requests from the queue and runs each one on the network thread pool.
 */
public class NetworkThreadPoolDispatcher extends Thread {

    /**
     * volatile so that quit() called from another thread is seen by the loop.
     */
    private volatile boolean quit = false;

    /** The queue of requests coming in for triage. */
    private final BlockingQueue<Request<?>> queue;

    /** The cache to read from. */
    private final Cache cache;

    /** The network interface for processing requests. */
    private final BasicNetwork network;

    /** For posting responses and errors. */
    private final ResponseDelivery delivery;

    public NetworkThreadPoolDispatcher(BlockingQueue<Request<?>> queue, BasicNetwork network, Cache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;

        setName("NetworkTPDispatcher");
    }

    /**
     * The flag is set before the interrupt, so the InterruptedException raised in take() finds
     * quit true and leaves the loop.
     */
    public void quit(){
        quit = true;
        interrupt();
    }



    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

        ThreadPoolExecutor executor = ThreadPoolManager.getInstance().getNetworkExecutor();

        while (!quit) {
            try {
                // Get a request from the queue.
                Request<?> request = queue.take();
                request.addMarker("network-queue-take");

                NetworkRunnable runnable = new NetworkRunnable(request, network, cache, delivery);

                // Any exception from execute, such as a rejection, falls into the generic catch
                // below. The loop then continues and this request gets no delivery.
                executor.execute(runnable);

                // These figures are read after the handoff. left counts requests still waiting,
                // not the one just submitted.
                int left = queue.size();
                request.getStatistics().setQueueSize(left);
                int aCount = executor.getActiveCount();
                int current = executor.getPoolSize();

                request.getStatistics().setActiveCount(aCount);
                request.getStatistics().setPoolSize(current);

                request.addMarker("queue size = "+left +", active = "+aCount+", current = "+current);
                HttpLog.debug("NetworkThreadPool queue size = %s, active = %s, current = %s",left, aCount, current);

            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quit) {
                    break;
                }
            } catch(Exception e){
				e.printStackTrace();
			}
        }
    }
}
