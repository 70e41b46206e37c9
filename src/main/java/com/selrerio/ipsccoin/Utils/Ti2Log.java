/*
 * Forwards info-level messages to Android's Log under the given tag.
 */
package com.selrerio.ipsccoin.Utils;

import android.util.Log;

public class Ti2Log {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
