/*
 * Builds the cache file path for a key tuple by joining its parts with underscores under
 * CACHE_DIR.
 */
package com.quaretia.common.crypto;

import java.io.File;

/**
 * Keeps each cached value in its own file under the external storage: one file per key tuple.
 */
public class DefaultStringCipher extends AbstractStringCipher {

    /**
     * STORAGE_PATH comes from AbstractStringCipher; every path lookupRaw returns lies in this one
     * folder.
     */
    public static final String CACHE_DIR = STORAGE_PATH + File.separator + ".leshow" + File.separator + "cipher";

    @Override
    protected String lookupRaw(String appKey, String channelMark, String packageName, String tempMark) {
        // appKey "a", channelMark "c" and packageName "p" give "a_c_p", and tempMark "t" makes it
        // "a_c_p_t". A null appKey makes the StringBuilder constructor throw, while other null
        // parts are appended as the text "null".
        StringBuilder name = new StringBuilder(appKey).append('_').append(channelMark).append('_').append(packageName);
        if (tempMark != null) {
            name.append('_').append(tempMark);
        }
        return CACHE_DIR + File.separator + name;
    }
}
