package com.selrerio.ipsccoin.Utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.NameValuePair;

public class MiscUtils {
    public static boolean isActivityFinish(WeakReference<Activity> activity) {
        Activity target = activity.get();
        return target == null || target.isFinishing() || target.isDestroyed();
    }

    public static void printParam(String tag, String url, List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder(url);
        for (NameValuePair pair : params)
            builder.append(' ').append(pair.getName()).append('=').append(pair.getValue());
        Ti2Log.i(tag, builder.toString());
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
