/*
 * Singleton that reads framed packets from the connection's input on a pooled thread and
 * dispatches them. newConnection must run first to bind the connection and buffer its stream.
 * startup then submits a ReaderTask, and readLoop parses the bytes one at a time: it finds the
 * magic byte, reads a two-byte business code, completes a 12-byte header parsed into a Spell, and
 * then collects the body, possibly across several reads. Each complete frame is checked against
 * its body check, routed by business code and handed to the arcane listener on a separate pool.
 * shutdown notifies listeners once, cancels the task and closes the stream.
 */
package nexus;

import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.hcim.connector.Arcane;
import com.iqiyi.hcim.connector.ArcaneListener;
import com.iqiyi.hcim.connector.Mana;
import com.iqiyi.hcim.connector.Spell;
import com.iqiyi.hcim.connector.StreamParser;
import com.iqiyi.hcim.proto.nano.ProtoPackets;
import com.iqiyi.hcim.utils.CodeUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class NexusReader {
    /**
     * Volatile so that a shutdown on another thread is seen by the reader thread's error handling.
     */
    volatile boolean closed;
    /**
     * Identifies the current read loop. A loop keeps reading only while its own id equals this
     * field.
     */
    int readerId;
    private Future<?> readerFuture;
    // to borrow connection
    private Connection2 connection;
    // reader thread
    private final ExecutorService readerPool = Executors.newFixedThreadPool(20, new NexusReaderThreadFactory(this));
    // buffered socket input
    private BufferedInputStream inputStream;
    // stream xml related
    private StringBuilder pendingXml;
    // pool delivering arcanes to the listener
    private ExecutorService listenerPool = Executors.newFixedThreadPool(3, new NexusListenerThreadFactory(this));

    class ReaderTask implements Runnable {
        @Override
        public void run() {
            // The task's hash code serves as its id. Overwriting readerId makes any earlier loop
            // leave its while condition after its next read returns.
            readerId = this.hashCode();
            readLoop(readerId);
        }
    }

    /**
     * Synchronized so that concurrent calls replace readerFuture one at a time. The previous task
     * is cancelled with interruption before the new one is submitted.
     */
    synchronized void startup() {
        L.d("NexusReader startup");
        if (readerFuture != null) {
            L.d("NexusReader startup, readerFuture cancel");
            readerFuture.cancel(true);
        }
        readerFuture = readerPool.submit(new ReaderTask());
    }

    private NexusReader() {
        L.d("NexusReader init");
    }

    /**
     * 释放reader，释放过程不能出现异常
     */
    public void shutdown() {
        L.d("NexusReader shutdown");
        // notify listeners.
        if (!closed) {
            for (ConnectionListener listener : connection.getConnectionListeners()) {
                try {
                    listener.connectionClosed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // closed is set before the stream is closed, so any exception the read loop then hits is
        // not reported through handleError.
        this.closed = true;
        if (readerFuture != null) {
            L.d("NexusReader shutdown, readerFuture cancel");
            readerFuture.cancel(true);
        }
        CodeUtils.closeStream(inputStream);
        L.d("NexusReader shutdown, closeStream done");
    }

    /**
     * 提供单例Reader
     */
    interface ReaderHolder {
        /**
         * Holder idiom: the instance is created the first time getInstance touches ReaderHolder,
         * and interface fields are implicitly static and final.
         */
        NexusReader instance = new NexusReader();
    }

    static NexusReader getInstance() {
        return ReaderHolder.instance;
    }

    /**
     * Resets closed so the singleton can be reused for a new connection. pendingXml is left as it
     * was.
     */
    NexusReader newConnection(Connection2 conn) {
        L.d("NexusReader newConnection");
        this.connection = conn;
        this.inputStream = new BufferedInputStream(this.connection.input);
        this.closed = false;
        return this;
    }

    private void processXmppArcane(Arcane conn) {
        if (conn == null || conn.getBody() == null) {
            L.d("NexusReader, processXmppArcane bodyString: conn msg is null or body is null");
            return;
        }
        String bodyString = null;
        try {
            bodyString = new String(conn.getBody(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        L.d("NexusReader, processXmppArcane bodyString: " + bodyString);
        // header should be buffered and body appended.
        bodyString = bufferStreamXml(bodyString);
        if (TextUtils.isEmpty(bodyString)) {
            L.d("NexusReader, processXmppArcane bodyString is null or empty string");
        }
    }

    private void processQimArcane(Arcane conn) {
        if (conn == null || conn.getBody() == null) {
            L.d("NexusReader, processQimArcane: conn msg is null or body is null.");
            return;
        }

        try {
            // filter & distribute
            ProtoPackets.QYOneMessage oneMsg = ProtoPackets.QYOneMessage.parseFrom(conn.getBody());
            L.printProtoReceived(oneMsg);
            for (MessageCollector reply : connection.getCollectors()) {
                reply.accept(oneMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void processPushArcane(Arcane conn) {
        if (conn == null || conn.getBody() == null) {
            L.d("NexusReader, processPushArcane: conn msg is null or body is null.");
            return;
        }
        L.d("NexusReader, processPushArcane: " + conn.toString());
    }

    private void processArcane(Arcane connection) {
        Spell spell = connection.getSpell();
        byte[] body = connection.getBody();
        // validation
        boolean isBodyVerify = isBodyVerified(spell.getBodyCheck(), body);
        if (!isBodyVerify) {
            L.d("NexusReader, processArcane isBodyVerify: false, header: " + spell.toString());
            return;
        }

        L.d("NexusReader, processArcane, biz: " + spell.getBusiness() + " len: " + spell.getBodyLength());
        // Business code 0, code 8 and any other unmatched code skip routing, but they still reach
        // the listener below.
        switch (spell.getBusiness()) {
            case 0:
                break;
            case 1:
                processXmppArcane(connection);
            break;
            case 2:
                processPushArcane(connection);
                break;
            case 3:
                processQimArcane(connection);
                break;
        }

        // hand the arcane to the listener on the listener pool
        ArcaneListener listener = this.connection.getArcaneListener();
        // Delivery runs on the three-thread listenerPool. A slow listener therefore does not block
        // reading, and arcanes may be delivered out of order.
        listenerPool.execute(new ArcaneDeliveryTask(this, listener, connection));
    }

    /**
     * A body containing "<stream:stream" is held in pendingXml. The next body containing
     * "<stream:features" is appended to it, and the joined text is returned with the buffer
     * cleared. A body ending with the error close tags is cut before "</stream:stream>" and loses
     * its "stream:" prefixes, so "<stream:error><x/></stream:error></stream:stream>" becomes
     * "<error><x/></error>". Any other body is returned unchanged.
     */
    private String bufferStreamXml(String bodyString) {
        if (bodyString.contains("<stream:stream")) {
            this.pendingXml = new StringBuilder(bodyString);
        } else if (bodyString.contains("<stream:features")) {
            if (this.pendingXml != null && this.pendingXml.length() != 0) {
                this.pendingXml.append(bodyString);
                bodyString = this.pendingXml.toString();
                this.pendingXml = null;
            }
        } else if (bodyString.endsWith("</stream:error></stream:stream>")) {
            int index = bodyString.indexOf("</stream:stream>");
            if (index > 0) {
                bodyString = bodyString.substring(0, index).replace("stream:", "");
            }
        }
        return bodyString;
    }

    /**
     * Compares the check bytes with the tail of the body's hash. With a 16-byte hash and a 4-byte
     * check, bodyCheck[0..3] must equal hash[12..15]. An empty check array always passes.
     */
    private boolean isBodyVerified(byte[] bodyCheck, byte[] body) {
        byte[] bodyHash = EncoderUtils.encodeMD5Byte(body);
        for (int i = 0; i < bodyCheck.length; i++) {
            if (bodyCheck[i] != bodyHash[bodyHash.length - bodyCheck.length + i]) {
                return false;
            }
        }
        return true;
    }


    private void readLoop(int readerId) {
        try {
            // Parser state, kept across reads so that a frame split between two reads resumes
            // where it stopped.
            StreamParser.Event statue = StreamParser.Event.VOID_BYTE;
            byte[] bytes = new byte[2048];
            int length = 0;
            byte[] bufferBytes = null;
            // spell
            byte[] buff = null;
            Spell spell = null;
            // header bytes read while parsing the header, body bytes read while parsing the body
            int parsedLength = 0;
            byte[] rest = null;
            int index = 0;

            // parser
            while (readerId == this.readerId && (length = inputStream.read(bytes)) != -1) {
                // Copies only the valid bytes, so that body slices never run past the data
                // actually read.
                byte[] receivedData = Arrays.copyOfRange(bytes, 0, length);
                Log.d("CONNECTOR", "Recv(" + receivedData.length + "): " + HCTools.toString(receivedData));
                for (int i=0; i<length; i++) {
                    byte piece = receivedData[i];
                    switch (statue) {
                        case VOID_BYTE: // 空余的byte，等待Mana.MAGIC字节
                            // Bytes before the magic byte are discarded.
                            if (piece == Mana.MAGIC)
                                statue = StreamParser.Event.BUSINESS;
                            break;
                        case BUSINESS: // 业务类型
                            // The two business bytes fill the low half of a 4-byte big-endian
                            // buffer, so 0x00 0x03 gives 3. A zero code is treated as noise, and
                            // the search for the magic byte restarts.
                            if (bufferBytes == null) {
                                bufferBytes = new byte[4];
                                bufferBytes[2] = piece;
                                continue;
                            }
                            bufferBytes[3] = piece;
                            if (ByteBuffer.wrap(bufferBytes).getInt() != 0) {
                                statue = StreamParser.Event.HEADER;
                            } else {
                                statue = StreamParser.Event.VOID_BYTE;
                                bufferBytes = null;
                            }
                            break;
                        case HEADER: // header
                            // The header buffer starts with the three bytes already consumed (the
                            // magic byte and the business code), so nine more bytes complete the
                            // 12-byte header.
                            if (buff == null) {
                                buff = new byte[12];
                                buff[0] = Mana.MAGIC;
                                buff[1] = bufferBytes[2];
                                buff[2] = bufferBytes[3];
                                parsedLength = 3;
                                bufferBytes = null;
                            }
                            if (parsedLength < 12) {
                                buff[parsedLength++] = piece;
                            }
                            if (parsedLength == 12) {
                                // body
                                spell = Spell.parse(buff);
                                int biz = spell.getBusiness();
                                // Only business codes 1, 2, 3 and 8 with a non-negative body
                                // length go on to read a body. Any other header is dropped.
                                if ((biz == 1 || biz == 2|| biz == 3 || biz==8) && spell.getBodyLength() >= 0) {
                                    statue = StreamParser.Event.BODY_START;
                                }
                                else {
                                    statue = StreamParser.Event.VOID_BYTE;
                                    spell = null;
                                }
                                buff = null;
                                parsedLength = 0;
                            }
                            break;
                        case BODY_START: // body first part
                            // If the whole body is in this read, it is copied, i is moved to the
                            // body's last byte and the frame is dispatched. With length 100, i 40
                            // and a body of 30 bytes, the body is bytes 40..69 and parsing resumes
                            // at 70. With a body length of 0, i steps back one, so the current
                            // byte is read again as a possible magic byte.
                            if (spell.getBodyLength() <= length - i) {
                                index = i + spell.getBodyLength();
                                byte[] body = Arrays.copyOfRange(receivedData, i, index);
                                i += spell.getBodyLength() - 1;
                                statue = StreamParser.Event.VOID_BYTE;
                                processArcane(new Arcane(spell, body));
                                spell = null;
                            } else {
                                // Otherwise the tail of this read is kept in rest and counted in
                                // parsedLength, and i jumps to the end so that the next read
                                // continues the body.
                                parsedLength = length - i;
                                rest = Arrays.copyOfRange(receivedData, i, length);
                                i = length - 1;
                                statue = StreamParser.Event.BODY_REMAIN;
                            }
                            break;
                        case BODY_REMAIN: // body more part
                            // index is the number of body bytes still missing. For a 5000-byte
                            // body with 4096 bytes already held, a read must supply 904 more bytes
                            // before the merged body is dispatched. Until then, each read is
                            // appended to rest.
                            index = spell.getBodyLength() - parsedLength;
                            if (index <= length - i) {
                                byte[] body = Arrays.copyOfRange(bytes, i, i+index);
                                if (rest != null) {
                                    rest = HCTools.mergeByteArray(rest, body);
                                    processArcane(new Arcane(spell, rest));
                                    rest = null;
                                }
                                i += index - 1;
                                statue = StreamParser.Event.VOID_BYTE;
                                parsedLength = 0;
                                spell = null;
                            } else {
                                parsedLength += length - i;
                                byte[] body = Arrays.copyOfRange(bytes, i, length);
                                if (rest != null) {
                                    rest = HCTools.mergeByteArray(rest, body);
                                }
                                i = length - 1;
                                statue = StreamParser.Event.BODY_REMAIN;
                            }
                            break;
                    }

                }
            }

            // A read of -1 is reported as a closed socket through the catch below. Leaving the
            // loop because readerId changed only logs.
            if (length == -1) {
                L.d("NexusReader, Parser: Socket closed.");
                throw new SocketException("Socket closed.");
            }

            L.d("NexusReader, Parser: Over");
        } catch (Throwable e) {
            // Errors are reported only when neither this reader nor the connection was closed
            // first, so a deliberate shutdown stays silent.
            if (!this.closed && !this.connection.isClosed()) {
                this.connection.handleError(e);
            }
        }
    }
}
