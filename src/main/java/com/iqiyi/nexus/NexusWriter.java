/*
 * Queues outgoing packets and writes them to the server connection from one daemon worker thread.
 * Callers add packets to a bounded fair queue through sendPacket, while restart submits a write
 * loop to a single-thread executor after cancelling any earlier one. The loop takes packets,
 * writes raw bytes when toMana is non-null and otherwise XML with a header, and flushes whenever
 * the queue runs empty. init must run before sendPacket or restart, because both use the nexus and
 * stream it sets. shutdown sets the stopped flag and wakes the loop so it can write out the
 * packets still queued and close the stream.
 */
package com.iqiyi.nexus;

import com.iqiyi.hcim.connector.ConnectorOutputStream;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.nexus.packet.Packet;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class NexusWriter {


    /**
     * With one worker thread, write loops run one after another, never together, and the daemon
     * flag keeps that thread from holding the JVM open.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "nexus-writer");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Stream which is used to write packets to server. */
    private ConnectorOutputStream connectorOutput;

    /** Flag that indicates if the writer thread should terminate as soon as possible. */
    volatile boolean stopped;

    /** Queue which hold the packets to send to server. */
    private final BlockingQueue<Packet> packetQueue = new ArrayBlockingQueue<Packet>(500, true);

    private Nexus nexus;

    private Thread writerThread;

    /**
     * Token of the current write loop; a loop keeps running only while this still equals the value
     * it was started with.
     */
    private int generation;

    /**
     * Future of the most recently submitted write loop; restart and shutdown cancel it.
     */
    private Future<?> pendingTask;

    private NexusWriter() {
    }

    static NexusWriter getInstance() {
        return InstanceHolder.instance;
    }


    NexusWriter init(Nexus nexus) {
        this.nexus = nexus;
        connectorOutput = new ConnectorOutputStream(this.nexus.outputStream, this.nexus.isNewPort());
        stopped = false;
        return this;
    }


    /**
     * NOTE : 这个方法并不是真正发送包，只是将包缓存在缓冲队列中，等待Writer线程进行发送
     * */
    boolean sendPacket(Packet packet) {
        boolean sent = false;

        // Once stopped, this returns false without firing interceptors or queueing. put blocks
        // while 500 packets are waiting.
        if (!stopped) {
            this.nexus.firePacketInterceptors(packet);
            try {
                packetQueue.put(packet);
            } catch (InterruptedException e) {
                e.printStackTrace();
                L.e("sendPacket Interrupted");
                return sent;
            }

            // ArrayBlockingQueue signals through its own internal locks, so this notifyAll on the
            // queue's monitor is what wakes a loop parked in nextPacket's wait.
            synchronized (packetQueue) {
                packetQueue.notifyAll();
            }
            // Sending listeners fire once the packet is queued, before it is written.
            this.nexus.firePacketSendingListeners(packet);
            sent = true;
        }
        return sent;
    }

    void restart() {
        if (pendingTask != null) {
            // stop current writer task
            pendingTask.cancel(true);
        }

        // 启动新的写任务
        pendingTask = executor.submit(new Runnable() {
            @Override
            public void run() {
                // The unqualified hashCode is the anonymous Runnable's own, so each task usually
                // stores a different token, and an older loop that sees the changed value exits.
                generation = hashCode();
                writeLoop(generation);
            }
        });
    }

    void setOutputStream(OutputStream outputStream) {
        // Later writes go to the new stream; the previous stream is not closed here.
        connectorOutput = new ConnectorOutputStream(outputStream, nexus.isNewPort());
    }

    /**
     * NOTE: Nexus关闭时，需要关闭Writer
     * */
    public void shutdown() {
        stopped = true;
        synchronized (packetQueue) {
            packetQueue.notifyAll();
        }

        if (writerThread != null) {
            writerThread.interrupt();
        }
        // A running task is cancelled with an interrupt. Only when no task is pending or running
        // does shutdown close the stream itself.
        if (pendingTask != null && !pendingTask.isDone()) {
            pendingTask.cancel(true);
        } else {
            CodeUtils.closeStream(connectorOutput);
        }
    }

    private Packet nextPacket() {
        Packet packet = null;

        // This returns null once stopped is set or the thread is interrupted.
        while (!stopped) {
            packet = packetQueue.poll();
            if (packet != null) {
                break;
            }
            try {
                synchronized (packetQueue) {
                    // The check is repeated under the lock that senders notify on after put, so
                    // the loop does not sleep when a packet or a stop arrived after the poll.
                    if (!stopped && packetQueue.isEmpty()) {
                        packetQueue.wait();
                    }
                }
            } catch (InterruptedException e) {
                L.e("nextPacket Interrupted");
                // The interrupt flag is restored so that writeLoop's isInterrupted check ends the
                // loop.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return packet;
    }

    private void writeLoop(int generation) {
        try {

            while (!stopped && this.generation == generation && !Thread.currentThread().isInterrupted()) {

                Packet packet = nextPacket();
                if (packet != null) {
                    if (packet.toMana() != null) {
                        // 纯mana消息包，直接发送out
                        connectorOutput.write(packet.toMana());
                    } else {
                        // XML消息包，增加tag封装
                        connectorOutput.writeWithHeader(packet.toXML());
                    }

                    // Flushing only when nothing else is queued lets a burst of packets share one
                    // flush.
                    if (packetQueue.isEmpty()) {
                        connectorOutput.flush();
                    }
                }
            }

            // A loop that ends through an interrupt or a newer generation returns here without
            // draining, leaving the stream to the next loop.
            if (!stopped) {
                return;
            }

            // Once the loop ends on stop, packets still queued are written and flushed. Errors
            // here are printed and dropped, then the queue is cleared and the stream closed.
            try {
                while (!packetQueue.isEmpty()) {
                    Packet packet = packetQueue.remove();

                    if (packet.toMana() != null) {
                        // 纯mana消息包，直接发送out
                        connectorOutput.write(packet.toMana());
                    } else {
                        // XML消息包，增加tag封装
                        connectorOutput.writeWithHeader(packet.toXML());
                    }

                }

                connectorOutput.flush();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            packetQueue.clear();
            try {
                connectorOutput.close();
            } catch (Throwable t) {
            }

        } catch (IOException ioe) { // 连接断开了
            // Errors after a stop or after the socket has closed are ignored. Otherwise the writer
            // stops, and the error reaches the nexus only when connReader is set.
            if (!stopped && !nexus.isSocketClosed()) {
                stopped = true;

                if (nexus.connReader != null) {
                    nexus.handleConnectionError(ioe);
                }
            }
        }
    }

    /**
     * Writes the XMPP opening stream tag addressed to the service name and flushes it on the
     * caller's thread, not the writer thread.
     */
    void sendStreamHeader() throws IOException {
        StringBuilder header = new StringBuilder();
        header.append("<stream:stream");
        header.append(" to=\"").append(nexus.getServiceName()).append("\"");
        header.append(" xmlns=\"jabber:client\"").append(" xmlns:stream=\"http://etherx.jabber.org/streams\"").append(" version=\"1.0\">");
        connectorOutput.writeWithHeader(header.toString());
        connectorOutput.flush();
    }

    /**
     * Interface fields are implicitly static final, so the single instance is created when
     * InstanceHolder is first used.
     */
    interface InstanceHolder {
        NexusWriter instance = new NexusWriter();
    }


}
