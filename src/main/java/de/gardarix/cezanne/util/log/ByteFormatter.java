package de.gardarix.cezanne.util.log;

import de.gardarix.util.integrated.CodeGroup;

import java.nio.charset.Charset;

/**
 * Formats bytes for log messages: as hexadecimal numbers, or as text in a charset.
 */
@CodeGroup("cezanne-util")
public final class ByteFormatter {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();


    private ByteFormatter() {
    }


    /**
     * Return the bytes as two-digit hexadecimal numbers separated by blanks.
     */
    public static String format(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return text.toString();
    }


    /**
     * Return the bytes decoded as text in the named charset, each control character shown as '.'.
     */
    public static String formatAs(byte[] bytes, String charsetName) {
        char[] chars = new String(bytes, Charset.forName(charsetName)).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (Character.isISOControl(chars[i])) {
                chars[i] = '.';
            }
        }
        return new String(chars);
    }

}
