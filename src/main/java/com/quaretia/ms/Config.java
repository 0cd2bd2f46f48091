/*
 * Holds one global compile-time flag, DEBUG, which is set to false.
 */
package com.quaretia.ms;

/**
 * 全局配置类
 */
public final class Config {
    
    public static final boolean DEBUG = false;

}
