/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex characters, or an empty
 * string if MD5 is not available.
 */
package app.device;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * 计算MD5
     */
    public static String md5(String str){
        MessageDigest md5=null;
        try {
            md5= MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }

        char[] ptr=str.toCharArray();
        // Each char keeps only its low byte, so for ASCII input this equals hashing the UTF-8
        // bytes.
        byte[] buffer=new byte[ptr.length];

        for(int i=0;i<ptr.length;i++){
            buffer[i]=(byte)ptr[i];
        }

        byte[] digests=md5.digest(buffer);

        StringBuffer md5str=new StringBuffer();
        int digital;
        for(int i=0;i<digests.length;i++){
            digital = digests[i];

            // Maps a signed byte to 0..255, so -1 becomes 255 (ff). Values under 16 get a leading
            // zero so that each byte always gives two hex digits.
            if(digital<0){
                digital += 256;
            }
            if(digital<16){
                md5str.append("0");
            }

            md5str.append(Integer.toHexString(digital));

        }
        return md5str.toString();
    }

}
