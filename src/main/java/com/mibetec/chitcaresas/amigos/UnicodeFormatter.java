/*
 * Turns a byte into its two-digit lowercase hex text.
 */
package com.mibetec.chitcaresas.amigos;

/**
 * Hex text of bytes, for logging what is sent to the printer.
 */
public class UnicodeFormatter {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * The two lowercase hex digits of the byte, e.g. (byte) 0xA2 gives "a2" and 5 gives "05".
     */
    public static String byteToHex(byte b) {
        // The mask after the shift drops the sign bits: (byte) 0xA2 >> 4 is -6, and & 0x0f turns
        // that into 10, the digit 'a'.
        char[] digits = {HEX_DIGITS[(b >> 4) & 0x0f], HEX_DIGITS[b & 0x0f]};
        return new String(digits);
    }
}
