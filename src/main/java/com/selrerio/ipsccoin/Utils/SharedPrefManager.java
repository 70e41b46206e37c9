/*
 * Process-wide singleton over the "IPSC" preferences file. getInstance creates it once from the
 * application context, the string methods read and write keys, and removeAllPreferences wipes them
 * on logout or when the session ends. The static getId and getNo read through that instance, so
 * getInstance must already have run in the process.
 */
package com.selrerio.ipsccoin.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private static SharedPrefManager instance;
    private final SharedPreferences preferences;

    private SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences("IPSC", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        // synchronized so that two threads calling at the same time still create only one
        // instance.
        if (instance == null)
            instance = new SharedPrefManager(context.getApplicationContext());
        return instance;
    }

    public String getStringExtra(String key) {
        // A missing key returns null, not "".
        return preferences.getString(key, null);
    }

    public void putStringExtra(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void removeAllPreferences() {
        preferences.edit().clear().apply();
    }

    /**
     * 로그인이 저장한 ID (앱의 도메인은 IPSC 하나).
     */
    public static String getId(String domain) {
        // Reads the "USER_ID" value saved at login through the shared instance.
        return instance.getStringExtra("USER_ID");
    }

    public static String getNo(String domain) {
        return instance.getStringExtra("USER_UNIQUE_ID");
    }
}
