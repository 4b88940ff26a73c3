package com.iqiyi.nexus;

import com.iqiyi.hcim.proto.nano.ProtoPackets;
import com.iqiyi.nexus.filter.QiyiOneFilter;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects QYOneMessage packets accepted by the filter into a bounded queue that callers read
 * from.
 */
public class QOneCollector {


    private SuperNexus nexus;

    private ArrayBlockingQueue<ProtoPackets.QYOneMessage> resultQueue;

    private QiyiOneFilter filter;

    private boolean cancelled = false;

    protected QOneCollector(SuperNexus nexus, QiyiOneFilter filter, int maxResults) {
        this.nexus = nexus;
        this.filter = filter;
        // maxResults must be at least 1, or ArrayBlockingQueue throws IllegalArgumentException.
        resultQueue = new ArrayBlockingQueue<>(maxResults);
    }

    protected QOneCollector(SuperNexus nexus, QiyiOneFilter filter) {
        this(nexus, filter, SmackConfiguration.getPacketCollectorSize());
    }

    /**
     * Explicitly cancels the packet collector so that no more results are
     * created. Once a packet collector has been canceled, it cannot be re-enabled.
     * Instead, a new packet collector must be created.
     */
    public void cancel() {
        // If the packet collector has already been cancelled, do nothing.
        if (!cancelled) {
            cancelled = true;
            // The flag makes a repeated cancel a no-op, so the collector is removed only once.
            nexus.removeQOneCollector(this);
        }
    }

    /**
     * Returns the packet filter associated with this packet collector. The packet
     * filter can be used to provide more advanced functionality like being able to
     * cancel the packet collector when a particular criteria has been met while
     * still allowing that packet collector to receive packets.
     *
     * @return the packet filter.
     */
    public QiyiOneFilter getPacketFilter() {
        return filter;
    }

    /**
     * Returns the next packet result, or <tt>null</tt> if there are no more
     * results. Note that this method will not block.
     *
     * @return the next packet result.
     */
    public ProtoPackets.QYOneMessage pollResult() {
        return resultQueue.poll();
    }

    /**
     * Returns the next available packet result. The method blocks (not returns)
     * until a packet is available.
     *
     * @return the next available packet.
     */
    public ProtoPackets.QYOneMessage nextResult() {
        try {
            return resultQueue.take();
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, and the thread's interrupt status is already
            // cleared at this point.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the next available packet result. The method blocks until a packet
     * is available or the timeout elapses.
     *
     * @param timeout the amount of time to wait for the next packet (in the given units).
     * @return the next available packet, or <tt>null</tt> if the timeout elapsed.
     */
    public ProtoPackets.QYOneMessage nextResult(long timeout, TimeUnit units) {
        try {
            // Returns null when the timeout passes with no packet.
            return resultQueue.poll(timeout, units);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }



    public void processArcane(ProtoPackets.QYOneMessage packet) {
        if (packet == null) {
            return;
        }
        // A null filter accepts every packet. When the queue is full, the oldest results are
        // dropped: with capacity 2 holding A and B, adding C leaves B and C.
        if (filter == null || filter.accept(packet)) {
            // If there's a max number of results, pop off the oldest result.
            while (!resultQueue.offer(packet)) {
                // Since offer() failed, remove the oldest result to make room for
                // the newest result.
                resultQueue.poll();
            }
        }
    }
}
