/*
 * Entry point that starts QdServiceActivity from any Context.
 */
package com.obvifen.service;

import android.content.Context;
import android.content.Intent;

/**
 * 客服入口：打开客服页面
 */
public class QdServiceSDK {

    public void startChatPage(Context context) {
        Intent intent = new Intent(context, QdServiceActivity.class);
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
