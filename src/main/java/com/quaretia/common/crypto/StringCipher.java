/*
 * Declares five operations keyed by the same four identifiers (appKey, channelMark, packageName,
 * tempMark): the match methods compare a caller-supplied string against the value found for those
 * identifiers and return a boolean, while the fetch methods return that value as a string, in
 * plain or decoded form.
 */
package com.quaretia.common.crypto;

public interface StringCipher {

    boolean matchesValue(String appKey,
                         String channelMark,
                         String packageName,
                         String tempMark,
                         String raw);

    String fetchValue(String appKey,
                      String channelMark,
                      String packageName,
                      String tempMark);

    boolean matchesStored(String appKey,
                          String channelMark,
                          String packageName,
                          String tempMark,
                          String raw);

    String fetchDecodedValue(String appKey,
                             String channelMark,
                             String packageName,
                             String tempMark);

    boolean matchesEncoded(String appKey,
                           String channelMark,
                           String packageName,
                           String tempMark,
                           String raw);

}
