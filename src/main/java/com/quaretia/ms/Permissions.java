/*
 * Groups permission name strings by feature; the flashlight group holds one entry.
 */
package com.quaretia.ms;

/**
 * 权限常量类
 */
public final class Permissions {
    
    /**
     * 手电筒操作时需要此权限
     */
    public static final class Flashlight {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }

}
