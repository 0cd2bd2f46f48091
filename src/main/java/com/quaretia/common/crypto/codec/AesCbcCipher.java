/*
 * Keeps a fixed table of ten 16-byte AES keys, selected by an index from 0 to 9, and uses it for
 * AES/CBC/PKCS5Padding encryption with a fresh random IV per call. encryptWithRandomKey picks a
 * random index, encrypts, and packs the index, IV and ciphertext into one array. decryptPacked
 * reverses that layout and returns UTF-8 text. keyForIndex and randomIndex are public, and
 * AesEcbCipher draws on the same key table. Failures in the packed methods surface as a
 * RuntimeException wrapping the original exception.
 */
package com.quaretia.common.crypto.codec;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcCipher {

    /**
     * Source of the per-message IV bytes produced by randomBytes.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final char[] HEX_DIGITS = {};

    /**
     * Each key is 16 bytes, which selects AES-128; their order defines the index stored in the
     * output, so reordering them breaks decryption of existing data.
     */
    private static final byte[] KEY_0 = { (byte) 0xB6, 0x2B, 0x64, 0x5D, 0x79, (byte) 0xA4, 0x30, (byte) 0xD2, 0x6C, (byte) 0xB2, (byte) 0xF9, 0x40, (byte) 0xCE, 0x20, 0x7B, (byte) 0xFC };

    private static final byte[] KEY_1 = { (byte) 0x80, 0x1D, 0x08, 0x62, 0x7F, (byte) 0xC8, 0x26, (byte) 0x93, 0x31, 0x54, (byte) 0xDA, 0x49, 0x67, 0x34, 0x68, (byte) 0xCE };

    private static final byte[] KEY_2 = { (byte) 0xEB, (byte) 0x9E, (byte) 0xEF, (byte) 0xEA, (byte) 0xC0, 0x17, (byte) 0xA5, 0x14, 0x49, 0x57, 0x39, (byte) 0x85, (byte) 0xEF, (byte) 0xD3, 0x17, (byte) 0xD1 };

    private static final byte[] KEY_3 = { 0x3D, (byte) 0x98, (byte) 0xAD, (byte) 0xF5, 0x0B, 0x01, 0x10, 0x10, 0x1B, (byte) 0x8E, (byte) 0xF5, (byte) 0x90, (byte) 0x95, 0x41, 0x0A, (byte) 0x9D };

    private static final byte[] KEY_4 = { 0x5A, (byte) 0x8D, 0x4F, 0x4E, 0x10, (byte) 0xFB, (byte) 0xBE, 0x0E, 0x4A, 0x51, (byte) 0xF9, 0x6D, (byte) 0xC9, 0x1D, (byte) 0xCE, 0x6C };

    private static final byte[] KEY_5 = { (byte) 0xBD, (byte) 0x89, 0x1D, (byte) 0x8A, 0x13, (byte) 0xB8, 0x40, 0x3F, 0x2B, 0x5C, (byte) 0xBE, (byte) 0xEC, 0x12, 0x67, (byte) 0x80, 0x5A };

    private static final byte[] KEY_6 = { 0x42, 0x38, 0x35, (byte) 0xE9, (byte) 0xAB, 0x12, (byte) 0xF0, (byte) 0xDB, 0x08, (byte) 0xCA, (byte) 0xD9, (byte) 0xEC, (byte) 0xCB, (byte) 0xAA, (byte) 0x9A, 0x63 };

    private static final byte[] KEY_7 = { (byte) 0xE2, (byte) 0xB7, (byte) 0xA2, 0x02, (byte) 0x81, (byte) 0x82, (byte) 0x92, (byte) 0x97, 0x37, 0x0A, (byte) 0x80, 0x4C, 0x7B, 0x3E, (byte) 0xFC, 0x16 };

    private static final byte[] KEY_8 = { (byte) 0xD9, 0x2D, (byte) 0xEF, 0x1C, (byte) 0xB5, 0x50, (byte) 0x9F, 0x54, 0x1E, (byte) 0xE3, (byte) 0xBF, (byte) 0xF8, 0x3B, 0x29, (byte) 0xD1, 0x76 };

    private static final byte[] KEY_9 = { (byte) 0xFD, 0x7C, 0x52, (byte) 0xDD, (byte) 0xC8, 0x15, 0x0B, 0x52, (byte) 0xD5, 0x68, (byte) 0x9E, (byte) 0x8E, (byte) 0xC1, 0x29, 0x55, 0x03 };

    public static String toHex(byte[] data) {
        final StringBuilder hex = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; ++i) {
            hex.append(HEX_DIGITS[(data[i] & 0xF0) >>> 4]);
            hex.append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return hex.toString();
    }

    /**
     * A new Cipher is obtained on each call, so no Cipher state is shared between calls or
     * threads; the IV must be 16 bytes, the AES block size.
     */
    private static byte[] encrypt(byte[] ivBytes, byte[] data, int index) throws Exception {
        byte[] keyBytes = keyForIndex(index);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), iv);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    /**
     * Must receive the same IV and key index that encrypt used; a mismatch typically ends in a
     * padding failure thrown from doFinal.
     */
    private static byte[] decrypt(byte[] ivBytes, byte[] encrypted, int index) throws Exception {
        byte[] keyBytes = keyForIndex(index);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), iv);
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    private static byte[] randomBytes(int len) {
        byte[] bytes = new byte[len];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * Returns the shared static array itself, not a copy, so callers must not modify it. Any index
     * outside 0 to 9, negatives included, falls through to KEY_9; for example, index 12 uses the
     * same key as index 9.
     */
    public static byte[] keyForIndex(int index) {
        byte[] key = null;
        switch (index) {
        case 0:
            key = KEY_0;
            break;
        case 1:
            key = KEY_1;
            break;
        case 2:
            key = KEY_2;
            break;
        case 3:
            key = KEY_3;
            break;
        case 4:
            key = KEY_4;
            break;
        case 5:
            key = KEY_5;
            break;
        case 6:
            key = KEY_6;
            break;
        case 7:
            key = KEY_7;
            break;
        case 8:
            key = KEY_8;
            break;
        case 9:
            key = KEY_9;
            break;
        default:
            key = KEY_9;
            break;
        }
        return key;
    }

    public static int randomIndex() {
        // Math.random() lies in [0,1), so the product stays below 10 and the cast truncates it to
        // 0 through 9; 0.73 gives 7.
        return (int) (Math.random() * 10d);
    }

    // Output layout: [key index][16-byte IV][ciphertext]
    public static byte[] encryptWithRandomKey(byte[] data) {
        int keyIndex = randomIndex();
        try {
            byte[] iv = randomBytes(16);
            byte[] encrypted = encrypt(iv, data, keyIndex);
            // One extra byte holds the index; encrypting "123" (3 bytes) pads to one 16-byte
            // block, giving 1 + 16 + 16 = 33 bytes.
            byte[] filledCrypted = new byte[encrypted.length + iv.length + 1];
            // The index fits in one byte because it never exceeds 9.
            filledCrypted[0] = (byte) keyIndex;

            System.arraycopy(iv, 0, filledCrypted, 1, iv.length);

            System.arraycopy(encrypted, 0, filledCrypted, iv.length + 1, encrypted.length);

            return filledCrypted;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decryptPacked(byte[] packed) {
        // The input must contain at least the index byte and the 16-byte IV. The signed byte
        // widens to int for keyForIndex, and any value outside 0 to 9 selects KEY_9.
        byte keyIndex = packed[0];
        byte[] data = new byte[packed.length - 1];
        System.arraycopy(packed, 1, data, 0, packed.length - 1);

        try {
            byte[] iv = new byte[16];
            System.arraycopy(data, 0, iv, 0, iv.length);

            byte[] ciphertext = new byte[data.length - iv.length];
            System.arraycopy(data, iv.length, ciphertext, 0, data.length - iv.length);

            byte[] cleartext = decrypt(iv, ciphertext, keyIndex);

            // The plaintext is read as UTF-8, so it round-trips as text only for data that was
            // UTF-8 when encrypted.
            return new String(cleartext, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Round-trips the sample string through encryptWithRandomKey and decryptPacked and prints the
     * results.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("" + "123".toString());
        System.out.println("" + encryptWithRandomKey("123".getBytes()));

        byte[] packed = encryptWithRandomKey("123".getBytes());
        System.out.println("" + decryptPacked(packed));

    }
}
