package com.evlalor.bitmap;

/**
 * Debug switch read by the bitmap loaders (stops reading after the first chunk when set).
 */
public class DebugFlags {
    public static boolean debugFlag = false;
}
