/*
 * Holds one lazily created, process-wide cipher and exposes two facade calls: matchesValue routes
 * to the cipher's encoded comparison and fetchValue to its decoded fetch. Creation uses
 * double-checked locking on the class, and the volatile field makes the finished instance visible
 * to other threads.
 */
package com.quaretia.common.crypto;

public class CipherManager {

    private static volatile CipherManager instance = null;

    private DefaultStringCipher cipher = null;

    private CipherManager() {
        this.cipher = new DefaultStringCipher();
    }

    public static CipherManager getInstance() {
        if (instance == null) {
            synchronized (CipherManager.class) {
                if (instance == null) {
                    instance = new CipherManager();
                }
            }
        }
        return instance;
    }
    
    public boolean matchesValue(String appKey,
                                String channelMark,
                                String packageName,
                                String tempMark,
                                String raw) {
        return cipher.matchesEncoded(appKey, channelMark, packageName, tempMark, raw);
    }
    
    public String fetchValue(String appKey,
                             String channelMark,
                             String packageName,
                             String tempMark) {
        return cipher.fetchDecodedValue(appKey, channelMark, packageName, tempMark);
    }
    

    /**
     * Clearing the static reference only makes the next getInstance build a fresh manager and
     * cipher; references that callers already hold keep working.
     */
    public void reset() {
        if (instance != null) {
            instance = null;
        }
    }
}
