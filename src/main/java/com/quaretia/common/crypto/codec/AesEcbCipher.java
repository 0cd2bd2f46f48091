/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5Padding, using a key chosen by index from
 * AesCbcCipher's table, and carries the ciphertext as Base64 text. AbstractStringCipher prefixes
 * the index to the output so that decrypt can later be given the same key.
 */
package com.quaretia.common.crypto.codec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEcbCipher {

    public static String encrypt(String src, int index) {
        byte[] keyBytes = AesCbcCipher.keyForIndex(index);

        byte[] encryptByteArray = null;
        Cipher cipher;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            encryptByteArray = cipher.doFinal(src.getBytes());
        } catch (Exception e) {
        }

        return new String(Base64Codec.encode(encryptByteArray));
    }

    public static String decrypt(String srcString, int index) {
        // Stays empty if any step below throws, so callers receive "" rather than an exception.
        String decrypted = "";

        try {
            byte[] keyBytes = AesCbcCipher.keyForIndex(index);
            SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            decrypted = new String(cipher.doFinal(Base64Codec.decode(srcString)), "UTF-8");

        } catch (Exception e) {
        }

        return decrypted;
    }

    /**
     * Same 0 to 9 range as AesCbcCipher.randomIndex, with each value mapping to its own key in
     * keyForIndex.
     */
    public static int randomIndex() {
        return (int) (Math.random() * 10d);
    }
}
