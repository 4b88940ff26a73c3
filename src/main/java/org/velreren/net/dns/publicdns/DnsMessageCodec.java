package org.velreren.net.dns.publicdns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;

import org.velreren.net.exception.PublicDnsException;
import org.velreren.net.toolbox.IOUtils;

final class DnsMessageCodec {
    private static short sequence = Short.MIN_VALUE;

    synchronized static short nextId() {
        return sequence++;
    }

    /**
     * skip question entries
     */
    private static void skipRecords(DataInputStream dis, byte[] data, int answers) throws IOException {
        while (answers-- > 0) {
            readName(dis, data); // ignore
            dis.readUnsignedShort(); // ignore
            dis.readUnsignedShort(); // ignore

        }
    }

    /**
     * builder request message
     */
    static byte[] buildQuery(String host, int id, int type) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeShort((short) id);  // Transaction ID, 2 bytes, set in your original query and the reply will have the same Transaction ID.
            dos.writeShort(0x100);    // flags, RD set to 1
            dos.writeShort((short) 1);    // Questions, number of queries
            dos.writeShort((short) 0);    // Answers , the number of resource records for the answer, set to 0 in the query
            dos.writeShort((short) 0);    // Authority RRs, set to 0 in the query
            dos.writeShort((short) 0);    // Additional RRs, set to 0 in the query
            writeName(bos, host);
            dos.writeShort(type);   // Query Type
            dos.writeShort(1);    // Query Class, 1 for "Internet"
            dos.flush();
        } catch (IOException e) {
            throw new AssertionError(e); // unexpected - no IO involved.
        } finally {
            IOUtils.closeQuietly(bos, dos);
        }
        return bos.toByteArray();
    }

    private static PublicDnsRecord readRecord(DataInputStream dis, byte[] data) throws IOException {
        readName(dis, data); // ignore
        int type = dis.readUnsignedShort();
        dis.readUnsignedShort(); // ignore
        long ttl = ((long) dis.readUnsignedShort() << 16) + dis.readUnsignedShort();
        int len = dis.readUnsignedShort();

        String address = null;
        switch (type) {
            case 1: {
                byte[] ip = new byte[4];
                dis.readFully(ip);
                address = InetAddress.getByAddress(ip).getHostAddress();
                break;
            }
            case 5: {
                address = readName(dis, data);
                break;
            }
            case 28:

                byte[] ip = new byte[len];
                dis.readFully(ip);
                address = InetAddress.getByAddress(ip).getHostAddress();
                break;

            default:
                for (int i = 0; i < len; i++) {
                    dis.readByte(); // ignore
                }
                break;
        }
        if (address == null) {
            throw new UnknownHostException("no record");
        }
        long timestamp = System.currentTimeMillis() / 1000;
        return new PublicDnsRecord(address, type, (int) ttl, timestamp);
    }


    /**
     * writes the host name as length-prefixed labels
     */
    private static void writeName(OutputStream bos, String name) throws IOException {
        String[] nodes = name.split("\\.");
        for (String item : nodes) {
            byte[] bytes = IDN.toASCII(item).getBytes();
            bos.write(bytes.length);
            bos.write(bytes, 0, bytes.length);
        }
        bos.write(0);
    }

    /**
     * parser response, check answers response
     *
     * @return array of records
     */
    static PublicDnsRecord[] parseResponse(byte[] response, int id, String host) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(response);
        DataInputStream dis = new DataInputStream(bis);
        // Transaction ID, 2 bytes, should be same as Transaction ID in Query datagram
        short answerId = dis.readShort();
        if (answerId != id) {
            throw new PublicDnsException(host + ", the answer id " + answerId + " is not match " + id);
        }

        // check the recursion flags
        int flags = dis.readUnsignedShort();
        boolean hasAnswer = (1 == ((flags >> 7) & 1));
        boolean serverSupportRecursion = (1 == ((flags >> 8) & 1));
        if (!hasAnswer || !serverSupportRecursion) {
            throw new PublicDnsException(host + ", the dns server cant support recursion ");
        }

        // Number of of Queries in the request datagram
        int queries = dis.readUnsignedShort();
        int answers = dis.readUnsignedShort();
        // Number of Authority Resource Records
        int authorities = dis.readUnsignedShort();
        // Number of Additional Resource Records
        int additionals = dis.readUnsignedShort();

        skipRecords(dis, response, queries); // ignore Queries
        return readRecords(dis, response, answers); // read answers
    }

    /**
     * reads a name, following a compression pointer if present
     * <p>
     * Answer = [name, type, cls, ttl, address_len, address]
     */
    private static String readName(DataInputStream dis, byte[] data) throws IOException {
        int len = dis.readUnsignedByte();
        if ((len & 0xc0) == 0xc0) {
            int offset = ((len & 0x3f) << 8) + dis.readUnsignedByte();
            HashSet<Integer> visited = new HashSet<Integer>();
            visited.add(offset);
            return readNameAt(data, offset, visited);
        } else if (len == 0) {
            return "";
        }
        byte[] buf = new byte[len];
        dis.readFully(buf);
        String node = IDN.toUnicode(new String(buf));
        String after = readName(dis, data);
        return after.length() > 0 ? node + "." + after : node;
    }

    /**
     * just like above, but reads from the raw data at the given offset.
     */
    private static String readNameAt(byte[] data, int offset, HashSet<Integer> visited) throws IOException {
        if (offset < 0 || offset >= data.length) {
            throw new PublicDnsException("Offset out of range.");
        }
        int len = data[offset] & 0xff;
        if ((len & 0xc0) == 0xc0) {
            if (offset + 1 >= data.length) {
                throw new PublicDnsException("Offset out of range.");
            }
            int newOffset = ((len & 0x3f) << 8) + (data[offset + 1] & 0xff);
            if (visited.contains(newOffset)) {
                throw new PublicDnsException("Cyclic offsets detected.");
            }
            visited.add(newOffset);
            return readNameAt(data, newOffset, visited);
        } else if (len == 0) {
            return "";
        }
        if (offset + 1 + len > data.length) {
            throw new PublicDnsException("Label exceeds message length.");
        }
        String node = new String(data, offset + 1, len);
        String after = readNameAt(data, offset + 1 + len, visited);
        return after.length() > 0 ? node + "." + after : node;
    }

    private static PublicDnsRecord[] readRecords(DataInputStream dis, byte[] data, int answers) throws IOException {
        PublicDnsRecord[] records = new PublicDnsRecord[answers];
        for (int i = 0; answers-- > 0; i++) {
            records[i] = readRecord(dis, data);
        }
        return records;
    }
}
