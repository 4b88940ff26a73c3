/*
 * Selects whether decoded frames reach the listener as bitmaps or as int pixel arrays.
 */
package app.frame.cache;

public enum DecodeType {
    DECODE_TYPE_BITMAP,
    DECODE_TYPE_DATA,
}
