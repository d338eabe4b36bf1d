package com.evlalor.network;

/**
 * Shared flag that HttpHelper.post flips while AppSettings2.enabled is set.
 */
public class AppFlags {
    public static boolean enabled = false;
}
