/*
 * Takes SDK trace lines as a tag and a message.
 */
package com.alrano.android.assi;

/**
 * Receives the SDK's trace lines when a game sets MgAndroidSdkProcessor.logger.
 */
public interface MgLogger {
    void i(String tag, String msg);
}
