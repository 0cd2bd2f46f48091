/*
 * Converts bytes to standard Base64 text, using the A–Z, a–z, 0–9, +, / alphabet with '=' padding,
 * and back again. encode inserts a space after every 15 four-character groups. decodeTo skips any
 * character at or below ' ' between groups, so those spaces decode cleanly. Decoding writes bytes
 * into a ByteArrayOutputStream, which decode then collects.
 */
package com.quaretia.common.crypto.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class Base64Codec {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
                                                 .toCharArray();

    public static String encode(byte[] data) {
        int i = 0;
        // Only a capacity hint; the buffer grows as needed, since the output is about four-thirds
        // of the input plus spaces.
        int b64End = data.length * 3 / 2;
        StringBuffer encoded = new StringBuffer(b64End);

        // The loop handles only full 3-byte groups; for 4 input bytes, end is 1, so one group runs
        // and i ends at 3, leaving one byte for the tail.
        int end = data.length - 3;
        int lineLength = 0;
        while (i <= end) {
            int d = ((((int) data[i]) & 255) << 16) | ((((int) data[i + 1]) & 255) << 8) |
                    (((int) data[i + 2]) & 255);

            encoded.append(ALPHABET[(d >> 18) & 63]);
            encoded.append(ALPHABET[(d >> 12) & 63]);
            encoded.append(ALPHABET[(d >> 6) & 63]);
            encoded.append(ALPHABET[d & 63]);

            i += 3;

            // lineLength counts groups since the last space; the check first sees 14 after the
            // fifteenth group, so a space follows every 60 characters.
            if (lineLength++ >= 14) {
                encoded.append(" ");
                lineLength = 0;
            }
        }
        // Two leftover bytes give three characters plus one '=', and one leftover byte gives two
        // characters plus "=="; empty input skips every branch and yields an empty string.
        if (i == 0 + data.length - 2) {
            int d = ((((int) data[i]) & 255) << 16) | ((((int) data[i + 1]) & 255) << 8);
            encoded.append(ALPHABET[(d >> 18) & 63]);
            encoded.append(ALPHABET[(d >> 12) & 63]);
            encoded.append(ALPHABET[(d >> 6) & 63]);
            encoded.append("=");
        } else if (i == 0 + data.length - 1) {
            int d = ((((int) data[i]) & 255) << 16);
            encoded.append(ALPHABET[(d >> 18) & 63]);
            encoded.append(ALPHABET[(d >> 12) & 63]);
            encoded.append("==");
        }

        return encoded.toString();
    }

    /**
     * Maps A–Z to 0–25, a–z to 26–51 and 0–9 to 52–61; for example, 'c' gives 28. '=' maps to 0 so
     * padded groups still compute, and any other character throws.
     */
    private static int decodeChar(char c) {
        int code = 0;
        if (c >= 'A' && c <= 'Z') {
            code = c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            code = c - 'a' + 26;
        } else if (c >= '0' && c <= '9') {
            code = c - '0' + 26 + 26;
        } else {
            switch (c) {
            case '+':
                code = 62;
                break;
            case '/':
                code = 63;
                break;
            case '=':
                code = 0;
                break;
            default:
                throw new RuntimeException("unexpected code: " + c);
            }
        }

        return code;
    }

    public static byte[] decode(String data) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            decodeTo(data, baos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedData = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            System.out.println("Base64 Error while decoding BASE64: " + e.toString());
        }
        return decodedData;
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {

        int i = 0;
        int len = s.length();
        while (true) {
            // Whitespace is skipped only before a group; the four characters of a group are read
            // directly, so a group cut short by the end of the string throws
            // StringIndexOutOfBoundsException.
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }
            if (i == len) {
                break;
            }

            int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) +
                      (decodeChar(s.charAt(i + 2)) << 6) + (decodeChar(s.charAt(i + 3)));

            out.write((tri >> 16) & 255);
            // A '=' in the third or fourth place ends decoding after one or two bytes, so anything
            // after a padded group is ignored.
            if (s.charAt(i + 2) == '=')
                break;
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=')
                break;
            out.write(tri & 255);

            i += 4;
        }
    }

}
