/*
 * Implements the StringCipher operations on top of one subclass lookup, lookupRaw, which supplies
 * the stored string for a given set of four identifiers. The fetch path turns that raw result into
 * text through CipherUtils.toBuilder. The decoded variant then strips an optional byte-order mark,
 * reads the leading key-index digit and AES-decrypts the remainder with AesEcbCipher. The match
 * paths hand the raw lookup and a caller value to CipherUtils.verify; matchesEncoded first puts
 * the caller value into the same index-prefixed format.
 */
package com.quaretia.common.crypto;

import android.os.Environment;
import android.text.TextUtils;
import com.quaretia.common.crypto.util.CipherUtils;
import com.quaretia.common.crypto.codec.AesEcbCipher;

public abstract class AbstractStringCipher implements StringCipher {

    public static final String STORAGE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath();

    /**
     * Subclasses return the stored value for the four identifiers; every fetch and match method in
     * this class goes through this one call.
     */
    protected abstract String lookupRaw(String appKey,String channelMark,String packageName,String tempMark);

    @Override
    public boolean matchesValue(String appKey, String channelMark, String packageName, String tempMark, String other) {
        return CipherUtils.verify(lookupRaw(appKey,channelMark,packageName,tempMark), other);
    }

    @Override
    public String fetchValue(String appKey, String channelMark, String packageName, String tempMark) {
        StringBuilder content = CipherUtils.toBuilder(lookupRaw(appKey,channelMark,packageName,tempMark),"UTF-8");
        return content != null ? content.toString() : null;
    }

    @Override
    public boolean matchesStored(String appKey, String channelMark, String packageName, String tempMark, String other) {
        return matchesValue(appKey,channelMark,packageName,tempMark,other);
    }

    @Override
    public String fetchDecodedValue(String appKey, String channelMark, String packageName, String tempMark) {
        String content = fetchValue(appKey,channelMark,packageName,tempMark);
        // Null or empty content short-circuits to null, so decodeValue is never handed an empty
        // string from here.
        if (!TextUtils.isEmpty(content)) {
            content = decodeValue(content);
        } else {
            content = null;
        }
        return content;
    }

    @Override
    public boolean matchesEncoded(String appKey, String channelMark, String packageName, String tempMark, String other) {
        boolean result = false;
        // Null or empty input returns false without any lookup; otherwise the value is encoded
        // into the index-prefixed form before the comparison.
        if (!TextUtils.isEmpty(other)) {
            other = encodeValue(other);
            result = matchesValue(appKey,channelMark,packageName,tempMark, other);
        }
        return result;
    }

    // Prefixes the encrypted value with the single-digit key index used.
    protected synchronized String encodeValue(String value) {
        // randomIndex yields 0 to 9, so the prefix is always exactly one character; for index 7
        // the result is "7" followed by the Base64 ciphertext.
        int keyIndex = AesEcbCipher.randomIndex();
        return new StringBuilder(String.valueOf(keyIndex)).append(AesEcbCipher.encrypt(value, keyIndex))
                .toString();
    }

    // Strips a UTF-8 BOM, then reads the leading key index and decrypts the rest.
    protected synchronized String decodeValue(String value) {
        byte[] raw = value.getBytes();
        byte[] bytes = null;
        // Reads the first three bytes unconditionally, so the input must be at least three bytes
        // long.
        if (raw[0] == -17 && raw[1] == -69 && raw[2] == -65) {
            bytes = new byte[raw.length - 3];
            System.arraycopy(raw, 3, bytes, 0, bytes.length);
        }
        String localValue = null;
        // If the value consisted of nothing but the mark, bytes is empty and the original string
        // is used instead.
        if (bytes != null && bytes.length > 0) {
            localValue = new String(bytes);
        } else {
            localValue = new String(raw);
        }
        // The first character is the key index written by encodeValue and the rest is the Base64
        // ciphertext; for "7Ab..." the index is 7 and "Ab..." is decrypted.
        byte[] valueBytes = localValue.substring(1, localValue.length()).getBytes();
        localValue = localValue.substring(0, 1);
        return AesEcbCipher.decrypt(new String(valueBytes), Integer.parseInt(localValue));
    }

}
