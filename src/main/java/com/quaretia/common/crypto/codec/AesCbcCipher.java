package com.quaretia.common.crypto.codec;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcCipher {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final char[] HEX_DIGITS = {};

    private static final byte[] KEY_0 = {};

    private static final byte[] KEY_1 = {};

    private static final byte[] KEY_2 = {};

    private static final byte[] KEY_3 = {};

    private static final byte[] KEY_4 = {};

    private static final byte[] KEY_5 = {};

    private static final byte[] KEY_6 = {};

    private static final byte[] KEY_7 = {};

    private static final byte[] KEY_8 = {};

    private static final byte[] KEY_9 = {};

    public static String toHex(byte[] data) {
        final StringBuilder r = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; ++i) {
            r.append(HEX_DIGITS[(data[i] & 0xF0) >>> 4]);
            r.append(HEX_DIGITS[data[i] & 0x0F]);
        }
        return r.toString();
    }

    private static byte[] encrypt(byte[] ivBytes, byte[] data, int index) throws Exception {
        byte[] keyBytes = keyForIndex(index);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), iv);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    private static byte[] decrypt(byte[] ivBytes, byte[] encrypted, int index) throws Exception {
        byte[] keyBytes = keyForIndex(index);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), iv);
        byte[] decrypted = cipher.doFinal(encrypted);

        return decrypted;
    }

    private static byte[] randomBytes(int len) {
        byte[] b = new byte[len];
        RANDOM.nextBytes(b);
        return b;
    }

    public static byte[] keyForIndex(int index) {
        byte[] rt = null;
        switch (index) {
        case 0:
            rt = KEY_0;
            break;
        case 1:
            rt = KEY_1;
            break;
        case 2:
            rt = KEY_2;
            break;
        case 3:
            rt = KEY_3;
            break;
        case 4:
            rt = KEY_4;
            break;
        case 5:
            rt = KEY_5;
            break;
        case 6:
            rt = KEY_6;
            break;
        case 7:
            rt = KEY_7;
            break;
        case 8:
            rt = KEY_8;
            break;
        case 9:
            rt = KEY_9;
            break;
        default:
            rt = KEY_9;
            break;
        }
        return rt;
    }

    public static int randomIndex() {
        return (int) (Math.random() * 10d);
    }

    // Output layout: [key index][16-byte IV][ciphertext]
    public static byte[] encryptWithRandomKey(byte[] data) {
        int keyIndex = randomIndex();
        try {
            byte[] iv = randomBytes(16);
            byte[] encrypted = encrypt(iv, data, keyIndex);
            byte[] filledCrypted = new byte[encrypted.length + iv.length + 1];
            filledCrypted[0] = (byte) keyIndex;

            System.arraycopy(iv, 0, filledCrypted, 1, iv.length);

            System.arraycopy(encrypted, 0, filledCrypted, iv.length + 1, encrypted.length);

            return filledCrypted;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decryptPacked(byte[] packed) {
        byte ki = packed[0];
        byte[] data = new byte[packed.length - 1];
        System.arraycopy(packed, 1, data, 0, packed.length - 1);

        try {
            byte[] iv = new byte[16];
            System.arraycopy(data, 0, iv, 0, iv.length);

            byte[] ciphertext = new byte[data.length - iv.length];
            System.arraycopy(data, iv.length, ciphertext, 0, data.length - iv.length);

            byte[] cleartext = decrypt(iv, ciphertext, ki);

            return new String(cleartext, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("" + "123".toString());
        System.out.println("" + encryptWithRandomKey("123".getBytes()));

        byte[] packed = encryptWithRandomKey("123".getBytes());
        System.out.println("" + decryptPacked(packed));

    }
}
