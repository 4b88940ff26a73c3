/*
 * Decodes bytes with a named charset, returning null for a null array.
 */
package app.util.codec;

public class ByteArrayDecoder {
    public static String decode(byte[] buf, String encoding) {
        if (buf == null) {
            return null;
        } else {
            String v = null;

            try {
                v = new String(buf, encoding);
                return v;
            } catch (Exception e) {
                // unsupported encoding: fall back to the platform default charset
                v = new String(buf);
            } catch (OutOfMemoryError o) {

            }

            // Reached only after decoding fails: v holds the platform-default decoding, or null if
            // memory ran out.
            return v;
        }
    }
}
