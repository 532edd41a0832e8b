package com.rennedor.config;

/**
 * The log tag shared by the helper classes.
 */
public class LogUtils {
    public static final String TAG = "hdwifi";
}
