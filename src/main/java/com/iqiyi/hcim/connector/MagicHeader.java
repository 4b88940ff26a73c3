/*
 * Represents a fixed three-byte header of MAGIC then two zeros; toByteArray hands out the field
 * array itself, so changes a caller makes to it affect every later call.
 */
package com.iqiyi.hcim.connector;

import com.iqiyi.hcim.utils.HCTools;

/**
 * toString prints through HCTools, while toStream decodes the bytes as UTF-8 text.
 */
class MagicHeader  extends Mana {

    private final byte[] header = {MAGIC, 0, 0};

    @Override
    public byte[] toByteArray() {
        return header;
    }

    @Override
    public String toStream() {
        try {
            byte[] byteArray = toByteArray();
            return new String(byteArray, Mana.CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toString() {
        return HCTools.toString(toByteArray());
    }
}
