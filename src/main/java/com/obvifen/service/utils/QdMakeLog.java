/*
 * Thin wrapper that sends debug messages to Log.d under the given tag.
 */
package com.obvifen.service.utils;

import android.util.Log;

/**
 * 客服模块日志
 */
public class QdMakeLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
