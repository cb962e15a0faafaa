package ej.easyjoy.cal.activity;

import java.security.MessageDigest;

public class MD5Utils {
    /**
     * The MD5 digest of text in the given charset as lower-case hex; null when the charset is unknown.
     */
    public static String MD5Encode(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
