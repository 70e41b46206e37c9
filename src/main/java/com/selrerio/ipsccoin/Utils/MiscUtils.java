/*
 * Shared helpers for async tasks and networking: a check that an activity behind a weak reference
 * is still usable, a one-line request log, Gson parsing that turns malformed text into null, and a
 * null-or-empty test.
 */
package com.selrerio.ipsccoin.Utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.NameValuePair;

public class MiscUtils {
    public static boolean isActivityFinish(WeakReference<Activity> activity) {
        Activity target = activity.get();
        // Treats a collected, finishing or destroyed activity alike as gone, so callers skip UI
        // work in all three cases.
        return target == null || target.isFinishing() || target.isDestroyed();
    }

    public static void printParam(String tag, String url, List<NameValuePair> params) {
        StringBuilder builder = new StringBuilder(url);
        for (NameValuePair pair : params)
            builder.append(' ').append(pair.getName()).append('=').append(pair.getValue());
        Ti2Log.i(tag, builder.toString());
    }

    /**
     * 서버 응답의 JSON; JSON이 아닌 응답(오류 페이지 등)은 빈 응답처럼 null.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
