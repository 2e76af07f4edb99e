/*
 * Sends SDK messages to android.util.Log under one tag; e logs the text "null" when the throwable
 * has no message.
 */
package mobi.zendanix.sdk.android.log;

import android.util.Log;

/**
 * SDK日志输出，标签为“ZendaNix”。
 */
public class Logger {

    public static final String TAG = "ZendaNix";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
