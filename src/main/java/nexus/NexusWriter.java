/*
 * Singleton that queues outgoing packets and writes them to the connection from one pooled thread.
 * newConnection binds the connection and wraps its output, and startup submits a WriterTask that
 * runs writeLoop. sendPacket notifies packet listeners, enqueues the packet, wakes the writer and
 * then applies send interceptors. shutdown sets closed and wakes the waiting thread, which then
 * tries to write any packets left before closing the stream.
 */
package nexus;

import com.iqiyi.hcim.connector.ConnectorOutputStream;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.L;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import nexus.client.core.packet.Packet;

public class NexusWriter {
    volatile boolean closed;
    private Thread writerThread;
    // to borrow connection
    private Connection2 connection;
    private ConnectorOutputStream outputStream;
    // queue limit
    private final BlockingQueue<Packet> packetQueue = new ArrayBlockingQueue<Packet>(500, true);
    // unique id when add writer thread.
    int writerId;
    // writer thread
    private final ExecutorService writerPool = Executors.newSingleThreadExecutor(new NexusWriterThreadFactory(this));
    // 存放线程的future对象
    private Future<?> writerFuture;

    private NexusWriter() {}

    /**
     * 从发包队列中获取包
     * @return
     */
    private Packet nextPacket() {
        Packet packet = null;
        // After a failed poll, closed and emptiness are checked again under the queue's monitor
        // before waiting. sendPacket and shutdown notify under the same monitor, so a wake-up
        // cannot slip in between the check and the wait. Returns null when the writer is closed or
        // interrupted.
        while (!this.closed && (packet = packetQueue.poll()) == null) {
            try {
                synchronized (packetQueue) {
                    if (!this.closed && packetQueue.isEmpty()) {
                        packetQueue.wait();
                    }
                }
            } catch (InterruptedException e) {
                L.e("nextPacket Interrupted");
                // Restores the interrupt flag so that writeLoop's isInterrupted check ends the
                // loop.
                Thread.currentThread().interrupt();
                break;
            }
        }

        return packet;
    }

    /**
     * 启动发包线程
     */
    void startup() {
        if (writerFuture != null) {
            writerFuture.cancel(true);
        }
        writerFuture = writerPool.submit(new WriterTask(this));
    }

    /**
     * 释放发包线程
     */
    public void shutdown () {
        this.closed = true;
        synchronized (packetQueue) {
            packetQueue.notifyAll();
        }

        if (this.writerThread != null) {
            this.writerThread.interrupt();
        }

        // A running task is cancelled with interruption and closes the stream itself after trying
        // to write what is left. The stream is closed here only when no live task exists.
        if (writerFuture != null && !writerFuture.isDone()) {
            writerFuture.cancel(true);
        } else {
            CodeUtils.closeStream(outputStream);
        }
    }

    /**
     * 惰性初始化单例
     */
    interface WriterHolder {
        NexusWriter instance = new NexusWriter();
    }

    /**
     * 初始化
     * @return 单例writer
     */
    static NexusWriter getInstance() {
        return WriterHolder.instance;
    }

    /**
     * new connection
     * @param conn
     * @return
     */
    NexusWriter newConnection(Connection2 conn) {
        this.connection = conn;
        this.outputStream = new ConnectorOutputStream(this.connection.output, this.connection.getConnectionId());
        this.closed = false;
        return this;
    }

    /**
     * 发送包，加入队列失败时返回false
     * @param packet
     */
    boolean sendPacket(Packet packet) {
        // Returns false when the writer is closed or is interrupted while waiting for space. put
        // blocks while 500 packets are queued.
        if (!this.closed) {
            this.connection.notifyPacketListeners(packet);
            // 该BlockingQueue会阻塞队列元素入列，直到队列可用
            try {
                packetQueue.put(packet);
            } catch (InterruptedException e) {
                e.printStackTrace();
                L.e("sendPacket Interrupted");
                return false;
            }
            synchronized (packetQueue) {
                packetQueue.notifyAll();
            }
            this.connection.applySendInterceptors(packet);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 不停的从队列中获取消息并发送
     */
    void writeLoop(int writerId) {
        try {
            // 连接被认为是可靠的，只要writer线程存活，就一直写
            while (!this.closed && this.writerId == writerId && !Thread.currentThread().isInterrupted()) {
	              Packet packet = nextPacket();
                if (packet != null) {
                  // A packet with a byte form is written as it is. Otherwise its XML is written
                  // with a header.
                  if (packet.toMana() != null) {
                    outputStream.write(packet.toMana());
                  } else {
                    outputStream.writeWithHeader(packet.toXML());
                  }
                  // The stream is flushed only once the queue is empty, so a burst of packets
                  // shares one flush.
                  if (packetQueue.isEmpty()) {
                      outputStream.flush();
                  }
	              }
            }
            // Leaving the loop while not closed means another task took over or the thread was
            // interrupted, and the stream is left open.
            if (!this.closed) {
                return;
            }

            // 如果连接是不可靠并且还有包的话，尝试零头
            try {
                while (!this.packetQueue.isEmpty()) {
                  Packet packet = packetQueue.remove();
                  if (packet.toMana() != null) {
                    outputStream.write(packet.toMana());
                    continue;
                  }
                  outputStream.writeWithHeader(packet.toXML());
                }
                outputStream.flush();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            packetQueue.clear();
            try {
                outputStream.close();
            } catch (Throwable ignored) {
            }
        } catch (IOException e) {
            // 只有意外退出，才执行此回调
            if (!this.closed && !this.connection.isClosed()) {
                // An IOException while the writer is running marks it closed. It is reported only
                // when a handler is set and the close was not deliberate.
                this.closed = true;
                if (this.connection.exceptionHandler != null) {
                    this.connection.handleError(e);
                }
            }
        }
    }
}
